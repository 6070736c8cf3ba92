// Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder (cn.bingoogolapple.refreshlayout): the text header and footer of a BGARefreshLayout.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BGANormalRefreshViewHolder {
    final boolean mLoadingMoreEnabled;
    final TextView mHeader;
    final TextView mFooter;
    // Header height at which a release starts refreshing.
    final int mHeaderHeight;

    /**
     * @param loadingMoreEnabled false: the layout never loads more
     */
    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        mLoadingMoreEnabled = loadingMoreEnabled;
        mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeader = label(context, "下拉刷新");
        mFooter = label(context, "正在加载...");
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setText(text);
        return label;
    }

    void onPull(boolean releaseToRefresh) {
        mHeader.setText(releaseToRefresh ? "释放刷新" : "下拉刷新");
    }

    void onRefreshing() {
        mHeader.setText("正在刷新...");
    }
}
