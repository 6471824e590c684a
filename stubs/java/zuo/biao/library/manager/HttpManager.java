// Stand-in for ZBLibrary's zuo.biao.library.manager.HttpManager (no registry serves ZBLibrary): real HTTP over
// HttpURLConnection, run on the caller's (worker) thread, the answer handed to the listener on the main thread.
package zuo.biao.library.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.Parameter;

public class HttpManager {

    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    /** GET with the parameters in the query string. */
    public void get(List<Parameter> paramList, String url, int requestCode, OnHttpResponseListener listener) {
        String query = encode(paramList);
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, null, requestCode, listener);
    }

    /** POST with the parameters as a form body. */
    public void post(List<Parameter> paramList, String url, int requestCode, OnHttpResponseListener listener) {
        request("POST", url, encode(paramList), requestCode, listener);
    }

    private String encode(List<Parameter> paramList) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Parameter p : paramList) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(p.key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(p.value), "UTF-8"));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private void request(String method, String url, String body, final int requestCode, final OnHttpResponseListener listener) {
        String result = null;
        Exception exception = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + method + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                result = new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            exception = e;
        }
        final String resultJson = result;
        final Exception e = exception;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpResponse(requestCode, resultJson, e);
            }
        });
    }
}
