/*
 * Binds a list of Persion entries to rows of the adapter_chat_near_friends layout, reusing a
 * ViewHolder kept in each recycled view's tag. Each row shows the photo through the supplied
 * ImageLoader, the nickname, and the age coloured by sex next to a sex icon. Unless type is 2, it
 * also shows the distance as a within-this-many-metres label.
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
import com.system.prestigeFun.model.Persion;

import java.util.List;

public class AdapterChatNearFriends extends BaseAdapter {

	private List<Persion> listpersion;
	private Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected int type;

	public AdapterChatNearFriends(Context context, List<Persion> listpersion,
			ImageLoader ImageLoader, DisplayImageOptions options,int type) {
		this.context = context;
		this.listpersion = listpersion;
		this.imageLoader = ImageLoader;
		this.options = options;
		this.type=type;

	}

	public int getCount() {

		// Rows are counted straight from the list, one per entry.
		return listpersion.size();
	}

	public Object getItem(int position) {
		return listpersion.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater lif = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.adapter_chat_near_friends, null);
			holder.nearfriendsphoto = (ImageView) convertView
					.findViewById(R.id.nearfriendsphoto);
			holder.nearfriendsname = (TextView) convertView
					.findViewById(R.id.nearfriendsname);
			holder.nearfriendssex = (ImageView) convertView
					.findViewById(R.id.nearfriendssex);
			holder.nearfriendsage = (TextView) convertView
					.findViewById(R.id.nearfriendsage);
			holder.nearfriendsjl = (TextView) convertView
					.findViewById(R.id.nearfriendsjl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Persion persion = listpersion.get(position);
		if (persion != null) {
			imageLoader.displayImage(persion.getPhoto(),
					holder.nearfriendsphoto, options);
			holder.nearfriendsname.setText(persion.getNick_name());
			holder.nearfriendsage.setText(persion.getAge() + "");
			// Sex 1 gets the peibannan icon and color102 age text, and any other value gets
			// peibannv and sexg. Setting both in each branch keeps a recycled row from showing the
			// previous person's style.
			if (persion.getSex() == 1) {
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.peibannan);
				holder.nearfriendssex.setBackgroundDrawable(photoident);
				holder.nearfriendsage.setTextColor(context.getResources().getColor(
						R.color.color102));
			} else {
				Drawable photoident = context.getResources().getDrawable(
						R.mipmap.peibannv);
				holder.nearfriendssex.setBackgroundDrawable(photoident);
				holder.nearfriendsage.setTextColor(context.getResources().getColor(
						R.color.sexg));
			}
			// Type is fixed at construction, so type 2 hides the distance line on every row. Any
			// other value shows getDistance followed by 米以内, so 500 becomes 500米以内.
			if (type==2) {
				holder.nearfriendsjl.setVisibility(View.GONE);
			}else {
				holder.nearfriendsjl.setVisibility(View.VISIBLE);
				holder.nearfriendsjl.setText(persion.getDistance() + "米以内");
			}
			
		}

		return convertView;
	}

	/**
	 * Child views found once per inflated row and reused when the row is recycled.
	 */
	class ViewHolder {
		ImageView nearfriendsphoto;
		TextView nearfriendsname;
		ImageView nearfriendssex;
		TextView nearfriendsage;
		TextView nearfriendsjl;
	}

}
