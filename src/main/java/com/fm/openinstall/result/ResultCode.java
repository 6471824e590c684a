/*
 * Two-state outcome; ApiClient picks FAIL for negative codes and for transport or parse errors.
 */
package com.fm.openinstall.result;

/**
 * 请求结果状态
 */
public enum ResultCode {
    SUCCESS,
    FAIL
}
