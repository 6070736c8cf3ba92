/*
 * Bottom dialog offering to follow a tutor. initViewAndEvent loads the avatar as a circular image
 * and shows the name, both from arguments set by newInstance, and draws the follow button in state
 * 0. Clicks on the button frame go through CheckClickListener, which is built with this fragment
 * as its OnCheckListener. onAllChekSuccess then posts the string event
 * "constant_event_live_attention_tutor". This class registers no EventBus subscriber, so it posts
 * but does not receive events.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import org.greenrobot.eventbus.EventBus;

/*
*
*   直播关注弹窗
*
* */
public class LiveAttentionDialogFragment extends BaseBottomDialogFragment implements OnCheckListener {


    FrameLayout fl_live_tutor_attention_btn;
    ImageView iv_live_tutor_head_image;
    TextView tv_live_tutor_name;
    TextView tv_live_tutor_attention_btn;

    CheckClickListener mCheckClickListener;

    public static LiveAttentionDialogFragment newInstance(String tutorAvatar, String tutorName) {
        Bundle args = new Bundle();
        args.putString("tutor_avatar", tutorAvatar);
        args.putString("tutor_name", tutorName);
        LiveAttentionDialogFragment fragment = new LiveAttentionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_attention;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        mCheckClickListener = new CheckClickListener(this);
        fl_live_tutor_attention_btn = (FrameLayout) contentView.findViewById(R.id.fl_live_tutor_attention_btn);
        iv_live_tutor_head_image = (ImageView) contentView.findViewById(R.id.iv_live_tutor_head_image);
        tv_live_tutor_name = (TextView) contentView.findViewById(R.id.tv_live_tutor_name);
        tv_live_tutor_attention_btn = (TextView) contentView.findViewById(R.id.tv_live_tutor_attention_btn);

        // Only the frame gets the listener; the text view inside it has none of its own.
        fl_live_tutor_attention_btn.setOnClickListener(mCheckClickListener);

        ImageLoaderUtils.getInstance().loadImage(iv_live_tutor_head_image, getArguments().getString("tutor_avatar"), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        tv_live_tutor_name.setText(getArguments().getString("tutor_name"));

        // 0关注 1已关注 2互相关注
        AttentionTypeUtils.setAttentionBtn(fl_live_tutor_attention_btn, tv_live_tutor_attention_btn, 0);
    }

    /**
     * Reached through CheckClickListener; it posts the follow request and does not dismiss the
     * dialog.
     */
    @Override
    public void onAllChekSuccess(View view) {
        // 直播关注教练
        EventBus.getDefault().post("constant_event_live_attention_tutor");
    }
}
