/*
 * Describes one post topic with its text, creation time and creator name, all Strings, on top of
 * BaseModel's id.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 帖子主题表实体
 */
public class Bar_motif extends BaseModel {

	private String bar_motif;       //帖子主题
	private String create_time;     //创建时间
	private String create_man;      //创建人

	public Bar_motif() {

	}

	@Override
	protected boolean isCorrect() {
		return id > 0;
	}

	/**
	 * Delegates to the no-arg constructor, then sets the inherited id that isCorrect requires to
	 * be positive.
	 */
	public Bar_motif(int id) {
		this();
		this.id = id;
	}

	public String getBar_motif() {
		return bar_motif;
	}

	public void setBar_motif(String bar_motif) {
		this.bar_motif = bar_motif;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_man() {
		return create_man;
	}

	public void setCreate_man(String create_man) {
		this.create_man = create_man;
	}

}
