/*
 * Single-method callback interface that is handed an item index.
 */
package com.elsanix.honourfamily.views.dialog_picker;

/**
 * 循环滚动监听器
 */
public interface LoopListener {
    void onItemSelect(int index);
}
