/*
 * Holds one dating post's data as plain fields with matching getters and setters, plus a linked
 * Persion in p, on top of BaseModel, whose id the int constructor sets and isCorrect checks. No
 * method here reads one field to compute another, so counts, states and the linked person are only
 * as consistent as whoever fills them.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 伴侣实体类
 */
public class Accompany extends BaseModel {

    private String dating_genre;        // 约会类型
    private String dating_motif;        // 约会主题
    private String dating_content;      // 约会内容
    /**
     * Stored as a number, while dating_genre, dating_time and the other descriptive fields are
     * Strings; nothing here links this value to the person held in p.
     */
    private Integer dating_object;      // 约会对象
    private String dating_time;         // 约会时间
    private String dating_place;        // 约会地点
    private String dating_tel;          // 约会电话
    /**
     * The Integer counters and states start as null, not 0, so unboxing one that was never set, as
     * in int n = getZan_num(), throws NullPointerException.
     */
    private Integer dating_state;       // 约会状态
    private Integer read_num;           // 阅读数量
    private Integer zan_num;            // 点赞数量
    private Integer persion_zan_num;    //人赞数量
    private String dating_create_time;  // 约会创建时间
    private Integer release_state;      //发布状态

    /**
     * Set only through setP and independent of dating_object, so setting one leaves the other
     * unchanged.
     */
    private Persion p;


    public Integer getRelease_state() {
        return release_state;
    }

    public void setRelease_state(Integer release_state) {
        this.release_state = release_state;
    }


    public Integer getRead_num() {
        return read_num;
    }

    public void setRead_num(Integer read_num) {
        this.read_num = read_num;
    }

    public Integer getZan_num() {
        return zan_num;
    }

    public void setZan_num(Integer zan_num) {
        this.zan_num = zan_num;
    }

    public Integer getDating_state() {
        return dating_state;
    }

    public void setDating_state(Integer dating_state) {
        this.dating_state = dating_state;
    }

    /**
     * Leaves every field declared here null, including p.
     */
    public Accompany() {

    }

    /**
     * Chains to the no-arg constructor first, then assigns the inherited id, so new Accompany(5)
     * passes isCorrect while new Accompany(0) does not.
     */
    public Accompany(int id) {
        this();
        this.id = id;
    }

    @Override
    protected boolean isCorrect() {
        // True only for a strictly positive id: 1 passes, while 0 and -1 fail.
        return id > 0;
    }

    public String getDating_genre() {
        return dating_genre;
    }

    public void setDating_genre(String dating_genre) {
        this.dating_genre = dating_genre;
    }

    public String getDating_motif() {
        return dating_motif;
    }

    public void setDating_motif(String dating_motif) {
        this.dating_motif = dating_motif;
    }

    public String getDating_content() {
        return dating_content;
    }

    public void setDating_content(String dating_content) {
        this.dating_content = dating_content;
    }

    public Integer getDating_object() {
        return dating_object;
    }

    public void setDating_object(Integer dating_object) {
        this.dating_object = dating_object;
    }

    public String getDating_time() {
        return dating_time;
    }

    public void setDating_time(String dating_time) {
        this.dating_time = dating_time;
    }

    public String getDating_place() {
        return dating_place;
    }

    public void setDating_place(String dating_place) {
        this.dating_place = dating_place;
    }

    public Persion getP() {
        return p;
    }

    public void setP(Persion p) {
        this.p = p;
    }

    public String getDating_create_time() {
        return dating_create_time;
    }

    public void setDating_create_time(String dating_create_time) {
        this.dating_create_time = dating_create_time;
    }

    public String getDating_tel() {
        return dating_tel;
    }

    public void setDating_tel(String dating_tel) {
        this.dating_tel = dating_tel;
    }

    public Integer getPersion_zan_num() {
        return persion_zan_num;
    }

    public void setPersion_zan_num(Integer persion_zan_num) {
        this.persion_zan_num = persion_zan_num;
    }
}
