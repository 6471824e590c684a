/*
 * Checks the nearby-friends list, which sorts users by their stored distance from the viewer,
 * labels each row with a distance band and pages on the footer pull. The locate helper either
 * moves a seeded user or inserts a fresh one and writes its coordinates straight into the backend
 * rows. The first test lets the app store the device position through the home screen. The second
 * test fails a page on purpose and then shows that the same page is asked for again and that a
 * pull-down resets the list.
 */
package com.system.prestigeFun.activity.ascertainment;

import static com.system.prestigeFun.activity.HomeActivityTest.devicePosition;
import static com.system.prestigeFun.activity.ascertainment.ChatFriendsActivityActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;

public class NearbyFriendsActivityTest extends AppTestBase {

    private void locate(int id, double x, double y) {
        // A positive id moves an existing user; 0 inserts a new user with fixed profile fields.
        // Either way, x and y are written into the backend row in place.
        JSONObject user = id > 0 ? backend.find("persion", "id", id)
                : backend.insert("persion", JSONObject.parseObject("{nick_name:'主播', sex:1, age:28, play_ident:3, video_state:2, voice_state:1}"));
        user.put("x", x);
        user.put("y", y);
    }

    @Test
    public void listsTheUsersNearestToTheDeviceFirstAndATapOpensTheProfile() {
        // 0.01 degrees of latitude is about 1.1 km and 0.001 is about 111 m, which is where the
        // "1111米以内" and "111米以内" labels come from.
        locate(0, 30.01, 120.0);
        locate(3, 30.001, 120.0);
        shadowOf(PureTalkApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        devicePosition(30.0, 120.0);
        logIn(1);
        open(FooterPageActivity.class);
        // Waits until the home screen has recorded user 1's login, so the device position is on
        // the backend before the nearby list is asked for.
        waitUntil(() -> backend.find("persion", "id", 1).get("login_time") != null);
        NearbyFriendsActivity screen = open(NearbyFriendsActivity.class);
        ListView list = screen.findViewById(R.id.nearbyfriends_list);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("婷婷", row(list, 0, R.id.nearfriendsname));
        assertEquals("111米以内", row(list, 0, R.id.nearfriendsjl));
        assertEquals("主播", row(list, 1, R.id.nearfriendsname));
        assertEquals("1111米以内", row(list, 1, R.id.nearfriendsjl));

        // Row 1 is the inserted user, who shows as id 4 in the profile extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent profile = nextStarted(screen);
        assertEquals(HomeDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4, profile.getIntExtra("userid", 0));

        screen.onFooterRefresh(null);
        waitForToast("没有更多数据");
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aPageThatFailsKeepsTheRowsAndIsAskedForAgainAndAPullDownTellsTheList() {
        // Eleven users sit 0 to 10 thousandths of a degree north of user 1, one more than a page
        // of 10 holds.
        for (int i = 0; i < 11; i++) {
            locate(0, 30.0 + i / 1000.0, 120.0);
        }
        locate(1, 30.0, 120.0);
        logIn(1);
        NearbyFriendsActivity screen = open(NearbyFriendsActivity.class);
        ListView list = screen.findViewById(R.id.nearbyfriends_list);
        waitUntil(() -> list.getCount() == 10);
        // A non-numeric x for the viewer makes the next page request fail while the rows already
        // loaded stay.
        backend.find("persion", "id", 1).put("x", "?"); // the server fails on the next page
        screen.onFooterRefresh(null);
        waitForToast("网络异常");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pullnearbyfriends).getVisibility());
        // Restoring the viewer's position lets the repeated footer refresh fetch the eleventh row.
        locate(1, 30.0, 120.0);
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getCount() == 11);

        // A pull-down empties the list at once and then reloads only the first page of 10.
        screen.onHeaderRefresh(null);
        assertEquals(0, list.getCount());
        waitUntil(() -> list.getCount() == 10);
    }
}
