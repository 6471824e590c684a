/*
 * Shows the close-account dialog over the home screen and checks that confirming finishes that
 * screen and starts login.
 */
package com.system.prestigeFun.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;
import com.system.prestigeFun.activity.loginandregister.LoginActivity;

import org.junit.Test;

public class CloseAccountTest extends AppTestBase {

    @Test
    public void confirmClosesAllScreensAndOpensLogin() {
        logIn(1);
        FooterPageActivity home = open(FooterPageActivity.class);
        CloseAccount dialog = new CloseAccount();
        dialog.show(home.getFragmentManager(), "close");
        // Runs the pending show transaction now; otherwise the dialog has no view to click yet.
        home.getFragmentManager().executePendingTransactions();
        dialog.getView().findViewById(R.id.btnAlertDialogPositive).performClick();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
