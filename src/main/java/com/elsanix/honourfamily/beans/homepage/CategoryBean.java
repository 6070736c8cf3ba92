/*
 * Wraps the home page category list together with a flag for showing a holder view, which starts
 * false. Both setters return this, so they can be chained after either constructor.
 */
package com.elsanix.honourfamily.beans.homepage;

import java.util.List;

/**
 * 分类
 */
public class CategoryBean {
    private List<HomePageRecommendBean.CategorysBean> mCategorysBeanList;
    private boolean isShowHolderView = false;

    public CategoryBean() {
    }

    /**
     * Stores the given list reference as is; the no-arg constructor leaves it null until
     * setCategorysBeanList is called.
     */
    public CategoryBean(List<HomePageRecommendBean.CategorysBean> categorysBeanList) {
        mCategorysBeanList = categorysBeanList;
    }

    public boolean isShowHolderView() {
        return isShowHolderView;
    }

    public CategoryBean setShowHolderView(boolean showHolderView) {
        isShowHolderView = showHolderView;
        return this;
    }

    public List<HomePageRecommendBean.CategorysBean> getCategorysBeanList() {
        return mCategorysBeanList;
    }

    public CategoryBean setCategorysBeanList(List<HomePageRecommendBean.CategorysBean> categorysBeanList) {
        mCategorysBeanList = categorysBeanList;
        return this;
    }
}
