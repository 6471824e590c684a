/*
 * Shows a single-choice list of labels that are Skill entries when type is 1 or Dating_genre
 * entries when type is 2, drawing the selected row with the skillyxz background and color100 text.
 * The selection is one index in clickTemp, with -1 meaning none; setSeclection toggles it and
 * setClickTemp sets it directly. The highlight only changes when getView binds rows again. The
 * list is untyped, so its elements must match the type given to the constructor or the cast in
 * getView fails.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Dating_genre;
import com.system.prestigeFun.model.Skill;

import java.util.List;

public class AdapterServes extends BaseAdapter {
	private Context context;
	private List list;
	private int persion_id;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	/**
	 * 1 reads rows as Skill and 2 as Dating_genre; with any other value getView sets no text or
	 * background at all.
	 */
	int type;
	public AdapterServes(Context context,List list,ImageLoader imageLoader,DisplayImageOptions options,int type) {
		this.context = context;
		this.list = list;
		this.imageLoader=imageLoader;
		this.options=options;
		this.type=type;
	}
	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is highlighted.
	 */
	private int clickTemp = -1;
	
	public int getClickTemp() {
		return clickTemp;
	}

	/**
	 * Sets the index without toggling, so passing the current index keeps it selected.
	 */
	public void setClickTemp(int clickTemp) {
		this.clickTemp = clickTemp;
	}

	// 标识选择的Item
	public void setSeclection(int position) {
		// Choosing the selected row again clears it: with clickTemp 3, setSeclection(3) gives -1
		// and setSeclection(5) gives 5.
		if (position == clickTemp) {
			clickTemp = -1;
		}else {
			clickTemp = position;
		}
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
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Reassigned by each getView call before use, so it only refers to the last row bound.
	 */
	ViewHolder holder = null; 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {  
            holder = new ViewHolder();              
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_serves, null);
			holder.hobbyname=(TextView)convertView.findViewById(R.id.servesname);
			holder.servesbglin=(LinearLayout)convertView.findViewById(R.id.servesbglin);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        if(type==1){
            // The cast throws if the list does not hold Skill objects while type is 1.
            Skill st=(Skill) list.get(position);
            holder.hobbyname.setText(st.getSkill_lable());
            // Both branches set background and text colour, so a recycled row never keeps another
            // row's highlight.
            if(clickTemp==position){
        		Drawable stbgdrawable=context.getResources().getDrawable(R.mipmap.skillyxz);
        		holder.servesbglin.setBackgroundDrawable(stbgdrawable);
        		holder.hobbyname.setTextColor(context.getResources().getColor(R.color.color100));
        	}else{
        		Drawable stbgdrawable=context.getResources().getDrawable(R.mipmap.skillwxz);
        		holder.servesbglin.setBackgroundDrawable(stbgdrawable);
        		holder.hobbyname.setTextColor(context.getResources().getColor(R.color.black));
        	}
        }else if(type==2){
        	// With type 2 the elements must be Dating_genre, or this cast throws.
        	Dating_genre st=(Dating_genre) list.get(position);
            holder.hobbyname.setText(st.getDating_genre());
            if(clickTemp==position){
        		Drawable stbgdrawable=context.getResources().getDrawable(R.mipmap.skillyxz);
        		holder.servesbglin.setBackgroundDrawable(stbgdrawable);
        		holder.hobbyname.setTextColor(context.getResources().getColor(R.color.color100));
        	}else{
        		Drawable stbgdrawable=context.getResources().getDrawable(R.mipmap.skillwxz);
        		holder.servesbglin.setBackgroundDrawable(stbgdrawable);
        		holder.hobbyname.setTextColor(context.getResources().getColor(R.color.black));
        	}
        }
		return convertView;
	}
	class ViewHolder {
		TextView hobbyname;
		LinearLayout servesbglin;
	}
}
