// Stand-in for ZBLibrary's zuo.biao.library.util.SettingUtil (no registry serves ZBLibrary).
package zuo.biao.library.util;

public class SettingUtil {

    public static boolean voice = true;
    public static boolean vibrate = true;

    /** The backend's address, from the system property prestigefun.server; ends in '/'. */
    public static String getCurrentServerAddress() {
        return System.getProperty("prestigefun.server", "http://127.0.0.1:8080/");
    }

    public static void putBoolean(String key, boolean value) {
        if ("KEY_VOICE".equals(key)) {
            voice = value;
        } else if ("KEY_VIBRATE".equals(key)) {
            vibrate = value;
        }
    }
}
