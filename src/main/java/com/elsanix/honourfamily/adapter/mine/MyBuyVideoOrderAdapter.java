/*
 * Draws each purchased video as a list row with label, creation time, title, price and cover, and
 * wires two actions. Tapping the details frame opens VideoDetailUI for the video's vid. Tapping
 * the download icon records the video through WatchHistoryDBUtils.SaveDownloadHistory and, if that
 * reports a new record, opens MyCacheUI. Views are looked up by id through CommonViewHolder.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyBuyVideoBean;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.ui.mine.MyCacheUI;
import com.elsanix.honourfamily.utils.CommonViewHolder;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.List;

public class MyBuyVideoOrderAdapter extends BaseAdapter {
    List<MyBuyVideoBean.VideoBean> mDatas;

    public MyBuyVideoOrderAdapter(List<MyBuyVideoBean.VideoBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // createCVH receives convertView, the parent and item_buy_video; the method returns the
        // holder's convertView at the end.
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent, R.layout.item_buy_video);

        // An empty or null name hides the label with INVISIBLE, so the label keeps its space and
        // the other fields do not shift.
        if (TextUtils.isEmpty(mDatas.get(position).getName())){
            cvh.getTv(R.id.tv_my_buy_video_label).setVisibility(View.INVISIBLE);
        }else{
            cvh.getTv(R.id.tv_my_buy_video_label).setVisibility(View.VISIBLE);
            cvh.getTv(R.id.tv_my_buy_video_label).setText(mDatas.get(position).getName());
        }
        cvh.getTv(R.id.tv_my_buy_video_time).setText(mDatas.get(position).getCreateTime());
        cvh.getTv(R.id.tv_my_buy_video_title).setText(mDatas.get(position).getTitle());
        // The price gets a ￥ prefix; for example, a price of 12 becomes ￥12.
        cvh.getTv(R.id.tv_my_buy_video_price).setText("￥" + mDatas.get(position).getPrice());
        //视频封面
        ImageLoaderUtils.getInstance().loadImage(cvh.getIv(R.id.iv_my_buy_video_img),mDatas.get(position).getCover());

        cvh.getFl(R.id.fl_buy_video_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoDetailUI.toActivity(v.getContext(),mDatas.get(position).getVid());
            }
        });

        cvh.getIv(R.id.iv_my_buy_video_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBuyVideoBean.VideoBean videoBean = mDatas.get(position);
                // The record is keyed by vid together with the stored "c" preference string, and
                // it also carries the cover, title, name and url. A true result is treated as a
                // newly started download, and false as already downloaded.
                boolean isdownload = WatchHistoryDBUtils.SaveDownloadHistory(videoBean.getVid(), SPUtils.getString(v.getContext(), "c"), videoBean.getCover(), videoBean.getTitle(), videoBean.getName(), videoBean.getUrl());
                if (isdownload){

                    ToastUtils.showToast("开始下载" + videoBean.getTitle());

                    // Opens the cache screen with the argument "1" after the toast.
                    MyCacheUI.toActivity(v.getContext(),"1");
                }else{
                    ToastUtils.showToast("视频已下载");
                }
            }
        });
        return cvh.convertView;
    }
}
