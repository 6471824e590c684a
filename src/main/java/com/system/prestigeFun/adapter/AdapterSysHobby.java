package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Hobby;

import java.util.List;

/**
 * 选择格子(VIP套餐时长): isSelected 2 为选中
 */
public class AdapterSysHobby extends BaseAdapter {

	private List<Hobby> list;
	private Context context;

	public AdapterSysHobby(Context context, List<Hobby> list) {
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
		Hobby hobby = list.get(position);
		hobbytext.setText(hobby.getHobbycontent());
		hobbytext.setSelected(hobby.getIsSelected() == 2);
		return convertView;
	}
}
