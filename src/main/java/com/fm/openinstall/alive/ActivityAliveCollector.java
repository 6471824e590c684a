/*
 * Tracks app use through the Application's activity lifecycle callbacks rather than by polling.
 * The constructor finds the Application from an Application or Activity context; any other context
 * leaves it null, and then start and stop do nothing. onStart resets activityCount and registers a
 * new AliveLifecycleCallbacks bound to this collector, and onStop resets the count and unregisters
 * it.
 */
package com.fm.openinstall.alive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 日活数据采集线程
 *
 */
public final class ActivityAliveCollector extends AliveCollector {

    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    int activityCount;

    public ActivityAliveCollector(Context context) {
        super(context);
        if (context instanceof Application) {
            application = (Application) context;
        } else if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        }
    }

    @Override
    public final void onStart() {
        if (this.application != null) {
            activityCount = 0;
            lifecycleCallbacks = new AliveLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public final void onStop() {
        if (this.application != null) {
            activityCount = 0;
            if (lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
        }
    }
}
