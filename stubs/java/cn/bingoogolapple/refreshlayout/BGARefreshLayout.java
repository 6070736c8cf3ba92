// Stand-in for BGARefreshLayout's BGARefreshLayout (cn.bingoogolapple.refreshlayout): pull down on the content to refresh, reach its bottom to load more.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * @return false to stay out of the loading-more state
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int mTouchSlop;
    private BGANormalRefreshViewHolder mViewHolder;
    private BGARefreshLayoutDelegate mDelegate;
    private View mContent;
    private boolean mPullDownRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private boolean mPulling;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
            // The content takes the height left by the header and footer.
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
        View scrollable = findScrollable(mContent);
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
        if (scrollable != null) {
            mContent = scrollable;
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes only the normal holder class, whereas the library accepts any BGARefreshViewHolder
     * subclass as the header and footer source.
     */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (mViewHolder != null) {
            removeView(mViewHolder.mHeader);
            removeView(mViewHolder.mFooter);
        }
        mViewHolder = refreshViewHolder;
        addView(refreshViewHolder.mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshViewHolder.mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, refreshViewHolder.mHeaderHeight));
        refreshViewHolder.mFooter.setVisibility(GONE);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void endRefreshing() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mViewHolder != null) {
            mViewHolder.mFooter.setVisibility(GONE);
        }
    }

    /**
     * Private in this stub: only a pull released past the header height starts a refresh. The
     * library's beginRefreshing is public, so code can also start a refresh itself.
     */
    private void beginRefreshing() {
        mRefreshing = true;
        setHeaderHeight(mViewHolder.mHeaderHeight);
        mViewHolder.onRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * Private in this stub and reached only by scrolling or dragging at the bottom. The library
     * exposes beginLoadingMore publicly.
     */
    private void beginLoadingMore() {
        if (mLoadingMore || mRefreshing || mViewHolder == null || !mViewHolder.mLoadingMoreEnabled || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            mViewHolder.mFooter.setVisibility(VISIBLE);
        }
    }

    private void setHeaderHeight(int height) {
        if (mViewHolder != null) {
            mViewHolder.mHeader.getLayoutParams().height = height;
            mViewHolder.mHeader.requestLayout();
        }
    }

    private boolean canPullDown() {
        return mPullDownRefreshEnable && !mRefreshing && mViewHolder != null
                && (mContent == null || !mContent.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mPulling = true;
                    return true;
                }
                // Dragging up at the bottom of the content also loads more.
                if (dy < -mTouchSlop && mContent != null && !mContent.canScrollVertically(1)) {
                    beginLoadingMore();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mPulling && dy > mTouchSlop && canPullDown()) {
                    mPulling = true;
                }
                if (mPulling) {
                    int height = (int) Math.max(0, dy / 2);
                    setHeaderHeight(height);
                    mViewHolder.onPull(height >= mViewHolder.mHeaderHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && mViewHolder.mHeader.getLayoutParams().height >= mViewHolder.mHeaderHeight) {
                        beginRefreshing();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
