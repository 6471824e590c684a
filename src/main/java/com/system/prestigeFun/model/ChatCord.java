/*
 * Holds one chat income or expense record: both parties, the coins moved, when the call finished
 * and how long it lasted.
 */
package com.system.prestigeFun.model;

/*
 * 聊天收支明细: flag "get" 为收入(对方是买家), 其它为支出(对方是主播)
 */
public class ChatCord {

    /**
     * Only the exact string "get" means income, so null or any other text counts as expense.
     */
    private String flag;
    private Persion buyPersion;     // 付费方
    private Persion sellPersion;    // 收费方(主播)
    /**
     * Boxed, so it is null when absent.
     */
    private Integer token;          // 代币
    private String finish_date;     // 结束时间 yyyy-MM-dd HH:mm:ss
    private String time;            // 通话时长
    /**
     * Primitive, so a missing value reads as 0, which falls under video.
     */
    private int type;               // 2 语音, 其它视频

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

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

    public Integer getToken() {
        return token;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
