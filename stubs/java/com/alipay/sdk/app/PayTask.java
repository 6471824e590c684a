// Stand-in for Alipay's com.alipay.sdk.app.PayTask (no registry serves the Alipay SDK). Billing is not rebuilt:
// payV2 answers unpaid (resultStatus 6001, the user left the cashier), unless a test's own call (payNextOrder)
// makes the next payment go through: then it tells the order's notify_url that the order is paid, as Alipay's
// server tells the merchant's, and answers 9000 (4000 if the merchant does not take the notify).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** For tests: the next payment is paid. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    /** orderInfo: the signed order, "key=value&..." with URL-encoded values, among them out_trade_no and notify_url. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored and nothing is shown, whereas Alipay opens its cashier.
        String status = "6001";
        if (takePaid()) {
            status = notifyPaid(orderInfo) ? "9000" : "4000";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // Empty even for 9000; Alipay puts the signed trade response here.
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    private static boolean notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("out_trade_no=" + order.get("out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                return "success".equals(new String(in.readAllBytes(), "UTF-8"));
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
