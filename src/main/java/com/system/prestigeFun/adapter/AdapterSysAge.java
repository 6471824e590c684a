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
 * 年龄段列表
 */
public class AdapterSysAge extends BaseAdapter {

	private List<String> list;
	private Context context;
	int type;

	public AdapterSysAge(Context context, List<String> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public int getCount() {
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
		TextView hobbytext = (TextView) convertView.findViewById(R.id.hobbytext);
		hobbytext.setText(list.get(position));
		return convertView;
	}
}
