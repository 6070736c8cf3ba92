/*
 * Screen for publishing a live-stream notice: the user enters a title and a description and picks
 * a start time through a date dialog followed by a time dialog. The chosen time is written as text
 * into tv_live_notice_start_time, and that text is the value later sent. The publish tap goes
 * through CheckClickListener, given this activity as its OnCheckListener; onAllChekSuccess then
 * runs validate and, if it passes, hands the three trimmed strings to PublishLiveNoticePresenter.
 * setPublishLiveNoticeResult, the presenter-view callback, shows a toast and closes the screen.
 */
package com.elsanix.honourfamily.ui.live;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.presenter.live.PublishLiveNoticePresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.KeyBoardUtils;
import com.elsanix.honourfamily.utils.MyLengthInputFilter;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.Calendar;

/**
 * 发布预告
 */
@ContentView(R.layout.activity_live_notice)
public class LiveNoticeUI extends BaseUI implements View.OnClickListener, PublishLiveNoticePresenter.PublishLiveNoticeView, OnCheckListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @ViewInject(R.id.tv_live_notice_start_time)
    TextView tv_live_notice_start_time;
    @ViewInject(R.id.tv_live_notice_desc_limit)
    TextView tv_live_notice_desc_limit;
    @ViewInject(R.id.tv_live_notice_publish)
    TextView tv_live_notice_publish;

    @ViewInject(R.id.et_live_notice_title)
    EditText et_live_notice_title;
    @ViewInject(R.id.et_live_notice_desc)
    EditText et_live_notice_desc;
    PublishLiveNoticePresenter mPublishLiveNoticePresenter;
    DatePickerDialog mDatePickerDialog;
    TimePickerDialog mTimePickerDialog;
    /**
     * Built across two callbacks: onDateSet creates it with the date part and onTimeSet appends
     * the time; it is recreated on each date pick so an earlier choice never carries over.
     */
    StringBuffer mSelectedTimeStringBuffer;
    CheckClickListener mCheckClickListener;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("预告");
        mPublishLiveNoticePresenter = new PublishLiveNoticePresenter(this);
        // Only the start-time field uses this activity's onClick, so onClick needs no check of
        // which view was tapped.
        tv_live_notice_start_time.setOnClickListener(this);
        mCheckClickListener = new CheckClickListener(this);
        // The title is limited by MyLengthInputFilter with a bound of 15 and the hint text it is
        // given.
        et_live_notice_title.setFilters(new InputFilter[]{new MyLengthInputFilter(15, "标题输入限15个汉字")});
        tv_live_notice_publish.setOnClickListener(mCheckClickListener);
        et_live_notice_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 300, e.g. 42 characters gives "42/300".
                tv_live_notice_desc_limit.setText(s.length() + "/" + 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
        Intent intent = new Intent(context, LiveNoticeUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        showTimePicker();
    }

    private void showTimePicker() {
        // Both dialogs start at the current date and time; the time dialog is built here but shown
        // only from onDateSet, so the date is always picked first.
        Calendar calendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(this,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // The last argument selects 24-hour mode, so hourOfDay arrives as 0 to 23.
        mTimePickerDialog = new TimePickerDialog(this,
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        mDatePickerDialog.show();
    }


    /**
     * Checks in order and toasts only the first failure: empty title, start time still showing its
     * placeholder text, empty description, then a trimmed title longer than 30. Returns true only
     * when none applies.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(et_live_notice_title.getText().toString().trim())) {
            ToastUtils.showToast(R.string.live_notice_title_empty_hint);
        } else if (tv_live_notice_start_time.getText().toString().trim().equals("请选择开始时间")) {
            ToastUtils.showToast(R.string.live_notice_time_empty_hint);
        } else if (TextUtils.isEmpty(et_live_notice_desc.getText().toString().trim())) {
            ToastUtils.showToast(R.string.live_notice_desc_empty_hint);
        } else if (et_live_notice_title.getText().toString().trim().length() > 30) {
            ToastUtils.showToast(R.string.live_notice_title_length_exceed_hint);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void setPublishLiveNoticeResult() {
        ToastUtils.showToast("发布成功.");
        finish();
    }

    @Override
    public void onAllChekSuccess(View view) {
        if (validate()) {
            // Hides the keyboard before the request; the time string is sent exactly as it is
            // shown in the field.
            KeyBoardUtils.hideKeyBoard(this, et_live_notice_desc);
            String title = et_live_notice_title.getText().toString().trim();
            String time = tv_live_notice_start_time.getText().toString().trim();
            String desc = et_live_notice_desc.getText().toString().trim();
            mPublishLiveNoticePresenter.publishLiveNotice(title, time, desc);
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker gives monthOfYear zero-based, hence the + 1 below, so a January pick appends
        // 1. The date is joined as year-month-day without zero padding, followed by a space, and
        // the time dialog then opens for the rest.
        mSelectedTimeStringBuffer = new StringBuffer();
        mSelectedTimeStringBuffer.append(year);
        mSelectedTimeStringBuffer.append('-');
        mSelectedTimeStringBuffer.append(monthOfYear + 1);
        mSelectedTimeStringBuffer.append('-');
        mSelectedTimeStringBuffer.append(dayOfMonth);
        mSelectedTimeStringBuffer.append(" ");
        mTimePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Depends on onDateSet having created the buffer, which the dialog order ensures. Parts
        // are appended without padding, so hour 9 and minute 5 give "9:5:00".
        mSelectedTimeStringBuffer.append(hourOfDay);
        mSelectedTimeStringBuffer.append(':');
        mSelectedTimeStringBuffer.append(minute);
        mSelectedTimeStringBuffer.append(":00");
        // The field changes only once both pickers finish; cancelling the time dialog leaves the
        // earlier text in place.
        tv_live_notice_start_time.setText(mSelectedTimeStringBuffer);
    }
}
