/*
 * Checks the guardian rule line of the safeguard screen: it shows the least spend read from the
 * award parameters, 0 when that table is empty, and a network-error toast when the answer cannot
 * be parsed.
 */
package com.system.prestigeFun.activity.userinfo;

import android.widget.TextView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;

import org.junit.Test;

public class UserSafeguardActivityTest extends AppTestBase {

    /**
     * Polls until the first rule line reads exactly text, since the parameters arrive
     * asynchronously.
     */
    private static void waitForRule(UserSafeguardActivity screen, String text) {
        waitUntil(() -> text.equals(((TextView) screen.findViewById(R.id.safeguard1)).getText().toString()));
    }

    @Test
    public void showsTheLeastSpendOfAGuardianOrZeroWithoutParameters() {
        waitForRule(open(UserSafeguardActivity.class), "成为守护：对主播累计消费满100金币");
        backend.table("award_parameter").clear();
        waitForRule(open(UserSafeguardActivity.class), "成为守护：对主播累计消费满0金币");
    }

    @Test
    public void anEmptyAnswerAnErrorPageOrTruncatedTextIsANetworkError() {
        for (String body : new String[]{"", "<html><body>502 Bad Gateway</body></html>", "{\"code\":1,\"data\":{\"low_exp"}) {
            backend.on("user/award_parameter", req -> body);
            open(UserSafeguardActivity.class);
            waitForToast("网络异常");
        }
    }
}
