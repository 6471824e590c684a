/*
 * Holds one forum post with its text, media, counters, state flags, charging settings, topic and
 * author. Numeric fields are nullable Integers, and the id used by the int constructor and
 * isCorrect is the inherited one. Each setter stores its value as given, so pairs like persion_id
 * and p, or bar_motif and bar_motif_str, agree only if the caller sets both.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 帖子表实体
 */
public class Bar_Invitation extends BaseModel {

	private String  invitation_title;           // 帖子标题
	private String  invitation_content;         // 帖子内容
	private String  create_time;                // 发布时间
	/**
	 * read_num, zan_num and back_num are plain stored counts; no method here increments them or
	 * derives one from another, and each stays null until set.
	 */
	private Integer read_num;                   // 阅读数量
	private Integer zan_num;                    // 点赞数量
	private Integer back_num;                   // 回复数量
	private String  invitation_photo;           // 帖子照片
	private String  invitation_video;           // 帖子视频
	private Integer invitation_report;          // 帖子举报
	private Integer bar_state;                  // 帖子状态
	/**
	 * A separate value from the zan_num count; nothing here ties the two together.
	 */
	private Integer bar_zan_status;             // 帖子点赞状态
	private Integer give_state;                 // 作者赠送状态
	/**
	 * picture_price and picture_charge are stored independently, so a price can be set even while
	 * picture_charge is 0.
	 */
	private Integer picture_price;              //图片价格
	private Integer picture_charge;             //文件收费/1 免费/0
	private Integer invitation_present_count;   //帖子照片收费数量
	/**
	 * Author id; setting it does not update p, and setting p does not update this.
	 */
	private Integer persion_id;
	private Integer bar_motif;                  //帖子主题
	/**
	 * Text counterpart of bar_motif; each has its own setter and nothing converts between them.
	 */
	private String bar_motif_str;
	/**
	 * An Integer with no unit fixed by this class; null until set.
	 */
	private Integer video_duration;
	private Persion p;
	private String invitation_site;

	public String getInvitation_site() {
		return invitation_site;
	}

	public void setInvitation_site(String invitation_site) {
		this.invitation_site = invitation_site;
	}

	public Integer getPicture_charge() {
		return picture_charge;
	}

	public void setPicture_charge(Integer picture_charge) {
		this.picture_charge = picture_charge;
	}

	public Integer getPicture_price() {
		return picture_price;
	}

	public void setPicture_price(Integer picture_price) {
		this.picture_price = picture_price;
	}

	public Integer getInvitation_present_count() {
		return invitation_present_count;
	}

	public void setInvitation_present_count(Integer invitation_present_count) {
		this.invitation_present_count = invitation_present_count;
	}

	public Integer getPersion_id() {
		return persion_id;
	}

	public void setPersion_id(Integer persion_id) {
		this.persion_id = persion_id;
	}

	public Persion getP() {
		return p;
	}

	public void setP(Persion p) {
		this.p = p;
	}

	public String getInvitation_title() {
		return invitation_title;
	}

	public void setInvitation_title(String invitation_title) {
		this.invitation_title = invitation_title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getInvitation_content() {
		return invitation_content;
	}

	public void setInvitation_content(String invitation_content) {
		this.invitation_content = invitation_content;
	}

	public String getInvitation_photo() {
		return invitation_photo;
	}

	public void setInvitation_photo(String invitation_photo) {
		this.invitation_photo = invitation_photo;
	}

	public Integer getInvitation_report() {
		return invitation_report;
	}

	public void setInvitation_report(Integer invitation_report) {
		this.invitation_report = invitation_report;
	}

	public String getInvitation_video() {
		return invitation_video;
	}

	public void setInvitation_video(String invitation_video) {
		this.invitation_video = invitation_video;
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

	public Integer getBack_num() {
		return back_num;
	}

	public void setBack_num(Integer back_num) {
		this.back_num = back_num;
	}

	public Integer getBar_state() {
		return bar_state;
	}

	public void setBar_state(Integer bar_state) {
		this.bar_state = bar_state;
	}

	public Integer getBar_motif() {
		return bar_motif;
	}

	public void setBar_motif(Integer bar_motif) {
		this.bar_motif = bar_motif;
	}

	public Integer getBar_zan_status() {
		return bar_zan_status;
	}

	public void setBar_zan_status(Integer bar_zan_status) {
		this.bar_zan_status = bar_zan_status;
	}

	public String getBar_motif_str() {
		return bar_motif_str;
	}

	public void setBar_motif_str(String bar_motif_str) {
		this.bar_motif_str = bar_motif_str;
	}

	public Integer getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(Integer video_duration) {
		this.video_duration = video_duration;
	}

	/**
	 * Leaves all fields declared here null and does not touch the inherited id.
	 */
	public Bar_Invitation() {

	}

	/**
	 * Calls the no-arg constructor, then writes the inherited id: Bar_Invitation(7) passes
	 * isCorrect, Bar_Invitation(0) fails.
	 */
	public Bar_Invitation(int id) {
		this();
		this.id = id;
	}


	public Integer getGive_state() {
		return give_state;
	}

	public void setGive_state(Integer give_state) {
		this.give_state = give_state;
	}

	@Override
	protected boolean isCorrect() {
		// True only when id is above zero.
		return id > 0;
	}
}
