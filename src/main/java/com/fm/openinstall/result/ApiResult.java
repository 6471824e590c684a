/*
 * Read-only result of one request: a SUCCESS or FAIL status, the server's code or an error code
 * when the request itself failed, the message, and a data string that ApiClient sets to null on
 * transport failure.
 */
package com.fm.openinstall.result;

/**
 * 请求结果：状态、服务返回的code、提示信息与数据
 */
public final class ApiResult {

    private ResultCode status;
    private int code;
    private String message;
    private String data;

    public ApiResult(ResultCode status, int code, String message, String data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public ResultCode getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
