/*
 * Shows an int array of prices as single-choice rows of the priceitem layout, each reading the
 * number followed by the moneychattime string when type is 1 and the moneytime string otherwise.
 * Tapping a row toggles expandPosition and calls notifyDataSetChanged. The redraw then marks the
 * chosen row and records its price, which getSal returns.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;

public class AdapterAddSalaryname extends BaseAdapter {

	private int[] list;
	/**
	 * -1 means no row is selected; otherwise it holds the selected row's index.
	 */
	private int expandPosition = -1;
	private int price=0;
	int type=0;
	private Context context;

	public AdapterAddSalaryname(int[] list, Context context,int type) {
		this.context = context;
		this.list = list;
		this.type=type;
	}

	public int getCount() {

		return list == null ? 0 : list.length;
	}

	public Object getItem(int position) {
		return list[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// 判断convertView是否存在，是否为空，如果为空，则重新填充
		if (convertView == null) {
			LayoutInflater lif = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.priceitem, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.name1);
			holder.button = (ImageView) convertView.findViewById(R.id.rbt_1);
			holder.tc1 = (RelativeLayout) convertView.findViewById(R.id.tc1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row reports the position it now
		// shows rather than the one it was inflated for.
		holder.tc1.setOnClickListener(new OnLvItemClickListener(position));
		if (type==1) {
			holder.content.setText(list[position] + context.getResources().getString(R.string.moneychattime));
		}else {
			holder.content.setText(list[position] + context.getResources().getString(R.string.moneytime));
		}
		if (expandPosition == position) {
			holder.button.setImageResource(R.mipmap.sfsz1);
			// The selected price is only recorded when its row is drawn, so getSal reflects the
			// choice after the list redraws; deselecting resets it to 0.
			setSal(list[position]);
		} else {
			holder.button.setImageResource(R.mipmap.sfsz2);
		}
		return convertView;
	}

	// ListView_item点击事件监听器实现
	class OnLvItemClickListener implements View.OnClickListener {
		private int position;

		public OnLvItemClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// Tapping the selected row clears both the choice and its price, while tapping another
			// row moves the single selection there.
			if (expandPosition == position) {
				expandPosition = -1;
				price = 0;
			} else { // 展开另一个时先关闭上一个
				expandPosition = position;
			}
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView content;// 价格文字
		ImageView button;// 选中标记图片
		RelativeLayout tc1;
	}

	/**
	 * Returns 0 until a selected row has been drawn.
	 */
	public int getSal() {
		return price;
	}

	public void setSal(int sal) {
		this.price = sal;
	}

}
