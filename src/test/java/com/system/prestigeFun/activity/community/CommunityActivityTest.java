/*
 * Exercises the community feed: the newest-first paging of posts, the VIP badge per row, the city
 * and followed tabs, pull-down reloads, and a tab switch while a pull-down answer is still
 * pending. Each test seeds bar_invitation and attention rows in the backend, opens the feed
 * through the feed helper and reads posts from the list adapter, not from the laid-out children.
 * The device city comes from the DeviceCity shadow set before the home screen starts.
 */
package com.system.prestigeFun.activity.community;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.devicePosition;
import static com.system.prestigeFun.activity.HomeActivityTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;
import com.system.prestigeFun.activity.HomeActivityTest.DeviceCity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Bar_Invitation;
import com.system.prestigeFun.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class CommunityActivityTest extends AppTestBase {

    @Test
    public void feedPagesNewestFirstWithVipBadgesAndATapOpensThePost() {
        // Even i posts as user 2 and odd i as user 3, dated 1 to 9 July, so 动态8 by user 2 is the
        // newest.
        for (int i = 0; i < 9; i++) {
            post(i % 2 == 0 ? 2 : 3, "动态" + i, "2018-07-0" + (i + 1) + " 10:00:00", "上海");
        }
        CommunityActivity feed = feed(2);
        ListView list = feed.findViewById(R.id.communitylist);
        // The 9 new posts plus 3 seeded ones give 12; the first page shows 10 and the second shows
        // the remaining 2.
        assertEquals(10, count(feed, R.id.communitylist));
        assertEquals("动态8", item(feed, 0).getInvitation_content());
        // Row 0 is by user 2 and shows the VIP badge; row 1 is by user 3 and hides it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.invitation_vip).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.invitation_vip).getVisibility());

        feed.onFooterRefresh(null);
        waitUntil(() -> count(feed, R.id.communitylist) == 12);
        feed.onFooterRefresh(null);
        waitForToast("没有更多数据");

        // Position 11 is the oldest post, the seeded post with id 1, which is the id passed to the
        // details screen.
        list.performItemClick(null, 11, 0);
        Intent started = nextStarted(feed);
        assertEquals(CommunityDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("barinvitationid", 0));
    }

    @Test
    @Config(shadows = DeviceCity.class)
    public void tabsShowTheDeviceCitysAndFollowedPostsAndAnEmptyTabRetries() {
        // The permission and position let the home screen resolve the device city to 北京市 through
        // the shadow.
        shadowOf(PureTalkApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        devicePosition(39.9, 116.4);
        DeviceCity.locality = "北京市";
        logIn(2);
        open(FooterPageActivity.class);
        CommunityActivity feed = feed(2);
        // The city tab lists the 2 posts of that city. The release screen opened from the feed
        // shows the city as 北京, without the trailing 市.
        click(feed, R.id.headconrel2);
        waitUntil(() -> count(feed, R.id.communitylist) == 2);
        assertEquals("新的一周加油", item(feed, 0).getInvitation_content());
        click(feed, R.id.fxlyfabu);
        CommunityReleaseContentActivity release = open(nextStarted(feed));
        assertEquals("北京", ((TextView) release.findViewById(R.id.invi_rele_type)).getText().toString());

        // User 2 follows nobody yet, so the followed tab shows the error view.
        click(feed, R.id.headconrel1);
        waitUntil(() -> feed.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        JSONObject follow = new JSONObject();
        follow.put("persion_id", 2);
        follow.put("accept_id", 3);
        backend.insert("attention", follow);
        // After the follow row is added, tapping the error view retries and lists user 3's single
        // post.
        click(feed, R.id.rela_error);
        waitUntil(() -> count(feed, R.id.communitylist) == 1);
        assertEquals("周末一起唱歌吗", item(feed, 0).getInvitation_content());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.pullcommunity).getVisibility());
    }

    @Test
    public void pullDownReloadsTheFirstPage() {
        CommunityActivity feed = feed(2);
        // The post is inserted after the first load, so only the pull-down can bring it in,
        // growing the list from 3 to 4.
        post(3, "刚刚发的", "2019-01-01 10:00:00", "广州");
        PullToRefreshView pull = feed.findViewById(R.id.pullcommunity);
        pullDown(pull);
        waitUntil(() -> count(feed, R.id.communitylist) == 4);
        assertEquals("刚刚发的", item(feed, 0).getInvitation_content());
    }

    @Test
    public void aTabShowsOnlyItsOwnPostsThoughAPullDownAnswersLate() throws InterruptedException {
        JSONObject follow = new JSONObject();
        follow.put("persion_id", 2);
        follow.put("accept_id", 3);
        backend.insert("attention", follow);
        CommunityActivity feed = feed(2);
        feed.onHeaderRefresh(null);
        // the pull down's answer has come and waits on the main looper when the tab changes
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Sleeps in 5 ms steps, up to about 10 s, until the main looper has pending work, so
            // the tab change happens before the late answer is handled.
            Thread.sleep(5);
        }
        click(feed, R.id.headconrel1);
        // Only the followed tab's single post may show, even though the earlier answer for all
        // posts is handled afterwards.
        waitUntil(() -> count(feed, R.id.communitylist) == 1);
        assertEquals("周末一起唱歌吗", item(feed, 0).getInvitation_content());
    }

    private CommunityActivity feed(int me) {
        logIn(me);
        CommunityActivity feed = open(CommunityActivity.class);
        // Returns once the first load ended, either with rows or with the error view.
        waitUntil(() -> count(feed, R.id.communitylist) > 0 || feed.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        return feed;
    }

    private void post(int author, String content, String time, String site) {
        JSONObject post = new JSONObject();
        post.put("persion_id", author);
        post.put("invitation_content", content);
        post.put("create_time", time);
        post.put("invitation_site", site);
        // A post with no picture charge, so the feed tests never meet a paid-photo cover.
        post.put("picture_charge", 0);
        post.put("picture_price", 0);
        backend.insert("bar_invitation", post);
    }

    /**
     * Reads the post model from the adapter by position, independent of which rows the ListView
     * has laid out.
     */
    static Bar_Invitation item(CommunityActivity feed, int position) {
        return (Bar_Invitation) ((ListView) feed.findViewById(R.id.communitylist)).getAdapter().getItem(position);
    }

    /**
     * Builds a fresh row view through the adapter with no view to recycle, so rows outside the
     * laid-out area can be checked too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
