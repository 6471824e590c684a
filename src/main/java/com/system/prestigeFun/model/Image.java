package com.system.prestigeFun.model;

/*
 * 图片: a picture of an album or a post, by its path (a URL), shown by ImageCycleView2 and the viewer.
 */
public class Image {

    /**
     * Kept as given. Nothing here checks that it is a URL.
     */
    private String path;
    private int status;     // 2: a picture from the server

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
