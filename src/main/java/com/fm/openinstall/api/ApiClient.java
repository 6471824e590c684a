/*
 * Sends every API call as a POST of one text body to the server base URL plus a path, parses the
 * JSON reply into an ApiResult, and delivers it to a ResultCallback. Requests go through one
 * single-thread executor, so they run one at a time in submission order, and each result is posted
 * back to the main looper. Network and JSON errors never throw to the caller; they come back as a
 * FAIL result.
 */
package com.fm.openinstall.api;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.model.Error;
import com.fm.openinstall.result.ApiResult;
import com.fm.openinstall.result.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与归因服务的HTTP通信
 * <p>
 * 服务地址取系统属性 openinstall.server（以 / 结尾），默认本机；每个请求POST一段文本，
 * 应答为 {"code":..,"message":..,"data":..}，code为负表示失败。请求在后台线程执行，结果在主线程回调。
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void decodeInstall(ResultCallback callback) {
        request("decode/install", "", callback);
    }

    public void decodeWakeUp(String uri, ResultCallback callback) {
        request("decode/wakeup", uri, callback);
    }

    public void reportRegister(ResultCallback callback) {
        request("report/register", "", callback);
    }

    public void reportWakeUp(String uri, ResultCallback callback) {
        request("report/wakeup", uri, callback);
    }

    public void reportAlive(String data, ResultCallback callback) {
        request("report/alive", data, callback);
    }

    private void request(final String path, final String body, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResult result = post(path, body);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private static ApiResult post(String path, String body) {
        try {
            // Read on every request, so changing the property affects the next call. The base must
            // end with a slash because the path is appended directly, for example a base ending in
            // / followed by decode/install.
            String server = System.getProperty("openinstall.server", "http://127.0.0.1:8081/");
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, getInputStream throws IOException, so such replies end in
            // the catch block as a FAIL.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject o = new JSONObject(bytes.toString("UTF-8"));
            // A missing code reads as 0 and counts as SUCCESS, because only negative codes fail.
            // For example, code -1 gives FAIL with -1 kept as the code, and a missing message or
            // data becomes an empty string.
            int code = o.optInt("code");
            return new ApiResult(code < 0 ? ResultCode.FAIL : ResultCode.SUCCESS, code,
                    o.optString("message"), o.optString("data"));
        } catch (IOException | JSONException e) {
            return new ApiResult(ResultCode.FAIL, Error.REQUEST_FAIL, e.toString(), null);
        }
    }
}
