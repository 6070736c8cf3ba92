/*
 * Binds one row of the message list: date, content, a type title, an unread dot, a swipe layout
 * and a delete button. Opening a message does several things. If the message is unread, it posts a
 * sticky event to update its read status. It opens MessageDetailUI at once. Half a second later it
 * marks the local bean read and redraws the row. Deletion is not done here either: the binder
 * posts a DeleteMessageEvent with the message id for an EventBus subscriber. mMessageTypeText maps
 * the numeric message type to the title text.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.MessageBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.MessageDetailUI;
import com.elsanix.honourfamily.utils.TextViewUtils;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.eventbus.BaseEvent;
import com.elsanix.honourfamily.utils.eventbus.DeleteMessageEvent;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.views.autolayout.AutoSwipeLayout;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class MessageItemViewBinder extends ItemViewBinder<MessageBean, MessageItemViewBinder.MessageViewHolder> {
    // 0是空，1是系统消息，2是公告
    private String[] mMessageTypeText = new String[]{"", "系统消息", "公告"};
    @NonNull
    @Override
    protected MessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MessageViewHolder(inflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final MessageViewHolder holder, @NonNull final MessageBean item) {
        holder.tv_item_message_date.setText(TimeUtils.YYYYMMDDHHMMSS2YYYYMMDDHHMM(item.getTime()));
        holder.tv_item_message_content.setText(item.getContent());
        TextViewUtils.setTextViewTextByArray(holder.tv_item_message_title, mMessageTypeText, item.getMsgType());
        // Type 1 shows up to three lines of content; every other type is cut to one line.
        if (item.getMsgType() == 1) {
            holder.tv_item_message_content.setMaxLines(3);
        } else {
            holder.tv_item_message_content.setMaxLines(1);
        }

        // 0未读 1已读
        if (item.getStatus() == 0) {
            holder.v_item_message_not_read.setVisibility(View.VISIBLE);
        } else {
            holder.v_item_message_not_read.setVisibility(View.GONE);
        }

        holder.ll_item_message_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 0) {
                    // postSticky keeps the event in EventBus after delivery, so a subscriber that
                    // registers later still receives it.
                    BaseEvent<MessageBean> event = new HomePageEvent<MessageBean>().setEventType(HomePageEvent.EVENT_TYPE_UPDATE_MESSAGE_STAUS).setData(item);
                    EventBus.getDefault().postSticky(event);
                }

                // The bean is marked read after a 500 ms delay on the row's view, and
                // notifyItemChanged redraws the row so the unread dot goes. getPosition(holder) is
                // read when the runnable runs, not when the tap happens.
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus(1);
                        getAdapter().notifyItemChanged(getPosition(holder));
                    }
                }, 500);

                // The detail screen opens straight away with the bean, without waiting for the
                // delayed status change.
                MessageDetailUI.toActivity(v.getContext(), item);
            }
        });

        holder.tv_item_message_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is not removed here; the binder only posts the message id for the
                // subscriber to act on.
                EventBus.getDefault().post(new DeleteMessageEvent(item.getMsgId()));
            }
        });
    }

    /**
     * Holds the views of item_message. The swipe layout is configured once here, to pull out from
     * the right edge, instead of on every bind.
     */
    static class MessageViewHolder extends BaseViewHolder {
        LinearLayout ll_item_message_content;
        AutoSwipeLayout sl_item_message;
        TextView tv_item_message_content;
        TextView tv_item_message_title;
        TextView tv_item_message_date;
        TextView tv_item_message_delete;
        View v_item_message_not_read;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.ll_item_message_content = itemView.findViewById(R.id.ll_item_message_content);
            this.sl_item_message = itemView.findViewById(R.id.sl_item_message);
            sl_item_message.setShowMode(SwipeLayout.ShowMode.PullOut);
            sl_item_message.setDragEdge(SwipeLayout.DragEdge.Right);
            this.tv_item_message_content = itemView.findViewById(R.id.tv_item_message_content);
            this.tv_item_message_title = itemView.findViewById(R.id.tv_item_message_title);
            this.tv_item_message_date = itemView.findViewById(R.id.tv_item_message_date);
            this.tv_item_message_delete = itemView.findViewById(R.id.tv_item_message_delete);
            this.v_item_message_not_read = itemView.findViewById(R.id.v_item_message_not_read);
        }
    }
}
