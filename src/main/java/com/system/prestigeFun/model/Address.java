/*
 * Pairs an image path with a thumbnail path on top of BaseModel; the int constructor sets the
 * inherited id, which isCorrect requires to be positive.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

public class Address extends BaseModel {
    private String ReturnPath;// 图片地址
    private String Thumbnails;// 缩略图地址

    public String getReturnPath() {
        return ReturnPath;
    }

    public void setReturnPath(String returnPath) {
        // Stores the value as given; a null or empty path is not rejected.
        this.ReturnPath = returnPath;
    }

    public String getThumbnails() {
        return Thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.Thumbnails = thumbnails;
    }

    public Address() {

    }

    public Address(int id) {
        this();
        this.id = id;
    }

    @Override
    protected boolean isCorrect() {
        return id > 0;
    }

}
