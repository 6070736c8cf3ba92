/*
 * Binds each subscription entry to a row showing its cover and title, with a cancel icon and a
 * tappable body. Tapping the cancel icon opens a confirmation dialog. Only after its positive
 * button is pressed does the row pass the entry's target id and current adapter position to the
 * listener set through setMySubscibeClickListener. Tapping anywhere else on the row opens the
 * subject screen for the entry's cid.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MySubscibeListBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.SubjectUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MySubscibeItemViewBinder extends ItemViewBinder<MySubscibeListBean, MySubscibeItemViewBinder.MySubscibeItemViewHolder> {

    /**
     * Call this before rows are bound: onBindViewHolder reads the listener at bind time, so rows
     * bound while it is still null get no cancel handler attached.
     */
    public void setMySubscibeClickListener(MySubscibeClickListener mySubscibeClickListener) {
        this.mySubscibeClickListener = mySubscibeClickListener;
    }

    private MySubscibeClickListener mySubscibeClickListener;

    static class MySubscibeItemViewHolder extends BaseViewHolder {


        private ImageView my_subscibe_cancle;
        private ImageView iv_my_sub_img;
        private TextView tv_my_subscibe_title;
        private TextView tv_my_subscibe_label;

        public MySubscibeItemViewHolder(View itemView) {
            super(itemView);
            my_subscibe_cancle = (ImageView) itemView.findViewById(R.id.my_subscibe_cancle);
            iv_my_sub_img = (ImageView) itemView.findViewById(R.id.iv_my_sub_img);
            tv_my_subscibe_title = (TextView) itemView.findViewById(R.id.tv_my_subscibe_title);
            tv_my_subscibe_label = (TextView) itemView.findViewById(R.id.tv_my_subscibe_label);
        }
    }

    @NonNull
    @Override
    protected MySubscibeItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MySubscibeItemViewHolder(inflater.inflate(R.layout.item_my_subscibe, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MySubscibeItemViewHolder holder, @NonNull MySubscibeListBean mySubscibeListBeans) {
        ImageLoaderUtils.getInstance().loadImage(holder.iv_my_sub_img, mySubscibeListBeans.getCover());
        holder.tv_my_subscibe_title.setText(mySubscibeListBeans.getTitle());
        // With no listener, this bind attaches no click handler to the cancel icon.
        if (mySubscibeClickListener != null) {
            holder.my_subscibe_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(v.getContext());
                    builder.setTitle("确认取消订阅？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is the numeric target_id turned into text, e.g. 42 becomes
                            // "42". getPosition(holder) is evaluated when the user confirms, not
                            // at bind time, so it gives the row's adapter position at that moment.
                            mySubscibeClickListener.mySubscibe(String.valueOf(mySubscibeListBeans.getTarget_id()), getPosition(holder));
                            dialog.dismiss();
                        }
                    });
                    builder.creates().show();
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject screen is keyed by the entry's cid, not by the target_id used for
                // cancelling; the third argument is always false here.
                SubjectUI.toActivity(v.getContext(), mySubscibeListBeans.getCid(), false);

            }
        });


    }

    /**
     * Implemented by the owning screen to carry out the unsubscribe; the binder itself only shows
     * the confirmation and reports the choice.
     */
    public interface MySubscibeClickListener {
        void mySubscibe(String id, int position);
    }
}
