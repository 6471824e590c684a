/*
 * Describes one package for sale, priced in yuan: either a token bundle with a bonus amount or a
 * VIP term in months. isCorrect requires a positive inherited id.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 充值套餐: 代币套餐 (token_count, give 赠送, give>0 为VIP专享) 或 VIP套餐 (vip_validity 个月)
 */
public class TokenPackage extends BaseModel {

    private Integer token_count;    // 代币数量
    /**
     * A positive bonus marks the package as reserved for VIP members.
     */
    private Integer give;           // 赠送代币
    private Integer money;          // 价格(元)
    /**
     * All four amounts are boxed, so a field that a package kind leaves unset can stay null.
     */
    private Integer vip_validity;   // VIP时长(月)

    public Integer getToken_count() {
        return token_count;
    }

    public void setToken_count(Integer token_count) {
        this.token_count = token_count;
    }

    public Integer getGive() {
        return give;
    }

    public void setGive(Integer give) {
        this.give = give;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getVip_validity() {
        return vip_validity;
    }

    public void setVip_validity(Integer vip_validity) {
        this.vip_validity = vip_validity;
    }

    @Override
    protected boolean isCorrect() {
        return id > 0;
    }
}
