package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

public class Watch_Me extends BaseModel{

    /**
     * This Integer hides the inherited id, with no getter here, and is never set: the inherited
     * setter (and so the JSON parse) and isCorrect use the inherited id.
     */
    private Integer id;
    private Integer persion_id;     // 人员id
    /**
     * The other user, next to persion_id; nick_name and photo are stored on this row, not loaded
     * from either id.
     */
    private Integer other_id;       // 其他用户id
    private String create_time;     // 创建时间
    private String begin_time;      // 开始时间
    /**
     * Field name kept as spelled, since the accessor names come from it.
     */
    private String finsh_time;      // 结束时间
    private String nick_name;       // 用户昵称
    private String photo;           // 用户照片
    /**
     * Per the original note, 1 means agreed, 0 means refused and 2 means started; null means no
     * answer yet.
     */
    private Integer watch_token;    // 是否邀请/1 同意 0拒绝/ 2开始

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Integer getWatch_token() {
        return watch_token;
    }

    public void setWatch_token(Integer watch_token) {
        this.watch_token = watch_token;
    }

    @Override
    protected boolean isCorrect() {
        return super.id > 0;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getOther_id() {
        return other_id;
    }

    public void setOther_id(Integer other_id) {
        this.other_id = other_id;
    }

    public Integer getPersion_id() {
        return persion_id;
    }

    public void setPersion_id(Integer persion_id) {
        this.persion_id = persion_id;
    }

}
