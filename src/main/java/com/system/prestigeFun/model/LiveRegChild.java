/*
 * Records one person's stay in a live registration: the registration id, the person id and Persion
 * record, arrival and leaving times, and an online count. Like LiveReg it keeps its own Integer id
 * and is Serializable.
 */
package com.system.prestigeFun.model;

import java.io.Serializable;

/*
 * 直播注册实体
 */
public class LiveRegChild implements Serializable {
    //id
    private Integer id;
    private Integer live_reg_id;
    private Integer persion_id;
    /**
     * Serialized with the rest of the object, so a non-null pe must be Serializable; it is not
     * synced with persion_id.
     */
    private Persion pe;
    private String come_time;
    /**
     * come_time and out_time are free-form Strings; nothing here orders or parses them.
     */
    private String out_time;
    private Integer online_num;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLive_reg_id() {
        return live_reg_id;
    }

    public void setLive_reg_id(Integer live_reg_id) {
        this.live_reg_id = live_reg_id;
    }

    public Integer getPersion_id() {
        return persion_id;
    }

    public void setPersion_id(Integer persion_id) {
        this.persion_id = persion_id;
    }

    public Persion getPe() {
        return pe;
    }

    public void setPe(Persion pe) {
        this.pe = pe;
    }

    public String getCome_time() {
        return come_time;
    }

    public void setCome_time(String come_time) {
        this.come_time = come_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public Integer getOnline_num() {
        return online_num;
    }

    public void setOnline_num(Integer online_num) {
        this.online_num = online_num;
    }
}
