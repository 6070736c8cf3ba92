/*
 * Shows a home page feed as one RecyclerView list of mixed rows. The order is banners, then live,
 * video, tutor and activity sections each framed by a header row and an exchange row, then
 * category rows. On first display the fragment reads its type argument, builds the presenters and
 * requests the page, and the presenter's callback setHomePageData rebuilds mItems. An exchange
 * event carrying a type string goes through two static maps keyed "1" to "4" to a reflective
 * presenter call with that section's size and start index, and setHomePageExchangeData then
 * overwrites that block in place. EventBus registration follows visibility, so events arrive only
 * while the page is shown.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.BannerBean;
import com.elsanix.honourfamily.beans.homepage.CategoryBean;
import com.elsanix.honourfamily.beans.homepage.HomePageExchangeBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.HomePageTypeBean;
import com.elsanix.honourfamily.presenter.homepage.HomePageExchangePresenter;
import com.elsanix.honourfamily.presenter.homepage.HomePagePresenter;
import com.elsanix.honourfamily.presenter.homepage.TutorPresenter;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.Utils;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.views.mutiltype.homepage.BannerItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.ClassifyItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.HomePageExchangeItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.HomePageLiveItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.HomePageTypeItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.ImageActivityItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.TextActivityItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.TutorItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Linker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageRecommendFragment extends BaseListFragment implements HomePagePresenter.HomePageView,
        TutorPresenter.TutorView, MyRefreshLayoutListener, HomePageExchangePresenter.HomePageExchangeView {

    @ViewInject(R.id.rv_homepage_recommend)
    RecyclerView rv_homepage_recommend;
    @ViewInject(R.id.rl_homepage_recommend)
    MyRefreshLayout rl_homepage_recommend;

    HomePagePresenter mHomePagePresenter;

    HomePageExchangePresenter mExchangePresenter;

    /**
     * Page type from the "homepage_type" argument; read once in onFirstUserVisible, reused by
     * every refresh, and it decides the menu code given to the exchange presenter.
     */
    int mType;
    TutorPresenter mTutorPresenter;

    /**
     * Maps an exchange type string to the presenter method that fetches replacements for that
     * section; each takes two ints, passed as (size, startIndex) by onExchangeEvent. The keys
     * match the types set on HomePageExchangeBean rows in setHomePageData.
     */
    private static Map<String, Method> mExchangeMethodMap = new ArrayMap<>();

    static {
        Class<HomePageExchangePresenter> mClass = HomePageExchangePresenter.class;
        // Lookups run in order; one that throws skips the puts after it, and the exception is only
        // printed.
        try {
            mExchangeMethodMap.put("1", mClass.getDeclaredMethod("getHomePageLiveExchange", int.class, int.class));
            mExchangeMethodMap.put("2", mClass.getDeclaredMethod("getHomePageVideExchange", int.class, int.class));
            mExchangeMethodMap.put("3", mClass.getDeclaredMethod("getHomePageTutorExchange", int.class, int.class));
            mExchangeMethodMap.put("4", mClass.getDeclaredMethod("getHomePageActivityExchange", int.class, int.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the same type strings to the bean class of that section's rows, so onExchangeEvent can
     * find the block to replace.
     */
    private static Map<String, Class> sExchangeClassMap = new ArrayMap<>();

    static {
        sExchangeClassMap.put("1", HomePageRecommendBean.LivesBean.class);
        sExchangeClassMap.put("2", HomePageRecommendBean.VideosBean.class);
        sExchangeClassMap.put("3", HomePageRecommendBean.TutorsBean.class);
        sExchangeClassMap.put("4", HomePageRecommendBean.NoticeBean.class);
    }

    @Override
    protected void onUserInvisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFirstUserInVisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registering only while visible means attention, exchange and join events reach this fragment
     * only when it is on screen; the isRegistered checks stop repeated visibility callbacks from
     * registering twice or unregistering a subscriber that is not registered.
     */
    @Override
    protected void onUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on first display; mType must be read before the exchange presenter is built because it
     * picks the menu code, and this first load passes true where refreshes pass false.
     */
    @Override
    protected void onFirstUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mType = getArguments().getInt("homepage_type");
        mHomePagePresenter = new HomePagePresenter(this);
        mTutorPresenter = new TutorPresenter(this);
        // The recommend type gets menu code "tj"; every other type gets "rm".
        String menu = mType == Constant.HomePage.HOME_PAGE_TYPE_RECOMMENT ? "tj" : "rm";
        mExchangePresenter = new HomePageExchangePresenter(menu, this);
        mHomePagePresenter.getHomePageData(mType, true);
        rl_homepage_recommend.setMyRefreshLayoutListener(this);
        // Paging is off, so every section comes from the single page request.
        rl_homepage_recommend.setIsLoadingMoreEnabled(false);
        rl_homepage_recommend.setIsOnlyNeedRefresh(true);
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_homepage_recommend;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        rv_homepage_recommend.setLayoutManager(new LinearLayoutManager(mContext));
        rv_homepage_recommend.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page_recommend;
    }

    public static HomePageRecommendFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("homepage_type", type);
        HomePageRecommendFragment fragment = new HomePageRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the list from scratch and skips any section whose list is empty, so each section's
     * rows are contiguous, with its header before them and its exchange row after; onExchangeEvent
     * relies on that. Example: one banner list, three lives and no videos give banner, header,
     * three live rows and exchange "1" at indices 0 to 5.
     */
    @Override
    public void setHomePageData(HomePageRecommendBean data) {
        mItems.clear();
        if (!data.getBanners().isEmpty()) {
            mItems.add(new BannerBean().setBannersBeen(data.getBanners()));
        }
        if (!data.getLives().isEmpty()) {
            mItems.add(new HomePageTypeBean(HomePageTypeBean.HOME_PAGE_TYPE_LIVE, "直播", true));
            mItems.addAll(data.getLives());
            mItems.add(new HomePageExchangeBean().setType("1"));
        }
        if (!data.getVideos().isEmpty()) {
            mItems.add(new HomePageTypeBean(HomePageTypeBean.HOME_PAGE_TYPE_BOUTIQUE, "精品", true));
            mItems.addAll(data.getVideos());
            mItems.add(new HomePageExchangeBean().setType("2"));
        }

        if (!data.getTutors().isEmpty()) {
            mItems.add(new HomePageTypeBean(HomePageTypeBean.HOME_PAGE_TYPE_TUTOR, "导师"));
            mItems.addAll(data.getTutors());
            mItems.add(new HomePageExchangeBean().setType("3"));
        }
        if (!data.getNotice().isEmpty()) {
            mItems.add(new HomePageTypeBean(HomePageTypeBean.HOME_PAGE_TYPE_ACTIVITY, "活动"));
            mItems.addAll(data.getNotice());
            mItems.add(new HomePageExchangeBean().setType("4"));
        }
        if (!data.getCategorys().isEmpty()) {
            mItems.add(new HomePageTypeBean(HomePageTypeBean.HOME_PAGE_TYPE_CLASSIFY, "分类"));
            // Each sublist that Utils.splitList returns for size argument 5 becomes one
            // CategoryBean row.
            List<List> lists = Utils.splitList(data.getCategorys(), 5);
            for (List<HomePageRecommendBean.CategorysBean> list : lists) {
                mItems.add(new CategoryBean(list).setShowHolderView(true));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on attention and cancel-attention events; AttentionTypeUtils hands them to the
     * tutor presenter, whose answer returns through setAttentionTutorResult or
     * setCancelAttentionTutorResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomePageEvent<HomePageRecommendBean.TutorsBean> homePageEvent) {
        if (homePageEvent.getEventType() == HomePageEvent.EVENT_TYPE_ATTENTION ||
                homePageEvent.getEventType() == HomePageEvent.EVENT_TYPE_CANCLE_ATTENTION) {
            AttentionTypeUtils.handleHomePageAttentionEvent(homePageEvent, mTutorPresenter);
        }
    }

    /**
     * Sticky, so a join posted while this fragment was unregistered is still delivered when it
     * registers again. The first NoticeBean with the matching activity id gets its signup count
     * raised by one, and only that row is redrawn; i tracks the adapter position because the loop
     * walks mItems in order. The sticky event is then removed so later registrations do not apply
     * it again.
     */
    @Subscribe(sticky = true)
    public void onJoinOffLineActivitySuccessEvent(HomePageEvent<Integer> event) {
        if (event.getEventType() == HomePageEvent.EVENT_TYPE_JOIN_ACTIVITY_SUCCESS) {
            int i = 0;
            for (Object obj :
                    mItems) {
                if (obj instanceof HomePageRecommendBean.NoticeBean) {
                    HomePageRecommendBean.NoticeBean bean = (HomePageRecommendBean.NoticeBean) obj;
                    if (bean.getActivitieId() == event.getData()) {
                        bean.setSignupNum(bean.getSignupNum() + 1);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                i++;
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Both attention results pass the tutor id and row position, with mItems and mAdapter, to the
     * same AttentionTypeUtils helper, so only the toast text differs.
     */
    @Override
    public void setAttentionTutorResult(int tutorId, int position) {
        ToastUtils.showToast("关注成功");
        AttentionTypeUtils.setAttentionType(mItems, tutorId, position, mAdapter);
    }

    @Override
    public void setCancelAttentionTutorResult(int tutorId, int position) {
        ToastUtils.showToast("取消关注成功");
        AttentionTypeUtils.setAttentionType(mItems, tutorId, position, mAdapter);
    }


    /**
     * Reloads with false instead of the first load's true; the result again arrives in
     * setHomePageData, which replaces every row.
     */
    @Override
    public void onRefresh(View view) {
        mHomePagePresenter.getHomePageData(mType, false);
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        return rl_homepage_recommend;
    }

    /**
     * Overwrites data.size() rows starting at startIndex without changing the list length, so the
     * replacement must fit inside the block found by onExchangeEvent. Example: startIndex 2 and
     * four beans replace indices 2 to 5, then notifyItemRangeChanged(2, 4) redraws only those
     * rows.
     */
    @Override
    public void setHomePageExchangeData(List<?> data, int startIndex) {
        int j = 0;
        for (int i = startIndex; i < data.size() + startIndex; i++) {
            mItems.set(i, data.get(j));
            j++;
        }
        mAdapter.notifyItemRangeChanged(startIndex, data.size());
    }

    /**
     * Each bean class gets one binder, except NoticeBean, which has two binders and so is
     * registered directly on mAdapter with a Linker.
     */
    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderMap) {
        itemViewBinderMap.put(BannerBean.class, new BannerItemViewBinder());
        itemViewBinderMap.put(HomePageRecommendBean.LivesBean.class, new HomePageLiveItemViewBinder());
        itemViewBinderMap.put(HomePageRecommendBean.VideosBean.class, new VideoItemViewBinder());
        itemViewBinderMap.put(HomePageRecommendBean.TutorsBean.class, new TutorItemViewBinder());
        mAdapter.register(HomePageRecommendBean.NoticeBean.class)
                .to(new TextActivityItemViewBinder(), new ImageActivityItemViewBinder())
                .withLinker(new Linker<HomePageRecommendBean.NoticeBean>() {
                    @Override
                    public int index(@NonNull HomePageRecommendBean.NoticeBean noticeBean) {
                        // Type 1 picks the text binder at index 0; any other type picks the image
                        // binder.
                        return noticeBean.getType() == 1 ? 0 : 1;
                    }
                });
        itemViewBinderMap.put(CategoryBean.class, new ClassifyItemViewBinder());
        itemViewBinderMap.put(HomePageTypeBean.class, new HomePageTypeItemViewBinder());
        itemViewBinderMap.put(HomePageExchangeBean.class, new HomePageExchangeItemViewBinder());
    }

    // Finds the block of items of the requested type and asks the presenter for replacements
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeEvent(HomePageEvent<HomePageExchangeBean> event) {
        if (event.getEventType() == HomePageEvent.EVENT_TYPE_EXCHANGE) {
            int startIndex = 0;
            int size = 0;
            // A type with no class entry gives null, which matches no row, so size stays 0.
            Class aClass = sExchangeClassMap.get(event.getData().getType());
            // Counts every row of the section's class and records the index of the first match
            // found while startIndex is still 0. Example: banner at 0, header at 1 and live rows
            // at 2 to 5 give startIndex 2 and size 4.
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getClass().equals(aClass)) {
                    if (startIndex == 0) {
                        startIndex = i;
                    }
                    size += 1;
                }
            }
            // The presenter method is called as (size, startIndex); a missing map entry or a
            // failing call falls into the catch and is only printed.
            try {
                Method method = mExchangeMethodMap.get(event.getData().getType());
                method.invoke(mExchangePresenter, size, startIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
