/*
 * Binds Watch_Me records into adapter_home_safeguard rows: the photo through the shared image
 * loader, the nickname, and the watch token value. getView inflates a row only when no recycled
 * view is offered; otherwise it pulls the cached child views back from the view's tag.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Watch_Me;

import java.util.List;

//我的保镖
public class AdapterHomeSafeguard extends BaseAdapter {
	private Context context;
	/**
	 * Held as passed, so getCount and getItem follow the caller's list.
	 */
	private List<Watch_Me>listpersion;
	private int flag=0;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	public AdapterHomeSafeguard(Context context,List<Watch_Me>listpersion,ImageLoader imageLoader,DisplayImageOptions options,int flag) {
		this.context = context;
		this.listpersion = listpersion;
		this.flag=flag;
		this.imageLoader=imageLoader;
		this.options=options;
	} 
	@Override
	public int getCount() {
		return listpersion.size();
	}

	@Override
	public Object getItem(int position) {
		return listpersion.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        if (convertView == null) {  
            holder = new ViewHolder();              
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_home_safeguard, null);
			holder.safeguardphoto=(ImageView)convertView.findViewById(R.id.safeguardphoto);
			holder.safeguardname=(TextView)convertView.findViewById(R.id.safeguardname);
			holder.safeguardnum=(TextView)convertView.findViewById(R.id.safeguardnum);
            // Storing the holder lets later calls reuse the looked-up child views of this row.
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        Watch_Me persion=listpersion.get(position);
        // A null entry leaves a recycled row showing the previous entry's data.
        if(persion!=null){
        	imageLoader.displayImage(persion.getPhoto(),holder.safeguardphoto, options);
        	holder.safeguardname.setText(persion.getNick_name());
    		// Joining to an empty string turns the number into text, so setText does not take it
    		// as a resource id.
    		holder.safeguardnum.setText(""+persion.getWatch_token());
        }
		return convertView;
	}
	class ViewHolder {
		ImageView safeguardphoto;
		TextView safeguardname,safeguardnum;
	}
}
