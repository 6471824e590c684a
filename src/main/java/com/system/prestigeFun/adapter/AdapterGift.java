/*
 * Shows received gifts, each row an image loaded by the caller's ImageLoader with the caller's
 * options, plus the gift name. Rows are recycled through a ViewHolder kept in the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Present;

import java.util.ArrayList;

//收到的礼物
public class AdapterGift extends BaseAdapter {
	private Context context;
	private ArrayList<Present> listpresent;
	/**
	 * Supplied by the caller and protected, so subclasses such as AdapterGifts reach the same
	 * loader and options.
	 */
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	public AdapterGift(Context context,ArrayList<Present> listpresent,ImageLoader imageLoader,DisplayImageOptions options) {
		this.context = context;
		this.listpresent = listpresent;
		this.imageLoader=imageLoader;
		this.options=options;
	}
	@Override
	public int getCount() {
		return listpresent.size();
	}

	@Override
	public Object getItem(int position) {
		return listpresent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_gift, null);
			holder.giftimg=(ImageView)convertView.findViewById(R.id.giftimg);
			holder.giftname=(TextView)convertView.findViewById(R.id.giftname);
			// The else branch casts this tag back, so a convertView inflated elsewhere without the
			// tag would give a null holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Present present=listpresent.get(position);
		// Both image and name are bound on every call, recycled or not, so each reused row gets
		// this position's gift.
		imageLoader.displayImage(present.getPresent_img(),holder.giftimg, options);
		holder.giftname.setText(present.getPresent_name());
		return convertView;
	}
	class ViewHolder {
		ImageView giftimg;
		TextView giftname;
	}
}
