/*
 * Binds activity-order records into rows with image, title, time, paid price and refund state, and
 * runs a two-step refund flow. For status 1 with a registered listener, tapping the refund button
 * opens a reason dialog. Its callback saves the chosen reason in a binder field, and its next
 * button opens a second dialog that asks where the refund goes. The second dialog's callback
 * passes order number, saved reason and refund target to the listener. Both the saved reason and
 * the context the second dialog uses are single binder fields, shared by every row.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetMyactiOrderListBean;
import com.elsanix.honourfamily.pop.OderApplicationRefundDialog;
import com.elsanix.honourfamily.pop.OderRefundDialog;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MyOrderActivityItemViewBinder extends ItemViewBinder<GetMyactiOrderListBean, MyOrderActivityItemViewBinder.MyOrderActivityViewHolder> {
    /**
     * Receives refund requests; while it is null, binding attaches no refund click handler.
     */
    private MyOrderRefundClickListener myOrderRefundClickListener;
    /**
     * Overwritten on every bind with the bound row's context; the second refund dialog is built
     * from it rather than from the clicked view.
     */
    private Context context;
    /**
     * Holds the reason last reported by the first dialog's callback, one value for all rows, and
     * is null until a callback has fired; it is read when the second dialog reports the refund
     * target.
     */
    private String msg1;

    public void setMyOrderRefundClickListener(MyOrderRefundClickListener myOrderRefundClickListener) {
        this.myOrderRefundClickListener = myOrderRefundClickListener;
    }

    @NonNull
    @Override
    protected MyOrderActivityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MyOrderActivityViewHolder(inflater.inflate(R.layout.item_order_activity,parent,false));
    }

   @Override
    protected void onBindViewHolder(@NonNull MyOrderActivityViewHolder holder, @NonNull GetMyactiOrderListBean item) {
        context = holder.itemView.getContext();
        ImageLoaderUtils.getInstance().loadImage(holder.iv_order_activity_img,item.getIcon());
        holder.iv_order_activity_title.setText(item.getTitle());
        holder.iv_order_activity_time.setText(item.getCreateTime());
        // The paid price is appended after the yuan sign exactly as the bean returns it, with no
        // number formatting.
        holder.iv_order_activity_price.setText("￥"+item.getPayPrice());
        // Only statuses 1 to 3 change the refund button or the status text. Status 1 clears the
        // status text.
        int status = item.getStatus();
        //状态码  1:可申请退款  2:退款中  3:退款成功
        if (status == 1){
            holder.iv_my_order_application_refund.setVisibility(View.VISIBLE);
            holder.tv_order_status.setText("");
        }
        if (status == 2){
            holder.iv_my_order_application_refund.setVisibility(View.GONE);
            holder.tv_order_status.setText("退款中");
        }
        if (status == 3){
            holder.iv_my_order_application_refund.setVisibility(View.GONE);
            holder.tv_order_status.setText("退款成功");
        }
        //申请退款
        if (myOrderRefundClickListener!=null&& status == 1){
            holder.iv_my_order_application_refund.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Step one asks for the reason. The reason is saved whenever the
                            // dialog's callback reports it, while pressing next only dismisses
                            // this dialog and opens step two.
                            OderApplicationRefundDialog.Builder builder = new OderApplicationRefundDialog.Builder(v.getContext());
                            builder.setTitle("请选择退款理由");
                            builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // initPop is declared in this same anonymous listener, so it
                                    // can reach the row's item and the binder's fields.
                                    initPop();

                                }
                            });
                            builder.setCallBackListener(new OderApplicationRefundDialog.DialogCallBackListener() {
                                @Override
                                public void callBack(String msg) {
                                    msg1 = msg;
                                }
                            });
                            builder.creates().show();
                        }

                        private void initPop() {
                            OderRefundDialog.Builder builder = new OderRefundDialog.Builder(context);
                            builder.setTitle("退款到:");
                            // The confirm button only dismisses; the listener is called from the
                            // dialog's callback, not from this button.
                            builder.setPositiveButton("确认退款", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCallBackListener(new OderRefundDialog.DialogCallBackListener() {
                                @Override
                                public void callBack(String index) {
                                    // The order number is turned into a string. The remark is
                                    // whatever reason was last saved, or null if the first dialog
                                    // never reported one.
                                    myOrderRefundClickListener.myOrderRefund(String.valueOf(item.getOrderNo()),msg1,index);
                                }
                            });
                            builder.creates().show();
                        }
                    });
        }
    }
    /**
     * Looks up the row's six views once, when the layout is inflated.
     */
    static class MyOrderActivityViewHolder extends BaseViewHolder {
        private ImageView iv_my_order_application_refund;
        private  ImageView iv_order_activity_img;
        private  TextView iv_order_activity_title;
        private  TextView iv_order_activity_time;
        private  TextView iv_order_activity_price;
        private  TextView tv_order_status;

        public MyOrderActivityViewHolder(View itemView) {
            super(itemView);
            iv_my_order_application_refund = itemView.findViewById(R.id.iv_my_order_application_refund);
            iv_order_activity_img = itemView.findViewById(R.id.iv_order_activity_img);
            iv_order_activity_title = itemView.findViewById(R.id.iv_order_activity_title);
            iv_order_activity_time = itemView.findViewById(R.id.iv_order_activity_time);
            iv_order_activity_price = itemView.findViewById(R.id.iv_order_activity_price);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
        }
    }
    /**
     * remark is the reason from the first dialog; backType is the string the second dialog reports
     * as the refund target.
     */
    public interface MyOrderRefundClickListener {
        void myOrderRefund(String id, String remark, String backType);
    }
}
