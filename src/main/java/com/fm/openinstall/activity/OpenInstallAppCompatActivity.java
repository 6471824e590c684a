/*
 * Base activity that hands wake-up data to a subclass's wakeup method. onCreate wraps wakeup in a
 * wake-up adapter and keeps the launching intent, and onNewIntent swaps in a later intent. Every
 * onStart passes the kept intent and adapter to OpenInstall.getWakeUpYYB, so a reused activity
 * checks its newest intent each time it becomes visible. Intents it starts are marked with the
 * "openinstall_intent" extra, and onStop removes that extra from the activity's own intent.
 */
package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * 支持v7包下的AppCompatActivity的中转处理;
 * <p>
 * 如需中转唤起处理，可将您项目使用的Activity替换为本类继承<br/>
 * 并实现{@link OpenInstallAppCompatActivity#wakeup(AppData)}方法<br/>
 * 重写startActivity(Intent)方法时，参照实现为<br/>
 *
 * <pre>
 * public void startActivity(Intent intent) {
 *     super.startActivity(intent);
 * }
 * </pre>
 *
 * 重写startActivityForResult(Intent, int, Bundle)方法时，参照实现为<br/>
 *
 * <pre>
 * public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
 *     intent.putExtra("openinstall_intent", true);
 *     super.startActivityForResult(intent, requestCode, options);
 * }
 * </pre>
 *
 */
public abstract class OpenInstallAppCompatActivity extends AppCompatActivity {

    Intent openinstallIntent;
    AppWakeUpAdapter openinstallWakeUpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openinstallWakeUpAdapter = new AppWakeUpAdapter() {
            @Override
            public void onWakeUp(AppData data) {
                wakeup(data);
            }
        };
        openinstallIntent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the adapter releases its hold on this activity, since the anonymous class
        // captures it.
        openinstallIntent = null;
        openinstallWakeUpAdapter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openinstallIntent = intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        OpenInstall.getWakeUpYYB(openinstallIntent, openinstallWakeUpAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The marker set by the starting activity is removed here, so it no longer appears on this
        // activity's intent after its first stop.
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 为启动的Intent标记openinstall_intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // On the platform, startActivity also ends in this three-argument method, so intents
        // started either way get the marker.
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 收到唤醒数据时回调，由子类处理
     */
    protected abstract void wakeup(AppData appData);
}
