/*
 * Kept at runtime so MPermission can read it reflectively; value selects which request code the
 * marked method answers.
 */
package com.netease.nim.uikit.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MPermission 调用的方法: 请求码为 value 的权限被拒绝且不再询问时
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    int value();
}
