/*
 * ListView with pull-down refresh and pull-up load-more. onTouchEvent turns vertical drags into a
 * taller HeaderRefreshView at the top or a larger FooterLoadView bottom margin at the bottom,
 * divided by OFFSET_RATIO. On release it calls the XListViewListener if the pull passed its
 * threshold, then animates the header or footer back with a Scroller that computeScroll advances.
 * The list registers itself as its own scroll listener and forwards events to the user's listener.
 * stopRefresh and stopLoadMore must be called when the work ends to clear the refreshing and
 * loading flags.
 */
package com.lornelia.lezhi.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lornelia.lezhi.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    private final static float OFFSET_RATIO = 1.8f; // support iOS like pull
    /**
     * -1 means no previous position: a release resets it, and the next event seeds it again.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener
    // the interface to trigger refresh and load more.
    private XListViewListener loadListener;
    // -- header view
    private HeaderRefreshView headerView;
    // header view content, use it to calculate the Header's height. And hide it
    // when disable pull refresh.
    RelativeLayout headerContent;
    private TextView headerTimeText;
    /**
     * Tells computeScroll whether the running Scroller drives the header height or the footer
     * margin; the two share one scroller, so only one runs at a time.
     */
    private int scrollBackMode;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private boolean pullRefreshEnabled = true; // set 'false' to disable pull
    // refresh
    private boolean refreshing = false; // is refreshing.
    /**
     * Threshold compared with the header's visible height: above it the header shows READY, and a
     * release starts a refresh.
     */
    int headerHeight; // header view's height
    // -- footer view
    private FooterLoadView footerView;
    private int totalItemCount; // total list items, used to detect is at the bottom
    private LinearLayout footerContainer; // wrap FooterLoadView
    private boolean adapterSet = false;
    private boolean pullLoadEnabled = true; // set 'false' to disable pull up.
    private boolean autoLoadEnabled = false; // enable auto-load when at the
    // bottom of list.
    private boolean loading = false; // is loading more?

    /**
     * Enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
        // INVISIBLE hides the header content but keeps its space in the layout.
        headerContent.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enabled) {
        pullLoadEnabled = enabled;
        if (!pullLoadEnabled) {
            // Disabling collapses the footer three ways (zero margin, zero content height, and a
            // negative bottom padding equal to its current height) and removes the click handler
            // so taps cannot start a load.
            footerView.setBottomMargin(0);
            footerView.hideContent();
            footerView.setPadding(0, 0, 0, footerView.getHeight() * -1);
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears loading and resets the footer to NORMAL, so the next pull, click or
            // auto-load can start a load again.
            loading = false;
            footerView.setPadding(0, 0, 0, 0);
            footerView.showContent();
            footerView.setState(FooterLoadView.STATE_NORMAL);// 这个状态用于加载完毕后重置
            footerView.setOnClickListener(new FooterLoadClickListener(this));
        }
    }

    /**
     * Enable or disable auto load more feature when scroller down to bottom.
     */
    public void setAutoLoadEnable(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    /**
     * Stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Only acts while refreshing, so extra calls are harmless; because refreshing is now
        // false, resetHeaderHeight animates the header from its held height back to 0.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * Stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Only the footer state is reset here; the footer margin was already animated back when
        // the finger was released.
        if (loading) {
            loading = false;
            footerView.setState(FooterLoadView.STATE_NORMAL);
        }
    }

    /**
     * Set last refresh time
     */
    public void setRefreshTime(String time) {
        headerTimeText.setText(time);
    }

    // implements XListViewListener
    public void setXListViewListener(XListViewListener l) {
        loadListener = l;
    }

    /**
     * Only a listener that implements OnHeaderScrollListener gets this callback; a plain
     * OnScrollListener is skipped.
     */
    private void notifyHeaderScroll() {
        if (scrollListener instanceof OnHeaderScrollListener) {
            ((OnHeaderScrollListener) scrollListener).onHeaderScroll(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The scaled delta is truncated to int before it is added, so a 3px finger move divided by
        // 1.8 gives 1.67 and adds 1; HeaderRefreshView clamps the sum at 0.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        // While refreshing the state is not changed, so dragging keeps the refreshing look.
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisibleHeight() > headerHeight) {
                headerView.setState(HeaderRefreshView.STATE_READY);
            } else {
                headerView.setState(HeaderRefreshView.STATE_NORMAL);
            }
        }
        // Keeps the list at position 0 so the header stays in view while it is resized.
        setSelection(0); // scroll to top each time
    }

    /**
     * Reset header view's height.
     */
    private void resetHeaderHeight() {
        // The target height is 0, except during a refresh pulled beyond headerHeight, where it
        // settles at headerHeight; during a refresh at or below headerHeight nothing moves.
        // Example: height 180, headerHeight 120, refreshing: the scroller starts at 180 and moves
        // by -60 to 120.
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            // not visible.
            return;
        }
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollBackMode = SCROLL_BACK_HEADER;
        // invalidate leads to computeScroll calls, which apply the scroller's values frame by
        // frame.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer grows through its bottom margin, and 50px of margin is the fixed READY
        // threshold, the same value checked on release.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loading) {
            if (height > 50) {
                footerView.setState(FooterLoadView.STATE_READY);
            } else {
                footerView.setState(FooterLoadView.STATE_NORMAL);
            }
        }
        // FooterLoadView ignores negative values, so pushing back below 0 keeps the last
        // non-negative margin.
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Nothing to animate when the margin is already 0.
        if (bottomMargin > 0) {
            scrollBackMode = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    final void startLoadMore() {
        // loading is set before the listener is called, so auto-load in onScrollStateChanged will
        // not start a second load; invokeLoad still skips the listener when pull-load is disabled.
        loading = true;
        footerView.setState(FooterLoadView.STATE_LOADING);
        invokeLoad();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure FooterLoadView is the last footer view, and only add once.
        if (!adapterSet) {
            adapterSet = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen is not ACTION_DOWN, such as a move after a reset,
        // so the first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // first item, already pulled down or want to pull down.
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    notifyHeaderScroll();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the last row, a pull up or an already stretched footer changes the margin
                    // with the sign flipped: a 9px move up gives deltaY -9, and -(-9)/1.8 adds 5.
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Any action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && headerView.getVisibleHeight() > headerHeight) {
                        // refreshing is set before resetHeaderHeight, so the header settles at
                        // headerHeight instead of 0.
                        refreshing = true;
                        headerView.setState(HeaderRefreshView.STATE_REFRESHING);
                        invokeRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still goes to ListView's own handling, so normal scrolling continues during
        // a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which ends the
        // postInvalidate loop.
        if (scroller.computeScrollOffset()) {
            if (scrollBackMode == SCROLL_BACK_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyHeaderScroll();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the user's listener instead of passing it up, because initView registers this
        // list with the superclass as the real listener.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // Auto-load starts only when scrolling stops with the last row visible; getCount includes
        // the header and footer rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && autoLoadEnabled) {
            if (getLastVisiblePosition() == getCount() - 1 && pullLoadEnabled && !loading) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Saved so onTouchEvent can tell when the last row is visible.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void invokeRefresh() {
        // Both invoke methods do nothing when no listener is set.
        if (pullRefreshEnabled && loadListener != null) {
            loadListener.onRefresh();
        }
    }

    private void invokeLoad() {
        if (pullLoadEnabled && loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * You can listen ListView.OnScrollListener or this one. it will invoke
     * onHeaderScroll when header/footer scroll back.
     */
    public interface OnHeaderScrollListener extends OnScrollListener {
        void onHeaderScroll(View view);

    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The scroller and the scroll-listener proxy are set up first, then the header is added as a
     * list header; the footer is wrapped in footerContainer, which is added to the list only in
     * setAdapter.
     */
    private void initView(Context context) {
        // init the header view
        scroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);
        headerView = new HeaderRefreshView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.header_content);
        headerTimeText = (TextView) headerView.findViewById(R.id.header_hint_time);
        addHeaderView(headerView);
        // init footer view
        footerView = new FooterLoadView(context);
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cp.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, cp);

        // If the observer is null, no HeaderLayoutListener is registered.
        ViewTreeObserver observer = headerView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        }
    }

}
