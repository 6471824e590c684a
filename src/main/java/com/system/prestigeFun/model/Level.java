/*
 * Describes one member level: the value range it covers, the top price a member may set, revenue
 * shares for photos, chat, voice and gifts, answer statistics and a charge interval. Share rates
 * use BigDecimal so decimal fractions keep exact values, while counts and bounds are Integers. The
 * class only stores what it is given and computes nothing from these fields.
 */
package com.system.prestigeFun.model;

import java.math.BigDecimal;

import zuo.biao.library.base.BaseModel;

public class Level extends BaseModel {

    private Integer level;                  //级别
    /**
     * Kept as BigDecimal: equals also compares scale, so 0.5 and 0.50 are not equal, while
     * compareTo treats them as equal.
     */
    private BigDecimal photo_divide_rate;   //照片分成比
    private BigDecimal chat_divide_rate;    //聊天分成比
    /**
     * The start and end bounds are set independently; nothing here checks that start is not above
     * end or that levels do not overlap.
     */
    private Integer level_value_start;      //级别价值起始值
    private Integer level_value_end;        //级别价值结束值
    private Integer high_gold;              //最高可设置价格
    private BigDecimal voice_divide_rate;   //语音聊天分成比
    private BigDecimal present_divide_rate; //送礼分成比
    /**
     * answer_time_sum, avg_answer_time and answer_people_sum are all stored values, and the
     * average is not computed from the other two here.
     */
    private Integer answer_time_sum;
    private Integer avg_answer_time;
    private Integer answer_people_sum;
    /**
     * Another BigDecimal with no unit fixed by this class.
     */
    private BigDecimal minute_dropped;
    private Integer charge_interval;        //真人视频照片墙收费间隔


    public BigDecimal getPhoto_divide_rate() {
        return photo_divide_rate;
    }

    public void setPhoto_divide_rate(BigDecimal photo_divide_rate) {
        this.photo_divide_rate = photo_divide_rate;
    }

    public BigDecimal getChat_divide_rate() {
        return chat_divide_rate;
    }

    public void setChat_divide_rate(BigDecimal chat_divide_rate) {
        this.chat_divide_rate = chat_divide_rate;
    }

    @Override
    protected boolean isCorrect() {
        // Positive id only; Level declares no constructor, so id comes only from inherited
        // members.
        return this.id > 0;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLevel_value_start() {
        return level_value_start;
    }

    public void setLevel_value_start(Integer level_value_start) {
        this.level_value_start = level_value_start;
    }

    public Integer getLevel_value_end() {
        return level_value_end;
    }

    public void setLevel_value_end(Integer level_value_end) {
        this.level_value_end = level_value_end;
    }

    public Integer getHigh_gold() {
        return high_gold;
    }

    public void setHigh_gold(Integer high_gold) {
        this.high_gold = high_gold;
    }

    public BigDecimal getVoice_divide_rate() {
        return voice_divide_rate;
    }

    public void setVoice_divide_rate(BigDecimal voice_divide_rate) {
        this.voice_divide_rate = voice_divide_rate;
    }

    public BigDecimal getPresent_divide_rate() {
        return present_divide_rate;
    }

    public void setPresent_divide_rate(BigDecimal present_divide_rate) {
        this.present_divide_rate = present_divide_rate;
    }

    public Integer getAnswer_time_sum() {
        return answer_time_sum;
    }

    public void setAnswer_time_sum(Integer answer_time_sum) {
        this.answer_time_sum = answer_time_sum;
    }

    public BigDecimal getMinute_dropped() {
        return minute_dropped;
    }

    public void setMinute_dropped(BigDecimal minute_dropped) {
        this.minute_dropped = minute_dropped;
    }

    public Integer getAvg_answer_time() {
        return avg_answer_time;
    }

    public void setAvg_answer_time(Integer avg_answer_time) {
        this.avg_answer_time = avg_answer_time;
    }

    public Integer getAnswer_people_sum() {
        return answer_people_sum;
    }

    public void setAnswer_people_sum(Integer answer_people_sum) {
        this.answer_people_sum = answer_people_sum;
    }

    public Integer getCharge_interval() {
        return charge_interval;
    }

    public void setCharge_interval(Integer charge_interval) {
        this.charge_interval = charge_interval;
    }

}
