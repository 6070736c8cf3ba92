/*
 * Shows cached videos on two ViewPager pages under a two-tab header. setControlBasis builds the
 * finish fragment as page 0 and the already fragment as page 1. It wires each tab layout to
 * changeTab and setCurrentItem, then opens page 1 when the launching Intent carries download "1".
 * No page-change listener is registered, so the header changes only on a tap or on that extra.
 * onDestroy also passes this screen's name to MyApplication.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyCacheAdapter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyCacheFragment.MyCacheAlreadyFragment;
import com.elsanix.honourfamily.ui.mine.MyCacheFragment.MyCacheFinishFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的缓存界面
 */
@ContentView(R.layout.ui_my_cache)
public class MyCacheUI extends BaseUI {
    @ViewInject(R.id.rl_my_already_cache)
    RelativeLayout rl_my_already_cache;
    @ViewInject(R.id.rl_my_finish_cache)
    RelativeLayout rl_my_finish_cache;
    @ViewInject(R.id.tv_my_already_cache)
    TextView tv_my_already_cache;
    @ViewInject(R.id.tv_my_finish_cache)
    TextView tv_my_finish_cache;
    @ViewInject(R.id.view_line_already)
    View view_line_already;
    @ViewInject(R.id.view_line_finish)
    View view_line_finish;
    @ViewInject(R.id.vp_my_cache)
    ViewPager vp_my_cache;
    private MyCacheAlreadyFragment myAlreadyFragment;
    private MyCacheFinishFragment myCacheFinishFragment;//已完成
    private static final int USER_INFO_ZERO = 0;
    private static final int USER_INFO_ONE = 1;
    private static final int USER_INFO_TWO = 2;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("缓存视频");
        List<Fragment> fragmentList = new ArrayList<>();
        myCacheFinishFragment = MyCacheFinishFragment.newInstance();
        myAlreadyFragment = MyCacheAlreadyFragment.newInstance();
        // The order of these adds sets the page indexes: finish is page 0 and already is page 1,
        // matching the indexes the click handlers pass to setCurrentItem.
        fragmentList.add(myCacheFinishFragment);
        fragmentList.add(myAlreadyFragment);
        MyCacheAdapter myCacheAdapter = new MyCacheAdapter(getSupportFragmentManager(), fragmentList);
        vp_my_cache.setAdapter(myCacheAdapter);
        rl_my_finish_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(1);
                vp_my_cache.setCurrentItem(0);
            }
        });
        rl_my_already_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(2);
                vp_my_cache.setCurrentItem(1);
            }
        });
        // Set only by the two-argument toActivity. The one-argument form adds no extra, so
        // download is null and page 0 stays selected.
        String download = getIntent().getStringExtra("download");
        // isEmpty handles null before equals is called. Any value other than "1", such as "0",
        // keeps the default page.
        if (!TextUtils.isEmpty(download) && download.equals("1")) {
            changeTab(2);
            vp_my_cache.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes the fixed name "MyCacheUI" to destoryActivity.
        MyApplication.getInstance().destoryActivity("MyCacheUI");
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyCacheUI.class);
        context.startActivity(intent);
    }

    /**
     * Stores the value under the "download" key that setControlBasis reads; pass "1" to open on
     * page 1.
     */
    public static void toActivity(Context context, String download) {
        Intent intent = new Intent(context, MyCacheUI.class);
        intent.putExtra("download", download);
        context.startActivity(intent);
    }

    //切换标签的文字颜色和下划线
    private void changeTab(int x) {
        if (x == 1) {
            tv_my_already_cache.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_already.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            tv_my_finish_cache.setTextColor(getResources().getColor(R.color.black));
            view_line_finish.setVisibility(View.INVISIBLE);
            view_line_already.setVisibility(View.VISIBLE);
        } else if (x == 2) {
            tv_my_finish_cache.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_finish.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            tv_my_already_cache.setTextColor(getResources().getColor(R.color.black));
            view_line_already.setVisibility(View.INVISIBLE);
            view_line_finish.setVisibility(View.VISIBLE);
        }
    }
}
