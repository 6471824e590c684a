/*
 * Tests the post details screen from loading to every action it offers: comments and replies,
 * likes, paying for photos, sending gifts, sharing and reporting. The post helper logs in, opens a
 * post by id and waits for the post, the gift list and the comments or the comment error view, so
 * each test starts from a loaded screen. The menu, pay and gift helpers drive the popups the
 * screen opens. Outcomes are checked through toasts, the screen's counters, backend rows and
 * started intents.
 */
package com.system.prestigeFun.activity.community;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.latestPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.AmplificationActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

public class CommunityDetailsActivityTest extends AppTestBase {

    @Test
    public void postAndItsCommentsShowAndPageOnPull() {
        // Ten comments by user 3 on post 1 join the post's seeded comment, giving 11: a first page
        // of 10 and one more on the footer pull.
        for (int i = 0; i < 10; i++) {
            JSONObject comment = new JSONObject();
            comment.put("backed_id", 1);
            comment.put("back_persion_id", 3);
            comment.put("back_content", "评论" + i);
            comment.put("back_time", "2018-06-02 10:00:00");
            backend.insert("back_invitation", comment);
        }
        CommunityDetailsActivity post = post(2, 1);
        assertEquals("小雨", text(post, R.id.invitationname));
        assertEquals("今天去看海了", text(post, R.id.invitationtitle));
        // User 2 has not paid for post 1's photos yet, so the photo cover is visible.
        assertEquals(View.VISIBLE, post.findViewById(R.id.invitationimgyc2).getVisibility());
        assertEquals(10, count(post, R.id.invitationcommentlist));
        post.onFooterRefresh(null);
        waitUntil(() -> count(post, R.id.invitationcommentlist) == 11);
        post.onFooterRefresh(null);
        waitForToast("没有更多数据");

        // Post 9 does not exist, so the screen ends on its error view.
        CommunityDetailsActivity none = open(CommunityDetailsActivity.createIntent(PureTalkApplication.getInstance(), 9));
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPostThatDidNotLoadOpensNoMenu() {
        logIn(2);
        // No post has loaded here, so tapping the header button must not open the menu popup.
        CommunityDetailsActivity none = open(CommunityDetailsActivity.createIntent(PureTalkApplication.getInstance(), 9));
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        click(none, R.id.headerright);
        assertNull(latestPopup());
    }

    @Test
    public void commentNeedsTextGoesToThePostAndRepliesToATappedComment() {
        CommunityDetailsActivity post = post(3, 1);
        // An empty comment is refused with a toast before anything is sent.
        click(post, R.id.btn_send);
        assertEquals("请输入评论内容", latestToast());
        ((AdapterView<?>) post.findViewById(R.id.invitationcommentlist)).performItemClick(null, 0, 0);
        type(post, R.id.et_sendmessage, "谢谢");
        // Tapping comment 0 made it the reply target, so the stored comment names its author, user
        // 2, as backed_persion_id.
        click(post, R.id.btn_send);
        waitForToast("评论成功");
        assertEquals(2, backend.find("back_invitation", "back_content", "谢谢").getIntValue("backed_persion_id"));
        waitUntil(() -> count(post, R.id.invitationcommentlist) == 2);
        // Tapping the input clears the reply target, so the next comment goes to post 1 with
        // backed_persion_id 0.
        click(post, R.id.et_sendmessage);
        type(post, R.id.et_sendmessage, "好美");
        click(post, R.id.btn_send);
        waitForToast("评论成功");
        JSONObject comment = backend.find("back_invitation", "back_content", "好美");
        assertEquals(1, comment.getIntValue("backed_id"));
        assertEquals(0, comment.getIntValue("backed_persion_id"));
        waitUntil(() -> count(post, R.id.invitationcommentlist) == 3);
        // A third comment from the same user on this post is refused with the asserted toast.
        type(post, R.id.et_sendmessage, "再来");
        click(post, R.id.btn_send);
        waitForToast("亲，您已经评论过此贴！");
    }

    @Test
    public void likeCountsOnce() {
        CommunityDetailsActivity post = post(2, 1);
        click(post, R.id.communitydzlin);
        waitForToast("点赞成功");
        assertEquals("1", text(post, R.id.invitationdz));
        // The second like is refused locally with a toast, and the zan table keeps its single row.
        click(post, R.id.communitydzlin);
        assertEquals("亲，已经赞过啦！", latestToast());
        assertEquals(1, backend.table("zan").size());
    }

    @Test
    public void photosArePaidOnceFromEnoughCoinsAndOpenFullScreen() {
        // User 3 lacks the coins for post 1's photos, so paying ends with the recharge toast.
        CommunityDetailsActivity poor = post(3, 1);
        pay(poor);
        waitForToast("金币不足，请充值！");

        CommunityDetailsActivity post = post(2, 1);
        pay(post);
        waitForToast("付费成功");
        assertEquals(View.GONE, post.findViewById(R.id.invitationimgyc1).getVisibility());
        // User 2's token drops from 500 to 480, and author 1's capitalBalance reads 20.
        assertEquals(480, backend.find("persion", "id", 2).getIntValue("token"));
        assertEquals(20, backend.find("persion", "id", 1).getIntValue("capitalBalance"));
        click(post, R.id.invitationimgyc1);
        assertEquals("您已经支付过此信息", latestToast());

        // The second photo opens the viewer at index 1 of the post's 2 photos. Tapping a page in
        // the viewer closes it.
        click(post, R.id.invitationimg2);
        Intent started = nextStarted(post);
        assertEquals(1, started.getIntExtra("index", 0));
        AmplificationActivity viewer = open(started);
        ViewPager pager = viewer.findViewById(R.id.amplificationpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void giftGoesToTheAuthorOnlyWhenStillChosen() {
        CommunityDetailsActivity post = post(2, 1);
        PopupWindow panel = gift(post);
        // Tapping the already chosen first gift again unchooses it, so sending is refused with a
        // toast.
        page(panel).performItemClick(null, 0, 0);
        panel.getContentView().findViewById(R.id.zengsongbtn).performClick();
        assertEquals("您还没有选择礼物！", latestToast());
        // A freshly opened panel with the first gift chosen sends it. The counter becomes 1, the
        // gift row names post 1, and user 2's token falls from 500 to 490.
        gift(post).getContentView().findViewById(R.id.zengsongbtn).performClick();
        waitForToast("送礼成功");
        assertEquals("1", text(post, R.id.invitationlw));
        assertEquals(1, backend.find("give_present", "sell_id", 1).getIntValue("invitation_id"));
        assertEquals(490, backend.find("persion", "id", 2).getIntValue("token"));
    }

    @Test
    public void shareIsRefusedForUnpaidPhotosAndSendsThePostsLink() {
        CommunityDetailsActivity charged = post(2, 1);
        // Post 1 has paid photos that user 2 has not bought, so sharing is refused.
        menu(charged, R.id.featuressharelin);
        assertEquals("分享的内容包含付费内容，暂不支持，付费以后可正常分享", latestToast());

        CommunityDetailsActivity post = post(2, 2);
        menu(post, R.id.featuressharelin);
        // Post 2 has no paid photos. The WeChat row in the share panel then shares the post's
        // link, which ends with its id.
        ShareAction.shareNextTo(SHARE_MEDIA.WEIXIN);
        latestPopup().getContentView().findViewById(R.id.wxlin).performClick();
        waitForToast("WEIXIN分享成功");
        assertTrue(ShareAction.lastShared().url.endsWith("user/invitation_ToTranspond?invitation_id=2"));
    }

    @Test
    public void reportCarriesThePostOrIsRefusedToItsAuthor() {
        CommunityDetailsActivity post = post(2, 1);
        menu(post, R.id.featuresreportlin);
        Intent report = nextStarted(post);
        // The report screen gets the author id 1, post id 1 and type 2.
        assertEquals(1, report.getIntExtra("otherid", 0));
        assertEquals(1, report.getIntExtra("bar_id", 0));
        assertEquals(2, report.getIntExtra("type", 0));

        // User 1 wrote post 1 and is refused with a toast.
        menu(post(1, 1), R.id.featuresreportlin);
        assertEquals("暂不支持自己举报自己", latestToast());
    }

    private CommunityDetailsActivity post(int me, int id) {
        logIn(me);
        CommunityDetailsActivity post = open(CommunityDetailsActivity.createIntent(PureTalkApplication.getInstance(), id));
        // Waits for the post, the gift list and the comments or the comment error view, so the
        // later clicks find data to act on.
        waitUntil(() -> post.barinvitation != null && !post.presentlist.isEmpty() && (count(post, R.id.invitationcommentlist) > 0
                || post.findViewById(R.id.relinvitationcommenterror).getVisibility() == View.VISIBLE));
        return post;
    }

    private static void menu(CommunityDetailsActivity post, int row) {
        // The menu rows are not in the activity layout, so they are looked up in the latest popup.
        click(post, R.id.headerright);
        latestPopup().getContentView().findViewById(row).performClick();
    }

    private static void pay(CommunityDetailsActivity post) {
        // Taps the photo cover and confirms the payment in the popup it opens.
        click(post, R.id.invitationimgyc1);
        latestPopup().getContentView().findViewById(R.id.commnityimgok).performClick();
    }

    /** Opens the gift panel and taps its first gift. */
    private static PopupWindow gift(CommunityDetailsActivity post) {
        // Idling the main looper lets the panel's pager lay out its first page before the grid is
        // read and tapped.
        click(post, R.id.invitationlw);
        PopupWindow panel = latestPopup();
        shadowOf(Looper.getMainLooper()).idle();
        page(panel).performItemClick(null, 0, 0);
        return panel;
    }

    private static GridView page(PopupWindow panel) {
        // The grid of the pager's first page, read from the pager's first child.
        return (GridView) ((ViewPager) panel.getContentView().findViewById(R.id.viewpager)).getChildAt(0);
    }

    private static String text(CommunityDetailsActivity post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }
}
