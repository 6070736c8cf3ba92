/*
 * Lets the logged-in user type feedback and submit it through the GetMyFreeBack presenter, which
 * calls back into setMyFreeBackView. initViewsAndEvents reads the user id, creates the presenter,
 * attaches a watcher that keeps a character counter current and wires the submit button. When a
 * result arrives, the fragment shows a thank-you toast, clears the field and goes back.
 */
package com.elsanix.honourfamily.ui.mine.MyHelpFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.presenter.mine.GetMyFreeBack;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.TextListener;
import com.elsanix.honourfamily.utils.ToastUtils;

public class HelpFeedbackFragment extends BaseLazyFragment implements GetMyFreeBack.GetMyFreeBackView {
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.et_help_context)
    EditText et_help_context;
    @ViewInject(R.id.bt_help_feedback)
    Button bt_help_feedback;
    private GetMyFreeBack mGetMyFreeBack;
    private String userId;
    /**
     * Preference key under which the logged-in user's id is stored.
     */
    public static final String Login_ONLY_SIGN = "c";
    TextWatcher mTextWatcher = new TextListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Shows the current length over a fixed 100, so 12 typed characters read "12/100"; the
            // counter only displays, and this class does not check the limit.
            tv_num.setText(s.length() + "/100");

        }
    };

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        userId = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        mGetMyFreeBack = new GetMyFreeBack(this);
        et_help_context.addTextChangedListener(mTextWatcher);

        //提交反馈
        bt_help_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text never reaches the presenter and only shows a toast asking for
                // content; whitespace-only text is not empty to TextUtils and is sent.
                if (!TextUtils.isEmpty(et_help_context.getText().toString())) {
                    mGetMyFreeBack.getPutMyOrder(userId, et_help_context.getText().toString());
                } else {
                    ToastUtils.showToast("请输入内容");
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.item_help_feedback;
    }

    public static HelpFeedbackFragment newInstance() {
        Bundle args = new Bundle();

        HelpFeedbackFragment fragment = new HelpFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyFreeBackView(String result) {
        ToastUtils.showToast("已经反馈..谢谢");
        et_help_context.setText("");
        getActivity().onBackPressed();
    }
}
