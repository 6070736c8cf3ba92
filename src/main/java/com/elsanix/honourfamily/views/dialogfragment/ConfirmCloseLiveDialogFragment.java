/*
 * Dialog asking whether to end the live broadcast. Both text buttons are wired to onClick. The
 * close button posts the string event "constant_event_close_live" on the default EventBus and
 * dismisses, while the continue button only dismisses. The live id travels through arguments set
 * by newInstance and is read back in onViewCreated.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 再次确认关闭直播的弹窗
 */

public class ConfirmCloseLiveDialogFragment extends BaseDialogFragment implements View.OnClickListener, OnCheckListener {
    TextView tv_pop_confirm_close_live_close;
    TextView tv_pop_confirm_close_live_continue;

    int mLiveId;

    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_confirm_close_live, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is null unless the fragment was built by newInstance, so creating it
        // directly fails here.
        mLiveId = getArguments().getInt("live_id");
        tv_pop_confirm_close_live_close = (TextView) view.findViewById(R.id.tv_pop_confirm_close_live_close);
        tv_pop_confirm_close_live_continue = (TextView) view.findViewById(R.id.tv_pop_confirm_close_live_continue);
        tv_pop_confirm_close_live_close.setOnClickListener(this);
        tv_pop_confirm_close_live_continue.setOnClickListener(this);
    }

    @Override
    public void onAllChekSuccess(View view) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pop_confirm_close_live_close) {
            // 关闭直播
            EventBus.getDefault().post("constant_event_close_live");
            dismiss();
        } else if (v.getId() == R.id.tv_pop_confirm_close_live_continue) {
            // 继续直播
            dismiss();
        }
    }

    /**
     * Stores liveId under "live_id" in the arguments Bundle, which the framework restores when the
     * fragment is recreated.
     */
    public static ConfirmCloseLiveDialogFragment newInstance(int liveId) {
        Bundle args = new Bundle();
        args.putInt("live_id", liveId);
        ConfirmCloseLiveDialogFragment fragment = new ConfirmCloseLiveDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
