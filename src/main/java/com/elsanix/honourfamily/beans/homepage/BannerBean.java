/*
 * Wraps the banner list from the home page recommend data as one object, and the setter returns
 * this so calls can chain.
 */
package com.elsanix.honourfamily.beans.homepage;

import java.util.List;

public class BannerBean {

    private List<HomePageRecommendBean.BannersBean> mBannersBeen;

    public List<HomePageRecommendBean.BannersBean> getBannersBeen() {
        return mBannersBeen;
    }

    public BannerBean setBannersBeen(List<HomePageRecommendBean.BannersBean> bannersBeen) {
        mBannersBeen = bannersBeen;
        return this;
    }
}
