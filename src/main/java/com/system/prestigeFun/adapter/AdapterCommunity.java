/*
 * Binds a list of Bar_Invitation posts to rows inflated from adapter_community, reusing row views
 * through a ViewHolder kept in each row's tag. For each post it fills the author's avatar, VIP
 * badge, name, age and sex icon, an optional place, a relative "time ago" label built from the
 * create time, optional text and video duration, up to three photos taken from an
 * underscore-separated string, and the gift, comment and like counts. Tapping a photo starts
 * AmplificationActivity at that photo's index and hands it the post's full photo list through its
 * static goodsimglists field. b_personid is checked against each author's id to decide whether the
 * overlay images on that post's photos are shown.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.AmplificationActivity;
import com.system.prestigeFun.model.Bar_Invitation;
import com.system.prestigeFun.model.Image;
import com.system.prestigeFun.widget.MyImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterCommunity extends BaseAdapter {

	private Context context;
	private List<Bar_Invitation> list;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected DisplayImageOptions roundptions;
	private int type;
	/**
	 * Compared with each post author's id; when they match, the three overlay images on that
	 * post's photos are hidden whatever the charge state.
	 */
	protected int b_personid;

	public AdapterCommunity(Context context, List<Bar_Invitation> list,
			ImageLoader imageLoader, DisplayImageOptions options,DisplayImageOptions roundptions,int type,int b_personid) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.roundptions = roundptions;
		this.type = type;
		this.b_personid = b_personid;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for a fresh row; a recycled row gets its cached
		// holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater lif = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.adapter_community, null);

			holder.invitation_ico = (ImageView) convertView
					.findViewById(R.id.invitation_ico);
			
			holder.invitation_vip = (ImageView) convertView
					.findViewById(R.id.invitation_vip);

			holder.invitationname = (TextView) convertView
					.findViewById(R.id.invitationname);

			holder.invitationsex = (ImageView) convertView
					.findViewById(R.id.invitationsex);
			holder.invitationage = (TextView) convertView
					.findViewById(R.id.invitationage);
			holder.invitationaddress = (TextView) convertView
					.findViewById(R.id.invitationaddress);
			holder.invitationtime = (TextView) convertView
					.findViewById(R.id.invitationtime);
			holder.invitationtitle = (EmojiconTextView) convertView
					.findViewById(R.id.invitationtitle);

			holder.invitationvideolin = (LinearLayout) convertView
					.findViewById(R.id.invitationvideolin);
			holder.invitationvideo = (TextView) convertView
					.findViewById(R.id.invitationvideo);
			holder.invitationvideostatus = (ImageView) convertView
					.findViewById(R.id.invitationvideostatus);
			holder.invitationimg1 = (MyImageView) convertView
					.findViewById(R.id.invitationimg1);
			holder.invitationimg2 = (MyImageView) convertView
					.findViewById(R.id.invitationimg2);
			holder.invitationimg3 = (MyImageView) convertView
					.findViewById(R.id.invitationimg3);
			
			holder.invitationimgyc1 = (MyImageView) convertView
					.findViewById(R.id.invitationimgyc1);
			holder.invitationimgyc2 = (MyImageView) convertView
					.findViewById(R.id.invitationimgyc2);
			holder.invitationimgyc3 = (MyImageView) convertView
					.findViewById(R.id.invitationimgyc3);

			holder.invitationlw = (TextView) convertView
					.findViewById(R.id.invitationlw);
			holder.invitationpl = (TextView) convertView
					.findViewById(R.id.invitationpl);
			holder.invitationdz = (TextView) convertView
					.findViewById(R.id.invitationdz);
			holder.invitationdzimg = (ImageView) convertView
					.findViewById(R.id.invitationdzimg);

			holder.invitationimglin = (LinearLayout) convertView
					.findViewById(R.id.invitationimglin);
			holder.invitationztlin = (LinearLayout) convertView
			.findViewById(R.id.invitationztlin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Bar_Invitation barinvitation = list.get(position);
		if (barinvitation != null) {
			imageLoader.displayImage(barinvitation.getP().getPhoto(),
					holder.invitation_ico, roundptions);
			// The badge shows only when vip_state is exactly 2; the null check comes first because
			// comparing a null Integer with 2 would throw on unboxing.
			if(barinvitation.getP().getVip_state() != null&&barinvitation.getP().getVip_state()==2){
				holder.invitation_vip.setVisibility(View.VISIBLE);
			}else{
				holder.invitation_vip.setVisibility(View.GONE);
			}
			holder.invitationname.setText(barinvitation.getP().getNick_name());
			// Appending "" turns the int into a String, so setText(CharSequence) is called and not
			// setText(int), which would treat the age as a resource id.
			holder.invitationage.setText(barinvitation.getP().getAge()+"");

			// Sex 1 picks the peibannan icon and color102 for the age; any other value, including
			// 0, picks peibannv and sexg.
			if (barinvitation.getP().getSex() == 1) {
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.peibannan);
				holder.invitationsex.setBackgroundDrawable(photoident);
				holder.invitationage.setTextColor(context.getResources().getColor(R.color.color102));
			} else {
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.peibannv);
				holder.invitationsex.setBackgroundDrawable(photoident);
				holder.invitationage.setTextColor(context.getResources().getColor(R.color.sexg));
			}
			// Each optional field sets its visibility in both branches because a recycled row may
			// still show the previous post's state.
			if (barinvitation.getInvitation_site() != null) {
				holder.invitationaddress.setText(barinvitation
						.getInvitation_site());
				holder.invitationaddress.setVisibility(View.VISIBLE);
			} else {
				holder.invitationaddress.setVisibility(View.GONE);
			}
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = null;
			try {
				d1 = df.parse(barinvitation.getCreate_time());
				long diff = date.getTime() - d1.getTime();// 差值单位为毫秒
				// Integer division splits the gap into whole days, then hours, minutes and seconds
				// of what is left. Example: a gap of 93784000 ms is 1 day, 2 h, 3 min, 4 s, so
				// days is 1.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60);
				long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
				// The first nonzero unit wins, so the 1 day, 2 h example shows "1天前". A gap of 30
				// days or more, or one under a second, falls through to the plain yyyy-MM-dd date.
				if (days != 0 && days < 30) {
					holder.invitationtime.setText(days + "天前");
				} else if (days == 0 && hours != 0) {
					holder.invitationtime.setText(hours + "小时前");
				} else if (days == 0 && hours == 0 && minutes != 0) {
					holder.invitationtime.setText(minutes + "分钟前");
				} else if (days == 0 && hours == 0 && minutes == 0
						&& seconds != 0) {
					holder.invitationtime.setText(seconds + "秒前");
				} else {
					holder.invitationtime.setText(df1.format(d1));
				}
			} catch (ParseException e) {
				// A create time that does not match yyyy-MM-dd HH:mm:ss is shown as the raw
				// string.
				holder.invitationtime.setText(barinvitation.getCreate_time());
			}
			if(barinvitation.getInvitation_content()!=null){
				holder.invitationtitle.setText(barinvitation
						.getInvitation_content());
				holder.invitationtitle.setVisibility(View.VISIBLE);
			}else{
				holder.invitationtitle.setVisibility(View.GONE);
			}
			
			if (barinvitation.getInvitation_video() != null) {
				// The duration gets a closing-quote suffix, and the whole video strip is shown
				// only when the post has a video.
				holder.invitationvideo.setText(barinvitation
						.getVideo_duration() + "“");

				holder.invitationvideolin.setVisibility(View.VISIBLE);
			} else {
				holder.invitationvideolin.setVisibility(View.GONE);
			}
			
		
			
			// All six photo and overlay views are reset before binding so a recycled row does not
			// keep slots from a post with more photos; INVISIBLE keeps their space in the layout
			// while hiding them.
			holder.invitationimg1.setVisibility(View.INVISIBLE);
			holder.invitationimg2.setVisibility(View.INVISIBLE);
			holder.invitationimg3.setVisibility(View.INVISIBLE);
			holder.invitationimgyc1.setVisibility(View.INVISIBLE);
			holder.invitationimgyc2.setVisibility(View.INVISIBLE);
			holder.invitationimgyc3.setVisibility(View.INVISIBLE);
			if (barinvitation.getInvitation_photo() != null&&!barinvitation.getInvitation_photo().equals("")) {
				// Example: "a.jpg_b.jpg" gives two paths, so slots 1 and 2 are filled and slot 3
				// stays invisible. Paths past the third still go into listimage for the viewer but
				// get no slot in the row.
				String phoStrings[] =  barinvitation.getInvitation_photo().split("_");
				holder.invitationimglin.setVisibility(View.VISIBLE);
				final List<Image> listimage  = new ArrayList<Image>();
				for (int i = 0; i < phoStrings.length; i++) {
					Image image = new Image();
					image.setPath(phoStrings[i]);
					image.setStatus(2);
					listimage.add(image);
					if(i == 0){
						// The overlay on a photo is hidden on the viewer's own post; on others'
						// posts it shows only when picture_charge is 1 and give_state is 0.
						if(b_personid == barinvitation.getP().getId()){
							holder.invitationimgyc1.setVisibility(View.GONE);
						}else{
							if(barinvitation.getPicture_charge() == 1 && 
									barinvitation.getGive_state() == 0){
								holder.invitationimgyc1.setVisibility(View.VISIBLE);
							}else{
								holder.invitationimgyc1.setVisibility(View.GONE);
							}
						}
						imageLoader.displayImage(phoStrings[i], holder.invitationimg1,
								options);
						holder.invitationimg1.setVisibility(View.VISIBLE);
					}else if (i == 1) {
						if(b_personid == barinvitation.getP().getId()){
							holder.invitationimgyc2.setVisibility(View.GONE);
						}else{
							if(barinvitation.getPicture_charge() == 1 && 
									barinvitation.getGive_state() == 0){
								holder.invitationimgyc2.setVisibility(View.VISIBLE);
							}else{
								holder.invitationimgyc2.setVisibility(View.GONE);
							}
						}
						imageLoader.displayImage(phoStrings[i], holder.invitationimg2,
								options);
						holder.invitationimg2.setVisibility(View.VISIBLE);
					}else if (i == 2) {
						if(b_personid == barinvitation.getP().getId()){
							holder.invitationimgyc3.setVisibility(View.GONE);
						}else{
							if(barinvitation.getPicture_charge() == 1 && 
									barinvitation.getGive_state() == 0){
								holder.invitationimgyc3.setVisibility(View.VISIBLE);
							}else{
								holder.invitationimgyc3.setVisibility(View.GONE);
							}
						}
						imageLoader.displayImage(phoStrings[i], holder.invitationimg3,
								options);
						holder.invitationimg3.setVisibility(View.VISIBLE);
					}
				}
				
				// Listeners are set on all three slots even when a slot stays invisible; an
				// invisible view gets no touch events, so only filled slots react.
				holder.invitationimg1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(context,
								AmplificationActivity.class);
						in.putExtra("index", 0);
						context.startActivity(in);
						// The static list is set right after startActivity; since the launch is
						// carried out after this handler returns, the field is already set when
						// the new activity runs.
						AmplificationActivity.goodsimglists = listimage;
					}
				});
				
				// Giving the overlay a listener makes it clickable, so a tap on it is taken here
				// and does nothing.
				holder.invitationimgyc1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
					}
				});
				holder.invitationimg2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(context,
								AmplificationActivity.class);
						in.putExtra("index", 1);
						context.startActivity(in);
						AmplificationActivity.goodsimglists = listimage;
					}
				});
				
				holder.invitationimgyc2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
					}
				});
				holder.invitationimg3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(context,
								AmplificationActivity.class);
						in.putExtra("index", 2);
						context.startActivity(in);
						AmplificationActivity.goodsimglists = listimage;
					}
				});
				
				holder.invitationimgyc3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
					}
				});
			}else{
				// With no photo string the whole photo strip is removed from the layout.
				holder.invitationimglin.setVisibility(View.GONE);
			}
			
			holder.invitationlw.setText(barinvitation.getInvitation_present_count()+"");
			// Any status above 0 shows the filled like icon fxzany; 0 or less shows fxzanw.
			if(barinvitation.getBar_zan_status()>0){
				Drawable fxzany = context.getResources().getDrawable(
						R.mipmap.fxzany);
				holder.invitationdzimg.setBackgroundDrawable(fxzany);
			}else{
				Drawable fxzanw = context.getResources().getDrawable(
						R.mipmap.fxzanw);
				holder.invitationdzimg.setBackgroundDrawable(fxzanw);
			}
			holder.invitationpl.setText(barinvitation.getBack_num()+"");
			holder.invitationdz.setText(barinvitation.getZan_num()+"");
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so rebinding a recycled row needs no lookups.
	 */
	class ViewHolder {
		ImageView invitation_ico;
		ImageView invitation_vip;
		TextView invitationname;
		ImageView invitationsex;
		TextView invitationage;
		TextView invitationaddress;
		TextView invitationtime;
		EmojiconTextView invitationtitle;
		LinearLayout invitationvideolin;
		ImageView invitationvideostatus;
		TextView invitationvideo;
		MyImageView invitationimg1;
		MyImageView invitationimg2;
		MyImageView invitationimg3;
		
		MyImageView invitationimgyc1;
		MyImageView invitationimgyc2;
		MyImageView invitationimgyc3;
		LinearLayout invitationimglin;
		TextView invitationlw;
		TextView invitationpl;
		TextView invitationdz;
		ImageView invitationdzimg;
		LinearLayout invitationztlin;
	}
}
