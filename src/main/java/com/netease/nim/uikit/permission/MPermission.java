/*
 * Fluent helper for runtime permissions: call with(activity), then setRequestCode and permissions,
 * then request(). The activity routes results back by calling onRequestPermissionsResult. Both
 * paths end in invoke, which reflectively calls every public no-argument method of the activity
 * that carries the chosen outcome annotation with the same request code.
 */
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 请求权限, 并按结果调用 activity 中注解了同一请求码的方法
 */
public class MPermission {

    private final Activity activity;
    /**
     * Defaults to 0 if setRequestCode is never called, and it is the value matched against each
     * annotation's value.
     */
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** 请求尚未获得的权限; 都已获得时直接调用 @OnMPermissionGranted 的方法 */
    public void request() {
        List<String> missing = new ArrayList<>();
        // permissions must be set first; a null array fails here with NullPointerException.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            // Only the permissions still missing are requested, so permissions already granted
            // don't prompt again.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** 由 activity 的 onRequestPermissionsResult 转来 */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Class<? extends Annotation> result = OnMPermissionGranted.class;
        // Precedence is NeverAskAgain over Denied over Granted. For example, results of granted,
        // denied with rationale, then denied without rationale go Granted, Denied, NeverAskAgain,
        // and the else-if keeps NeverAskAgain from being downgraded.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    result = OnMPermissionNeverAskAgain.class;
                } else if (result == OnMPermissionGranted.class) {
                    result = OnMPermissionDenied.class;
                }
            }
        }
        invoke(activity, result, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        try {
            // getMethods returns only public methods, inherited ones included, so handlers must be
            // public, and several handlers with the same code all run.
            for (Method method : activity.getClass().getMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation != null && (int) type.getMethod("value").invoke(annotation) == requestCode) {
                    method.invoke(activity);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
