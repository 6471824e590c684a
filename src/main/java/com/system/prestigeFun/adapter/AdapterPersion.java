/*
 * Fills a home grid of Persion cards: each card gets a round photo, a nickname and, when the
 * person takes video or voice invitations, a matching icon with a price or the word for free. When
 * a card is first inflated its height is derived from the parent's width, and recycled cards keep
 * that height. Video is checked before voice; with neither open the icon and price are hidden, and
 * every bind makes them visible again before deciding.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.widget.RoundImageView;

import java.util.List;

public  class AdapterPersion extends BaseAdapter{
	private Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private List<Persion> list;
	/**
	 * The raw List is stored as List<Persion>, so its elements must be Persion objects; a wrong
	 * element type only fails when getView reads the row.
	 */
	public AdapterPersion(Context context,List list,ImageLoader imageLoader,DisplayImageOptions options) {
		super();
		this.context = context;
		this.list = list;
		this.imageLoader=imageLoader;
		this.options=options;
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
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        if (convertView == null) {  
            holder = new ViewHolder();              
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.homepersionsitem, null);
            holder.homeout = (RelativeLayout) convertView.findViewById(R.id.homeout) ;
            holder.homephoto = (RoundImageView) convertView.findViewById(R.id.homephoto) ;
            holder.homename = (TextView) convertView.findViewById(R.id.homename) ;
            holder.homeshipin = (ImageView) convertView.findViewById(R.id.homeshipin) ;
            holder.videomoney = (TextView) convertView.findViewById(R.id.videomoney) ;
			// 获取当前手机的像素密度
			float density = context.getResources().getDisplayMetrics().density;
			// Height is half the parent width, minus 30dp converted to pixels and rounded, then
			// divided by 9 and multiplied by 10 in integer steps; with a 1080 px parent at density
			// 3 that is (540 - 90) / 9 * 10 = 500 px.
			LinearLayout.LayoutParams lty = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,// 宽度始终填充父容器
					((parent.getWidth()/2)-(int) ((60 - 30) * density + 0.5f))/9*10);// 高度
			// This runs only on first inflation, so a recycled card keeps the height computed then
			// even if the parent's width later differs.
			holder.homeout.setLayoutParams(lty);// 设置布局参数
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        Persion persion=list.get(position);
        // A null person skips binding, leaving the recycled card's old content and visibility.
        if(persion!=null){
        	imageLoader.displayImage(persion.getPhoto(),holder.homephoto, options);
        	holder.homename.setText(persion.getNick_name());
        	// 复用的条目可能已被隐藏
        	holder.homeshipin.setVisibility(View.VISIBLE);
        	holder.videomoney.setVisibility(View.VISIBLE);
        	// Video state 1 wins; the voice state is only checked when video state is not 1.
        	if(persion.getVideo_state()==1){
        		// The null test comes first because || stops there, so comparing with 0 never
        		// unboxes a null; both null and 0 count as free.
        		if(persion.getVideo_money()==null||persion.getVideo_money()==0){//视频邀约免费
        			holder.homeshipin.setImageResource(R.mipmap.homeshipin);
            		holder.videomoney.setText("免费");
        		}else{//视频邀约收费
        			holder.homeshipin.setImageResource(R.mipmap.homeshipin);
            		// The price is the number followed by the moneytime string resource.
            		holder.videomoney.setText(persion.getVideo_money()+context.getResources().getString(R.string.moneytime));
        		}
        	}else if(persion.getVoice_state()==1){
        		if(persion.getVoice_money()==null||persion.getVoice_money()==0){//语音邀约免费
        			holder.homeshipin.setImageResource(R.mipmap.homedianhua);
        			holder.videomoney.setText("免费");
        		}else{//语音邀约收费
        			holder.homeshipin.setImageResource(R.mipmap.homedianhua);
        			holder.videomoney.setText(persion.getVoice_money()+context.getResources().getString(R.string.moneytime));
        		}
        	}else{
        		// With neither video nor voice open both views are hidden; the visibility reset
        		// above undoes this when the card is reused.
        		holder.homeshipin.setVisibility(View.GONE);
        		holder.videomoney.setVisibility(View.GONE);
        	}
        }
		return convertView;
	}
	class ViewHolder {
		RoundImageView homephoto;
		TextView homename,videomoney;
		ImageView homeshipin;
		RelativeLayout homeout;
	}
}
