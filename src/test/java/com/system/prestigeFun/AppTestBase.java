package com.system.prestigeFun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's screen tests: the replacement backend runs, reseeded before each test; the activities that a
 * test opens are destroyed after it (so their SDK handlers go).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** How many toasts had shown when a wait or a read last looked at them. */
    private static int toastsSeen;

    @Before
    public void startBackend() {
        // reset runs after start so each test begins from the seed rows, whatever earlier tests
        // wrote.
        backend = Backend.start();
        Backend.reset();
        // Starts over with each test, so a count from an earlier test cannot hide this test's
        // toasts.
        toastsSeen = 0;
    }

    @After
    public void destroyOpened() {
        for (ActivityController<?> controller : opened) {
            // Lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    /** Creates, starts and resumes the activity for the intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component, because its class is loaded by name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(new Intent(PureTalkApplication.getInstance(), type));
    }

    /** Runs the main looper (where HTTP answers and SDK callbacks arrive) until the condition holds, 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, since HTTP answers come from other threads and reach
        // the looper only while this loops.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s; latest toast: " + latestToast());
            }
            try {
                // Gives the background threads time to post before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text shows, one that no earlier wait or read of a toast saw. */
    protected static void waitForToast(String text) {
        // The count must have grown as well, so a second wait for the same text needs a new toast.
        waitUntil(() -> ShadowToast.shownToastCount() > toastsSeen && text.equals(ShadowToast.getTextOfLatestToast()));
        toastsSeen = ShadowToast.shownToastCount();
    }

    /** The next activity that the given one started and no test took yet, null if none; permission requests are skipped. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda. nextStarted has already taken it from
        // the queue, so it cannot be read again.
        waitUntil(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** The text of the latest toast, null if none; a later wait for a toast waits for a newer one. */
    protected static String latestToast() {
        // Marks every toast shown so far as seen.
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Makes the seeded user with this id the app's current user, as a login does. */
    protected Persion logIn(int id) {
        // Goes through the JSON text to map the backend row onto Persion.
        Persion persion = JSON.parseObject(backend.find("persion", "id", id).toJSONString(), Persion.class);
        PureTalkApplication.getInstance().saveCurrentPersion(persion);
        return persion;
    }

    /** Types the text into the activity's text field with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Taps the row as a finger does, before the list's next frame: a list not told that its rows went throws. */
    protected static void tap(ListView list, int position) {
        // The child index is the adapter position minus the first visible one, so the row must be
        // on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down, then up, at x 10 and half the row's height, with no move between.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 10, row.getTop() + row.getHeight() / 2, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
