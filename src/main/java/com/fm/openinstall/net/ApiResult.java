/*
 * Holds the outcome of one API request: a status code and a timeout, plus the install id, referrer
 * and channel, which are filled in through setters.
 */
package com.fm.openinstall.net;

/**
 * @Description: API 请求结果
 */
public final class ApiResult {

    private int statusCode;
    private int timeoutMs;
    private String installId;
    private String referrer;
    private String channel;

    /**
     * The no-argument form leaves both ints at 0 and all three strings null until the setters run.
     */
    public ApiResult() {
    }

    /**
     * Only the two numeric fields are set here; installId, referrer and channel stay null.
     */
    public ApiResult(int statusCode, int timeoutMs) {
        this.statusCode = statusCode;
        this.timeoutMs = timeoutMs;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setReferrer(final String referrer) {
        this.referrer = referrer;
    }

    public final int getTimeoutMs() {
        return timeoutMs;
    }

    public final void setTimeoutMs(final int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public final void setInstallId(final String installId) {
        this.installId = installId;
    }

    public final String getReferrer() {
        return referrer;
    }

    public final void setChannel(final String channel) {
        this.channel = channel;
    }

    public final String getInstallId() {
        return installId;
    }

    public final String getChannel() {
        return channel;
    }

}
