package com.elsanix.honourfamily.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() {
        AppTest.backend();
        Context ctx = RuntimeEnvironment.getApplication();
        SPUtils.put(ctx, "isLogin", true);
        SPUtils.put(ctx, "c", "1");
        SPUtils.put(ctx, "sex", "1");
    }

    @Test
    public void mineTabShowsTheProfile() {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rb_tab_5).performClick();
        final TextView name = tab.findViewById(R.id.tv_mine_name);
        AppTest.until(() -> "张三".equals(name.getText().toString()));
    }
}
