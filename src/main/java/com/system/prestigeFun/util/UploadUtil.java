/*
 * Sends one file to a URL as a multipart/form-data POST and returns the response body as text. It
 * writes the part header, streams the file in 4 KB chunks and writes the closing boundary, and
 * only then reads the status. Any exception, or any status other than 200, yields null.
 */
package com.system.prestigeFun.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传工具类：以 multipart/form-data 提交一个文件（字段名 file）
 */
public class UploadUtil {

    private static final String LINE_END = "\r\n";

    /**
     * 阻塞上传，须在子线程调用
     *
     * @return 服务器返回的内容，失败时为 null
     */
    public static String uploadFile(File file, String requestURL) {
        // A random UUID as the boundary makes a clash with the file's own bytes practically
        // impossible.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The request body is finished and the stream closed here, before getResponseCode
            // sends the request and waits for the reply.
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(("--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                byte[] bytes = new byte[4096];
                int len;
                while ((len = in.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                // The closing delimiter is the boundary followed by two dashes; without it the
                // server sees a cut-off body.
                out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            }
            // Only 200 counts as success, so a 201 or any other 2xx status also returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // The whole reply is read into memory and decoded as UTF-8.
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
