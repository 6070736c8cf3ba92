package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyMessageAdapter;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.presenter.mine.GetMyUserAccountP;
import com.elsanix.honourfamily.presenter.mine.MySignRulesP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyAccountFragment.MyNcomeAndExpensesFragment;
import com.elsanix.honourfamily.ui.mine.MyAccountFragment.MyRechargeFragment;
import com.elsanix.honourfamily.ui.mine.MyAccountFragment.MyWithdrawFragment;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */
@ContentView(R.layout.ui_my_account)
public class MyAccountUI extends BaseUI implements View.OnClickListener, GetMyUserAccountP.getMyUserAccountView, MySignRulesP.MySignRulesView {


    @ViewInject(R.id.iv_my_account_img) //头像
    ImageView iv_my_account_img;

    @ViewInject(R.id.tv_honour_coin_withdraw) //提现
    TextView tv_honour_coin_withdraw;
    @ViewInject(R.id.iv_my_diamond_recharge)//钻石充值
    ImageView iv_my_diamond_recharge;
    @ViewInject(R.id.tv_honour_coin_number) //荣誉币
    TextView tv_honour_coin_number;
    @ViewInject(R.id.tv_honour_diamonds) //荣誉钻
    TextView tv_honour_diamonds;
    @ViewInject(R.id.tv_honour_balance) //可用余额
    TextView tv_honour_balance;

    @ViewInject(R.id.iv_usable_money_withdraw) //可用余额提现
    ImageView iv_usable_money_withdraw;

    @ViewInject(R.id.ll_my_account_ncome_and_expenses) //收入与支出
            LinearLayout ll_my_account_ncome_and_expenses;

    @ViewInject(R.id.ll_my_account_withdraw) //提现
            LinearLayout ll_my_account_withdraw;
    @ViewInject(R.id.ll_my_account_recharge) //充值
            LinearLayout ll_my_account_recharge;

    @ViewInject(R.id.view_account_left) //分割线
            View view_account_left;

    @ViewInject(R.id.view_account_midd) //分割线
            View view_account_midd;

    @ViewInject(R.id.view_account_left_shang) //分割线
            View view_account_left_shang;

    @ViewInject(R.id.view_account_midd_shang) //分割线
            View view_account_midd_shang;

    @ViewInject(R.id.view_account_right_shang) //分割线
            View view_account_right_shang;

    @ViewInject(R.id.view_account_right) //分割线
            View view_account_right;

    @ViewInject(R.id.vp_my_account)
            ViewPager vp_my_account;

    private MyNcomeAndExpensesFragment myNcomeAndExpensesFragment;
    private MyWithdrawFragment myWithdrawFragment;
    private MyRechargeFragment myRechargeFragment;


    private static final String Login_USER_HEADLC = "headlc";
    private static final String Login_ONLY_SIGN = "c";
    private GetMyUserAccountP myUserAccountP;
    private String c;
    private String headlc;
    private String honourBalance;
    private double honourCurrency;
    private int honourDiamond;
    /**
     * 第几页
     */
    int mPage = 1;

    @Override
    protected void back() {
        finish();
    }

    /**
     * These values serve both as tab numbers for changeTab (1..3) and as ViewPager indices (0..2).
     */
    private static final int USER_INFO_ZERO = 0;
    private static final int USER_INFO_ONE = 1;
    private static final int USER_INFO_TWO = 2;
    private static final int USER_INFO_THREE = 3;

    /**
     * Withdraw type codes: "1" is sent for the available balance and "2" for honour coins.
     */
    private static final String USER_INFO_TYPE_ONE = "1";
    private static final String USER_INFO_TYPE_TWO = "2";
    private DecimalFormat decimalFormat;
    private String format;
    private String content;

    @Override
    protected void setControlBasis() {
        setTitle("我的账户");
        c = SPUtils.getString(MyAccountUI.this, Login_ONLY_SIGN);
        headlc = SPUtils.getString(MyAccountUI.this, Login_USER_HEADLC);
        // Always two decimals with at least one integer digit and no grouping. For example, 3.5
        // gives "3.50", 0.456 gives "0.46" and 1234.5 gives "1234.50".
        decimalFormat = new DecimalFormat("##0.00");
        tv_honour_coin_withdraw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//为绑定的TextView设置下划线
        tv_honour_coin_withdraw.setTextColor(Color.WHITE);
        myUserAccountP = new GetMyUserAccountP(this);
        // The returned content is stored by setSignRulesView and later used as the divisor for the
        // coin withdraw amount.
        new MySignRulesP(this).getMySignRules("10");
        // The list order fixes the page indices: 0 is income and expenses, 1 is withdraw, 2 is
        // recharge. onClick and onPageSelected depend on this order.
        List<Fragment> fragmentList = new ArrayList<>();
        myNcomeAndExpensesFragment = MyNcomeAndExpensesFragment.newInstance();
        myWithdrawFragment = MyWithdrawFragment.newInstance();
        myRechargeFragment = MyRechargeFragment.newInstance();
        fragmentList.add(myNcomeAndExpensesFragment);
        fragmentList.add(myWithdrawFragment);
        fragmentList.add(myRechargeFragment);
        MyMessageAdapter myMessageAdapter = new MyMessageAdapter(getSupportFragmentManager(), fragmentList);
        vp_my_account.setAdapter(myMessageAdapter);
        vp_my_account.addOnPageChangeListener(new SwitchPageChangeListener());
        //收入与支出
        ll_my_account_ncome_and_expenses.setOnClickListener(this);
        ll_my_account_withdraw.setOnClickListener(this); //提现
        ll_my_account_recharge.setOnClickListener(this); //充值
        tv_honour_coin_withdraw.setOnClickListener(this); //荣誉币提现
        iv_usable_money_withdraw.setOnClickListener(this); //可用余额提现
        iv_my_diamond_recharge.setOnClickListener(this); //荣誉钻充值


    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Reloads the avatar and balances on every resume, so amounts refresh after returning from
     * withdraw or recharge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ImageLoaderUtils.getInstance().loadImage(iv_my_account_img, headlc,
                ImageLoaderOptions.createLoad2CircleImageViewOptions());
        myUserAccountP.getMyUserAccount(c, mPage, "1");
    }

