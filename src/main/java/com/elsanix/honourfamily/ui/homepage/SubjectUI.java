/*
 * Shows a paged list of subject items in a pull-to-refresh RecyclerView, filtered by an id and a
 * flag that toActivity passes as intent extras. setControlBasis reads the extras and ties the
 * adapter to mItems, and prepareData sends the first request. The refresh layout callbacks then
 * request page 1 again or the next page. The presenter answers through the SubjectView methods,
 * which fill mItems or stop the refresh or load-more spinner.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.presenter.homepage.SubjectPresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.views.mutiltype.homepage.SubjectItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专题说明页面
 */
@ContentView(R.layout.activity_subject)
public class SubjectUI extends BaseUI implements SubjectPresenter.SubjectView, MyRefreshLayoutListener {
    @ViewInject(R.id.rl_subject)
    MyRefreshLayout rl_subject;
    @ViewInject(R.id.rv_subject)
    RecyclerView rv_subject;

    //当前请求的页码
    int mPage = 1;
    //专题列表数据源
    Items mItems;
    /**
     * The adapter holds mItems by reference, so setSubjectList edits that list and then only has
     * to notify.
     */
    MultiTypeAdapter mAdapter;
    SubjectPresenter mSubjectPresenter;
    /**
     * Defaults to -1 when the launching intent has no classify_id extra, and is sent unchanged
     * with isUseClassifyId on every request.
     */
    int mClassifyId;
    //是否使用classifyId
    boolean isUseClassifyId;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        mClassifyId = getIntent().getIntExtra("classify_id", -1);//分类或视频专题id
        isUseClassifyId = getIntent().getBooleanExtra("is_use_classify_id", false);
        setTitle("专题");
        mItems = new Items();
        rl_subject.setMyRefreshLayoutListener(this);
        rv_subject.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiTypeAdapter();
        // Each SubjectBean in mItems is drawn by SubjectItemViewBinder.
        mAdapter.register(SubjectBean.class, new SubjectItemViewBinder());
        // This is the same list object kept in mItems, so later edits appear after
        // notifyDataSetChanged.
        mAdapter.setItems(mItems);
        rv_subject.setAdapter(mAdapter);
    }

    @Override
    protected void prepareData() {
        mSubjectPresenter = new SubjectPresenter(this);
        // The first load asks for page 1 with the last flag true, where refresh and load-more pass
        // false. It reads the ids set in setControlBasis, so that method must run first.
        mSubjectPresenter.getSubjectList(mPage, mClassifyId, isUseClassifyId, true);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_subject;
    }

    public static void toActivity(Context context, int classifyId, boolean isUseClassifyId) {
        Intent intent = new Intent(context, SubjectUI.class);
        intent.putExtra("classify_id", classifyId);
        intent.putExtra("is_use_classify_id", isUseClassifyId);
        context.startActivity(intent);
    }

    @Override
    public void refreshComplete() {
        rl_subject.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_subject.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_subject.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void setSubjectList(int page, List<SubjectBean> datas) {
        // Page 1 replaces the list and any later page appends to it. For example, a refresh clears
        // the list, and a load-more with page 2 then adds the second page below the first.
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        mSubjectPresenter.getSubjectList(mPage, mClassifyId, isUseClassifyId, false);
    }

    @Override
    public void onLoadMore(View view) {
        // The page is raised before the request, for example from 1 to 2, so the answer comes back
        // through setSubjectList as page 2 and is appended.
        mPage++;
        mSubjectPresenter.getSubjectList(mPage, mClassifyId, isUseClassifyId, false);
    }
}
