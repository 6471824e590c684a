// Stand-in for ZBLibrary's zuo.biao.library.manager.SystemBarTintManager (no registry serves ZBLibrary): colours the status bar.
package zuo.biao.library.manager;

import android.app.Activity;

public class SystemBarTintManager {

    private final Activity activity;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        // A colour set while disabled is dropped here; the SystemBarTint library keeps it and
        // shows it once enabled.
        if (enabled) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
