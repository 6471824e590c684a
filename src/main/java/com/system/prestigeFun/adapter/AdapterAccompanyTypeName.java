/*
 * Lists dating categories, one text row per Dating_genre showing its getDating_genre value.
 * Positions map straight to list indexes and also serve as item ids.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Dating_genre;

import java.util.List;

/**
 * 约伴分类列表: 每行一个分类名
 */
public class AdapterAccompanyTypeName extends BaseAdapter {
	private Context context;
	private List<Dating_genre> list;

	public AdapterAccompanyTypeName(Context context, List<Dating_genre> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size is called without a check, unlike the adapters
		// here that report 0 rows for a null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, and the text is set below on every call, so the old
			// row's text never stays.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_accompany_type_name, null);
		}
		((TextView) convertView.findViewById(R.id.accompanytypename)).setText(list.get(position).getDating_genre());
		return convertView;
	}
}
