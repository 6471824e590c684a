/*
 * Tests the login screen: phone and password login and its refusals, third-party login through
 * UMShareAPI with a profile given to it in advance, and being signed out when the same account
 * logs in on the web. submitLogin types both fields and clicks login, and other tests reuse it.
 * Logins that succeed start FooterPageActivity, whose intent the tests open. One test also builds
 * a second PureTalkApplication to check that the logged-in user survives a restart.
 */
package com.system.prestigeFun.activity.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.LocalAuthService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

public class LoginActivityTest extends AppTestBase {

    /** Fills the phone and password in the login screen and clicks 登录. */
    public static LoginActivity submitLogin(LoginActivity login, String tel, String pwd) {
        type(login, R.id.logintel, tel);
        type(login, R.id.person_pwd, pwd);
        click(login, R.id.loginbtn);
        return login;
    }

    @Test
    public void goodPairLogsInOpensTabHostAndKeepsUserAcrossRestart() {
        LoginActivity login = submitLogin(open(LoginActivity.class), "13800000001", "123456");
        Intent started = waitForStarted(login);
        assertEquals(FooterPageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(login.isFinishing());
        FooterPageActivity home = open(started);
        // The home tab is selected when the tab host opens.
        assertTrue(home.findViewById(R.id.footer_home).isSelected());

        Application app = PureTalkApplication.getInstance();
        // A new application object is attached by reflection to the current base context, because
        // attach is not public, and then created; it must read the logged-in user back from what
        // the first login stored.
        PureTalkApplication restarted = new PureTalkApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        assertEquals("小雨", PureTalkApplication.getInstance().getCurrentPersion().getNick_name());
    }

    @Test
    public void emptyFieldGivesItsToastAndSendsNothing() {
        // A single space counts as an empty phone number.
        LoginActivity login = submitLogin(open(LoginActivity.class), " ", "123456");
        assertEquals("请输入您的手机号", latestToast());
        submitLogin(login, "13800000001", "");
        assertEquals("请输入您的密码", latestToast());
        // Neither refused attempt showed a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedLoginsGiveTheirToastsAndStay() {
        // User 2 gets a freeze time and user 3 does not; both have use_state 2. Below, the one
        // with a time gets a timed ban with the date in the toast, and the one without gets the
        // permanent-ban toast.
        JSONObject banned = backend.find("persion", "id", 2);
        banned.put("use_state", 2);
        banned.put("freeze_time", "2099-01-01 00:00:00");
        backend.find("persion", "id", 3).put("use_state", 2);
        LoginActivity login = open(LoginActivity.class);
        // An unknown number, a wrong password, a permanent ban and a timed ban each give their own
        // toast, and none of them logs anyone in.
        submitLogin(login, "13900000000", "123456");
        waitForToast("账号不存在");
        submitLogin(login, "13800000001", "654321");
        waitForToast("密码错误");
        submitLogin(login, "13800000003", "123456");
        waitForToast("您的账户已被管理员永久禁用");
        submitLogin(login, "13800000002", "123456");
        waitForToast("您的账户已被管理员禁用,解禁时间是2099-01-01 00:00:00");
        assertNull(nextStarted(login));
        assertNull(PureTalkApplication.getInstance().getCurrentPersion());
    }

    /**
     * Builds the profile map the share API returns, with uid, name, icon URL and gender; this
     * gender is later stored as sex 1.
     */
    private static Map<String, String> profile(String uid, String name) {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("name", name);
        profile.put("iconurl", "http://127.0.0.1/icon.png");
        profile.put("gender", "男");
        return profile;
    }

    @Test
    public void thirdPartyCancelLeavesTheScreen() {
        LoginActivity login = open(LoginActivity.class);
        // No profile was given before the click, and the screen reports the Weibo authorization as
        // cancelled.
        click(login, R.id.wb);
        waitForToast("微博取消授权");
        assertNull(nextStarted(login));
        // The dialog shown for the attempt is no longer showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thirdPartyKnownUidLogsIn() {
        // Giving user 2 the third_login value wb-2 lets the third-party login find that user by
        // uid.
        backend.find("persion", "id", 2).put("third_login", "wb-2");
        UMShareAPI.giveProfile(SHARE_MEDIA.SINA, profile("wb-2", "阿杰"));
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.wb);
        assertEquals(FooterPageActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(2, PureTalkApplication.getInstance().getCurrentPersion().getId());
    }

    @Test
    public void thirdPartyUnknownUidCompletesSignUpThenLogsIn() {
        UMShareAPI.giveProfile(SHARE_MEDIA.SINA, profile("wb-new", "微博用户"));
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.wb);
        // An unknown uid leads to RegisterImproveActivity with the uid in the extra unionid;
        // finishing that screen creates a persion row with the uid, the profile's name and sex 1.
        Intent improve = waitForStarted(login);
        assertEquals(RegisterImproveActivity.class.getName(), improve.getComponent().getClassName());
        assertEquals("wb-new", improve.getStringExtra("unionid"));

        RegisterImproveActivity screen = open(improve);
        click(screen, R.id.improve_btn);
        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        JSONObject row = backend.find("persion", "third_login", "wb-new");
        assertEquals("微博用户", row.getString("nick_name"));
        assertEquals(1, row.getIntValue("sex"));

        // The profile is given again for the second click, and the same uid now logs straight in
        // as the new row's id.
        UMShareAPI.giveProfile(SHARE_MEDIA.SINA, profile("wb-new", "微博用户"));
        click(login, R.id.wb);
        assertEquals(FooterPageActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(row.getIntValue("id"), PureTalkApplication.getInstance().getCurrentPersion().getId());
    }

    /** Logs in through the login screen and opens the tab host that it starts. */
    private FooterPageActivity loggedInTabHost() {
        return open(waitForStarted(submitLogin(open(LoginActivity.class), "13800000001", "123456")));
    }

    @Test
    public void webLoginOfTheSameAccountClosesTheTabHostAndOpensLoginWithTheNotice() {
        FooterPageActivity home = loggedInTabHost();
        ((LocalAuthService) NIMClient.getService(AuthService.class)).otherClientLogin(ClientType.Web);
        // The tab host finishes and starts the login screen, which on opening shows the web-login
        // notice in an alert dialog.
        Intent started = waitForStarted(home);
        assertTrue(home.isFinishing());
        open(started);
        assertEquals("你的帐号在网页端登录，请注意帐号信息安全",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tabHostStaysWithoutAKickOut() {
        FooterPageActivity home = loggedInTabHost();
        // Idling runs any pending work; without a kick-out, the tab host neither finishes nor
        // starts anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertNull(nextStarted(home));
    }
}
