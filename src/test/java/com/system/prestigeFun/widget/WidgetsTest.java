/*
 * Drives the custom widgets with synthetic touches on a bare Robolectric activity: the
 * pull-to-refresh wrapper, the swipe menu list and the picker wheel. Listeners append to calls, so
 * each test checks the events in order. drag turns a start point and an end point into a down, two
 * moves and an up, which each widget reads as a pull, a swipe, a step or a tap.
 */
package com.system.prestigeFun.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new instance for each test, so calls starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void aPullCallsItsListenerOnceAndNoOtherPullStartsUntilItsCompleteCall() {
        PullToRefreshView pull = pullAround(list(3));
        // For a view 800 high, top is 100 and bottom is 700; dragging from top to bottom pulls the
        // header, and the reverse pulls the footer.
        int top = pull.getHeight() / 8, bottom = top * 7;
        drag(pull, 100, top, 100, bottom);
        // While the header refresh runs this footer pull is ignored, and later the header pull is
        // ignored until the footer's complete call.
        drag(pull, 100, bottom, 100, top);
        pull.onHeaderRefreshComplete();
        drag(pull, 100, bottom, 100, top);
        drag(pull, 100, top, 100, bottom);
        pull.onFooterRefreshComplete();
        drag(pull, 100, top, 100, bottom);
        assertEquals(Arrays.asList("header", "footer", "header"), calls);
    }

    @Test
    public void aPullUpBeforeTheEndOfTheListLoadsNothing() {
        PullToRefreshView pull = pullAround(list(100));
        // With 100 rows the list is not at its last row, so a pull up triggers no footer.
        drag(pull, 100, pull.getHeight() * 7 / 8, 100, pull.getHeight() / 8);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aLeftSwipeOpensTheRowsMenuAndATapOnItsItemReportsPositionAndIndex() {
        SwipeMenuListView list = new SwipeMenuListView(context, null);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setMenuCreator(menu -> {
            SwipeMenuItem item = new SwipeMenuItem(context);
            item.setWidth(120);
            item.setTitle("删除");
            menu.addMenuItem(item);
        });
        list.setOnMenuItemClickListener((position, menu, index) -> calls.add(position + ":" + index));
        show(list);
        View row = list.getChildAt(1);
        int y = row.getTop() + row.getHeight() / 2, menuX = list.getWidth() - 20;
        // A tap where the menu would be does nothing while the row is closed.
        drag(list, menuX, y, menuX, y);
        assertTrue(calls.isEmpty());
        drag(list, menuX, y, menuX - 100, y);
        // A 100-pixel left swipe opens the row fully to the menu item's 120-pixel width.
        assertEquals(120, row.getScrollX());
        drag(list, menuX, y, menuX, y);
        // The tap's click and the row's closing are posted, so the looper idles before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("1:0"), calls);
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void theWheelReportsEachStepToItsListeners() {
        PickerView picker = new PickerView(context, null);
        picker.setData(Arrays.asList("0", "20", "40", "60"));
        picker.setOnSelectListener(text -> calls.add(text));
        List<String> changes = new ArrayList<>();
        picker.addChangingListener((wheel, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        picker.measure(0, 0);
        // One fifth of the measured height is used as one item's step, so each drag moves the
        // wheel by one item.
        int item = picker.getMeasuredHeight() / 5;
        drag(picker, 50, 300, 50, 300 - item);
        drag(picker, 50, 300, 50, 300 - item);
        drag(picker, 50, 300, 50, 300 + item);
        assertEquals(Arrays.asList("20", "40", "20"), calls);
        // Select listeners get the item text, and change listeners get the old and new index.
        assertEquals(Arrays.asList("0>1", "1>2", "2>1"), changes);
        assertEquals(1, picker.mCurrentSelected);
    }

    private ListView list(int rows) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(rows, "x")));
        return list;
    }

    private PullToRefreshView pullAround(ListView list) {
        PullToRefreshView pull = new PullToRefreshView(context, null);
        pull.addView(list, new LinearLayout.LayoutParams(-1, -1));
        // Built in code rather than inflated, the view gets no onFinishInflate call, so it is made
        // here after its list is added.
        pull.onFinishInflate();
        pull.setOnHeaderRefreshListener(view -> calls.add("header"));
        pull.setOnFooterRefreshListener(view -> calls.add("footer"));
        show(pull);
        return pull;
    }

    private void show(View view) {
        context.setContentView(view);
        // Idles so layout runs and sizes are set before any touches.
        ShadowLooper.idleMainLooper();
    }

    /** Presses at (x0, y0), moves halfway and then to (x1, y1), and lifts there: a tap when both are the same. */
    private static void drag(View view, int x0, int y0, int x1, int y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0, and the event is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
