/*
 * Shows a plain chat message as two text views: the sender's name followed by a colon and two tab
 * characters, and the message body in a separate view.
 */
package com.elsanix.honourfamily.views.mutiltype.live;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.message.NormalMessageBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class NormalMessageItemViewBinder extends ItemViewBinder<NormalMessageBean,NormalMessageItemViewBinder.NormalMessageViewHolder> {
    @NonNull
    @Override
    protected NormalMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_live_normal_message, viewGroup,false);
        return new NormalMessageViewHolder(inflate);
    }

    /**
     * The separator ":\t\t" is appended to the name instead of being set in the layout. Example: a
     * user name "A" is shown as "A:" plus two tabs, followed by the content view.
     */
    @Override
    protected void onBindViewHolder(@NonNull NormalMessageViewHolder normalMessageViewHolder,@NonNull NormalMessageBean item) {
        //设置用户名

        normalMessageViewHolder.tv_item_live_user_name.setText(item.getUserName() + ":\t\t");
        //设置消息内容
        normalMessageViewHolder.tv_item_live_content.setText(item.getContent());
    }

    /**
     * Holds the name and content text views, found once by id.
     */
    static class NormalMessageViewHolder extends BaseViewHolder{
        TextView tv_item_live_user_name;
        TextView tv_item_live_content;

        public NormalMessageViewHolder(View itemView) {
            super(itemView);
            tv_item_live_user_name = itemView.findViewById(R.id.tv_item_live_user_name);
            tv_item_live_content = itemView.findViewById(R.id.tv_item_live_content);
        }
    }
}
