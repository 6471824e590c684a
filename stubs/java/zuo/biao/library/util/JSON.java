// Stand-in for ZBLibrary's zuo.biao.library.util.JSON (no registry serves ZBLibrary): hands on to fastjson.
package zuo.biao.library.util;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JSON {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(json, clazz);
    }

    /** The object's fields (a Throwable's too, which text would mark with a type that parsing refuses). */
    public static JSONObject parseObject(Object obj) {
        return (JSONObject) com.alibaba.fastjson.JSON.toJSON(obj);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseArray(json, clazz);
    }

    public static String toJSONString(Object obj) {
        return com.alibaba.fastjson.JSON.toJSONString(obj);
    }
}
