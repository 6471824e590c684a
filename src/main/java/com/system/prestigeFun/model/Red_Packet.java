/*
 * Holds red packet settings: an interval, a count, an amount and red_open_close, on top of
 * BaseModel. The three-argument constructor fills all but red_open_close, and toString prints
 * those same three.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

public class Red_Packet extends BaseModel {
    private Integer red_packet_interval;
    private Integer red_packet_count;
    private Integer red_packet_money;
    private Integer red_open_close;

    public Red_Packet() {

    }

    public Integer getRed_packet_interval() {
        return red_packet_interval;
    }

    public void setRed_packet_interval(Integer red_packet_interval) {
        this.red_packet_interval = red_packet_interval;
    }

    public Integer getRed_packet_count() {
        return red_packet_count;
    }

    public void setRed_packet_count(Integer red_packet_count) {
        this.red_packet_count = red_packet_count;
    }

    public Integer getRed_packet_money() {
        return red_packet_money;
    }

    public void setRed_packet_money(Integer red_packet_money) {
        this.red_packet_money = red_packet_money;
    }

    @Override
    public String toString() {
        // Leaves out red_open_close and id, so two objects that differ only there print the same
        // text.
        return "Red_Packet [red_packet_count=" + red_packet_count + ", red_packet_interval=" + red_packet_interval
                + ", red_packet_money=" + red_packet_money + "]";
    }

    /**
     * red_open_close stays null and id is not set, so isCorrect on a freshly built instance
     * depends on the inherited default.
     */
    public Red_Packet(Integer red_packet_interval, Integer red_packet_count, Integer red_packet_money) {
        super();
        this.red_packet_interval = red_packet_interval;
        this.red_packet_count = red_packet_count;
        this.red_packet_money = red_packet_money;

    }

    @Override
    protected boolean isCorrect() {
        // True only for an id of 1 or more.
        return id > 0;
    }

    public Integer getRed_open_close() {
        return red_open_close;
    }

    public void setRed_open_close(Integer red_open_close) {
        this.red_open_close = red_open_close;
    }

}
