/*
 * Shows the images chosen for a new post as thumbnails plus an "add" cell, one cell per entry of a
 * list of paths. A null or empty entry shows the upload placeholder with no delete button; a path
 * shows its image and a delete button. Deleting removes that index from
 * CommunityReleaseContentActivity's static mSelectPath and mSelectPathqq lists, appends a null
 * placeholder to mSelectPath if its last entry is not null, then refreshes. Tapping a null entry
 * sends an "image" broadcast for another component to start picking.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.community.CommunityReleaseContentActivity;
import com.system.prestigeFun.widget.RoundImageView;

import java.util.List;

public class AdapterCreateForum extends BaseAdapter{
	
	private Context context;
	private List<String> list;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * After the delete loop this holds whether the last entry of mSelectPath is null, since each
	 * pass overwrites it; on an empty list it keeps whatever value it had before.
	 */
	private boolean istrue;
	int type;
	
	
	public AdapterCreateForum(Context context,List<String> list,ImageLoader imageLoader,DisplayImageOptions options,int type){
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.type = type;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return  list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater lif = (LayoutInflater) 
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Views are inflated and looked up only for a fresh cell; recycled cells reuse the
			// holder from the tag.
			convertView = lif.inflate(R.layout.adapter_create_forum, null);
			holder.ico = (RoundImageView) convertView.findViewById(R.id.ada_createforum_ico);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_a_s_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		final String img = list.get(position);
		
		if(null != img && !img.equals("")){
			holder.img_del.setVisibility(View.VISIBLE);
			imageLoader.displayImage(img, holder.ico,options);
		
			holder.img_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Toast.makeText(context, "删除", Toast.LENGTH_LONG).show();
					if(type ==1){
						// remove with an int removes by index, using the position captured when
						// the cell was bound, and the same index is removed from mSelectPathqq so
						// both lists stay aligned. Example: [a, b, c] with b deleted gives [a, c];
						// the last entry is not null, so null is appended, giving [a, c, null].
						CommunityReleaseContentActivity.mSelectPath.remove(position);
						CommunityReleaseContentActivity.mSelectPathqq.remove(position);
						// Only the last pass decides the flag: [a, null] leaves it true, so no
						// second placeholder is added.
						for(int i =0;i<CommunityReleaseContentActivity.mSelectPath.size();i++){
							if(CommunityReleaseContentActivity.mSelectPath.get(i) == null){
								istrue = true;
							}else{
								istrue = false;
							}
						}
						if(!istrue){
							CommunityReleaseContentActivity.mSelectPath.add(null);
						}
					}else{
						CommunityReleaseContentActivity.mSelectPath.remove(position);
						CommunityReleaseContentActivity.mSelectPathqq.remove(position);
						for(int i =0;i<CommunityReleaseContentActivity.mSelectPath.size();i++){
							if(CommunityReleaseContentActivity.mSelectPath.get(i) == null){
								istrue = true;
							}else{
								istrue = false;
							}
						}
						if(!istrue){
							CommunityReleaseContentActivity.mSelectPath.add(null);
						}
					
					}
					
					// Redraws the cells from this adapter's own list after the static lists
					// change.
					notifyDataSetChanged();
				}
			}); 
		}else{
			// Placeholder cell: the upload icon replaces any image a recycled cell held, and the
			// delete button is hidden.
			holder.ico.setImageResource(R.mipmap.shangchuantupian);
			holder.img_del.setVisibility(View.GONE);
		}
		
		/** 添加 */
		holder.ico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only a null entry sends the broadcast; an empty string shows the placeholder but
				// a tap on it does nothing.
				if(img == null){
					Intent intent = new Intent("image");
					context.sendBroadcast(intent);
				}
				
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		private RoundImageView ico;
		private ImageView img_del;
		
	}
	
	/**
	 * Looks up the file path of a content Uri by querying its MediaStore DATA column, reading the
	 * first row and closing the cursor in finally even if the read throws.
	 */
	protected String getAbsoluteImagePath(Uri uri) {  
        String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor cursor = context.getContentResolver().query(uri, proj, // Which  
                // columns  
                // to  
                // return  
                null, // WHERE clause; which rows to return (all rows)  
                null, // WHERE clause selection arguments (none)  
                null); // Order-by clause (ascending by name)  
  
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
        String image_path;
        try {
            cursor.moveToFirst();  
  
            image_path = cursor.getString(column_index);  
        } finally {
            cursor.close();  
        }
  
        return image_path;  
    }  
}
