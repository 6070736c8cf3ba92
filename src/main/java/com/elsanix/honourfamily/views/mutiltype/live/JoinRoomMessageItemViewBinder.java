/*
 * Renders a chat-room entry or exit notice as one text line: onCreateViewHolder inflates the row
 * layout, and onBindViewHolder writes the user name followed by an enter or leave phrase chosen by
 * the bean's join flag.
 */
package com.elsanix.honourfamily.views.mutiltype.live;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.message.JoinOrQuitChatRoomMessageBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class JoinRoomMessageItemViewBinder extends ItemViewBinder<JoinOrQuitChatRoomMessageBean, JoinRoomMessageItemViewBinder.JoinRoomViewHolder> {
    @NonNull
    @Override
    protected JoinRoomViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_live_join_room_message, viewGroup,false);
        return new JoinRoomViewHolder(inflate);
    }

    /**
     * The boolean picks the suffix: true appends "进入房间" and false appends "退出房间", joined straight
     * to the name with no separator.
     */
    @Override
    protected void onBindViewHolder(@NonNull JoinRoomViewHolder joinRoomViewHolder, @NonNull JoinOrQuitChatRoomMessageBean item) {
        //展示
        joinRoomViewHolder.tv_item_live_join_exit_room.setText(item.getUserName() + (item.isJoninRoom() ? "进入房间" : "退出房间"));

    }

    /**
     * Caches the notice row's single text view, found once by id.
     */
    static class JoinRoomViewHolder extends BaseViewHolder{
        TextView tv_item_live_join_exit_room;

        public JoinRoomViewHolder(View itemView) {
            super(itemView);
            tv_item_live_join_exit_room = itemView.findViewById(R.id.tv_item_live_join_exit_room);
        }
    }
}
