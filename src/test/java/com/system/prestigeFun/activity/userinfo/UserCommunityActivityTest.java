/*
 * Tests the logged-in user's community post list against the backend's "bar_invitation" table.
 * User 1's two seeded posts show newest first, and a row's swipe-menu button deletes one. User 2
 * has no posts and gets the empty view.
 */
package com.system.prestigeFun.activity.userinfo;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Bar_Invitation;

import org.junit.Test;

public class UserCommunityActivityTest extends AppTestBase {

    @Test
    public void myPostsListNewestFirstAndTheSwipeMenuDeletesOne() {
        logIn(1);
        UserCommunityActivity mine = open(UserCommunityActivity.class);
        waitUntil(() -> count(mine, R.id.usercommunity_list) == 2);
        ListView list = mine.findViewById(R.id.usercommunity_list);
        assertEquals(2, ((Bar_Invitation) list.getItemAtPosition(0)).getId());
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        waitForToast("删除成功");
        waitUntil(() -> count(mine, R.id.usercommunity_list) == 1);
        assertNull(backend.find("bar_invitation", "id", 2));
        // Once post 2 is gone, post 1 is at the top.
        assertEquals(1, ((Bar_Invitation) list.getItemAtPosition(0)).getId());
    }

    @Test
    public void noPostsShowsTheEmptyView() {
        logIn(2);
        UserCommunityActivity none = open(UserCommunityActivity.class);
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }
}
