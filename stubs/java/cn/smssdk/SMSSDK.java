// Stand-in for Mob's cn.smssdk.SMSSDK (served by no registry): SMS verification in this process. A request makes
// a code for the phone (a test reads it with sentCode, as the user reads the SMS); a submit checks it, a wrong one
// failing with status 468. Each result reaches every registered handler.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    /** The last code sent, by country and phone. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        synchronized (SMSSDK.class) {
            codes.put(country + phone, String.valueOf(1000 + random.nextInt(9000)));
        }
        // Handlers run at once on the caller's thread, while Mob's SDK calls them later from its
        // own thread.
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right;
        synchronized (SMSSDK.class) {
            right = code != null && code.equals(codes.get(country + phone));
            if (right) {
                codes.remove(country + phone);
            }
        }
        if (right) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    /** For tests: the code last sent to the phone (country "86" as the app sends), null if none. */
    public static synchronized String sentCode(String phone) {
        return codes.get("86" + phone);
    }

    private static void afterEvent(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
