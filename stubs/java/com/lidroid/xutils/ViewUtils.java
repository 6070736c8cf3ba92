// Stand-in for xUtils 2 (com.lidroid.xutils): view injection by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Sets the layout named by @ContentView (on the class or a superclass), then fills the
     * @ViewInject fields from it.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectFields(activity, activity.getWindow().getDecorView());
    }

    /**
     * Fills the @ViewInject fields of handler (a fragment or holder) from view.
     */
    public static void inject(Object handler, View view) {
        injectFields(handler, view);
    }

    /**
     * Every @ViewInject field of the class and its superclasses gets view.findViewById(value).
     */
    private static void injectFields(Object handler, View view) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
