/*
 * Lists Skill labels in the adapter_serves layout, highlighting rows in one of two modes chosen by
 * type. With type 1 each Skill carries its own selection through getStIsselect, where 2 means
 * selected, so several rows can be highlighted at once. With any other type only the row whose
 * position equals clickTemp is highlighted. setSeclection only stores the index, so calling it
 * twice with the same position keeps that row selected.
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
import com.system.prestigeFun.model.Skill;

import java.util.List;

public class AdapterServes2 extends BaseAdapter {
	private Context context;
	private List<Skill>list;
	private int persion_id;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	int type;
	public AdapterServes2(Context context,List<Skill>list,ImageLoader imageLoader,DisplayImageOptions options,int type) {
		this.context = context;
		this.list = list;
		this.imageLoader=imageLoader;
		this.options=options;
		this.type=type;
	}
	/**
	 * Only read when type is not 1; -1 matches no position, so no row is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = -1;

	/**
	 * No toggle: the stored position replaces the old one, and passing -1 clears the highlight.
	 */
	public void setSeclection(int position) {
		this.clickTemp = position;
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
		// All rows report id 0.
		return 0;
	}
	/**
	 * Each getView call reassigns this before use.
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
        Skill st=list.get(position);
        // A null skill leaves the recycled row's previous label and colours.
        if(st!=null){
        	holder.hobbyname.setText(st.getSkill_lable());
        	if(type==1){
        		// Only 2 counts as selected; any other value, 0 included, draws the row as
        		// unselected.
        		if(st.getStIsselect()==2){
        			Drawable stbgdrawable=context.getResources().getDrawable(R.mipmap.skillyxz);
            		holder.servesbglin.setBackgroundDrawable(stbgdrawable);
            		holder.hobbyname.setTextColor(context.getResources().getColor(R.color.color100));
            	}else{
            		Drawable stbgdrawable=context.getResources().getDrawable(R.mipmap.skillwxz);
            		holder.servesbglin.setBackgroundDrawable(stbgdrawable);
            		holder.hobbyname.setTextColor(context.getResources().getColor(R.color.black));
            	}
            }else{
            	// A single selected position, so at most one row is highlighted in this mode.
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
        }
		return convertView;
	}
	class ViewHolder {
		TextView hobbyname;
		LinearLayout servesbglin;
	}
}
