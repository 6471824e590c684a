/*
 * Tests the list of chat orders the logged-in user bought: ten-row pages, swipe deletion, refused
 * deletion and the empty view. Orders are created with GrabChatOrderActivityTest.order, and the id
 * it returns is used to edit rows. swipeDelete and drag fake the touches that open a row's swipe
 * menu and tap its delete button; UserAccompanyActivityTest uses drag too.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.GrabChatOrderActivityTest;
import com.system.prestigeFun.model.BalanceOfPayments;

import org.junit.Test;

public class UserChattingActivityTest extends AppTestBase {

    @Test
    public void myTakenOrdersArePagedAndASwipeDeletesOne() {
        for (int i = 0; i < 11; i++) {
            // Sets each order's call time to one minute. Only these orders get a time, and a row
            // of this kind is the one the swipe deletes.
            backend.find("balance_of_payments", "id", GrabChatOrderActivityTest.order(backend, 2, 2, 1)).put("time", "00:01:00");
        }
        // Neither of these orders shows up in user 2's list, which holds exactly the eleven above.
        GrabChatOrderActivityTest.order(backend, 2, 2, 0);
        GrabChatOrderActivityTest.order(backend, 3, 2, 1);
        logIn(2);
        UserChattingActivity screen = open(UserChattingActivity.class);
        ListView list = screen.findViewById(R.id.userchatting_list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // The newest order, id 11, comes first.
        assertEquals(11, ((BalanceOfPayments) list.getAdapter().getItem(0)).getId());
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        screen.onFooterRefresh(null);
        waitForToast("没有更多数据");

        swipeDelete(list, 0);
        waitForToast("删除成功");
        assertEquals(10, list.getAdapter().getCount());
        // Deleting sets buy_delete to 1 on the row instead of removing the row.
        assertEquals(1, backend.find("balance_of_payments", "id", 11).getIntValue("buy_delete"));
    }

    @Test
    public void anOrderNotYetCalledStaysAndNoOrdersShowTheEmptyView() {
        // This order has no call time set, and deleting it is refused, so buy_delete stays 0.
        int order = GrabChatOrderActivityTest.order(backend, 2, 2, 1);
        logIn(2);
        UserChattingActivity screen = open(UserChattingActivity.class);
        ListView list = screen.findViewById(R.id.userchatting_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        swipeDelete(list, 0);
        waitForToast("删除失败");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, backend.find("balance_of_payments", "id", order).getIntValue("buy_delete"));

        logIn(3);
        UserChattingActivity none = open(UserChattingActivity.class);
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }

    /** Swipes the row left to open its menu and taps the menu's delete. */
    static void swipeDelete(ListView list, int position) {
        // Turns the adapter position into a child index, because a ListView only has children for
        // its visible rows.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int y = row.getTop() + row.getHeight() / 2, x = list.getWidth() - 10;
        // The first drag goes 300px left from near the right edge to open the menu. The second
        // does not move, so it taps the delete button that is now there. idle then runs whatever
        // the tap queued on the main looper.
        drag(list, x, x - 300, y);
        drag(list, x, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View view, int x0, int x1, int y) {
        // Down at x0, a move to the halfway point, a move to x1, then up. For example, x0 1070 and
        // x1 770 pass through 920.
        int[][] steps = {{MotionEvent.ACTION_DOWN, x0}, {MotionEvent.ACTION_MOVE, (x0 + x1) / 2}, {MotionEvent.ACTION_MOVE, x1},
                {MotionEvent.ACTION_UP, x1}};
        for (int[] step : steps) {
            // Event times are zero and y stays fixed for the whole drag. Each obtained event is
            // recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], step[1], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
