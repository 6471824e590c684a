/*
 * Base for adapters whose rows are the single-text syshobbyitem cell. It handles counting, item
 * lookup, inflation and recycling, and passes each position's item and the hobbytext view to the
 * subclass's bind.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.prestigeFun.R;

import java.util.List;

/**
 * 一格一行文字的列表 (syshobbyitem): 子类把每一项写进它的文字格子
 */
abstract class TextItemAdapter<T> extends BaseAdapter {

	private List<T> list;
	private Context context;

	TextItemAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list reads as empty.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.syshobbyitem, null);
		}
		// bind runs on fresh and recycled cells alike, so it must set every view property it ever
		// changes, or a reused cell keeps the earlier value.
		bind((TextView) convertView.findViewById(R.id.hobbytext), list.get(position));
		return convertView;
	}

	/** 把 item 写进文字格子 hobbytext */
	abstract void bind(TextView hobbytext, T item);
}
