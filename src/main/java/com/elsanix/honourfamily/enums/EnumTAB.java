/*
 * Lists the five bottom tabs, each with its RadioButton id and title, plus a button that is
 * attached later.
 */
package com.elsanix.honourfamily.enums;

import android.widget.RadioButton;

import com.elsanix.honourfamily.R;

/**
 * 主页底部标签，按页面顺序排列：首页、直播、VIP、家族、我的
 */
public enum EnumTAB {
    TAB1(R.id.rb_tab_1, "首页"),
    TAB2(R.id.rb_tab_2, "直播"),
    TAB3(R.id.rb_tab_3, "VIP"),
    TAB4(R.id.rb_tab_4, "家族"),
    TAB5(R.id.rb_tab_5, "我的");

    private final int id;
    private final String title;
    // Set by TabUI once its layout exists.
    private RadioButton radioButton;

    EnumTAB(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * The id of this tab's RadioButton in ui_tab.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    /**
     * State on an enum constant lives for the whole process: the button stays null until set and
     * keeps the last one set, even after that layout is gone.
     */
    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }
}
