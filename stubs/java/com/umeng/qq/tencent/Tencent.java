// Stand-in for the QQ SDK's com.umeng.qq.tencent.Tencent as Umeng carries it (served by no registry): QQ sign-in
// needs the QQ app, so it is supported only when that package is installed.
package com.umeng.qq.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
