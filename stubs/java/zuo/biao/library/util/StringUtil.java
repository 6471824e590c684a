// Stand-in for ZBLibrary's zuo.biao.library.util.StringUtil (no registry serves ZBLibrary).
package zuo.biao.library.util;

public class StringUtil {

    public static boolean isNotEmpty(Object value, boolean trim) {
        if (value == null) {
            return false;
        }
        String s = value.toString();
        return !(trim ? s.trim() : s).isEmpty();
    }
}
