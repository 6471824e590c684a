/*
 * Tests the list of the logged-in user's accompany posts: ten-row pages, opening a post,
 * swipe-to-delete, and refreshing from either end. Posts are seeded by cloning row 1 of the
 * backend's "accompany" table, so every copy has the same owner. The list puts the newest first.
 * Paging is driven by calling onFooterRefresh and onHeaderRefresh directly rather than by
 * gestures.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.accompany.AccompanyDetailedActivity;
import com.system.prestigeFun.model.Accompany;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserAccompanyActivityTest extends AppTestBase {

    @Test
    public void myPostsArePagedOpenAndASwipeDeletesOne() {
        for (int i = 0; i < 9; i++) {
            // Each clone keeps row 1's owner fields and gets its own title. With the seeded posts
            // this makes eleven: the first page holds ten, and the footer load adds the oldest.
            JSONObject post = (JSONObject) backend.find("accompany", "id", 1).clone();
            post.put("dating_motif", "旧活动" + i);
            backend.insert("accompany", post);
        }
        logIn(1);
        UserAccompanyActivity screen = open(UserAccompanyActivity.class);
        ListView list = screen.findViewById(R.id.useraccompany_list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("旧活动8", ((Accompany) list.getAdapter().getItem(0)).getDating_motif());
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        // The eleventh item is the oldest seeded post.
        assertEquals("周末看电影", ((Accompany) list.getAdapter().getItem(10)).getDating_motif());

        // Position 1 is the second-newest copy, id 10. The detail intent also carries useristrue 1
        // for a post of the user's own.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(screen);
        assertEquals(AccompanyDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getIntExtra("peibanid", 0));
        assertEquals(1, detail.getIntExtra("useristrue", 0));

        View first = list.getChildAt(0);
        int y = first.getTop() + first.getHeight() / 2, x = list.getWidth() - 10;
        // A 300px leftward drag near the right edge opens the row's swipe menu.
        UserChattingActivityTest.drag(list, x, x - 300, y);
        UserChattingActivityTest.drag(list, x, x, y); // its 删除
        // Runs main-looper tasks one at a time until the delete toast appears, so the list reload
        // that follows has not run yet. Gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!"删除成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        tap(list, 1); // before the reload comes
        waitForToast("删除成功");
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // The swiped row was the newest copy, id 11, so 旧活动7 moves to the top.
        assertNull(backend.find("accompany", "id", 11));
        assertEquals("旧活动7", ((Accompany) list.getAdapter().getItem(0)).getDating_motif());
    }

    @Test
    public void aPullUpPastTheEndAsksForThatPageAgainAndAPullDownStartsOver() {
        // Eight clones plus the seeded posts make exactly ten, one full page, so the next page is
        // empty.
        for (int i = 0; i < 8; i++) {
            backend.insert("accompany", (JSONObject) backend.find("accompany", "id", 1).clone());
        }
        logIn(1);
        UserAccompanyActivity screen = open(UserAccompanyActivity.class);
        ListView list = screen.findViewById(R.id.useraccompany_list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        screen.onFooterRefresh(null);
        waitForToast("没有更多数据");
        // A post added after the empty page turns up when the next footer load asks for that same
        // page again.
        backend.insert("accompany", (JSONObject) backend.find("accompany", "id", 1).clone());
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);

        // A header refresh starts again from the first page, so the list drops back to ten.
        screen.onHeaderRefresh(null);
        tap(list, 1);
        waitUntil(() -> list.getAdapter().getCount() == 10);
    }
}
