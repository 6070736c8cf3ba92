/*
 * Renders a tutor card with an avatar, name, tags, follow and fan counts and a follow button, and
 * turns taps into navigation or follow events. A full bind stores the bean on the holder and fills
 * every view, while a bind with payloads redraws only the follow button and the fan count. The
 * holder is its own OnCheckListener and serves both the row and the button through one
 * CheckClickListener, telling them apart by view id. A button tap does not change the card itself;
 * it posts a HomePageEvent on the default EventBus, and the card changes only when the adapter
 * later rebinds it.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class TutorItemViewBinder
        extends ItemViewBinder<HomePageRecommendBean.TutorsBean,
        TutorItemViewBinder.TutorViewHolder> {

    @NonNull
    @Override
    protected TutorViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TutorViewHolder(inflater.inflate(R.layout.item_tutor, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TutorViewHolder holder,
                                    @NonNull final HomePageRecommendBean.TutorsBean item,
                                    @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; MultiType's default three-argument overload
        // forwards it to the two-argument onBindViewHolder below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            // 局部刷新：payload 为新的关注状态
            AttentionTypeUtils.setAttentionBtn(holder.fl_item_tutor_attention_btn, holder.tv_item_tutor_attention_btn, (int) payloads.get(0));
            holder.tv_item_tutor_fans.setText(String.valueOf(item.getFans()));
        }
    }


    @Override
    protected void onBindViewHolder(@NonNull TutorViewHolder holder,
                                    @NonNull final HomePageRecommendBean.TutorsBean item) {
        // Storing the bean here lets onAllChekSuccess read the current uid and follow state of the
        // row being shown rather than an earlier item.
        holder.item = item;
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_tutor_head_image, item.getUserIcon(),
                ImageLoaderOptions.createLoad2CircleImageViewOptions());
        // A tutor of type 1 shows the real name; every other type shows the nickname.
        holder.tv_item_tutor_name.setText(item.getType() == 1 ? item.getRealName() : item.getNickname());
        holder.tv_item_tutor_desc.setText(item.getMytags());
        holder.tv_item_tutor_attention.setText(String.valueOf(item.getFollows()));
        holder.tv_item_tutor_fans.setText(String.valueOf(item.getFans()));
        // The button state comes from the bean's isFollow int, the same form that the payload path
        // passes in.
        AttentionTypeUtils.setAttentionBtn(holder.fl_item_tutor_attention_btn, holder.tv_item_tutor_attention_btn, item.getIsFollow());
    }

    static class TutorViewHolder extends BaseViewHolder implements OnCheckListener {

        HomePageRecommendBean.TutorsBean item;
        /**
         * One listener is created per holder and shared by the row and the follow button, so
         * onAllChekSuccess handles both.
         */
        CheckClickListener mCheckClickListener = new CheckClickListener(this);
        TextView tv_item_tutor_name;
        TextView tv_item_tutor_attention;
        TextView tv_item_tutor_fans;
        TextView tv_item_tutor_desc;
        TextView tv_item_tutor_attention_btn;
        ImageView iv_item_tutor_head_image;
        FrameLayout fl_item_tutor_attention_btn;

        public TutorViewHolder(View itemView) {
            super(itemView);
            tv_item_tutor_name = (TextView) itemView.findViewById(R.id.tv_item_tutor_name);
            tv_item_tutor_attention = (TextView) itemView.findViewById(R.id.tv_item_tutor_attention);
            tv_item_tutor_fans = (TextView) itemView.findViewById(R.id.tv_item_tutor_fans);
            tv_item_tutor_desc = (TextView) itemView.findViewById(R.id.tv_item_tutor_desc);
            tv_item_tutor_attention_btn = (TextView) itemView.findViewById(R.id.tv_item_tutor_attention_btn);
            iv_item_tutor_head_image = (ImageView) itemView.findViewById(R.id.iv_item_tutor_head_image);
            fl_item_tutor_attention_btn = (FrameLayout) itemView.findViewById(R.id.fl_item_tutor_attention_btn);

            itemView.setOnClickListener(mCheckClickListener);
            fl_item_tutor_attention_btn.setOnClickListener(mCheckClickListener);
        }

        @Override
        public void onAllChekSuccess(View view) {
            // The follow button has its own id. Any other view that reaches this callback is the
            // row itself, which opens the tutor's profile.
            if (view.getId()==R.id.fl_item_tutor_attention_btn) {
                HomePageEvent<HomePageRecommendBean.TutorsBean> event = new HomePageEvent<>();
                // The event type inverts the current state: a tutor who is already followed yields
                // a cancel event, and one who is not followed yields a follow event.
                event.setEventType(AttentionTypeUtils.isAttention(item.getIsFollow()) ? HomePageEvent.EVENT_TYPE_CANCLE_ATTENTION : HomePageEvent.EVENT_TYPE_ATTENTION);
                event.setData(item);
                // The adapter position lets the receiver notify just this row. getAdapterPosition
                // returns RecyclerView.NO_POSITION (-1) if the row has been removed or the adapter
                // is updating.
                event.setPosition(getAdapterPosition());
                EventBus.getDefault().post(event);
            } else {
                MyPersonMessageUI.toActivity(view.getContext(), item.getUid());
            }

        }
    }


}
