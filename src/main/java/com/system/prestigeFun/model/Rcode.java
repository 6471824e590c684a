/*
 * Wraps a server reply as a numeric code, where 1 means success, and a data payload of any type
 * that callers must cast themselves.
 */
package com.system.prestigeFun.model;

/*
 * 服务器返回的数据: code 1 为成功, data 为内容
 */
public class Rcode {

    private Integer code;
    private Object data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
