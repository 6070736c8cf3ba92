/*
 * Bottom dialog that lists episodes in a two-column grid, adds a "全集" (whole set) entry at the end
 * and lets the user pick items. Picked items are posted on EventBus for caching. Selection clicks
 * come back as VideoEvent messages to onMessageEvent, which flips the selected flags on the shared
 * mDatas list and redraws the adapter. The 全集 entry is kept exclusive: choosing it clears the
 * other entries, and choosing any other entry clears it.
 */
package com.elsanix.honourfamily.views.popupwindow;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.homepage.SelectEpisodeRecyclerViewAdapter;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.pay.PayParam;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.dialogfragment.BaseBottomDialogFragment;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情选集
 */

public class SelectedEpisodeDialogFragment extends BaseBottomDialogFragment {
    RecyclerView rv_popup_select_episode;
    TextView tv_select_episode_confirm_pay;//确认支付
    List<SubjectBean> mDatas;
    SelectEpisodeRecyclerViewAdapter mAdapter;

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_select_episode;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        // Expects arguments from newInstance. A copy of the list read here gets the 全集 entry appended below.
        mDatas = new ArrayList<>((List<SubjectBean>) getArguments().getSerializable("subject_list"));
        rv_popup_select_episode = contentView.findViewById(R.id.rv_popup_select_episode);
        tv_select_episode_confirm_pay = contentView.findViewById(R.id.tv_select_episode_confirm_pay);
        rv_popup_select_episode.setLayoutManager(new GridLayoutManager(getContext(), 2));
        //设置网格间隙为30（自适应）
        rv_popup_select_episode.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Layout positions start at 0, so adding 1 makes the first column odd. Position 0
                // gives 1 and a right gap, and position 1 gives 2 and no gap, so a gap appears
                // only between the two columns.
                int itemIndex = parent.getChildLayoutPosition(view) + 1;
                //中间间距
                if (itemIndex % 2 != 0) {
                    //奇数：设置右边间距30（自适应）
                    outRect.right = AutoUtils.getPercentWidthSize(30);
                } else {
                    //偶数：右边间距为0
                    outRect.right = 0;
                }
                //设置下边距
                outRect.bottom = AutoUtils.getPercentHeightSize(30);
            }
        });
        //在末尾追加“全集”选项，价格为所有未购买剧集的总价
        SubjectBean subjectBean = new SubjectBean();
        // The synthetic entry gets video id -1. The event handler finds it by its title and by its
        // last position, so it must stay appended last.
        subjectBean.setVideoId(-1);
        subjectBean.setTitle("全集");
        // The total is computed before the add below, so it covers only the real episodes. For
        // example, unbought prices "10" and "20" plus a bought "5" give "30.0".
        subjectBean.setPrice(computeTotalPrice());
        mDatas.add(subjectBean);
        mAdapter = new SelectEpisodeRecyclerViewAdapter(mDatas);
        rv_popup_select_episode.setAdapter(mAdapter);
        tv_select_episode_confirm_pay.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View view) {
                List<PayParam> selectedItem = new ArrayList<>();
                for (SubjectBean data : mDatas) {
                    // Each selected SubjectBean is added as a PayParam, and this includes the 全集
                    // entry when it is the one selected.
                    if (data.isSelected()) selectedItem.add(data);
                }
                if (selectedItem.isEmpty()) {
                    ToastUtils.showToast("请选择要缓存的视频");
                } else {
                    // The dialog closes only after a non-empty selection has been posted.
                    EventBus.getDefault().post(new VideoEvent<>().setEventType(VideoEvent.EVENT_TYPE_CACHE_VIDEO_LIST).setData(selectedItem));
                    SelectedEpisodeDialogFragment.this.dismiss();
                }
            }
        }));
    }

    private String computeTotalPrice() {
        Double totalPrice = 0D;
        // Each price string is parsed with Double.valueOf, so a null or non-numeric price throws
        // instead of being skipped.
        for (SubjectBean data : mDatas) {
            if (!FeesTypeUtils.isBuy(data.getIsBuy()))
                totalPrice += Double.valueOf(data.getPrice());
        }
        return String.valueOf(totalPrice);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so selection events arrive between
        // those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static SelectedEpisodeDialogFragment newInstance(List<SubjectBean> subjectBeanList) {
        Bundle args = new Bundle();
        // The list is cast to ArrayList so the Bundle can store it as Serializable, and any other
        // List type makes the cast throw.
        args.putSerializable("subject_list", (ArrayList<SubjectBean>) subjectBeanList);
        SelectedEpisodeDialogFragment fragment = new SelectedEpisodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * @param event 更新移除数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoEvent<SubjectBean> event) {
        if (event.getEventType() == VideoEvent.EVENT_TYPE_SELECT_SUBJECT) {
            SubjectBean eventData = event.getData();
            // The match is by title, so any entry titled 全集 counts as the whole-set choice.
            if (eventData.getTitle().equals("全集")) {//首先判断是否选择的是全集，是就把前面的选项都置为非选中状态。
                for (SubjectBean data : mDatas) {
                    if (!data.equals("全集") || data.isSelected())
                        data.setSelected(false);
                }
            } else {//说明选的不是全集
                // The last element is the 全集 entry appended in initViewAndEvent, so picking a
                // single episode clears it.
                if (mDatas.get(mDatas.size() - 1).isSelected())
                    mDatas.get(mDatas.size() - 1).setSelected(false);
            }
            // indexOf relies on SubjectBean equality to find the list element. If the event item
            // is not in mDatas, it returns -1 and get throws.
            mDatas.get(mDatas.indexOf(eventData)).setSelected(true);
        } else if (event.getEventType() == VideoEvent.EVENT_TYPE_UNSELECT_SUBJECT) {
            mDatas.get(mDatas.indexOf(event.getData())).setSelected(false);
        }
        // Every event type reaches this line, including ones matched by neither branch, and the
        // whole grid is redrawn.
        mAdapter.notifyDataSetChanged();
    }
}
