/*
 * Holds a withdrawal payout account: the account string and the real name on it, both nullable
 * strings with getters and setters.
 */
package com.system.prestigeFun.model;

/*
 * 提现账户(支付宝)
 */
public class Aliacount {

    private String account;     // 支付宝账号
    private String realname;    // 真实姓名

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
