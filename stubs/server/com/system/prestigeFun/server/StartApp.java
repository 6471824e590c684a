/*
 * The app's start here (Robolectric is its host): boots the app from its manifest with the replacement backend,
 * opens the launcher activity and prints what it shows. Run through surefire, which the normal test run leaves out:
 *   mvn -B -q test -Dtest=StartApp
 */
package com.system.prestigeFun.server;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        StringBuilder out = new StringBuilder("backend " + System.getProperty("prestigefun.server") + "\n"
                + "screen " + type.getSimpleName() + "\n");
        print(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    /** Each shown text, an empty field by its hint in brackets. */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
