/*
 * A process-wide list of open activities, which the screens add and remove themselves. popActivity
 * uses it to finish every screen of one class.
 */
package com.lidroid.mutils.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：界面创建时加入，销毁时移除
 */
public class UIManager {
	private static UIManager uiManager;
	private List<Activity> activities = new ArrayList<Activity>();

	public static UIManager getInstance() {
		if (uiManager == null) {
			uiManager = new UIManager();
		}
		return uiManager;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes and removes every open screen of this class.
	 */
	public void popActivity(Class<?> cls) {
		// Iterates a copy, so removing from activities inside the loop doesn't throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Needs an exact class match, so screens of a subclass of cls stay open.
			if (activity.getClass() == cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
