/*
 * Tests the "me" tab of FooterPageActivity against rows held in the test backend. Each test seeds
 * rows first, such as attention rows for follows and visit rows for visits, because the tab reads
 * its counts when it refreshes. It then gets a loaded tab through tab(), which logs the user in,
 * taps the mine button and waits for that user's app id. Started screens are caught with
 * nextStarted and opened by hand. Their results go back with receiveResult so the tab reloads, and
 * popups are read through HomeActivityTest's latestPopup.
 */
package com.system.prestigeFun.activity;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.latestPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.activity.userinfo.ChenDloingActivity;
import com.system.prestigeFun.activity.userinfo.UserAuthenticationActivity;
import com.system.prestigeFun.activity.userinfo.UserFangKeActivity;
import com.system.prestigeFun.activity.userinfo.UserGradelistlActivity;
import com.system.prestigeFun.activity.userinfo.UserUpdateActivity;
import com.system.prestigeFun.activity.userinfo.VipActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import java.util.ArrayList;

public class PersonalCenterActivityTest extends AppTestBase {

    @Test
    public void theTabShowsTheUsersNumbersAndReloadsAfterAnEdit() {
        // These three rows give user 2 two followed users (1 and 3) and one fan (user 1), which is
        // where the "2" and "1" asserted below come from.
        follow(2, 1);
        follow(2, 3);
        follow(1, 2);
        FooterPageActivity footer = tab(2);
        assertEquals("阿杰", text(footer, R.id.user_name));
        assertEquals("500金币", text(footer, R.id.tokenlast));
        assertEquals("2", text(footer, R.id.persionattention));
        assertEquals("1", text(footer, R.id.persionfans));
        assertEquals("0.0", text(footer, R.id.persionincome));
        assertEquals("30.0", text(footer, R.id.persionconsumption));
        assertEquals("1", text(footer, R.id.user_grade));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.vipimg).getVisibility());
        // The fans row must start its screen with flag 3; nextStarted only returns the intent and
        // does not run that screen.
        click(footer, R.id.persionfanslin);
        assertEquals(3, nextStarted(footer).getIntExtra("flag", 0));

        click(footer, R.id.ziliaout);
        Intent request = nextStarted(footer);
        // The edit screen is opened from the captured intent so that its result can later be
        // handed back to the same footer.
        UserUpdateActivity update = open(request);
        waitUntil(() -> "阿杰".equals(text(update, R.id.updatenick)));
        type(update, R.id.updatenick, "杰哥");
        click(update, R.id.headerright);
        // Saving finishes the edit screen, but the footer only reloads once receiveResult passes
        // it that result, so the name check has to wait until after that call.
        waitUntil(update::isFinishing);
        shadowOf(footer).receiveResult(request, shadowOf(update).getResultCode(), null);
        waitUntil(() -> "杰哥".equals(text(footer, R.id.user_name)));
        // The edited nick also reaches the NIM user cache under the account "2", not only the
        // footer's label.
        assertEquals("杰哥", NimUserInfoCache.getInstance().getUserDisplayName("2"));
    }

    @Test
    public void withNoStoredUserTheRefreshAnswersThatItFailed() {
        // No logIn comes before this, so the refresh runs with no stored user and must report the
        // failure toast.
        FooterPageActivity footer = open(FooterPageActivity.class);
        click(footer, R.id.footer_mine);
        waitForToast("信息更新失败");
    }

    @Test
    public void aVipSeesWhoVisitedTheProfile() {
        logIn(1);
        open(HomeDetailActivity.createIntent(PureTalkApplication.getInstance(), 2));
        // Opening user 2's profile as user 1 writes the visit row asynchronously, so the test
        // waits for it before loading user 2's tab; otherwise the visitor list could be empty.
        waitUntil(() -> !backend.table("visit").isEmpty());
        FooterPageActivity footer = tab(2);
        click(footer, R.id.mesout);
        Intent visitors = nextStarted(footer);
        assertEquals(UserFangKeActivity.class.getName(), visitors.getComponent().getClassName());
        // The visitors travel as a serializable ArrayList under "fankeplist", hence the unchecked
        // cast.
        ArrayList<Persion> list = (ArrayList<Persion>) visitors.getSerializableExtra("fankeplist");
        assertEquals(1, list.size());
        assertEquals("小雨", list.get(0).getNick_name());
        assertEquals(1, count(open(visitors), R.id.fangkelist));
    }

    @Test
    public void visitorsAreForVipsOnly() {
        // User 1 gets two visits but does not see the list; the popup shows the count as "(2)" and
        // its left button leads to the VIP screen.
        visit(2, 1);
        visit(3, 1);
        FooterPageActivity others = tab(1);
        click(others, R.id.mesout);
        View popup = latestPopup().getContentView();
        assertEquals("(2)", ((TextView) popup.findViewById(R.id.fakenum)).getText().toString());
        popup.findViewById(R.id.dialogleft).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted(others).getComponent().getClassName());

        // User 2 is shown with the VIP icon in the first test but has no visit rows here, so a
        // toast replaces the visitor screen.
        FooterPageActivity vip = tab(2);
        click(vip, R.id.mesout);
        assertEquals("您还没有访客了!", latestToast());
    }

    @Test
    public void theSharePopupSharesTheInviteLinkToThePickedPlatform() {
        FooterPageActivity footer = tab(2);
        click(footer, R.id.usersharelin);
        // Only WEIXIN is marked for a successful next share; the later QQ share is not marked and
        // reports a cancel.
        ShareAction.shareNextTo(SHARE_MEDIA.WEIXIN);
        latestPopup().getContentView().findViewById(R.id.wxlin).performClick();
        waitForToast("微信分享成功");
        // The shared link is the share2 string with the user id appended, so for user 2 it ends in
        // "2".
        assertEquals(footer.getString(R.string.share2) + 2, ShareAction.lastShared().url);
        click(footer, R.id.usersharelin);
        latestPopup().getContentView().findViewById(R.id.qqlin).performClick();
        waitForToast("QQ 分享取消了");
    }

    @Test
    public void verificationPopupForUnverifiedUsersAndTheLevelTableForHosts() {
        FooterPageActivity unverified = tab(2);
        click(unverified, R.id.gradelistlin);
        assertEquals("非认证用户暂不开放!", latestToast());
        click(unverified, R.id.authenticationlins);
        latestPopup().getContentView().findViewById(R.id.dialogleft).performClick();
        assertEquals(UserAuthenticationActivity.class.getName(), nextStarted(unverified).getComponent().getClassName());

        // User 1 counts as verified: the verify row only toasts, and the level row opens the level
        // table instead of refusing.
        FooterPageActivity host = tab(1);
        click(host, R.id.authenticationlins);
        assertEquals("申请已认证！", latestToast());
        click(host, R.id.gradelistlin);
        assertEquals(UserGradelistlActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // The standalone prompt's left button starts verification and must also finish the prompt
        // itself.
        ChenDloingActivity prompt = open(ChenDloingActivity.createIntent(PureTalkApplication.getInstance()));
        click(prompt, R.id.dialogleft);
        assertEquals(UserAuthenticationActivity.class.getName(), nextStarted(prompt).getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }

    /** The "me" tab of the user, refreshed. */
    private FooterPageActivity tab(int id) {
        logIn(id);
        FooterPageActivity footer = open(FooterPageActivity.class);
        click(footer, R.id.footer_mine);
        // The app id shows as "ID:" plus 10000 plus the user id, so user 2 gives "ID:10002".
        // Waiting for it proves that the refresh for this user, not an earlier one, has landed.
        waitUntil(() -> ("ID:" + (10000 + id)).equals(text(footer, R.id.user_appid)));
        return footer;
    }

    /**
     * A row meaning that user who follows user whom.
     */
    private void follow(int who, int whom) {
        JSONObject row = new JSONObject();
        row.put("persion_id", who);
        row.put("accept_id", whom);
        backend.insert("attention", row);
    }

    /**
     * A row meaning that user who viewed the profile of user whom.
     */
    private void visit(int who, int whom) {
        JSONObject row = new JSONObject();
        row.put("persion_id", who);
        row.put("other_id", whom);
        backend.insert("visit", row);
    }

    /**
     * Reads a TextView's current text; it only works for ids that are TextViews in that activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
