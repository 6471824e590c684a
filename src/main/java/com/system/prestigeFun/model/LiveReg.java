/*
 * Carries one live broadcast registration: its owner id and Persion record, title, online and like
 * counts, begin and end times, state, version and addresses. It stands outside BaseModel, keeping
 * its own Integer id, and implements Serializable for Java serialization.
 */
package com.system.prestigeFun.model;

import java.io.Serializable;

/*
 * 直播注册实体
 */
public class LiveReg implements Serializable {

	// id
	private Integer id;
	/**
	 * The owner id and p are separate fields; setting one leaves the other as it was.
	 */
	private Integer reg_persion_id;
	private String reg_title;
	/**
	 * Java serialization writes this object too, so serializing a LiveReg with a non-null p fails
	 * with NotSerializableException unless Persion is Serializable.
	 */
	private Persion p;
	private Integer online_persion_num;
	private Integer zan_num;

	/**
	 * Begin and end times are Strings, so no format or ordering between them is checked here.
	 */
	private String reg_begin_time;
	private String reg_end_time;
	private Integer reg_state;
	/**
	 * Stored as given like every field; no method here changes it when zan_num changes.
	 */
	private Integer zan_version;
	private String reg_address;
	private String reg_address_l;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getReg_persion_id() {
		return reg_persion_id;
	}

	public void setReg_persion_id(Integer reg_persion_id) {
		this.reg_persion_id = reg_persion_id;
	}

	public Persion getP() {
		return p;
	}

	public void setP(Persion p) {
		this.p = p;
	}

	public Integer getOnline_persion_num() {
		return online_persion_num;
	}

	public void setOnline_persion_num(Integer online_persion_num) {
		this.online_persion_num = online_persion_num;
	}

	public Integer getZan_num() {
		return zan_num;
	}

	public void setZan_num(Integer zan_num) {
		this.zan_num = zan_num;
	}

	public String getReg_begin_time() {
		return reg_begin_time;
	}

	public void setReg_begin_time(String reg_begin_time) {
		this.reg_begin_time = reg_begin_time;
	}

	public String getReg_end_time() {
		return reg_end_time;
	}

	public void setReg_end_time(String reg_end_time) {
		this.reg_end_time = reg_end_time;
	}

	public Integer getReg_state() {
		return reg_state;
	}

	public void setReg_state(Integer reg_state) {
		this.reg_state = reg_state;
	}

	public String getReg_address() {
		return reg_address;
	}

	public void setReg_address(String reg_address) {
		this.reg_address = reg_address;
	}

	public Integer getZan_version() {
		return zan_version;
	}

	public void setZan_version(Integer zan_version) {
		this.zan_version = zan_version;
	}

	public String getReg_address_l() {
		return reg_address_l;
	}

	public void setReg_address_l(String reg_address_l) {
		this.reg_address_l = reg_address_l;
	}

	public String getReg_title() {
		return reg_title;
	}

	public void setReg_title(String reg_title) {
		this.reg_title = reg_title;
	}
}
