/*
 * Checks the community search screen. A name search opens a user list, and the full filter,
 * allowed only for VIP users, sends sex, scope, area and an age range in the started intent. The
 * city is picked by turning the two wheels in the latest popup, and the age range by tapping a row
 * of the age list popup.
 */
package com.system.prestigeFun.activity.community;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.latestPopup;
import static com.system.prestigeFun.activity.HomeActivityTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.ascertainment.ChatFriendsActivityActivity;

import org.junit.Test;

import widget.WheelView1;

public class CommunityFilterActivityTest extends AppTestBase {

    @Test
    public void aNameSearchOpensTheUsersOfThatName() {
        logIn(1);
        CommunityFilterActivity filter = open(CommunityFilterActivity.class);
        // The query is padded with spaces and still finds exactly the user 婷婷.
        type(filter, R.id.search_edit, " 婷 ");
        click(filter, R.id.commsearch);
        ChatFriendsActivityActivity users = open(nextStarted(filter));
        waitUntil(() -> count(users, R.id.chatfriends_list) == 1);
        assertEquals("婷婷", name(users, R.id.chatfriends_list, 0));
    }

    @Test
    public void theFullFilterIsForVipOnlyAndSendsSexCityAndAges() {
        logIn(1);
        CommunityFilterActivity plain = open(CommunityFilterActivity.class);
        // User 1 is not VIP, so the filter shows a toast and starts nothing.
        click(plain, R.id.filterbtn);
        assertEquals("您暂且不是VIP，不能使用此功能", latestToast());
        assertNull(nextStarted(plain));

        logIn(2);
        CommunityFilterActivity filter = open(CommunityFilterActivity.class);
        // Choosing women and a city gives sex 2 and scope 2. Province wheel item 2 with city wheel
        // item 1 gives the area "广东-深圳".
        click(filter, R.id.homegirls);
        click(filter, R.id.rangecity);
        View wheel = latestPopup().getContentView();
        ((WheelView1) wheel.findViewById(R.id.province_id)).setCurrentItem(2);
        ((WheelView1) wheel.findViewById(R.id.city_id)).setCurrentItem(1);
        wheel.findViewById(R.id.citydef).performClick();
        // Age row 1 sends the range 18 to 22.
        age(filter, 1);
        click(filter, R.id.filterbtn);
        Intent started = nextStarted(filter);
        assertEquals(2, started.getIntExtra("sex", 0));
        assertEquals(2, started.getIntExtra("scope", 0));
        assertEquals("广东-深圳", started.getStringExtra("area"));
        assertEquals(18, started.getIntExtra("minAge", 0));
        assertEquals(22, started.getIntExtra("maxAge", 0));

        // Age row 7, labelled 48岁以上, sends 48 as the minimum and 1000 as its open upper bound.
        ListView ages = age(filter, 7);
        assertEquals("48岁以上", ages.getAdapter().getItem(7));
        click(filter, R.id.filterbtn);
        started = nextStarted(filter);
        assertEquals(48, started.getIntExtra("minAge", 0));
        assertEquals(1000, started.getIntExtra("maxAge", 0));
    }

    /** Opens the age list and picks the range at this position. */
    private static ListView age(CommunityFilterActivity filter, int position) {
        click(filter, R.id.agefilterlin);
        // The age list lives in the popup, not in the activity layout.
        ListView ages = latestPopup().getContentView().findViewById(R.id.agelist);
        ages.performItemClick(null, position, 0);
        return ages;
    }
}
