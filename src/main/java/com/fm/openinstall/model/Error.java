/*
 * Carries a numeric error code and message for SDK callbacks; the known codes are kept as negative
 * static ints.
 */
package com.fm.openinstall.model;

/**
 * @Description: 错误
 */
public class Error {

    /**
     * 请求失败
     */
    public static int REQUEST_FAIL = -1;
    /**
     * 请求错误
     */
    public static int REQUEST_ERROR = -2;
    /**
     * 请求超时
     */
    public static int TIMEOUT = -4;
    /**
     * 数据错误
     */
    public static int DATA_ERROR = -5;
    /**
     * 无效的安装
     */
    public static int INVALID_INSTALL = -6;
    /**
     * 无效的Intent
     */
    public static int INVALID_INTENT = -7;
    /**
     * 无网络连接
     */
    public static int NETWORK_NULL = -10;
    /**
     * 初始化失败
     */
    public static int INIT_FAIL = -11;
    /**
     * 初始化错误
     */
    public static int INIT_ERROR = -12;
    /**
     * 统计不可用
     */
    public static int STATS_DISABLE = -20;


    /**
     * Compared against the static codes above; it stays 0 when the no-argument constructor is
     * used.
     */
    private int errorCode;

    private String errorMsg;

    public Error() {
    }

    /**
     * Accepts any int; the code is not checked against the listed constants.
     */
    public Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // For example, a timeout built without a message prints as "Error : code=-4,msg=null".
        return "Error : " + "code=" + getErrorCode() + ",msg=" + getErrorMsg();
    }
}
