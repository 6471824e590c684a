/*
 * Lists skill tags as plain text, one caller-supplied string per row, inflating adapter_hobby and
 * setting its hobbyname text.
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

import java.util.List;

//技能标签 (文字, 不用图片)
public class AdapterHobby extends BaseAdapter {
	private Context context;
	private List<String> listhobby;
	public AdapterHobby(Context context,List<String> listhobby,ImageLoader imageLoader,DisplayImageOptions options) {
		this.context = context;
		this.listhobby = listhobby;
	}
	@Override
	public int getCount() {
		// Needs a non-null list, since size is called directly.
		return listhobby.size();
	}

	@Override
	public Object getItem(int position) {
		return listhobby.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are looked up with findViewById on each bind instead of through a holder; the
			// text is reset every time, so a recycled row shows the right tag.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_hobby, null);
		}
		((TextView) convertView.findViewById(R.id.hobbyname)).setText(listhobby.get(position));
		return convertView;
	}
}
