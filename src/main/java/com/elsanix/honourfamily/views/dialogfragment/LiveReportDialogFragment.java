/*
 * Collects a report on a live stream. Once its view is created it asks over EventBus for the
 * report reasons and builds one toggleable row per reason when the list arrives. The post button
 * joins the picked reasons and the typed text into a ReportBean and posts it as a LiveEvent. The
 * dialog stays open until a matching response string is posted, and it receives events only
 * between onCreate and onDestroy.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.ReportBean;
import com.elsanix.honourfamily.beans.live.ReportListBean;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveReportDialogFragment extends BaseDialogFragment implements View.OnClickListener, OnCheckListener {


    LinearLayout ll_pop_report_live_cause;
    TextView tv_report_post_btn;
    EditText et_report_content;
    /**
     * Picked reasons in tap order; onClick joins them in this order.
     */
    List<String> mSelectedDatas = new ArrayList<String>();
    List<String> mDatas;
    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_report_live, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reasons come back later as a LiveEvent of type EVENT_TYPE_GET_REPORT_LIST.
        EventBus.getDefault().post("constan_event_live_get_report_list_request");

        ll_pop_report_live_cause = view.findViewById(R.id.ll_pop_report_live_cause);
        tv_report_post_btn = view.findViewById(R.id.tv_report_post_btn);
        et_report_content = view.findViewById(R.id.et_report_content);
        tv_report_post_btn.setOnClickListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<ReportListBean> event) {
        // This subscriber also receives the report event this dialog posts itself, since generic
        // types are erased; the type check skips it.
        if (event.getEventType() == LiveEvent.EVENT_TYPE_GET_REPORT_LIST) {
            mDatas = event.getData().getContent();
            for (int i = 0; i < mDatas.size(); i++) {
                String content = mDatas.get(i);
                // Inflating against the parent without attaching gives the row the parent's layout
                // params before addView.
                final LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pop_report_live, ll_pop_report_live_cause, false);
                ((TextView) layout.findViewById(R.id.tv_item_report_content)).setText(mDatas.get(i));
                final ImageView imageView = layout.findViewById(R.id.iv_item_report_is_selected);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's tag string holds its state and flips between "selected" and
                        // "unSelected", and the reason text is added to or removed from
                        // mSelectedDatas to match.
                        if (layout.getTag().equals("unSelected")) {
                            layout.setTag("selected");
                            mSelectedDatas.add(content);
                            imageView.setImageResource(R.drawable.pop_report_live_multi_selected);
                        } else {
                            layout.setTag("unSelected");
                            mSelectedDatas.remove(content);
                            imageView.setImageResource(R.drawable.pop_report_live_multi_unselected);
                        }
                    }
                });
                // Rows are appended, so each list event adds another set of rows to those already
                // present.
                ll_pop_report_live_cause.addView(layout);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("constant_event_live_report_reponse")) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Posting needs at least one picked reason or some non-blank typed text.
        if (mSelectedDatas.size() == 0 && TextUtils.isEmpty(et_report_content.getText().toString().trim())) {
            ToastUtils.showToast("请输入举报内容.");
        } else {
            // Picked reasons are joined with commas and no trailing comma, so ["A","B","C"]
            // becomes "A,B,C"; with none picked the cause is empty.
            StringBuffer cause = new StringBuffer();
            if (mSelectedDatas.size() != 0) {
                for (int i = 0; i < mSelectedDatas.size(); i++) {
                    cause.append(mSelectedDatas.get(i));
                    if (i != mSelectedDatas.size() - 1) {
                        cause.append(",");
                    }
                }
            }
            // The opinion is the trimmed text and may be empty when reasons were picked.
            String opinion = et_report_content.getText().toString().trim();
            LiveEvent<ReportBean> event = new LiveEvent<>();
            event.setEventType(LiveEvent.EVENT_TYPE_REPORT);
            event.setData(new ReportBean().setCause(cause.toString()).setOpinion(opinion));
            // The dialog does not close here; it waits for the response string handled in
            // onMessageEvent(String).
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onAllChekSuccess(View view) {


    }
}
