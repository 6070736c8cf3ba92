/*
 * Wraps a list of image entries, reusing the ImgListBean type from MyOrderProductDetailsBean.
 */
package com.elsanix.honourfamily.beans.mine;

import java.util.List;

public class StoreBannerBean {

    private List<MyOrderProductDetailsBean.ImgListBean> imgListBeen;

    public List<MyOrderProductDetailsBean.ImgListBean> getImgListBeen() {
        return imgListBeen;
    }

    /**
     * Acts as the setter. It keeps the given list reference and returns this for chaining.
     */
    public StoreBannerBean storeBannerBean(List<MyOrderProductDetailsBean.ImgListBean> beenBean) {
        imgListBeen = beenBean;
        return this;
    }


}
