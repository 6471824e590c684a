/*
 * Tests the invitation screens for a logged-in user. InvitationBonusActivity shows the invitee
 * count, the reward money and the award percentages, and its header opens the rules screen. The
 * notes row opens ShareMoneynActivity, which ranks users by reward or, after headconrel1, by
 * invitee count. Shares go through the platform panel, and a platform counts as succeeding only
 * after ShareAction.shareNextTo. Clearing award_parameter and the user row shows zeros and error
 * views instead.
 */
package com.system.prestigeFun.activity.ascertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.ShareMoneynActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

public class InvitationBonusActivityTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view shows exactly this text; it is used where the value arrives
     * asynchronously.
     */
    private static void waitForText(Activity screen, int id, String text) {
        waitUntil(() -> text.equals(text(screen, id)));
    }

    private static String row(ListView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRewardsMyInviteesAndTheirEarningsAndTheRules() {
        logIn(1);
        InvitationBonusActivity screen = open(InvitationBonusActivity.class);
        // User 1 shows two invitees and 15 as the reward; the percentage line reads 10% of
        // top-ups.
        waitForText(screen, R.id.invitationbonssumnum, "2");
        assertEquals("15", text(screen, R.id.invitationbonssummoney));
        waitForText(screen, R.id.invitationbonsone, "15");
        assertEquals("充值的10%", text(screen, R.id.invitationbonstwo));

        click(screen, R.id.headerright);
        Intent rules = waitForStarted(screen);
        assertEquals(InvitationBonusRuleActivity.class.getName(), rules.getComponent().getClassName());
        InvitationBonusRuleActivity rule = open(rules);
        // The rules screen is filled from the award parameters, and its first line is the last to
        // load, so it is what the test waits on.
        waitForText(rule, R.id.bonusruleonetsone, "1.邀请的人在7天内登录：奖励10金币");
        assertEquals("一.15金币新人登录奖励", text(rule, R.id.bonusruleonets));
        assertEquals("建立时间在360天以上：充值提成和收入提成均为2%", text(rule, R.id.bonustimethree));
    }

    @Test
    public void rankingsByRewardAndByInvitees() {
        logIn(2);
        // An invitee with other_share 2 counts as invited by user 2, and the award row gives user
        // 2 a reward of 30.
        JSONObject invitee = new JSONObject();
        invitee.put("nick_name", "新人");
        invitee.put("other_share", 2);
        backend.insert("persion", invitee);
        JSONObject award = new JSONObject();
        award.put("persion_id", 2);
        award.put("money", 30);
        backend.insert("invite_award", award);
        // A cloned copy inserts a second invitee row with the same fields, so user 2 has two
        // invitees before the rankings open.
        backend.insert("persion", (JSONObject) invitee.clone());

        InvitationBonusActivity bonus = open(InvitationBonusActivity.class);
        click(bonus, R.id.invitationbonnotes);
        ShareMoneynActivity screen = open(waitForStarted(bonus));
        ListView list = screen.findViewById(R.id.zhuanqianlist);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("阿杰", row(list, 0, R.id.huoname));
        assertEquals("获奖励30.0元", row(list, 0, R.id.huotext));
        // The second reward rank shows its position number "2".
        assertEquals("2", row(list, 1, R.id.paihannum));

        // A third invitee for user 2 is added before switching to the invitee ranking, so user 2
        // leads with 3 and user 1 follows with 2.
        backend.insert("persion", (JSONObject) invitee.clone());
        click(screen, R.id.headconrel1);
        waitUntil(() -> list.getChildCount() == 2 && row(list, 0, R.id.huotext).equals("共邀请3人"));
        assertEquals("小雨", row(list, 1, R.id.huoname));
        assertEquals("共邀请2人", row(list, 1, R.id.huotext));

        // There is no further page, so the footer refresh toasts and the list stays at two rows.
        screen.onFooterRefresh(screen.findViewById(R.id.pull_zhuanqian));
        waitForToast("没有更多数据");
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void sharesTheInvitationLinkOnlyWhenThePlatformTakesIt() {
        // logIn returns the user, whose id is the suffix expected in the shared link.
        int me = logIn(1).getId();
        InvitationBonusActivity screen = open(InvitationBonusActivity.class);
        click(screen, R.id.invitationbons);
        // No platform was marked with shareNextTo, so the WeChat share reports a cancel.
        shareTo(R.id.wxlin);
        waitForToast("微信 分享取消了");

        ShareAction.shareNextTo(SHARE_MEDIA.QZONE);
        click(screen, R.id.invitationbons);
        shareTo(R.id.qklin);
        waitForToast("QQ空间分享成功");
        // The link is the share2 string followed by user 1's id.
        assertEquals(screen.getString(R.string.share2) + me, ShareAction.lastShared().url);
    }

    /**
     * Clicks a platform in the latest popup and checks that the click also closes the panel.
     */
    private static void shareTo(int target) {
        PopupWindow panel = shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow();
        panel.getContentView().findViewById(target).performClick();
        assertFalse(panel.isShowing());
    }

    @Test
    public void withoutParametersOrAUserTheScreensShowZerosAndErrors() {
        logIn(1);
        // With no award parameters and no row for user 1, the fee lookup toasts its failure, the
        // percentage falls back to 0% and the counts show 0. The rules and ranking screens show
        // their error views with their content hidden.
        backend.table("award_parameter").clear();
        backend.table("persion").remove(backend.find("persion", "id", 1));
        InvitationBonusActivity screen = open(InvitationBonusActivity.class);
        waitForToast("收费获取失败");
        waitForText(screen, R.id.invitationbonstwo, "充值的0%");
        assertEquals("0", text(screen, R.id.invitationbonssumnum));
        assertEquals("0", text(screen, R.id.invitationbonssummoney));

        InvitationBonusRuleActivity rule = open(InvitationBonusRuleActivity.class);
        waitUntil(() -> rule.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rule.findViewById(R.id.bonusrulesv).getVisibility());

        ShareMoneynActivity ranks = open(ShareMoneynActivity.class);
        waitUntil(() -> ranks.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ranks.findViewById(R.id.pull_zhuanqian).getVisibility());
    }
}
