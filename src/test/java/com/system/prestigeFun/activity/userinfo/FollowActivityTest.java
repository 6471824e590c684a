/*
 * Tests FollowActivity in the two modes chosen by the integer given to createIntent. Mode 2 lists
 * whom the logged-in user follows, and mode 3 lists that user's fans. Rows come from the backend's
 * "attention" table, filled by follow. The count and name list helpers come from HomeActivityTest.
 */
package com.system.prestigeFun.activity.userinfo;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.name;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;

public class FollowActivityTest extends AppTestBase {

    @Test
    public void followingAndFansListTheirUsers() {
        // User 1 follows user 3 and is followed by users 2 and 3. So mode 2 shows one row and mode
        // 3 shows two.
        follow(1, 3);
        follow(2, 1);
        follow(3, 1);
        logIn(1);
        FollowActivity following = open(FollowActivity.createIntent(PureTalkApplication.getInstance(), 2));
        waitUntil(() -> count(following, R.id.followlist) == 1);
        assertEquals("婷婷", name(following, R.id.followlist, 0));

        FollowActivity fans = open(FollowActivity.createIntent(PureTalkApplication.getInstance(), 3));
        waitUntil(() -> count(fans, R.id.followlist) == 2);
        assertEquals("婷婷", name(fans, R.id.followlist, 0));
        assertEquals("我的粉丝", UserUpdateActivityTest.text(fans, R.id.tvBaseTitle));
    }

    @Test
    public void noFollowsShowsTheEmptyViewAndAPageBeyondTheEndSaysSo() {
        logIn(2);
        FollowActivity none = open(FollowActivity.createIntent(PureTalkApplication.getInstance(), 2));
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);

        follow(2, 1);
        FollowActivity one = open(FollowActivity.createIntent(PureTalkApplication.getInstance(), 2));
        waitUntil(() -> count(one, R.id.followlist) == 1);
        // Calling onFooterRefresh directly asks for the next page. With a single follow that page
        // is empty, and the list keeps its one row.
        one.onFooterRefresh(null);
        waitForToast("没有更多数据");
        assertEquals(1, count(one, R.id.followlist));
    }

    /**
     * Inserts an attention row in which persion_id follows accept_id.
     */
    private void follow(int who, int whom) {
        JSONObject row = new JSONObject();
        row.put("persion_id", who);
        row.put("accept_id", whom);
        backend.insert("attention", row);
    }
}
