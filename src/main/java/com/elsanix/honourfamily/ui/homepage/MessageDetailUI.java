/*
 * Displays one message's time, title and content, all read from the serializable message extra
 * that toActivity puts on the intent. Nothing is loaded over the network, so prepareData and
 * netWork stay empty.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.MessageBean;
import com.elsanix.honourfamily.ui.base.BaseUI;

/**
 * 消息详情页面UI
 */
@ContentView(R.layout.activity_message_detail)
public class MessageDetailUI extends BaseUI {

    @ViewInject(R.id.tv_message_detail_content)
    TextView tv_message_detail_content;
    @ViewInject(R.id.tv_message_detail_date)
    TextView tv_message_detail_date;
    @ViewInject(R.id.tv_message_detail_title)
    TextView tv_message_detail_title;

    /**
     * Filled once in setControlBasis from the intent and only read afterwards.
     */
    MessageBean mMessageBean;
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void setControlBasis() {
        setTitle("消息详情");

        // The cast and the three getters expect a MessageBean under the key message, which
        // toActivity supplies.
        mMessageBean = (MessageBean) getIntent().getSerializableExtra("message");
        tv_message_detail_date.setText(mMessageBean.getTime());
        tv_message_detail_title.setText(mMessageBean.getTitle());
        tv_message_detail_content.setText(mMessageBean.getContent());
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void netWork() {

    }

    public static void toActivity(Context context, MessageBean messageBean){
        Intent intent=new Intent(context,MessageDetailUI.class);
        intent.putExtra("message",messageBean);
        context.startActivity(intent);
    }
}
