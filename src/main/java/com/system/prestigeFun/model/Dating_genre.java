package com.system.prestigeFun.model;

import java.util.Date;

import zuo.biao.library.base.BaseModel;

/*
 * 约会类型实体
 */
public class Dating_genre extends BaseModel {

	private String  dating_genre;       // 约会类型
	/**
	 * Unlike the other models, the creation time here is a Date, not a string.
	 */
	private Date create_time;           // 创建时间
	private String  create_man;         // 创建人
	/**
	 * Primitive int selection flag that defaults to 0 when not set.
	 */
	private int     stIsselect;
	/**
	 * This Integer hides the inherited id and is never set: the constructor, the inherited setter
	 * (and so the JSON parse) and isCorrect all use the inherited id.
	 */
	private Integer id;

	public Dating_genre() {

	}

	public Dating_genre(int id) {
		this();
		super.id = id;
	}

	@Override
	protected boolean isCorrect() {
		return super.id > 0;
	}
	public String getDating_genre() {
		return dating_genre;
	}
	public void setDating_genre(String dating_genre) {
		this.dating_genre = dating_genre;
	}
	public Date getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	public String getCreate_man() {
		return create_man;
	}
	public void setCreate_man(String create_man) {
		this.create_man = create_man;
	}

	public int getStIsselect() {
		return stIsselect;
	}

	public void setStIsselect(int stIsselect) {
		this.stIsselect = stIsselect;
	}

}
