/*
 * Describes one home page section with an int type, a title and display flags. The type is taken
 * from the five constants below or from any other int passed to setType, and the setters return
 * this for chaining.
 */
package com.elsanix.honourfamily.beans.homepage;

/**
 * 首页不同的fragment类型的bean
 */
public class HomePageTypeBean {
    /**直播*/
    public final static int HOME_PAGE_TYPE_LIVE = 23334;
    /**精品课*/
    public final static int HOME_PAGE_TYPE_BOUTIQUE = 23335;
    /**导师*/
    public final static int HOME_PAGE_TYPE_TUTOR = 23336;
    /**活动*/
    public final static int HOME_PAGE_TYPE_ACTIVITY = 23337;
    /**分类*/
    public final static int HOME_PAGE_TYPE_CLASSIFY = 23338;


    private int type;
    private String title;
    private boolean isShowLine;
    private boolean isShowHolderView;

    public int getType() {
        return type;
    }

    public HomePageTypeBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public HomePageTypeBean setShowLine(boolean showLine) {
        isShowLine = showLine;
        return this;
    }

    public HomePageTypeBean setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Every construction turns the divider line on, and only setShowLine can turn it off
     * afterwards.
     */
    public HomePageTypeBean(int type, String title, boolean isShowHolderView) {
        this.type = type;
        this.title = title;
        isShowLine = true;
        this.isShowHolderView = isShowHolderView;
    }

    /**
     * Delegates to the three-argument constructor with the holder view flag set to false, so new
     * HomePageTypeBean(HOME_PAGE_TYPE_LIVE, title) shows the line but no holder view.
     */
    public HomePageTypeBean(int type,String title) {
        this(type,title,false);
    }


}
