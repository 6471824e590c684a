/*
 * Covers binding a new phone number to user 1. askCode logs in, enters the number and taps send.
 * bind then fills in the SMS code and the password twice, and confirms. The code comes from
 * SMSSDK.sentCode, so askCode must run for a number before bind can use it.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;

import cn.smssdk.SMSSDK;

public class BanTelActivityTest extends AppTestBase {

    private BanTelActivity askCode(String tel) {
        logIn(1);
        BanTelActivity screen = open(BanTelActivity.class);
        type(screen, R.id.tel, tel);
        click(screen, R.id.send);
        return screen;
    }

    private static void bind(BanTelActivity screen, String code) {
        type(screen, R.id.yzm, code);
        type(screen, R.id.pwd, "123456");
        type(screen, R.id.repwd, "123456");
        click(screen, R.id.Ok);
    }

    @Test
    public void bindsANewPhoneWithTheSmsCode() {
        BanTelActivity screen = askCode("13900000009");
        waitForToast("请求已发送,请注意查收");
        // sentCode returns the code the SMS SDK recorded for this number, so this bind should
        // succeed.
        bind(screen, SMSSDK.sentCode("13900000009"));
        waitForToast("绑定成功");
        assertEquals("13900000009", backend.find("persion", "id", 1).getString("tel"));
        assertEquals("13900000009", PureTalkApplication.getInstance().getCurrentPersion().getTel());
    }

    @Test
    public void aTakenPhoneOrAWrongCodeBindsNothing() {
        // 13800000002 already belongs to a user, so the request is refused before any code is
        // sent.
        askCode("13800000002");
        waitForToast("手机号已注册");
        BanTelActivity screen = askCode("13900000009");
        waitForToast("请求已发送,请注意查收");
        // Picks whichever of "1000" and "1001" differs from the sent code, so the code is wrong
        // whatever was sent.
        bind(screen, SMSSDK.sentCode("13900000009").equals("1000") ? "1001" : "1000");
        waitForToast("验证码错误");
        // After both failures, user 1 still has the seeded number.
        assertEquals("13800000001", backend.find("persion", "id", 1).getString("tel"));
    }
}
