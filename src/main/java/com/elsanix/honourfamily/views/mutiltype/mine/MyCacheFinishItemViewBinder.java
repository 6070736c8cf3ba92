/*
 * Binds cached, finished videos to swipeable rows that show a cover, title and signature. The
 * binder keeps one shared list of rows whose SwipeLayout is open. Each row's drag listener adds
 * its layout to the list on open and removes it on close. When a swipe starts opening, the
 * listener calls closeAll, which asks every row recorded as open to close.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyCacheVideoBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.SwipeLayout;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class MyCacheFinishItemViewBinder extends ItemViewBinder<MyCacheVideoBean, MyCacheFinishItemViewBinder.MyCacheFinishViewHolder>{

    /**
     * Shared by all rows this binder binds; only the drag callbacks set in onBindViewHolder add to
     * it or remove from it.
     */
    private ArrayList<SwipeLayout> mOpenItems = new ArrayList<>();
    @NonNull
    @Override
    protected MyCacheFinishViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new MyCacheFinishViewHolder(layoutInflater.inflate(R.layout.item_cache_finish,viewGroup,false));
    }

    /**
     * The drag listener is set on every bind, before the cover and text are filled, so every row
     * bound by this binder reports into the same shared list.
     */
    @Override
    protected void onBindViewHolder(@NonNull MyCacheFinishViewHolder myCacheFinishViewHolder, @NonNull MyCacheVideoBean myCacheVideoBean) {

        //添加是否打开监听
        myCacheFinishViewHolder.sl_my_cache_finish.setOnDragStateChangeListener(new SwipeLayout.OnDragStateChangeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Recorded only once opening has finished, not when the swipe starts.
                mOpenItems.add(layout);
            }

            @Override
            public void onDragging() {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Removing on close keeps closeAll from acting on rows that are already shut.
                mOpenItems.remove(layout);
            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
                // Closing the other rows happens at the start of opening, before this layout
                // reaches onOpen and joins the list.
                closeAll();
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }
        });

        //填充封面
        ImageLoaderUtils.getInstance().loadImage(myCacheFinishViewHolder.iv_cache_finish_img,myCacheVideoBean.getImg());

        //填充标题和个性签名
        myCacheFinishViewHolder.tv_cache_finish_title.setText(myCacheVideoBean.getName());
        myCacheFinishViewHolder.tv_cache_finish_sign.setText(myCacheVideoBean.getSign());
    }


    /**
     * Calls close(true) on each layout currently recorded as open.
     */
    public void closeAll() {
        //闭合已经打开的Item
        for (SwipeLayout item : mOpenItems) {
            item.close(true);
        }
    }



    /**
     * Caches the swipe container, the delete area, the cover and the two text views, all found
     * once by id.
     */
    static  class MyCacheFinishViewHolder extends BaseViewHolder{

        private SwipeLayout sl_my_cache_finish;
        private RelativeLayout rl_delete;
        private ImageView iv_cache_finish_img;
        private TextView tv_cache_finish_title;
        private TextView tv_cache_finish_sign;


        public MyCacheFinishViewHolder(View itemView) {
            super(itemView);
            //侧滑删除
            sl_my_cache_finish = itemView.findViewById(R.id.sl_my_cache_finish);
            //删除按钮
            rl_delete = itemView.findViewById(R.id.rl_delete);

            //封面
            iv_cache_finish_img = itemView.findViewById(R.id.iv_cache_finish_img);

            //标题
            tv_cache_finish_title = itemView.findViewById(R.id.tv_cache_finish_title);

            //个性签名
            tv_cache_finish_sign = itemView.findViewById(R.id.tv_cache_finish_sign);


        }
    }
}
