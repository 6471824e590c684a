/*
 * Wraps the caller's adapter so every row is a Row: the caller's view at child 0, with the menu
 * buttons laid out past its right edge and shown by scrolling the row horizontally up to
 * menuWidth. For each touch, dispatchTouchEvent decides whether it is a horizontal swipe of the
 * row under the finger. If so, it drags that row and snaps it open or shut on release; otherwise
 * it passes the touch to ListView. The creator must be set before rows are built, and the click
 * listener before a button is tapped.
 */
package com.system.prestigeFun.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left to show the menu that the creator makes for them. A swipe past half
 * the menu's width leaves it open; a tap on one of its buttons closes it and calls
 * onMenuItemClick(position, menu, index). Touching another row closes an open one.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * The row under the last ACTION_DOWN, or null if the touch began off every row.
     */
    private Row touched;
    private boolean swiping;
    private float downX, downY;
    /**
     * The touched row's scroll at ACTION_DOWN, so dragging an open row starts from its open
     * position.
     */
    private int downScroll;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            {
                // The callers notify their own adapter; pass that on to the list.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every view the wrapper returns is a Row, so a recycled convertView can be cast.
                Row row = (Row) convertView;
                if (row == null) {
                    SwipeMenu menu = new SwipeMenu();
                    // The menu is made once per Row and kept when the row is recycled for other
                    // positions.
                    menuCreator.create(menu);
                    row = new Row(menu);
                } else {
                    // A recycled row may still be open; it is shut before it shows a new position.
                    row.scrollTo(0, 0);
                }
                row.position = position;
                // The previous content is passed as convertView, so the caller's adapter can reuse
                // it.
                row.setContent(adapter.getView(position, row.content, parent));
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives -1 off the rows, which makes the index negative and
                // getChildAt return null, so touched becomes null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                // Closes every other open row, so only the touched one can stay open.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) != touched) {
                        getChildAt(i).scrollTo(0, 0);
                    }
                }
                if (touched != null) {
                    downScroll = touched.getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs horizontal travel past the touch slop that is also larger than the
                // vertical travel: dx -30 and dy 10 with a slop of 16 start one.
                if (!swiping && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list and the row stop treating this touch as a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Clamped to 0..menuWidth: with downScroll 0, menuWidth 200 and dx -50 the row
                    // scrolls to 50; a rightward drag on a closed row stays at 0.
                    touched.scrollTo(Math.max(0, Math.min(touched.menuWidth, downScroll - (int) dx)), 0);
                    // Returning true keeps the move from ListView, which has already received the
                    // cancel.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Snaps at half the menu: with menuWidth 200, a scrollX of 120 opens it fully
                    // and 90 closes it.
                    touched.scrollTo(touched.getScrollX() > touched.menuWidth / 2 ? touched.menuWidth : 0, 0);
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A row: the adapter's view, with the menu's buttons laid out past its right edge. */
    private class Row extends ViewGroup implements OnClickListener {

        final SwipeMenu menu;
        View content;
        int position;
        /**
         * Sum of the buttons' widths, and so the furthest the row can scroll.
         */
        int menuWidth;

        Row(SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(item.background);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                // The tag carries the button's index in menu.items for onMenuItemClick.
                button.setTag(i);
                button.setOnClickListener(this);
                addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
        }

        void setContent(View view) {
            if (view != content) {
                removeView(content);
                content = view;
                // Index 0 keeps the content ahead of the buttons, which onMeasure and onLayout
                // rely on.
                addView(view, 0);
            }
        }

        @Override
        public void onClick(View button) {
            scrollTo(0, 0);
            menuItemClickListener.onMenuItemClick(position, menu, (Integer) button.getTag());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content takes the list's width, and its height sets the row's height.
            content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                // Each button is exactly its item's width and the content's height.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getChildAt(i).getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // The row is only as wide as the content, so the buttons sit outside its bounds until
            // it is scrolled.
            setMeasuredDimension(content.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children go left to right from x 0: content at 0..W, then the first button at
                // W..W+width, and so on.
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }
}
