/*
 * Example of the OpenInstall piece (com.fm.openinstall) as its host uses it, under Robolectric, with the attribution
 * service (AttributionServer) on loopback holding one install and one wake-up link: gets the install, opens a
 * screen from the link and reports a registration, printing what the piece made of each. Run through surefire,
 * which the normal test run leaves out:
 *   mvn -B -q test -Dtest=OpenInstallExample
 */
package com.system.prestigeFun.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.activity.OpenInstallAppCompatActivity;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.server.AttributionServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenInstallExample {

    static final StringBuilder out = new StringBuilder();

    /** The host's screen that a link opens: the piece hands it the link's data. */
    public static class LinkScreen extends OpenInstallAppCompatActivity {
        @Override
        protected void wakeup(AppData appData) {
            out.append("wake-up channel ").append(appData.getChannel()).append(", data ").append(appData.getData()).append('\n');
        }
    }

    @Test
    public void run() throws Exception {
        // The init: the service is up, and the piece reaches it through the property openinstall.server.
        AttributionServer server = new AttributionServer();
        server.registerInstall("market-3", "{\"inviter\":42}");
        server.registerWakeUp("prestigefun://open/room/7", "share", "room=7");
        out.append("service ").append(System.getProperty("openinstall.server")).append('\n');

        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                out.append("install channel ").append(appData.getChannel()).append(", data ").append(appData.getData()).append('\n');
            }
        });
        await(() -> out.indexOf("install") >= 0);

        Robolectric.buildActivity(LinkScreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse("prestigefun://open/room/7"))).setup();
        await(() -> !server.reports("wakeup").isEmpty());
        out.append("wake-up reported ").append(server.reports("wakeup")).append('\n');

        OpenInstall.reportRegister();
        await(() -> !server.reports("register").isEmpty());
        out.append("registrations reported ").append(server.reports("register").size()).append('\n');
        server.stop();
        System.out.print(out);
    }

    /** Lets the piece's answers come in on the main looper until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
