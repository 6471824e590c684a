/*
 * Holds one paid chat order between a paying user and a host, with its chat type, target, price,
 * order time, duration and settled coins. All fields are objects, so any of them may be null when
 * absent from the source data.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 聊天订单 (语音/视频通话, 抢聊)
 */
public class BalanceOfPayments extends BaseModel {

    private Persion buyPersion;     // 付费方
    private Persion sellPersion;    // 收费方(主播)
    /**
     * Check for null before comparing with 1 or 2, since unboxing a null Integer throws.
     */
    private Integer chat_type;      // 1 语音 2 视频
    private Integer chat_object;    // 抢聊对象 1 男 2 女
    private Integer state;          // 每分钟价格
    private String create_date;     // 下单时间
    private String time;            // 通话时长, 结算前为 null
    private Integer token;          // 结算扣除的金币

    public Persion getBuyPersion() {
        return buyPersion;
    }

    public void setBuyPersion(Persion buyPersion) {
        this.buyPersion = buyPersion;
    }

    public Persion getSellPersion() {
        return sellPersion;
    }

    public void setSellPersion(Persion sellPersion) {
        this.sellPersion = sellPersion;
    }

    public Integer getChat_type() {
        return chat_type;
    }

    public void setChat_type(Integer chat_type) {
        this.chat_type = chat_type;
    }

    public Integer getChat_object() {
        return chat_object;
    }

    public void setChat_object(Integer chat_object) {
        this.chat_object = chat_object;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getToken() {
        return token;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    /**
     * Only a positive id inherited from BaseModel counts as a valid order; zero or a negative id
     * fails.
     */
    @Override
    protected boolean isCorrect() {
        return id > 0;
    }
}
