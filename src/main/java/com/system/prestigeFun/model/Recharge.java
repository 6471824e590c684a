/*
 * Holds one recharge record: the amount paid in yuan and its creation time, kept as a plain string
 * rather than a date type.
 */
package com.system.prestigeFun.model;

/*
 * 充值记录
 */
public class Recharge {

    private Integer money;          // 金额(元)
    private String create_date;     // 充值时间

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
