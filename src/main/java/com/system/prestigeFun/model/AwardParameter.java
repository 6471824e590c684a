/*
 * Groups referral reward settings: two dividend shares, a per-invite gift amount, a default ratio
 * and three per-generation gift ratios, and a minimum spend. Each is an independent Integer with
 * plain accessors, and nothing here relates or checks them.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

public class AwardParameter extends BaseModel {

	/**
	 * Every value starts null until set; the class declares no constructor, so only the implicit
	 * no-arg one exists and id keeps whatever BaseModel gives it.
	 */
	private Integer one;            //1代分红比例
	private Integer two;            //2代分红比例
	private Integer invite;         //每推荐一人赠礼币数量
	private Integer ratio;          //赠送默认比率
	private Integer one_ratio;      //1代赠送比率
	private Integer two_ratio;      //2代赠送比率
	private Integer three_ratio;    //3代赠送比率
	private Integer low_expense;    //邀请直接送礼币的最低消费额度

	public Integer getOne() {
		return one;
	}

	public void setOne(Integer one) {
		this.one = one;
	}

	public Integer getTwo() {
		return two;
	}

	public void setTwo(Integer two) {
		this.two = two;
	}

	public Integer getInvite() {
		return invite;
	}

	public void setInvite(Integer invite) {
		this.invite = invite;
	}

	public Integer getRatio() {
		return ratio;
	}

	public void setRatio(Integer ratio) {
		this.ratio = ratio;
	}

	public Integer getOne_ratio() {
		return one_ratio;
	}

	public void setOne_ratio(Integer one_ratio) {
		this.one_ratio = one_ratio;
	}

	public Integer getTwo_ratio() {
		return two_ratio;
	}

	public void setTwo_ratio(Integer two_ratio) {
		this.two_ratio = two_ratio;
	}

	public Integer getThree_ratio() {
		return three_ratio;
	}

	public void setThree_ratio(Integer three_ratio) {
		this.three_ratio = three_ratio;
	}

	public Integer getLow_expense() {
		return low_expense;
	}

	public void setLow_expense(Integer low_expense) {
		this.low_expense = low_expense;
	}

	@Override
	protected boolean isCorrect() {
		// True only for a positive id; with no constructor taking an id, this holds only after id
		// is set through inherited members.
		return id > 0;
	}

}
