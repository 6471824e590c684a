// Stand-in for ZBLibrary's zuo.biao.library.util.JSON (no registry serves ZBLibrary): hands on to fastjson.
package zuo.biao.library.util;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JSON {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(json, clazz);
    }

    public static JSONObject parseObject(Object obj) {
        return com.alibaba.fastjson.JSON.parseObject(toJSONString(obj));
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseArray(json, clazz);
    }

    public static String toJSONString(Object obj) {
        return com.alibaba.fastjson.JSON.toJSONString(obj);
    }
}
