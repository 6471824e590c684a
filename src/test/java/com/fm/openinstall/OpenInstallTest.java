/*
 * Runs the OpenInstall SDK under Robolectric against an AttributionServer started fresh before
 * each test and stopped after it. The tests cover install decoding, wake-up links through both
 * base activities, register reports and the two alive collectors. Results arrive asynchronously,
 * so each test waits through await, which sleeps and drains the main looper until its condition
 * holds. Host activities record wake-ups in the static woken, which a test resets before the
 * launch it checks.
 */
package com.fm.openinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.fm.openinstall.activity.OpenInstallAppCompatActivity;
import com.fm.openinstall.activity.OpenInstallFragmentActivity;
import com.fm.openinstall.alive.AliveCollector;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;
import com.fm.openinstall.result.ApiResult;
import com.fm.openinstall.result.ResultCode;
import com.fm.openinstall.server.AttributionServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OpenInstallTest {

    private AttributionServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static because Robolectric, not the test, creates the host activities that write it.
     */
    static AppData woken;

    /**
     * Test subclasses of the SDK base activities that only record the AppData handed to wakeup.
     */
    public static class CompatHost extends OpenInstallAppCompatActivity {
        @Override
        protected void wakeup(AppData appData) {
            woken = appData;
        }
    }

    public static class FragmentHost extends OpenInstallFragmentActivity {
        @Override
        protected void wakeup(AppData appData) {
            woken = appData;
        }
    }

    /** Records what the install listener was handed. */
    static class Install implements AppInstallListener {
        /**
         * Set on the callback, which tells a call with null data and error apart from no call at
         * all.
         */
        boolean done;
        AppData data;
        Error error;

        @Override
        public void onInstallFinish(AppData appData, Error error) {
            done = true;
            data = appData;
            this.error = error;
        }
    }

    @Before
    public void startService() throws Exception {
        server = new AttributionServer();
    }

    @After
    public void stopService() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before the final assert fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs anything posted to the main looper, so callbacks queued there can fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Install getInstall() throws InterruptedException {
        Install listener = new Install();
        OpenInstall.getInstall(listener);
        await(() -> listener.done);
        return listener;
    }

    @Test
    public void installDataReachesTheListenerAndAFailureGivesItTheCodeAndMessage() throws Exception {
        Install failed = getInstall();
        assertNull(failed.data);
        // With nothing registered, the server's error code and message reach the listener
        // unchanged, with null data.
        assertEquals(-6, failed.error.getErrorCode());
        assertEquals("nothing registered for /decode/install", failed.error.getErrorMsg());

        server.registerInstall("ch7", "{\"inviter\":42}");
        Install installed = getInstall();
        assertNull(installed.error);
        assertEquals("ch7", installed.data.getChannel());
        assertEquals("{\"inviter\":42}", installed.data.getData());
    }

    @Test
    public void anUnparsablePayloadGivesNullAndNullAndAnUnreachableServiceARequestFailure() throws Exception {
        Install unparsable = new Install();
        // A success whose body is not JSON is fed straight to the decode callback; it still
        // finishes, with both values null.
        new InstallDecodeCallback(unparsable).onResult(new ApiResult(ResultCode.SUCCESS, 0, null, "not json"));
        assertTrue(unparsable.done);
        assertNull(unparsable.data);
        assertNull(unparsable.error);

        // With the server down, the call still ends, with REQUEST_FAIL.
        server.stop();
        assertEquals(Error.REQUEST_FAIL, getInstall().error.getErrorCode());
    }

    @Test
    public void aWakeUpLinkReachesEachBaseActivityAndIsReported() throws Exception {
        for (Class<? extends Activity> host : List.of(CompatHost.class, FragmentHost.class)) {
            // The link and channel carry the host's name, so a result left over from the other
            // host cannot pass.
            String link = "demo://open/" + host.getSimpleName();
            server.registerWakeUp(link, "ch-" + host.getSimpleName(), "room=7");
            woken = null;
            Robolectric.buildActivity(host, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
            await(() -> woken != null);
            assertEquals("ch-" + host.getSimpleName(), woken.getChannel());
            assertEquals("room=7", woken.getData());
            // The decoded link is also reported under wakeup.
            await(() -> server.reports("wakeup").contains(link));
        }
    }

    @Test
    public void anIntentStartedFromABaseActivityIsNoWakeUp() throws Exception {
        String link = "demo://open/again";
        server.registerWakeUp(link, "ch", "again");
        server.registerWakeUp("demo://open/other", "ch", "other");
        // Built without a link, this host only starts the next activity.
        CompatHost from = Robolectric.buildActivity(CompatHost.class).setup().get();
        from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        woken = null;
        // Launches the intent the first host started; because it comes from a base activity, it
        // must not count as a wake-up.
        Robolectric.buildActivity(CompatHost.class, shadowOf(from).getNextStartedActivity()).setup();
        // A later wake-up is decoded after the first would have been: only it arrives.
        Robolectric.buildActivity(CompatHost.class, new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open/other"))).setup();
        await(() -> woken != null);
        assertEquals("other", woken.getData());
        // The report goes out after the listener is told.
        await(() -> !server.reports("wakeup").isEmpty());
        assertEquals(Collections.singletonList("demo://open/other"), server.reports("wakeup"));
    }

    @Test
    public void registrationIsReported() throws Exception {
        OpenInstall.reportRegister();
        // reportRegister sends exactly one register report.
        await(() -> server.reports("register").size() == 1);
    }

    @Test
    public void activityCollectorLogsForegroundStaysAndReportsThemOnceTheTimeoutHasPassed() throws Exception {
        AliveCollector collector = OpenInstall.startAliveCollect(app, 60L);
        collector.join();
        List<String> reports = server.reports("alive");
        // A 5000 ms stay appears as a number, a comma, 5 and a semicolon.
        stay(5000);
        // Nothing was reported before, so the first stay goes out at once.
        await(() -> reports.size() == 1);
        assertTrue(reports.get(0).matches("\\d+,5;"));

        stay(7000);
        stay(3000);
        File log = new File(app.getFilesDir(), "AliveLog.txt");
        // Stays made soon after a report are only logged to AliveLog.txt, in order, and are not
        // reported.
        await(() -> log.exists() && read(log).matches("\\d+,7;\\d+,3;"));
        // Moving FM_last_time 61 s back puts the last report past the timeout.
        app.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit()
                .putLong("FM_last_time", System.currentTimeMillis() - 61000).commit();
        // The next activity start then reports both logged stays in one entry.
        Robolectric.buildActivity(Activity.class).setup();
        await(() -> reports.size() == 2);
        assertTrue(reports.get(1).matches("\\d+,7;\\d+,3;"));
        collector.stopCollecting();
    }

    @Test
    public void processCollectorLogsTheSecondsItSawTheProcessInFront() throws Exception {
        // The shadow ActivityManager lists this app's process as foreground.
        setProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        AtomicInteger polls = new AtomicInteger();
        // Wraps the app to count lookups of the activity service, one per poll.
        AliveCollector collector = OpenInstall.startAliveCollect(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                if (Context.ACTIVITY_SERVICE.equals(name)) {
                    polls.incrementAndGet();
                }
                return super.getSystemService(name);
            }
        }, 60L);
        // Each poll gets the activity service anew: the third begins once the second counted a second in front.
        await(() -> polls.get() >= 3);
        // Leaving the foreground ends the stay, which is then reported with at least one second.
        setProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        await(() -> server.reports("alive").size() == 1);
        assertTrue(server.reports("alive").get(0).matches("\\d+,[1-9];"));
        collector.stopCollecting();
    }

    /**
     * Keeps a fresh activity in front for millis on SystemClock, then pauses and stops it.
     */
    private static void stay(long millis) {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        SystemClock.sleep(millis);
        screen.pause().stop();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            // An unreadable log reads as empty, so await keeps polling.
            return "";
        }
    }

    private void setProcess(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Named after the app's package, so the collector finds it in the list.
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }
}
