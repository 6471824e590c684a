/*
 * Tests resetting a password with an SMS code. requestCode types the phone number and asks for a
 * code, submit fills in the code and both passwords and presses OK, and SMSSDK.sentCode supplies
 * the code sent to that number. One test resets the password and then logs in with the new one.
 * The other checks each refusal in turn and that the stored password stays unchanged.
 */
package com.system.prestigeFun.activity.loginandregister;

import static org.junit.Assert.assertEquals;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;

import org.junit.Test;

import cn.smssdk.SMSSDK;

public class ChangePasswordActivityTest extends AppTestBase {

    private ChangePasswordActivity requestCode(String tel) {
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        type(screen, R.id.tel, tel);
        click(screen, R.id.send);
        // The request toast shows at once, before any code has been entered.
        assertEquals("请求已发送,请注意查收", latestToast());
        return screen;
    }

    private static void submit(ChangePasswordActivity screen, String code, String pwd, String repwd) {
        type(screen, R.id.yzm, code);
        type(screen, R.id.pwd, pwd);
        type(screen, R.id.repwd, repwd);
        click(screen, R.id.Ok);
    }

    @Test
    public void resetBySmsCodeThenLogInWithNewPassword() {
        ChangePasswordActivity screen = requestCode("13800000002");
        submit(screen, SMSSDK.sentCode("13800000002"), "654321", "654321");
        waitForToast("修改成功");

        LoginActivity login = LoginActivityTest.submitLogin(open(LoginActivity.class), "13800000002", "654321");
        assertEquals(FooterPageActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void badPasswordOrCodeIsRefusedAndNothingChanges() throws InterruptedException {
        ChangePasswordActivity screen = requestCode("13800000002");
        String code = SMSSDK.sentCode("13800000002");
        // A password shorter than six characters is refused before the code is checked at all.
        submit(screen, code, "654", "654");
        assertEquals("密码不能小于6位", latestToast());
        Thread.sleep(1001); // the button takes one click a second
        submit(screen, code, "654321", "654322");
        assertEquals("密码不一致", latestToast());
        Thread.sleep(1001);
        // Picks any code that differs from the sent one: 1001 if the sent code is 1000, and 1000
        // otherwise.
        submit(screen, code.equals("1000") ? "1001" : "1000", "654321", "654321");
        waitForToast("验证码错误");
        // After all three refusals, the stored password is still 123456.
        assertEquals("123456", backend.find("persion", "tel", "13800000002").getString("pwd"));
    }
}
