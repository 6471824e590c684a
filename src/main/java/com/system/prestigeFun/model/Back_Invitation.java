/*
 * Models a reply to a post: who replied, to whom, on which post, and the reply's photo, text, time
 * and video, plus the replier's full Persion record. It declares its own int id, and its getId,
 * setId and isCorrect overrides all go through that field rather than the inherited one.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 帖子回复实体
 */
public class Back_Invitation extends BaseModel {

	/**
	 * Hides the inherited id; callers of getId or setId read and write this field, which defaults
	 * to 0, a value isCorrect treats as not correct.
	 */
	private int id;
	private int back_persion_id;        // 回复人id
	private int backed_persion_id;      // 被回复人id
	/**
	 * Kept as text beside backed_persion_id; the two are set separately and not kept in step here.
	 */
	private String backed_Persion_Name;
	private int backed_id;              // 帖子id
	private String back_photo;          // 回复照片
	private String back_content;        // 回复内容
	private String back_time;           // 回复时间
	private String back_video;          // 回复视频
	/**
	 * Independent of back_persion_id, so setting one does not fill the other.
	 */
	private Persion back_persion;       //回复人信息

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	protected boolean isCorrect() {
		return id > 0;
	}


	public Persion getBack_persion() {
		return back_persion;
	}

	public String getBacked_Persion_Name() {
		return backed_Persion_Name;
	}

	public void setBacked_Persion_Name(String backed_Persion_Name) {
		this.backed_Persion_Name = backed_Persion_Name;
	}

	public void setBack_persion(Persion back_persion) {
		this.back_persion = back_persion;
	}

	public int getBacked_id() {
		return backed_id;
	}

	public void setBacked_id(int backed_id) {
		this.backed_id = backed_id;
	}

	public int getBack_persion_id() {
		return back_persion_id;
	}

	public void setBack_persion_id(int back_persion_id) {
		this.back_persion_id = back_persion_id;
	}

	public String getBack_photo() {
		return back_photo;
	}

	public void setBack_photo(String back_photo) {
		this.back_photo = back_photo;
	}

	public String getBack_content() {
		return back_content;
	}

	public void setBack_content(String back_content) {
		this.back_content = back_content;
	}

	public String getBack_time() {
		return back_time;
	}


	public void setBack_time(String back_time) {
		this.back_time = back_time;
	}

	public String getBack_video() {
		return back_video;
	}

	public void setBack_video(String back_video) {
		this.back_video = back_video;
	}

	public int getBacked_persion_id() {
		return backed_persion_id;
	}

	public void setBacked_persion_id(int backed_persion_id) {
		this.backed_persion_id = backed_persion_id;
	}
}
