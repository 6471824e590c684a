/*
 * Tests the user profile screen, HomeDetailActivity, against the in-memory backend and the NIM
 * message service. The profile helper logs a user into both the app and NIM, opens someone's
 * profile, and waits until the person and the gift list have loaded. The menu and gift helpers
 * then act on the popups the screen shows, found through latestPopup. Tests cover the shown
 * fields, following, blocking from the home grid and from a chat, sending gifts, starting chats
 * and calls, reporting, and browsing the user's posts. Results are read back from backend tables
 * and NIM's recent contacts.
 */
package com.system.prestigeFun.activity.home;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.latestPopup;
import static com.system.prestigeFun.activity.HomeActivityTest.pullDown;
import static com.system.prestigeFun.wangyiyun.avchat.AVChatActivityTest.messagesWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.UserMessageDetailesActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;
import com.system.prestigeFun.activity.community.CommunityDetailsActivity;
import com.system.prestigeFun.activity.userinfo.ReportActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;
import com.system.prestigeFun.wangyiyun.session.GiftsMessageAttachment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeDetailActivityTest extends AppTestBase {

    @Test
    public void profileShowsTheUsersFieldsGuardianSkillsAndLatestPost() {
        // User 2 views user 1's profile.
        HomeDetailActivity profile = profile(2, 1);
        assertEquals("小雨", text(profile, R.id.userdetailname));
        assertEquals("ID:10001", text(profile, R.id.userdetailnum));
        assertEquals("阿杰", text(profile, R.id.homeguardianname));
        assertEquals("66", text(profile, R.id.homeguardiannum));
        assertEquals("10金币/分钟", text(profile, R.id.userdetailsaudiomoney));
        assertEquals(2, count(profile, R.id.userdetailskilltype));
        assertEquals("新的一周加油", text(profile, R.id.userdetailcommtitle));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rel_userdetailgifterror).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linjobdetailbootm).getVisibility());

        // When user 1 views their own profile, the bottom bar linjobdetailbootm is hidden.
        assertEquals(View.GONE, profile(1, 1).findViewById(R.id.linjobdetailbootm).getVisibility());
        // User 9 does not load, so the error view shows, and both chat and the header menu give
        // only the not-loaded toast.
        HomeDetailActivity nobody = open(HomeDetailActivity.createIntent(PureTalkApplication.getInstance(), 9));
        waitUntil(() -> nobody.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        click(nobody, R.id.chatout);
        waitForToast("用户暂未加载完成，请稍后！");
        click(nobody, R.id.headerright);
        waitForToast("用户暂未加载完成，请稍后！");
    }

    @Test
    public void followThenUnfollow() {
        HomeDetailActivity profile = profile(2, 1);
        // Each click on follow toggles it: the first adds one attention row and the second removes
        // it, each confirmed by the text in a popup.
        click(profile, R.id.userdetailguanzhu);
        waitUntil(() -> "已成功关注".equals(popupText(R.id.attentionts)));
        assertEquals(1, backend.table("attention").size());
        click(profile, R.id.userdetailguanzhu);
        waitUntil(() -> "已取消关注".equals(popupText(R.id.attentionts)));
        assertTrue(backend.table("attention").isEmpty());
    }

    @Test
    public void blockFromTheHomeListReloadsItAndFromAChatClosesTheChat() {
        logIn(1);
        FooterPageActivity footer = open(FooterPageActivity.class);
        // Logged in as user 1, the hot grid shows one user; the block row checked below shows that
        // this user is user 3.
        waitUntil(() -> count(footer, R.id.hot_grid) == 1);
        ((AdapterView<?>) footer.findViewById(R.id.hot_grid)).performItemClick(null, 0, 0);
        // The request intent is kept so the profile's result can be delivered back to the grid
        // later.
        Intent request = nextStarted(footer);
        HomeDetailActivity profile = loaded(open(request));
        menu(profile, R.id.featuresblacklin);
        waitForToast("拉黑成功");
        assertTrue(profile.isFinishing());
        // Blocking stores a black row with persion_id 1 and other_id 3.
        assertEquals(3, backend.find("black", "persion_id", 1).getIntValue("other_id"));
        // The profile's result is delivered to the grid by hand; the grid then reloads and, with
        // its only user blocked, shows its error view.
        shadowOf(footer).receiveResult(request, shadowOf(profile).getResultCode(), null);
        waitUntil(() -> footer.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);

        // Second path: user 3 opens user 1's profile, starts a chat, and then opens user 1's
        // profile again from the chat's header.
        HomeDetailActivity fromList = profile(3, 1);
        click(fromList, R.id.chatout);
        UserMessageDetailesActivity chat = open(nextStarted(fromList));
        // A persionchat row appears once the chat screen has started.
        waitUntil(() -> !backend.table("persionchat").isEmpty());
        click(chat, R.id.headerright);
        HomeDetailActivity fromChat = loaded(open(nextStarted(chat)));
        // Before blocking there is one recent contact; afterwards the chat finishes and none
        // remain.
        assertEquals(1, recentContacts().size());
        menu(fromChat, R.id.featuresblacklin);
        waitUntil(chat::isFinishing);
        assertTrue(recentContacts().isEmpty());
    }

    @Test
    public void giftIsSentOnlyWhenChosenAndAffordableAndShowsOnTheProfile() {
        // With user 3's token field removed, user 3 has no coins, so gift 0 cannot be afforded.
        backend.find("persion", "id", 3).remove("token");
        HomeDetailActivity poor = profile(3, 1);
        PopupWindow panel = gift(poor, 0);
        panel.getContentView().findViewById(R.id.zengsongbtn).performClick();
        assertEquals("您的金币值不够，请充值或者选其他的礼物吧", latestToast());

        HomeDetailActivity profile = profile(2, 1);
        panel = gift(profile, 0);
        // Tapping the gift chosen a moment ago clears the choice, so sending next reports that no
        // gift is selected.
        page(panel).performItemClick(null, 0, 0);
        panel.getContentView().findViewById(R.id.zengsongbtn).performClick();
        assertEquals("您还没有选择礼物！", latestToast());
        // Reopening the panel and tapping gift 0 once selects it, and this time the send goes
        // through.
        panel = gift(profile, 0);
        panel.getContentView().findViewById(R.id.zengsongbtn).performClick();
        waitForToast("送礼成功");
        // User 2's balance becomes 490, and exactly one NIM message to account 1 carries a
        // GiftsMessageAttachment.
        assertEquals(490, backend.find("persion", "id", 2).getIntValue("token"));
        List<IMMessage> sent = messagesWith("1");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getAttachment() instanceof GiftsMessageAttachment);

        HomeDetailActivity again = profile(3, 1);
        // The first child of the gift strip holds one entry, the gift just sent, and the full gift
        // list shows one row as well.
        assertEquals(1, ((ViewGroup) ((ViewGroup) again.findViewById(R.id.userdetailgift)).getChildAt(0)).getChildCount());
        click(again, R.id.rela_userdetailgiftmore);
        GiftActivity gifts = open(nextStarted(again));
        assertEquals(1, count(gifts, R.id.giftlist));
    }

    @Test
    public void chatAndVoiceCallOpenTheirScreensOrTheCallsToast() {
        HomeDetailActivity profile = profile(2, 1);
        click(profile, R.id.chatout);
        // Chat opens a session with account 1; the voice call screen is checked with
        // waitForStarted because it starts later, not at once on the click.
        assertEquals("1", nextStarted(profile).getStringExtra("account"));
        click(profile, R.id.audioout);
        assertEquals(AVChatActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());

        // Calling user 3, who is offline, only gives a toast and starts no activity.
        HomeDetailActivity offline = profile(2, 3);
        click(offline, R.id.audioout);
        waitForToast("对方已经下线");
        assertNull(nextStarted(offline));
    }

    @Test
    public void reportNeedsAReasonAndIsKept() {
        HomeDetailActivity profile = profile(2, 1);
        // An empty reason is refused; with a reason, a complaint row is stored with buy_id 2,
        // sell_id 1 and type 1.
        menu(profile, R.id.featuresreportlin);
        ReportActivity report = open(nextStarted(profile));
        click(report, R.id.headerright);
        assertEquals("请输入举报原因", latestToast());
        type(report, R.id.reportreason, "骚扰");
        click(report, R.id.headerright);
        waitForToast("举报成功");
        assertEquals("2", backend.find("complaint", "sell_id", 1).getString("buy_id"));
        assertEquals("1", backend.find("complaint", "sell_id", 1).getString("type"));
    }

    @Test
    public void postsOfTheUserOpenOneByOne() {
        HomeDetailActivity profile = profile(2, 1);
        // Tapping the latest post opens post 2, and the more row opens that user's list of two
        // posts.
        click(profile, R.id.lin_community);
        assertEquals(2, nextStarted(profile).getIntExtra("barinvitationid", 0));
        click(profile, R.id.rela_communitymore);
        HomeDetailCommunityActivity posts = open(nextStarted(profile));
        waitUntil(() -> count(posts, R.id.communityhomedelist) == 2);
        ((AdapterView<?>) posts.findViewById(R.id.communityhomedelist)).performItemClick(null, 1, 1);
        Intent post = nextStarted(posts);
        assertEquals(CommunityDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("barinvitationid", 0));

        ListView list = posts.findViewById(R.id.communityhomedelist);
        // After pulling to refresh and tapping row 1, the list must settle back at two rows.
        pullDown(posts.findViewById(R.id.pullhomedecommunity));
        tap(list, 1);
        waitUntil(() -> count(posts, R.id.communityhomedelist) == 2);
    }

    /** The profile of user as me sees it, loaded; me is logged in to NIM too. */
    private HomeDetailActivity profile(int me, int user) {
        logIn(me);
        // The NIM token is t followed by the id, for example t2 for user 2.
        NimUIKit.doLogin(new LoginInfo(String.valueOf(me), "t" + me), null);
        return loaded(open(HomeDetailActivity.createIntent(PureTalkApplication.getInstance(), user)));
    }

    private static HomeDetailActivity loaded(HomeDetailActivity profile) {
        // Loaded means persion is set and presentlist is not empty; waitUntil polls until both
        // hold.
        waitUntil(() -> profile.persion != null && !profile.presentlist.isEmpty());
        return profile;
    }

    /** Opens the header's menu and taps the row. */
    private static void menu(HomeDetailActivity profile, int row) {
        click(profile, R.id.headerright);
        latestPopup().getContentView().findViewById(row).performClick();
    }

    /** Opens the gift panel and taps the gift at this index. */
    private static PopupWindow gift(Activity profile, int index) {
        click(profile, R.id.giftout);
        PopupWindow panel = latestPopup();
        // Idling lets the panel's pager build its first page before page reads child 0.
        shadowOf(Looper.getMainLooper()).idle();
        page(panel).performItemClick(null, index, index);
        return panel;
    }

    private static GridView page(PopupWindow panel) {
        // Child 0 of the pager is taken as the grid of the first page, so only gifts on that page
        // can be tapped.
        return (GridView) ((ViewPager) panel.getContentView().findViewById(R.id.viewpager)).getChildAt(0);
    }

    private static String popupText(int id) {
        PopupWindow popup = latestPopup();
        // Returns null while no popup has been shown, so waitUntil keeps polling instead of
        // failing.
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<RecentContact> recentContacts() {
        // The callback fills the list, and idling the main looper runs it before the list is
        // returned, so an empty list means there are no recent contacts.
        List<RecentContact> contacts = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                contacts.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return contacts;
    }
}
