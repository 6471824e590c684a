/*
 * Lists recharge packages, each row showing the token count with any bonus, and the price in 元.
 * Rows are recycled through a ViewHolder stored in the view tag, and the unit label is read from
 * R.string.money on every bind.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.TokenPackage;

import java.util.List;

/**
 * 充值套餐列表: 代币数量(含赠送)和价格
 */
public class AdapterRecharegePackage extends BaseAdapter {

	private List<TokenPackage> list;
	private Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public AdapterRecharegePackage(List<TokenPackage> list, Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		this.list = list;
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	public int getCount() {
		// A null list shows as empty instead of throwing.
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
			convertView = lif.inflate(R.layout.rechargeitem, null);
			holder = new ViewHolder();
			holder.rechargetoken = (TextView) convertView.findViewById(R.id.rechargetoken);
			holder.rechargemoney = (TextView) convertView.findViewById(R.id.rechargemoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TokenPackage tokenPackage = list.get(position);
		// Taken from resources, so the unit word follows the app's string table for the current
		// locale.
		String money = context.getResources().getString(R.string.money);
		// A null or non-positive give hides the bonus; the null check has to come first because
		// comparing a null Integer with 0 would throw. For token_count 100 and give 20 the text is
		// 100, the label, then (送20 and the label); with give 0 it is just 100 and the label.
		if (tokenPackage.getGive() != null && tokenPackage.getGive() > 0) {
			holder.rechargetoken.setText(tokenPackage.getToken_count() + money + "(送" + tokenPackage.getGive() + money + ")");
		} else {
			holder.rechargetoken.setText(tokenPackage.getToken_count() + money);
		}
		// getMoney is concatenated in its own string form, which decides the digits shown before
		// 元.
		holder.rechargemoney.setText(tokenPackage.getMoney() + "元");
		return convertView;
	}

	class ViewHolder {
		TextView rechargetoken;
		TextView rechargemoney;
	}
}
