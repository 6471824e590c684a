/*
 * Backs a ranking list with Persion rows, filling each pandetailitem row with photo, nickname, sex
 * icon, age, rank number and one score. The caller supplies the list, the image loader with its
 * display options, and a flag that picks which score the rows show. getView inflates a row only
 * when no recycled view is offered, and caches the child views in a ViewHolder stored in the
 * view's tag. getCount and getItem read the caller's list directly on each call.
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

import java.util.ArrayList;

public class AdapterDetailPan extends BaseAdapter {
	private Context context;
	private ArrayList<Persion>listpersion;
	/**
	 * Any value other than 1 or 2 makes getView skip both score fields, so a recycled row keeps
	 * the label and number the previous row wrote there.
	 */
	public int flag=0;//1:魅力值，2：土豪值
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	public AdapterDetailPan(Context context,ArrayList<Persion> listpersion,ImageLoader imageLoader,DisplayImageOptions options,int flag) {
		this.context = context;
		this.listpersion = listpersion;
		this.flag=flag;
		this.imageLoader=imageLoader;
		this.options=options;
	} 
	@Override
	public int getCount() {
		// The size is read on every call, so rows added to the caller's list count as soon as the
		// list view asks again.
		return listpersion.size();
	}

	@Override
	public Object getItem(int position) {
		return listpersion.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        if (convertView == null) {  
            holder = new ViewHolder();              
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pandetailitem, null);
			holder.pandetailphoto=(ImageView)convertView.findViewById(R.id.pandetailphoto);
			holder.pandetailname=(TextView)convertView.findViewById(R.id.pandetailname);
			holder.pandetailsex=(ImageView)convertView.findViewById(R.id.pandetailsex);
			holder.pandetailvip=(ImageView)convertView.findViewById(R.id.pandetailvip);
			holder.pandetailage=(TextView)convertView.findViewById(R.id.pandetailage);
			holder.pandetailnum=(TextView)convertView.findViewById(R.id.pandetailnum);
			holder.pandetailcharm=(TextView)convertView.findViewById(R.id.pandetailcharm);
			holder.pandetailcharmflag=(TextView)convertView.findViewById(R.id.pandetailcharmflag);
            // Keeping the holder in the tag lets the else branch reach the same child views of a
            // recycled row without another findViewById.
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        // A null entry skips all binding, so a recycled row would keep the previous person's
        // content.
        Persion persion=listpersion.get(position);
        if(persion!=null){
        	imageLoader.displayImage(persion.getPhoto(),holder.pandetailphoto, options);
        	holder.pandetailname.setText(persion.getNick_name());
        	// Only sex 1 gets the male icon and age colour; every other value, 0 included, takes
        	// the female branch.
        	if(persion.getSex()==1){
        		Drawable drawable=context.getResources().getDrawable(R.mipmap.peibannan);
        		holder.pandetailsex.setBackgroundDrawable(drawable);
        		holder.pandetailage.setTextColor(context.getResources().getColor(R.color.color102));
        	}else{
        		Drawable drawable=context.getResources().getDrawable(R.mipmap.peibannv);
        		holder.pandetailsex.setBackgroundDrawable(drawable);
        		holder.pandetailage.setTextColor(context.getResources().getColor(R.color.sexg));
        	}
        	if(flag==1){
        		holder.pandetailcharmflag.setText("魅力值：");
        		// intValue drops the fraction, so a balance of 12.9 is shown as 12.
        		holder.pandetailcharm.setText(""+persion.getCapitalBalance().intValue());
        	}else if(flag==2){
        		holder.pandetailcharmflag.setText("土豪值：");
        		holder.pandetailcharm.setText(""+persion.getToken());
        	}
    		// Concatenating with an empty string makes the number a String, so setText shows it as
    		// text instead of taking an int as a resource id.
    		holder.pandetailage.setText(""+persion.getAge());
    		// The shown rank is position plus 4, so the first row reads 4 and the tenth reads 13.
    		holder.pandetailnum.setText(""+(position+4));
        }
		return convertView;
	}
	class ViewHolder {
		ImageView pandetailphoto,pandetailsex,pandetailvip;
		TextView pandetailname,pandetailage,pandetailnum,pandetailcharm,pandetailcharmflag;
	}
}
