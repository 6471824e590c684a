/*
 * Shows each Bar_motif as one text cell through the shared TextItemAdapter layout, writing only
 * its getBar_motif text.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.widget.TextView;

import com.system.prestigeFun.model.Bar_motif;

import java.util.List;

/**
 * 动态主题列表
 */
public class AdapterCommunityType extends TextItemAdapter<Bar_motif> {

	public AdapterCommunityType(Context context, List<Bar_motif> list) {
		super(context, list);
	}

	@Override
	void bind(TextView hobbytext, Bar_motif motif) {
		hobbytext.setText(motif.getBar_motif());
	}
}
