/*
 * Shows each Hobby's text in a shared cell and marks the cell selected from isSelected.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.widget.TextView;

import com.system.prestigeFun.model.Hobby;

import java.util.List;

/**
 * 选择格子(VIP套餐时长): isSelected 2 为选中
 */
public class AdapterSysHobby extends TextItemAdapter<Hobby> {

	public AdapterSysHobby(Context context, List<Hobby> list) {
		super(context, list);
	}

	@Override
	void bind(TextView hobbytext, Hobby hobby) {
		hobbytext.setText(hobby.getHobbycontent());
		// Set on every bind, true or false, so a recycled cell never keeps an old highlight.
		hobbytext.setSelected(hobby.getIsSelected() == 2);
	}
}
