/*
 * Carries one advertisement's placement number, photo and text, with the inherited id set by the
 * int constructor and validated by isCorrect.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 广告实体
 */
public class Ad extends BaseModel {

    private Integer ad_place;       // 上架位置
    private String  ad_photo;       // 广告照片
    private String  ad_content;     // 广告内容

    public String getAd_photo() {
        return ad_photo;
    }

    public void setAd_photo(String ad_photo) {
        this.ad_photo = ad_photo;
    }

    public Integer getAd_place() {
        return ad_place;
    }

    public void setAd_place(Integer ad_place) {
        this.ad_place = ad_place;
    }

    public String getAd_content() {
        return ad_content;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public Ad() {

    }

    public Ad(int id) {
        this();
        this.id = id;
    }

    @Override
    protected boolean isCorrect() {
        // Any id of 1 or more counts as correct, so an Ad built with the no-arg constructor passes
        // only once an id is assigned.
        return id > 0;
    }


}
