/*
 * Stand-in for the wheel picker library's WheelView1 (package widget), which no registry serves: a
 * vertical wheel of its adapter's items with the current one in the middle. A vertical drag moves the
 * current item one step for each item height, and each change is told to the changing listeners.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import widget.adapters.ArrayWheelAdapter;

public class WheelView1 extends View {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float downY;
    private int downItem;

    public WheelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index, kept within the items, and tells the listeners when it changes. */
    public void setCurrentItem(int index) {
        if (adapter == null) {
            return;
        }
        // An index outside the items is clamped to the nearest end here; the wheel library's
        // WheelView ignores it instead, unless the wheel is cyclic.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float textMiddle = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(i), getWidth() / 2f, textMiddle + (i - currentItem) * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = currentItem;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A drag upwards brings the following items to the middle.
            setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight));
        }
        return true;
    }
}
