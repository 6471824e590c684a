/*
 * Checks user 2's blacklist screen against the backend's "black" table: loading, pull-to-refresh
 * and removing a row. The first test deletes a row in the backend, then feeds PullToRefreshView a
 * downward drag so the list reloads with one row. It then removes that row from the screen. The
 * second test clears the table first, so the remove call fails and the list stays as loaded.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.widget.PullToRefreshView;

import org.junit.Test;

public class BlacklistActivityTest extends AppTestBase {

    @Test
    public void listPullToRefreshAndRemove() {
        logIn(2);
        BlacklistActivity screen = open(BlacklistActivity.class);
        ListView list = screen.findViewById(R.id.blacklist);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());

        backend.table("black").remove(backend.find("black", "other_id", 1));
        PullToRefreshView pull = screen.findViewById(R.id.pull_blacklist);
        // The drag runs from an eighth of the view's height to seven eighths. For an 800px view it
        // goes down at 100, moves to 400 and then 700, and lifts at 700.
        int top = pull.getHeight() / 8;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, top}, {MotionEvent.ACTION_MOVE, top * 4},
                {MotionEvent.ACTION_MOVE, top * 7}, {MotionEvent.ACTION_UP, top * 7}}) {
            // x stays at 100 while y follows each step. Each event comes from obtain's shared pool
            // and is recycled once dispatched.
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], 100, step[1], 0);
            pull.dispatchTouchEvent(event);
            event.recycle();
        }
        // A scroll of 0 means the refresh header has closed again, not only that the new data
        // arrived.
        waitUntil(() -> list.getChildCount() == 1 && pull.getScrollY() == 0);
        assertEquals("婷婷", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());

        list.getChildAt(0).findViewById(R.id.yichuheiming).performClick();
        waitForToast("移除成功");
        waitUntil(() -> list.getChildCount() == 0);
        assertTrue(backend.table("black").isEmpty());
    }

    @Test
    public void removingARowAlreadyGoneFails() {
        logIn(2);
        BlacklistActivity screen = open(BlacklistActivity.class);
        ListView list = screen.findViewById(R.id.blacklist);
        waitUntil(() -> list.getChildCount() == 2);
        backend.table("black").clear();
        list.getChildAt(0).findViewById(R.id.yichuheiming).performClick();
        waitForToast("移除失败");
        // The failed removal leaves both loaded rows on screen.
        assertEquals(2, list.getChildCount());
    }
}
