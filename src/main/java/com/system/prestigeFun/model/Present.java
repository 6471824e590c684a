/*
 * Holds one gift as a plain data object; the library base model supplies the id, and isCorrect
 * accepts the gift only when that id is above zero.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 礼物实体
 */
public class Present extends BaseModel {

    private String present_name;    // 礼物名称
    private String present_img;     // 礼物图片
    private String result_img;      // 赠送效果图片
    /**
     * Price is in gold coins and is boxed, so it can be null, unlike selected, which defaults to
     * 0.
     */
    private Integer price;          // 价格(金币)
    private String nick_name;       // 赠送时的消息内容
    /**
     * Only 1 marks the gift as chosen; the int default 0 reads as not selected.
     */
    private int selected;           // 1 选中

    public String getPresent_name() {
        return present_name;
    }

    public void setPresent_name(String present_name) {
        this.present_name = present_name;
    }

    public String getPresent_img() {
        return present_img;
    }

    public void setPresent_img(String present_img) {
        this.present_img = present_img;
    }

    public String getResult_img() {
        return result_img;
    }

    public void setResult_img(String result_img) {
        this.result_img = result_img;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    protected boolean isCorrect() {
        // An id of 0 or less makes the gift count as incorrect.
        return id > 0;
    }
}
