/*
 * Drives the settings screen against the test backend and the shadowed NIM client. Switches must
 * land in shared preferences and the NIM status config, and the online and invisible rows must
 * write the user's row. Each row must start its screen, and log-out must clear both the app
 * session and the NIM login. Most tests log in through a helper, while those that need a real NIM
 * session go through the login screen first.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.loginandregister.ChangePasswordActivity;
import com.system.prestigeFun.activity.loginandregister.LoginActivity;
import com.system.prestigeFun.activity.loginandregister.LoginActivityTest;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.wangyiyun.config.UserPreferences;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class UserSettingsActivityTest extends AppTestBase {

    /** Logs the seeded user in through the login screen (NIM too), then opens the settings. */
    private UserSettingsActivity settingsAfterLogin(String tel) {
        // Waits for the login screen to start its next screen, so the app and NIM sessions both
        // exist before the settings open.
        waitForStarted(LoginActivityTest.submitLogin(open(LoginActivity.class), tel, "123456"));
        return open(UserSettingsActivity.class);
    }

    @Test
    public void earpieceAndNoDisturbSwitchesAreKept() {
        UserSettingsActivity settings = settingsAfterLogin("13800000001");
        click(settings, R.id.tingmute);
        // The earpiece row stores 1 under tingtype, and the default 0 passed here keeps a missing
        // write from passing.
        assertEquals(1, SharedPreferencesUtil.getInt(settings, "tingtype", 0));
        click(settings, R.id.mute);
        waitForToast("消息免打扰已开启");
        // Turning no-disturb on writes 0 under editor, read with default 1 so only a real write
        // passes, and it also sets the NIM down-time toggle.
        assertEquals(0, SharedPreferencesUtil.getInt(settings, "editor", 1));
        assertTrue(UserPreferences.getStatusConfig().downTimeToggle);
    }

    @Test
    public void onlineAndInvisibleStatesGoToTheBackend() {
        logIn(2); // a VIP online: the invisible row shows
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        click(settings, R.id.invisibilityrel);
        waitForToast("设置成功");
        assertEquals(1, backend.find("persion", "id", 2).getIntValue("invisibility"));
        click(settings, R.id.onlinerel);
        // Toggling the online row hides the invisible row, and waiting on that makes sure the
        // backend call has run before the row is read.
        waitUntil(() -> settings.findViewById(R.id.invisibilityrel).getVisibility() == View.GONE);
        assertEquals(1, backend.find("persion", "id", 2).getIntValue("online"));
    }

    @Test
    public void rowsOpenPasswordBlacklistAndAboutScreens() {
        logIn(1);
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        click(settings, R.id.amendpswrel);
        Intent password = nextStarted(settings);
        assertEquals(ChangePasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(1, password.getIntExtra("type", 0));
        click(settings, R.id.heimingdan);
        assertEquals(BlacklistActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.useraboutrel);
        UserAboutActivity about = open(nextStarted(settings));
        assertEquals("关于PrestigeFun", ((TextView) about.findViewById(R.id.tvBaseTitle)).getText().toString());

        // With no phone number on the current user, the password row only toasts and starts
        // nothing.
        PureTalkApplication.getInstance().getCurrentPersion().setTel(null);
        click(settings, R.id.amendpswrel);
        assertEquals("您没有绑定手机号！", latestToast());
        assertNull(nextStarted(settings));
    }

    @Test
    public void logOutEndsBothSessionsAndOpensLogin() {
        UserSettingsActivity settings = settingsAfterLogin("13800000001");
        click(settings, R.id.eixt);
        Intent login = waitForStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default true means only an explicit false passes, so a normal log-out is not read as
        // a kick-out.
        assertFalse(login.getBooleanExtra("KICK_OUT", true));
        assertTrue(settings.isFinishing());
        assertEquals(1, backend.find("persion", "id", 1).getIntValue("online"));
        assertNull(PureTalkApplication.getInstance().getCurrentPersion());
        // The NIM login info is read by reflection from the shadowed client, and null means the
        // NIM session has ended too.
        assertNull(ReflectionHelpers.getStaticField(NIMClient.class, "loginInfo"));
    }

    @Test
    public void aRefusedLogOutKeepsTheUser() {
        UserSettingsActivity settings = settingsAfterLogin("13800000001");
        // Deleting user 1's row makes the backend refuse the log-out, so the screen stays open and
        // the session keeps id 1.
        backend.table("persion").remove(backend.find("persion", "id", 1));
        click(settings, R.id.eixt);
        waitForToast("退出失败");
        assertFalse(settings.isFinishing());
        assertEquals(1, PureTalkApplication.getInstance().getCurrentPersionId());
    }
}
