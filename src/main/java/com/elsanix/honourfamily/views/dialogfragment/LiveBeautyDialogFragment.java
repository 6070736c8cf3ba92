/*
 * Bottom dialog with two SeekBars for the live beauty filter, smoothing and whitening. Each runs
 * from 0 to 100 and maps to a float from 0 to 1. On setup it posts a string request for the
 * current values, and the reply arrives as a LiveEvent carrying a pair that positions both bars.
 * Every progress change is posted back as a LiveEvent<Float> whose type says which bar moved. It
 * stays subscribed from onCreate until onDestroy.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.SeekBar;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
*
*   直播美颜弹窗
*
* */
public class LiveBeautyDialogFragment extends BaseBottomDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public static LiveBeautyDialogFragment newInstance() {
        Bundle args = new Bundle();
        LiveBeautyDialogFragment fragment = new LiveBeautyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    SeekBar sb_live_beauty_skin_white;   // 美白
    SeekBar sb_live_beauty_buffing;      // 磨皮

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_live_beauty;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        sb_live_beauty_skin_white = (SeekBar) contentView.findViewById(R.id.sb_live_beauty_skin_white);
        sb_live_beauty_buffing = (SeekBar) contentView.findViewById(R.id.sb_live_beauty_buffing);
        // Progress divided by 100 gives the float sent out, so 35 becomes 0.35.
        sb_live_beauty_buffing.setMax(100);
        sb_live_beauty_skin_white.setMax(100);

        // 直播获取初始美颜参数
        EventBus.getDefault().post("constant_event_live_request_get_beauty_params");
        // Listeners are attached only after the request. If the reply arrives later, its
        // setProgress calls fire onProgressChanged, and since fromUser is not checked, the
        // restored values are posted back as set events.
        sb_live_beauty_buffing.setOnSeekBarChangeListener(this);
        sb_live_beauty_skin_white.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Every LiveEvent reaches here, including this dialog's own set events, because EventBus
     * matches the raw class; only EVENT_TYPE_RESPONSE_BEAUTY_PARAMS is used. first goes to
     * smoothing and second to whitening, each times 100 and truncated, so 0.6 gives 60.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<Pair<Float, Float>> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_RESPONSE_BEAUTY_PARAMS) {
            sb_live_beauty_buffing.setProgress((int) (event.getData().first * 100));
            sb_live_beauty_skin_white.setProgress((int) (event.getData().second * 100));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new event on each change. The seekbar id picks the type, and the data is progress
     * over 100.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LiveEvent<Float> event = new LiveEvent<>();
        if (seekBar.getId() == R.id.sb_live_beauty_skin_white) {
            event.setEventType(LiveEvent.EVENT_TYPE_SET_SKIN_WHITE_PARAMS);
        } else if (seekBar.getId() == R.id.sb_live_beauty_buffing) {
            event.setEventType(LiveEvent.EVENT_TYPE_SET_BUFFING_PARAMS);
        }
        event.setData(progress / 100f);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
