/*
 * Shows age-range strings as given, one per shared text cell, through TextItemAdapter.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * 年龄段列表; type 不改变显示
 */
public class AdapterSysAge extends TextItemAdapter<String> {

	public AdapterSysAge(Context context, List<String> list, int type) {
		super(context, list);
	}

	@Override
	void bind(TextView hobbytext, String age) {
		hobbytext.setText(age);
	}
}
