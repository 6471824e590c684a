/*
 * Binds a list of Accompany entries to rows of the adapter_accompany layout for an Android list
 * view. getView inflates a row only when no recycled view is passed in, and keeps its child views
 * in a ViewHolder stored as the view's tag. It then fills the avatar, VIP badge, nickname, sex
 * icon and age colour from the object returned by getP, and the dating type, motif, place, time
 * and read and like counts from the entry itself. The creation time becomes a relative label such
 * as hours or days ago, or a plain date when it is older. Images load through the ImageLoader and
 * DisplayImageOptions handed to the constructor.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Accompany;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterAccompany extends BaseAdapter {

	private List<Accompany> list;
	private int expandPosition = -1;
	private int clickTemp = 0;// 标识选择的Item
	private Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private String recharge;

	public AdapterAccompany(List<Accompany> list, Context context,
			ImageLoader ImageLoader, DisplayImageOptions options) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader;
		this.options = options;

	}

	public int getCount() {

		// A null list yields zero rows, so the list view asks for no row views at all.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	// 设置选择项
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// 判断convertView是否存在，是否为空，如果为空，则重新填充
		if (convertView == null) {

			LayoutInflater lif = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.adapter_accompany, null);
			holder = new ViewHolder();

			holder.peibanico = (ImageView) convertView
					.findViewById(R.id.peibanico);
			holder.peibanvip = (ImageView) convertView
					.findViewById(R.id.peibanvip);
			holder.peibanname = (TextView) convertView
					.findViewById(R.id.peibanname);
			holder.peibansex = (ImageView) convertView
					.findViewById(R.id.peibansex);
			holder.peibanage = (TextView) convertView
					.findViewById(R.id.peibanage);
			holder.peibantype = (TextView) convertView
					.findViewById(R.id.peibantype);
			holder.peibantitle = (TextView) convertView
					.findViewById(R.id.peibantitle);
			holder.peibantime = (TextView) convertView
					.findViewById(R.id.peibantime);
			holder.peibanaddress = (TextView) convertView
					.findViewById(R.id.peibanaddress);
			holder.peibanreltime = (TextView) convertView
					.findViewById(R.id.peibanreltime);
			holder.peibanbrowse = (TextView) convertView
					.findViewById(R.id.peibanbrowse);
			holder.peibanlike = (TextView) convertView
					.findViewById(R.id.peibanlike);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups
			// above on later binds.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Accompany accompany = list.get(position);
		if (accompany != null) {
			imageLoader.displayImage(accompany.getP().getPhoto(),
					holder.peibanico, options);
			// The null check comes before intValue, so a missing VIP state hides the badge instead
			// of failing. Both branches set visibility because a recycled row keeps whatever the
			// previous entry left.
			if (accompany.getP().getVip_state() != null
					&& accompany.getP().getVip_state().intValue() == 2) {
				holder.peibanvip.setVisibility(View.VISIBLE);
			} else {
				holder.peibanvip.setVisibility(View.GONE);
			}
			holder.peibanname.setText(accompany.getP().getNick_name());
			// Sex 1 gets the peibannan icon and color102 age text, and any other value gets
			// peibannv and redhead. Each branch sets both, so no styling carries over from a
			// recycled row.
			if (accompany.getP().getSex().intValue() == 1) {

				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.peibannan);
				holder.peibansex.setBackgroundDrawable(photoident);
				holder.peibanage.setTextColor(context.getResources().getColor(
						R.color.color102));
			} else {
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.peibannv);
				holder.peibansex.setBackgroundDrawable(photoident);
				holder.peibanage.setTextColor(context.getResources().getColor(
						R.color.redhead));

			}
			// Appending an empty string passes a String to setText, because an int there would be
			// read as a string resource id.
			holder.peibanage.setText(accompany.getP().getAge() + "");
			holder.peibantype.setText(accompany.getDating_genre());
			holder.peibantitle.setText(accompany.getDating_motif());
			holder.peibanaddress.setText(accompany.getDating_place());
			holder.peibantime.setText(accompany.getDating_time());
			holder.peibanbrowse.setText(accompany.getRead_num() + "");
			holder.peibanlike.setText(accompany.getZan_num() + "");
			
			Date date=new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
			Date d1=null;
			try {
				d1 = df.parse(accompany.getDating_create_time());
				long diff = date.getTime() - d1.getTime();
				// The difference in milliseconds is split into whole days, then the leftover
				// hours, minutes and seconds. For example, 90,061,000 ms gives 1 day, 1 hour, 1
				// minute and 1 second.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60);
				long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60) - minutes * (1000 * 60))
						/ (1000);
				// Only 1 or 2 days earns a days-ago label. Within the same day the largest nonzero
				// unit is shown, and 3 or more days, or a gap under one second, falls through to
				// the plain yyyy-MM-dd date. With the 90,061,000 ms example the row reads 1天前.
				if (days != 0 && days < 3) {
					
					holder.peibanreltime.setText(days + "天前");
				} else if (days == 0 && hours != 0) {

					holder.peibanreltime.setText(hours + "小时前");
				} else if (days == 0 && hours == 0 && minutes != 0) {

					holder.peibanreltime.setText(minutes + "分钟前");
				} else if (days == 0 && hours == 0 && minutes == 0
						&& seconds != 0) {
					holder.peibanreltime.setText(seconds + "秒前");

				} else {
					holder.peibanreltime.setText(df1.format(d1));

				}

			} catch (ParseException e) {
				// A creation time that does not parse is shown as it came.
				holder.peibanreltime.setText(accompany.getDating_create_time());

			}

		}
		return convertView;
	}

	public String getRecharge() {
		return recharge;
	}

	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}

	/**
	 * Holds the child views looked up once per inflated row, so rebinding only sets their
	 * contents.
	 */
	class ViewHolder {

		ImageView peibanico;
		ImageView peibanvip;
		TextView peibanname;
		ImageView peibansex;
		TextView peibanage;
		TextView peibantype;
		TextView peibantitle;
		TextView peibantime;
		TextView peibanaddress;
		TextView peibanreltime;
		TextView peibanbrowse;
		TextView peibanlike;
	}

}
