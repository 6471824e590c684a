/*
 * Shows chat orders as rows: the buyer's photo, a voice or video label, the order's state number
 * and a boy or girl icon. Rows are recycled through a ViewHolder kept in the view tag, and the
 * photo is handed to the shared image loader with the given options.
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
import com.system.prestigeFun.model.BalanceOfPayments;

import java.util.List;

public class AdapterGrabChatOrder extends BaseAdapter {
	private Context context;
	/**
	 * Held as passed; getCount, getItem and getView all read this same list.
	 */
	private List<BalanceOfPayments>list;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	public AdapterGrabChatOrder(Context context,List<BalanceOfPayments>list,ImageLoader imageLoader,DisplayImageOptions options) {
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
		// Assigned in one of the two branches below before any use.
		ViewHolder holder = null;  
        if (convertView == null) {  
            holder = new ViewHolder();              
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_grab_chat_order, null);
			holder.grabchatphoto=(ImageView)convertView.findViewById(R.id.grabchatphoto);
			holder.grabchattype=(TextView)convertView.findViewById(R.id.grabchattype);
			holder.grabchatbalance=(TextView)convertView.findViewById(R.id.grabchatbalance);
			holder.grabchatsex=(ImageView)convertView.findViewById(R.id.grabchatsex);
            // The tag carries the holder so a recycled row can skip the findViewById lookups.
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        BalanceOfPayments balanceOfPayments=list.get(position);
        // A null order leaves the row unbound, showing whatever a recycled view held.
        if(balanceOfPayments!=null){
        	// A non-null order must also have a non-null buyer, since its photo is read without a
        	// check.
        	imageLoader.displayImage(balanceOfPayments.getBuyPersion().getPhoto(),holder.grabchatphoto, options);
        	// Type 1 shows the voice label and 2 the video label; any other value leaves the label
        	// text from the previous order bound to this view.
        	if(balanceOfPayments.getChat_type()==1){
        		holder.grabchattype.setText("语音聊天");
        	}else if(balanceOfPayments.getChat_type()==2){
        		holder.grabchattype.setText("视频聊天");
        	}
        	// The state number is joined to an empty string so setText gets text rather than an
        	// int it would read as a resource id.
        	holder.grabchatbalance.setText(""+balanceOfPayments.getState());
    		// Chat object 1 picks the boy icon; every other value picks the girl icon.
    		if(balanceOfPayments.getChat_object()==1){
    			Drawable drawable=context.getResources().getDrawable(R.mipmap.grabchatboy);
    			holder.grabchatsex.setBackgroundDrawable(drawable);
    		}else{
    			Drawable drawable=context.getResources().getDrawable(R.mipmap.grabchatgirl);
    			holder.grabchatsex.setBackgroundDrawable(drawable);
    		}
        }
		return convertView;
	}
	class ViewHolder {
		ImageView grabchatphoto,grabchatsex;
		TextView grabchattype,grabchatbalance;
	}
}
