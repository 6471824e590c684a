/*
 * Drives the registration screen and checks that it updates both the backend and the app's own
 * caches. submit types phone, password and nickname, then taps register; the tests then wait for a
 * toast and look up rows in the backend's "persion" table. The first test continues with
 * LoginActivityTest.submitLogin to show the new account can log in at once. The agreement test
 * reads the URL the WebView last loaded, which must be the prestigefun.server system property plus
 * the agreement page.
 */
package com.system.prestigeFun.activity.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;

import org.junit.Test;

public class RegisterActivityTest extends AppTestBase {

    /**
     * All three fields are filled before the click, so the click handler sees the whole form. The
     * screen is returned so callers can check whether it finished.
     */
    private RegisterActivity submit(String tel, String pwd, String nick) {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.reg_tel, tel);
        type(register, R.id.reg_pwd, pwd);
        type(register, R.id.reg_nick, nick);
        click(register, R.id.reg_btn);
        return register;
    }

    @Test
    public void signUpByPhoneThenLogIn() {
        RegisterActivity register = submit("13900000009", "abcdef", "新人");
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        JSONObject user = backend.find("persion", "tel", "13900000009");
        assertEquals("新人", user.getString("nick_name"));
        // The nickname must also reach the NIM display-name cache, keyed by the new row's id.
        assertEquals("新人", NimUserInfoCache.getInstance().getUserDisplayName(user.getString("id")));

        LoginActivity login = LoginActivityTest.submitLogin(open(LoginActivity.class), "13900000009", "abcdef");
        assertEquals(FooterPageActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void takenNumberIsRefused() {
        // 13800000001 already belongs to a seeded user, so this sign-up must be refused.
        RegisterActivity register = submit("13800000001", "abcdef", "重复");
        waitForToast("该手机号已注册");
        assertTrue(!register.isFinishing());
        // The table keeps its seeded three rows, so the refused sign-up wrote nothing.
        assertEquals(3, backend.table("persion").size());
    }

    @Test
    public void agreementShowsTheBackendsPage() {
        WebView page = open(BozhuActivity.class).findViewById(R.id.helpweb);
        assertEquals(System.getProperty("prestigefun.server") + "userxieyi.html", shadowOf(page).getLastLoadedUrl());
    }
}
