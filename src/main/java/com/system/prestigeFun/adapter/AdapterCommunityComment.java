/*
 * Binds Back_Invitation replies to rows inflated from adapter_community_comment, reusing rows
 * through a ViewHolder kept in the view tag. Each row shows the replier's avatar and name, the
 * reply text, prefixed by a coloured "reply to" name when it answers someone, and a relative time
 * label from the reply time. Tapping the avatar opens HomeDetailActivity for the replier unless
 * that replier is persion_id.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.model.Back_Invitation;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterCommunityComment extends BaseAdapter {

	private Context context;
	private List<Back_Invitation> list;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	/**
	 * Compared with the replier's id so a tap on one's own avatar opens nothing.
	 */
	private int persion_id;

	public AdapterCommunityComment(Context context,
			List<Back_Invitation> list, ImageLoader imageLoader,
			DisplayImageOptions options,int persion_id) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.persion_id = persion_id;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater lif = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.adapter_community_comment, null);

			holder.commenthfico = (ImageView) convertView
					.findViewById(R.id.commenthfico);
			holder.commenthfname = (TextView) convertView
					.findViewById(R.id.commenthfname);
			holder.commenthftime = (TextView) convertView
					.findViewById(R.id.commenthftime);
			holder.commenthfcontent = (EmojiconTextView) convertView
					.findViewById(R.id.commenthfcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Back_Invitation backinvitation = list.get(position);
		if (backinvitation != null) {
			imageLoader.displayImage(backinvitation.getBack_persion().getPhoto(),
					holder.commenthfico, options);
			// The listener is set again on every bind so it captures the reply now in the row, not
			// the one the recycled view held before.
			holder.commenthfico.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(persion_id != backinvitation.getBack_persion().getId()){
						Intent intent = new Intent(context, HomeDetailActivity.class);
						intent.putExtra("userid", backinvitation.getBack_persion().getId());
						context.startActivity(intent);
					}
				}
			});
			holder.commenthfname.setText(backinvitation.getBack_persion().getNick_name());
			// A backed person id of 0 marks a plain reply, shown as its bare content with no
			// prefix.
			if(backinvitation.getBacked_persion_id() == 0){
				holder.commenthfcontent
				.setText(backinvitation.getBack_content());
			}else{
				// The name and content are HTML-escaped before Html.fromHtml, so characters such
				// as < or & in user text show literally and only the font tag is read as markup.
				// String.valueOf turns a null name or content into the text "null".
				String message = "回复<font color='#fc7e9e'>"+TextUtils.htmlEncode(String.valueOf(backinvitation.getBacked_Persion_Name()))+"</font>:"+TextUtils.htmlEncode(String.valueOf(backinvitation.getBack_content()));
				Spanned msg = Html.fromHtml(message);
				holder.commenthfcontent
				.setText(msg);
			}
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = null;
			try {
				d1 = df.parse(backinvitation.getBack_time());
				long diff = date.getTime() - d1.getTime();// 差值单位为毫秒
				// Whole days, then the hours, minutes and seconds left over; e.g. 93784000 ms
				// gives 1 day, 2 h, 3 min, 4 s.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60);
				long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
				// Unlike the post list, day labels stop at 10: a gap of 11 days or more, or under
				// a second, shows the yyyy-MM-dd date.
				if (days != 0 && days < 11) {
					holder.commenthftime.setText(days + "天前");
				} else if (days == 0 && hours != 0) {
					holder.commenthftime.setText(hours + "小时前");
				} else if (days == 0 && hours == 0 && minutes != 0) {
					holder.commenthftime.setText(minutes + "分钟前");
				} else if (days == 0 && hours == 0 && minutes == 0
						&& seconds != 0) {
					holder.commenthftime.setText(seconds + "秒前");
				} else {
					holder.commenthftime.setText(df1.format(d1));
				}
			} catch (ParseException e) {
				// A reply time that fails to parse is shown as the raw string.
				holder.commenthftime.setText(backinvitation.getBack_time());
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView commenthfico;
		TextView commenthfname;
		TextView commenthftime;
		EmojiconTextView commenthfcontent;
	}
}
