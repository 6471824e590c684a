/*
 * Holds one skill tag, made of a label and a selection flag; isCorrect accepts it only when the
 * inherited id is positive.
 */
package com.system.prestigeFun.model;

import zuo.biao.library.base.BaseModel;

/*
 * 技能标签实体 (user/label)
 */
public class Skill extends BaseModel {

	private String skill_lable;         // 技能名称
	/**
	 * The states are 1 and 2 rather than 0 and 1, so the int default 0 matches neither of them.
	 */
	private int    stIsselect;          // 1 未选, 2 已选

	@Override
	protected boolean isCorrect() {
		return id > 0;
	}

	public String getSkill_lable() {
		return skill_lable;
	}

	public void setSkill_lable(String skill_lable) {
		this.skill_lable = skill_lable;
	}

	public int getStIsselect() {
		return stIsselect;
	}

	public void setStIsselect(int stIsselect) {
		this.stIsselect = stIsselect;
	}

}
