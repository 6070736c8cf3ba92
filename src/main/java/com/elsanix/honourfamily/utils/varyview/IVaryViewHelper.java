/*
 * Declares the operations for swapping an original view out for another layout and back again,
 * including inflating layouts by resource id.
 */
package com.elsanix.honourfamily.utils.varyview;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {

	/**
	 * 返回onCreateView中最初始的view实例，如ListView对象
	 * @return
     */
	public View getView();

	View getCurrentLayout();

	Context getContext();

	/**
	 *将要显示layout的而布局layout
	 * @param v
	 */
	public void showLayout(View v);

	/**
	 * 恢复到最初始的视图onCreatView
	 */
	public void restoreView();
	/**
	 * Turns a layout resource id into a view that can then be passed to showLayout.
	 */
	public View inflate(int layoutId);
}
