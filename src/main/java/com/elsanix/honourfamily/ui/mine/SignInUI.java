/*
 * Daily check-in screen. Each onResume asks GetMySingTodayP for today's status, and
 * setMySingTodayView shows the diamond count and stores isSign. Tapping the check-in image sends
 * the check-in request only while isSign is 0. Its result arrives in setMySingMessView, which
 * saves the title and message and shows them in a centred popup. Closing the popup re-runs
 * onResume to refresh the status and count, and the dismiss listener undoes the window dimming.
 * The title-bar button opens SignInRules.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MySignBean;
import com.elsanix.honourfamily.beans.mine.MySignTodayBean;
import com.elsanix.honourfamily.presenter.mine.GetMySingTodayP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * @Description:签到得分
 */

@ContentView(R.layout.ui_sing_in)
public class SignInUI extends BaseUI implements View.OnClickListener, GetMySingTodayP.getMySingTodayView {
    @ViewInject(R.id.iv_sing_in)
    ImageView iv_sing_in;
    @ViewInject(R.id.iv_right_title)
    TextView iv_right_title;
    @ViewInject(R.id.tv_my_diamond)
    TextView tv_my_diamond;
    @ViewInject(R.id.rl_right_title)
    RelativeLayout rl_right_title;


    private GetMySingTodayP mySingTodayP;
    private String c;
    private static final String Login_ONLY_SIGN = "c";
    /**
     * 1 means already signed in today. It starts at 0, so a tap before the first status arrives
     * still sends the request.
     */
    private int isSign;
    /**
     * title and slogin are filled by setMySingMessView just before initPop reads them.
     */
    private String title;
    private String slogin;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("签到得积分");
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        rl_right_title.setVisibility(View.VISIBLE);
        iv_right_title.setText("规则");
        iv_sing_in.setOnClickListener(this);
        rl_right_title.setOnClickListener(this);
        mySingTodayP = new GetMySingTodayP(this);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mySingTodayP.getMySingToday(c);


    }

    @Override
    public void onClick(View v) {
        // Both ids are checked independently. This listener is only set on the rules button and
        // the check-in image.
        if (v.getId() == R.id.rl_right_title) {
            SignInRules.toActivity(v.getContext());
        }
        if (v.getId() == R.id.iv_sing_in) {
            if (isSign == 0) {
                mySingTodayP.getMysignMess(c);
            } else {
                ToastUtils.showToast("已签到");
            }
        }
    }

    private void initPop() {
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_sing_in, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final ImageView iv_pop_diss = popView.findViewById(R.id.iv_pop_diss);
        final TextView tv_sign_result = popView.findViewById(R.id.tv_sign_result);
        final TextView tv_sign_title = popView.findViewById(R.id.tv_sign_title);
        tv_sign_title.setText(title);
        tv_sign_result.setText(slogin);
        iv_pop_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume runs here and also from the dismiss listener below, reloading today's
                // status.
                onResume();
                popupWindow.dismiss();
            }
        });

        //点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole window to 30% opacity while the popup is shown. onDismiss restores it to
        // 1.
        backgroundAlpha(0.3f);
        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_ui_sing_in),
                Gravity.CENTER, 0, 0);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onResume();
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Changes the alpha of the activity window's attributes, so 0.3 dims everything behind the
     * popup and 1 makes it fully opaque again.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SignInUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMySingTodayView(MySignTodayBean datas) {
        tv_my_diamond.setText("持有钻石: " + datas.getHonourDiamond());
        isSign = datas.getIsSign();
        // Only the 1 case changes the image. For 0 the layout's default image stays.
        if (isSign == 1) {
            iv_sing_in.setImageResource(R.drawable.get_sing_in);
        }
    }

    @Override
    public void setMySingMessView(MySignBean datas) {
         title = datas.getTitle();
         slogin = datas.getSlogin();
        initPop();
    }
}
