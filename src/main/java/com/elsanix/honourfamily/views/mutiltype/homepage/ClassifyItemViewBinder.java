/*
 * Binds a row of up to five category slots, each an icon with a short label, from a CategoryBean.
 * onBindViewHolder fills one slot per category in list order and hides the slots left over. It
 * also shows or removes a spacer view according to the bean. Tapping an icon opens SubjectUI for
 * that category with the flag true, while the classify banner path in BannerItemViewBinder passes
 * false. Labels pass through disposeString, which stacks a four-character name over two lines.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.CategoryBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.SubjectUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description: 分类 item view binder
 */
public class ClassifyItemViewBinder extends ItemViewBinder<CategoryBean, ClassifyItemViewBinder.ClassifyViewHolder> {
    @NonNull
    @Override
    protected ClassifyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ClassifyViewHolder(inflater.inflate(R.layout.item_classify, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ClassifyViewHolder holder, @NonNull final CategoryBean item) {
        // The list may hold at most five categories, one per slot, and category i goes into slot i
        // of both arrays.
        for (int i = 0; i < item.getCategorysBeanList().size(); i++) {
            final HomePageRecommendBean.CategorysBean bean = item.getCategorysBeanList().get(i);
            TextView textView = holder.textViewArray[i];
            ImageView imageView = holder.imageViewArray[i];
            // Visibility is set back to VISIBLE because a recycled holder may have hidden this
            // slot in an earlier bind.
            textView.setVisibility(View.VISIBLE);
            textView.setText(disposeString(bean.getName()));
            imageView.setVisibility(View.VISIBLE);
            // Only the icon takes clicks; the label has no listener.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectUI.toActivity(v.getContext(), bean.getCategoryId(), true);
                }
            });
            ImageLoaderUtils.getInstance().loadImage(imageView, bean.getIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        }

        // Slots past the list size are made INVISIBLE rather than GONE, so they keep their space
        // and the filled slots stay in place. With three categories, slots 3 and 4 are hidden.
        for (int i = item.getCategorysBeanList().size(); i < holder.textViewArray.length; i++) {
            holder.textViewArray[i].setVisibility(View.INVISIBLE);
            holder.imageViewArray[i].setVisibility(View.INVISIBLE);
        }

        holder.v_item_classify_holder.setVisibility(item.isShowHolderView() ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理文字布局，4个文字分两行显示
     *
     * @param text 源文字
     * @return 处理后的文字
     */
    public String disposeString(@NonNull String text) {
        // Names shorter than four characters give an empty label, and longer names keep only their
        // first four characters. For "ABCD" the result is "A B", a newline, then "C D".
        if (text.length() < 4) {
            return "";
        }

        return text.substring(0, 1) + " " + text.substring(1, 2) + "\n" + text.substring(2, 3) + " " + text.substring(3, 4);
    }

    /**
     * Holds the text and icon slots in two parallel arrays of five, so index i in both arrays
     * belongs to the same category.
     */
    static class ClassifyViewHolder extends BaseViewHolder {
        View v_item_classify_holder;
        TextView[] textViewArray = new TextView[5];
        CircleImageView[] imageViewArray = new CircleImageView[5];

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            this.v_item_classify_holder = itemView.findViewById(R.id.v_item_classify_holder);
            this.textViewArray[0] = itemView.findViewById(R.id.tv_item_classify_one);
            this.textViewArray[1] = itemView.findViewById(R.id.tv_item_classify_two);
            this.textViewArray[2] = itemView.findViewById(R.id.tv_item_classify_three);
            this.textViewArray[3] = itemView.findViewById(R.id.tv_item_classify_four);
            this.textViewArray[4] = itemView.findViewById(R.id.tv_item_classify_five);
            this.imageViewArray[0] = itemView.findViewById(R.id.iv_item_classify_one);
            this.imageViewArray[1] = itemView.findViewById(R.id.iv_item_classify_two);
            this.imageViewArray[2] = itemView.findViewById(R.id.iv_item_classify_three);
            this.imageViewArray[3] = itemView.findViewById(R.id.iv_item_classify_four);
            this.imageViewArray[4] = itemView.findViewById(R.id.iv_item_classify_five);
        }
    }
}
