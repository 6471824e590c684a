/*
 * Lists recharge records in three columns: the nickname given to the constructor, the record's
 * creation date and its amount in 元. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Recharge;

import java.util.List;

/**
 * 充值明细: 用户名、时间、金额 三列
 */
public class RecordAdapter extends BaseAdapter {

	private List<Recharge> list;
	private Context context;
	private String nick;
	int type;//1 充值明细

	public RecordAdapter(Context context, List<Recharge> list, String nick, int type) {
		this.context = context;
		this.list = list;
		// One nickname for the whole list: every row shows this same value, not a per-record name.
		this.nick = nick;
		this.type = type;
	}

	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.recorditem, null);
			holder = new ViewHolder();
			holder.recordname = (TextView) convertView.findViewById(R.id.recordname);
			holder.recordtime = (TextView) convertView.findViewById(R.id.recordtime);
			holder.recordmoney = (TextView) convertView.findViewById(R.id.recordmoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Recharge recharge = list.get(position);
		holder.recordname.setText(nick);
		// The date string is shown exactly as received, with no parsing or reformatting.
		holder.recordtime.setText(recharge.getCreate_date());
		// The amount is followed by 元, so money 30 shows as 30元.
		holder.recordmoney.setText(recharge.getMoney() + "元");
		return convertView;
	}

	class ViewHolder {
		TextView recordname;
		TextView recordtime;
		TextView recordmoney;
	}
}
