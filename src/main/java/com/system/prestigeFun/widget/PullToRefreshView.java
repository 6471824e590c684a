package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载: wraps one scrolling child (ListView, GridView or ScrollView, as tall as this view).
 * A pull down while the child is at its top calls onHeaderRefresh, a pull up while it is at its end calls
 * onFooterRefresh. The header or footer stays shown, and no other pull starts, until the matching
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * These are the signs used by refresh: scrollTo(0, -bar * barHeight) scrolls to -barHeight for
     * the header and +barHeight for the footer.
     */
    private static final int HEADER = 1, FOOTER = -1;

    private final TextView header, footer;
    private final int barHeight, touchSlop;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /** HEADER or FOOTER while that one refreshes, else 0. */
    private int refreshing;
    /** HEADER or FOOTER while that one is pulled, else 0. */
    private int pulling;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 50dp, e.g. 150px at density 3. It is both the bar height and the pull needed to
        // start a refresh.
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        footer = new TextView(context);
        header.setGravity(Gravity.CENTER);
        footer.setGravity(Gravity.CENTER);
        showIdle();
        // The header sits above the top and the footer below the end; scrolling this view shows them.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        params.topMargin = -barHeight;
        addView(header, 0, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so the footer follows the XML child. The children are then header
        // (0), content (1) and footer (2); pullOf relies on child 1.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        complete(HEADER);
    }

    public void onFooterRefreshComplete() {
        complete(FOOTER);
    }

    private void complete(int bar) {
        // Only ends a refresh of the same bar. A call for the other bar, or while idle, changes
        // nothing.
        if (refreshing == bar) {
            refreshing = 0;
            showIdle();
            scrollTo(0, 0);
        }
    }

    private void showIdle() {
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = pullOf(ev.getY() - downY);
        }
        // Once a pull starts, the child gets a cancel and this view takes the rest of the gesture.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    // Reached when no child took the down event, so the moves come here without
                    // passing through onInterceptTouchEvent.
                    pulling = pullOf(dy);
                }
                if (pulling != 0) {
                    // Follows the finger one to one, clamped so a header pull never scrolls below
                    // 0 and a footer pull never above it. E.g. dy 80 on a header pull gives
                    // scrollY -80.
                    scrollTo(0, (int) -(pulling == HEADER ? Math.max(dy, 0) : Math.min(dy, 0)));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Refreshes only if the bar was pulled fully into view.
                if (pulling != 0 && Math.abs(getScrollY()) >= barHeight) {
                    refresh(pulling);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // During a refresh the bar stays where refresh put it; otherwise the view snaps
                // back.
                if (refreshing == 0) {
                    scrollTo(0, 0);
                }
                pulling = 0;
                break;
        }
        return true;
    }

    private void refresh(int bar) {
        refreshing = bar;
        // Shows exactly the bar, whatever the pull length: -150 for the header at density 3.
        scrollTo(0, -bar * barHeight);
        if (bar == HEADER) {
            header.setText("正在刷新...");
            // The matching listener must be set before a pull can get here.
            headerListener.onHeaderRefresh(this);
        } else {
            footer.setText("正在加载...");
            footerListener.onFooterRefresh(this);
        }
    }

    /** HEADER for a pull down at the child's top, FOOTER for a pull up at its end, else 0. */
    private int pullOf(float dy) {
        // No pull starts while a refresh runs.
        if (refreshing != 0) {
            return 0;
        }
        // The pull must pass the touch slop, so a tap or a small jitter does not start one.
        if (dy > touchSlop && !canScroll(getChildAt(1), -1)) {
            return HEADER;
        }
        return dy < -touchSlop && !canScroll(getChildAt(1), 1) ? FOOTER : 0;
    }

    private static boolean canScroll(View content, int direction) {
        if (!(content instanceof AdapterView)) {
            // Direction -1 asks about scrolling up and 1 about scrolling down.
            return content.canScrollVertically(direction);
        }
        AdapterView<?> list = (AdapterView<?>) content;
        int count = list.getChildCount();
        if (count == 0) {
            // An empty list counts as at both its top and its end, so both pulls can start.
            return false;
        }
        if (direction < 0) {
            // Not at the top if a row above is scrolled off, or the first row reaches above the
            // top padding.
            return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
        }
        return list.getLastVisiblePosition() < list.getCount() - 1
                || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
    }
}
