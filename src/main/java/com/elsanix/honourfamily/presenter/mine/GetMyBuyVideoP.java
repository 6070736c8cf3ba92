/*
 * Loads a user's bought videos and bought live sessions as two separate paged lists that report to
 * one view. Each method can show a loading view, converts the page number to a String for
 * NetworkUtils and lets ListHttpCallback parse the rows. Results return through setMyBuyVideoView
 * or setMyBuyliveView with the page that was requested. The two requests share no state in this
 * class, so a view may run them in either order.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.MyBuyLiveBean;
import com.elsanix.honourfamily.beans.mine.MyBuyVideoBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 我的订单页面：我观看的直播与视频
 */
public class GetMyBuyVideoP extends PresenterBase<GetMyBuyVideoP.getMyBuyVideoView> {
    public GetMyBuyVideoP(getMyBuyVideoView view) {
        super(view);
    }

    /**
     * 我的视频
     */
    public void GetMyBuyVideo(String uid, int p, boolean show){
        if(show){
            getView().showLoadingView("");
        }
        // p is sent as text, so 1 becomes "1". The int is captured by the callback so the same
        // page can be reported back to the view.
        NetworkUtils.getNetworkUtils().getMyBuyVideo(uid, String.valueOf(p), new ListHttpCallback<MyBuyVideoBean>(getView(),show) {

            @Override
            public void handleListResult(List<MyBuyVideoBean> myBuyVideoBeen) {
                getView().setMyBuyVideoView(myBuyVideoBeen, p);
            }
        });
    }

    /**
     * 直播
     */
    public void GetMyBuylive(String uid, int p, boolean show){
        if(show){
            getView().showLoadingView("");
        }
        // Same flow as GetMyBuyVideo, but against getMyBuylive, with results routed to
        // setMyBuyliveView. The show flag passed here matches the one that decided whether the
        // loading view was shown above.
        NetworkUtils.getNetworkUtils().getMyBuylive(uid, String.valueOf(p), new ListHttpCallback<MyBuyLiveBean>(getView(), show) {

            @Override
            public void handleListResult(List<MyBuyLiveBean> myBuyLiveBeen) {
                getView().setMyBuyliveView(myBuyLiveBeen, p);

            }
        });

    }

    /**
     * One view receives both lists, so it must tell them apart by which setter is called, because
     * the page number alone cannot.
     */
    public interface getMyBuyVideoView extends BaseView, BaseListView2 {
        void setMyBuyVideoView(List<MyBuyVideoBean> myBuyVideoBeen, int p);
        void setMyBuyliveView(List<MyBuyLiveBean> myBuyLiveBeen, int p);

    }
}
