/*
 * Binds a list of ChatCord call records to rows of the chatitem layout, reusing a cached
 * ViewHolder when a view is recycled. The record's flag picks a side. The value "get" shows the
 * buyer's photo and name, the token amount with a plus sign and the incoming icon. Any other value
 * shows the seller's photo and name, a minus sign and the outgoing icon. Both sides render the
 * finish date as a relative label with a 30-day window, plus the call time and a voice or video
 * marker chosen by type. settime is a separate relative-time formatter that works in seconds with
 * its own day rules.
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
import com.system.prestigeFun.model.ChatCord;
import com.system.prestigeFun.widget.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterChatList extends BaseAdapter {

	private List<ChatCord> list;
	private Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public AdapterChatList(Context context, List list,
			ImageLoader ImageLoader, DisplayImageOptions options) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader;
		this.options = options;

	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are the positions themselves.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater lif = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.chatitem, null);
			holder.chatphoto = (RoundImageView) convertView
					.findViewById(R.id.chatphoto);
			holder.chatname = (TextView) convertView.findViewById(R.id.chatname);
			holder.chatpaytoken = (TextView) convertView
					.findViewById(R.id.chatpaytoken);
			holder.chattime = (TextView) convertView.findViewById(R.id.chattime);
			holder.chatpaytime = (TextView) convertView
					.findViewById(R.id.chatpaytime);
			holder.chattypeimg = (ImageView) convertView
					.findViewById(R.id.chattypeimg);
			holder.chatinimg = (ImageView) convertView
					.findViewById(R.id.chatinimg);
			holder.chattypetext = (TextView) convertView
					.findViewById(R.id.chattypetext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatCord chatCord=list.get(position);
		if (chatCord!=null) {
			// equals is called on the flag, so only the exact lowercase string "get" selects the
			// receiving side.
			if (chatCord.getFlag().equals("get")) {
				imageLoader.displayImage(chatCord.getBuyPersion().getPhoto(),
						holder.chatphoto, options);
				holder.chatname.setText(chatCord.getBuyPersion().getNick_name());
				// The amount label is the sign, then the token value, then the money string, so a
				// token of 30 reads "+30" followed by that string.
				holder.chatpaytoken.setText("+"+chatCord.getToken()+context.getResources().getString(R.string.money));
				
				
				Date date=new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				Date d1=null;
				try {
					d1 = df.parse(chatCord.getFinish_date());
					// Elapsed milliseconds from the parsed finish date to now, split below into
					// whole days and leftover hours, minutes and seconds.
					long diff = date.getTime() - d1.getTime();

					long days = diff / (1000 * 60 * 60 * 24);

					long hours = (diff - days * (1000 * 60 * 60 * 24))
							/ (1000 * 60 * 60);

					long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
							* (1000 * 60 * 60))
							/ (1000 * 60);

					long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
							* (1000 * 60 * 60) - minutes * (1000 * 60))
							/ (1000);// 秒

					// Here the days-ago window is 1 to 29 days. A 10-day gap reads 10天前, while a
					// 45-day gap, or a gap under one second, shows the yyyy-MM-dd date.
					if (days != 0 && days < 30) {
						holder.chattime.setText(days + "天前");
					} else if (days == 0 && hours != 0) {

						holder.chattime.setText(hours + "小时前");
					} else if (days == 0 && hours == 0 && minutes != 0) {

						holder.chattime.setText(minutes + "分钟前");
					} else if (days == 0 && hours == 0 && minutes == 0
							&& seconds != 0) {
						holder.chattime.setText(seconds + "秒前");

					} else {
						holder.chattime.setText(df1.format(d1));

					}

				} catch (ParseException e) {
					// A finish date that does not parse is shown as it came.
					holder.chattime.setText(chatCord.getFinish_date());

				}
				
				holder.chatpaytime.setText(chatCord.getTime());
				// Type 2 shows the phone icon and the 语音 marker, and every other type value shows
				// the video icon and the 视频 marker.
				if (chatCord.getType()==2) {
					Drawable photoident = context.getResources().getDrawable(
							R.mipmap.chatlistdianhua);
					holder.chattypeimg.setBackgroundDrawable(photoident);
					holder.chattypetext.setText("[语音]");
				}else {
					Drawable photoident = context.getResources().getDrawable(
							R.mipmap.chatlistshipin);
					holder.chattypeimg.setBackgroundDrawable(photoident);
					holder.chattypetext.setText("[视频]");
				}
				// The direction icon is set after the type branch and marks the record as
				// incoming.
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.comeininmg);
				holder.chatinimg.setBackgroundDrawable(photoident);
			}else {
				// Any flag other than "get" mirrors the branch above, using the seller, a minus
				// sign and the outgoing icon.
				imageLoader.displayImage(chatCord.getSellPersion().getPhoto(),
						holder.chatphoto, options);
				holder.chatname.setText(chatCord.getSellPersion().getNick_name());
				holder.chatpaytoken.setText("-"+chatCord.getToken()+context.getResources().getString(R.string.money));
				
				Date date=new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				Date d1=null;
				try {
					d1 = df.parse(chatCord.getFinish_date());
					long diff = date.getTime() - d1.getTime();

					long days = diff / (1000 * 60 * 60 * 24);

					long hours = (diff - days * (1000 * 60 * 60 * 24))
							/ (1000 * 60 * 60);

					long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
							* (1000 * 60 * 60))
							/ (1000 * 60);

					long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
							* (1000 * 60 * 60) - minutes * (1000 * 60))
							/ (1000);// 秒

					if (days != 0 && days < 30) {
						holder.chattime.setText(days + "天前");
					} else if (days == 0 && hours != 0) {

						holder.chattime.setText(hours + "小时前");
					} else if (days == 0 && hours == 0 && minutes != 0) {

						holder.chattime.setText(minutes + "分钟前");
					} else if (days == 0 && hours == 0 && minutes == 0
							&& seconds != 0) {
						holder.chattime.setText(seconds + "秒前");

					} else {
						holder.chattime.setText(df1.format(d1));

					}

				} catch (ParseException e) {
					holder.chattime.setText(chatCord.getFinish_date());

				}
				holder.chatpaytime.setText(chatCord.getTime());
				if (chatCord.getType()==2) {
					Drawable photoident = context.getResources().getDrawable(
							R.mipmap.chatlistdianhua);
					holder.chattypeimg.setBackgroundDrawable(photoident);
					holder.chattypetext.setText("[语音]");
				}else {
					Drawable photoident = context.getResources().getDrawable(
							R.mipmap.chatlistshipin);
					holder.chattypeimg.setBackgroundDrawable(photoident);
					holder.chattypetext.setText("[视频]");
				}
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.outimg);
				holder.chatinimg.setBackgroundDrawable(photoident);
			}
			
			
		}
		
		

		return convertView;
	}

	/**
	 * Returns a relative label for a yyyy-MM-dd HH:mm:ss string, or the input unchanged when it
	 * does not parse. Now is formatted and reparsed with the same pattern, which drops its
	 * milliseconds, so both ends compare in whole seconds.
	 */
	public String settime(String time) {
		String str = null;
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		Date begin = null;
		try {
			begin = sDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		Date end = null;
		try {
			end = sDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A time that does not parse was returned as it came; the current time always parses, being in
		// the same format.
		long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒

		if (between < 0) {
			str = "您的时间不正确，请校验时间！";
		}

		// between is split into days and leftover hours, minutes and seconds. For example, 93,784
		// seconds gives day1 1, hour1 2, minute1 3 and second1 4.
		long day1 = between / (24 * 3600);
		long hour1 = between % (24 * 3600) / 3600;
		long minute1 = between % 3600 / 60;
		long second1 = between % 60;
		// From one day up, the leftover hours round the label. One day with over 12 hours reads
		// 两天前 and otherwise 昨天; two days with over 12 hours reads 三天前 and otherwise 两天前. With the
		// 93,784-second example the label is 昨天.
		if (day1 > 0) {
			if (day1 == 1) {
				if (hour1 > 12) {
					str = "两天前";
				} else {
					str = "昨天";
				}

			} else if (day1 < 3) {
				if (day1 == 2) {
					if (hour1 > 12) {
						str = "三天前";
					} else {
						str = "两天前";
					}

				} else {
					if (hour1 < 12) {
						str = "三天前";
					}

				}
			} else {
				// Three days or more shows the timestamp itself: cutting 5 characters from the
				// front and 3 from the end of a yyyy-MM-dd HH:mm:ss string leaves MM-dd HH:mm.
				str = time.substring(5, time.length() - 3);
			}

		} else {
			// Under a day, the largest nonzero unit is shown as hours, minutes or seconds ago, and
			// a zero gap reads 刚刚.
			if (hour1 > 0) {
				str = hour1 + ("") + "小时前";

			} else {
				if (minute1 > 0) {
					str = minute1 + ("") + "分钟前";

				} else {
					if (second1 > 0) {
						str = second1 + ("") + "秒前";
					} else {
						str = "刚刚";

					}
				}

			}

		}
		return str;
	}

	/**
	 * Caches the row's child views. chatinimg holds the incoming or outgoing direction icon.
	 */
	class ViewHolder {
		RoundImageView chatphoto;
		ImageView chattypeimg;
		ImageView chatinimg;
		TextView chatname;
		TextView chattypetext;
		TextView chattime;
		TextView chatpaytoken;
		TextView chatpaytime;
	}

}