    @Override
    protected void netWork() {

    }

    /**
     * Tab clicks work without a network. Only the withdraw and recharge shortcuts below are
     * guarded by the network check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_my_account_ncome_and_expenses) {
            // The tab number is always the page index plus one.
            changeTab(USER_INFO_ONE);
            vp_my_account.setCurrentItem(USER_INFO_ZERO);
        }
        if (v.getId() == R.id.ll_my_account_withdraw) {
            changeTab(USER_INFO_TWO);
            vp_my_account.setCurrentItem(USER_INFO_ONE);
        }
        if (v.getId() == R.id.ll_my_account_recharge) {
            changeTab(USER_INFO_THREE);
            vp_my_account.setCurrentItem(USER_INFO_TWO);
        }
        if (!NetUtils.isNetworkAvailable(v.getContext())) {
            ToastUtils.showNoNetWorkToast();
        } else {
            if (v.getId() == R.id.tv_honour_coin_withdraw) {
                if (content == null) {
                    new MySignRulesP(this).getMySignRules("10");
                    return;
                }
                // Balances at or below 0.001 skip the division and show "0.00". Otherwise coins
                // are divided by content; for example, 50 coins with content "10" gives "5.00".
                if (honourCurrency > 0.001) {
                    format = decimalFormat.format(honourCurrency / Double.valueOf(content).doubleValue());
                } else {
                    format = "0.00";
                }
                MyWithdrawUI.toActivity(v.getContext(), format, USER_INFO_TYPE_TWO, content);
            }
            if (v.getId() == R.id.iv_usable_money_withdraw) {
                // The balance is passed as the raw server string, not through decimalFormat.
                MyWithdrawUI.toActivity(v.getContext(), honourBalance, USER_INFO_TYPE_ONE, content);
            }
            if (v.getId() == R.id.iv_my_diamond_recharge) {
                RechargeDiamondUI.toActivity(v.getContext());
            }
        }
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyAccountUI.class);
        context.startActivity(intent);
    }

    /**
     * Balance is shown as received, coins are formatted to two decimals, and diamonds are shown as
     * an integer.
     */
    @Override
    public void setMyUserAccountView(MyUserAccountInfoBean datas) {
        honourBalance = datas.getUsrinfo().getHonourBalance();
        honourCurrency = datas.getUsrinfo().getHonourCurrency();
        honourDiamond = datas.getUsrinfo().getHonourDiamond();
        tv_honour_balance.setText(honourBalance);
        tv_honour_coin_number.setText(decimalFormat.format(honourCurrency));
        tv_honour_diamonds.setText(String.valueOf(honourDiamond));
    }

    @Override
    public void setSignRulesView(SignRulesBean result) {
        content = result.getContent();
    }

    /**
     * 切换Tab页
     */
    private void changeTab(int tab) {
        if (tab == USER_INFO_ONE) {
            view_account_left.setVisibility(View.INVISIBLE);
            view_account_midd.setVisibility(View.VISIBLE);
            view_account_right.setVisibility(View.VISIBLE);

            view_account_left_shang.setVisibility(View.VISIBLE);
            view_account_midd_shang.setVisibility(View.INVISIBLE);
            view_account_right_shang.setVisibility(View.INVISIBLE);
        } else if (tab == USER_INFO_TWO) {
            view_account_midd.setVisibility(View.INVISIBLE);
            view_account_left.setVisibility(View.VISIBLE);
            view_account_right.setVisibility(View.VISIBLE);

            view_account_midd_shang.setVisibility(View.VISIBLE);
            view_account_left_shang.setVisibility(View.INVISIBLE);
            view_account_right_shang.setVisibility(View.INVISIBLE);
        } else if (tab == USER_INFO_THREE) {
            view_account_right.setVisibility(View.INVISIBLE);
            view_account_left.setVisibility(View.VISIBLE);
            view_account_midd.setVisibility(View.VISIBLE);

            view_account_right_shang.setVisibility(View.VISIBLE);
            view_account_left_shang.setVisibility(View.INVISIBLE);
            view_account_midd_shang.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 描述:页面切换的监听器
     */
    private class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         * position: Position index of the first page currently being displayed.
         * Page position+1 will be visible if positionOffset is nonzero. int positionOffsetPixels：
         * Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps page 0..2 to tab 1..3, so swiping keeps the divider indicator in step with the
            // pager.
            changeTab(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
