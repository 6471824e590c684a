package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Bar_motif;

import java.util.List;

/**
 * 动态主题列表
 */
public class AdapterCommunityType extends BaseAdapter {

	private List<Bar_motif> list;
	private Context context;

	public AdapterCommunityType(Context context, List<Bar_motif> list) {
		this.context = context;
		this.list = list;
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
		hobbytext.setText(list.get(position).getBar_motif());
		return convertView;
	}
}
