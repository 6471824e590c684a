/*
 * Shows one page of a shared list of presents in a grid. The page index and page size select a
 * window of the list, and each cell shows a name, a price with a currency string, an image and a
 * selection mark. Cells are recycled through a holder stored in each view's tag.
 */
package com.netease.nim.uikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.system.prestigeFun.model.Present;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Present> mDatas;
	private int curIndex;
	private int pageSize;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	class ViewHolder {
		public ImageView iv;
		public TextView gn;
		public TextView gp;
		public ImageView giftselect;
	}

	public GridViewAdapter(Context mContext, List<Present> mDatas,int curIndex,ImageLoader imageLoader, DisplayImageOptions options, int pageSize) {
		this.inflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.curIndex = curIndex;
		this.mContext = mContext;
		this.imageLoader = imageLoader;
		this.options = options;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {

		// A full page returns pageSize and the last page returns the remainder. For example, 23
		// items with pageSize 8 and curIndex 2 give 23 - 16 = 7.
		return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : mDatas
				.size() - curIndex * pageSize;
	}

	@Override
	public Present getItem(int position) {
		// Positions are relative to the page, so the page offset is added to index the full list.
		return mDatas.get(curIndex * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the absolute index in the full list, so it is unique across pages.
		return curIndex * pageSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating without attaching lets the grid add the view itself, and the holder avoids
		// repeated findViewById calls when a cell is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview, parent,
					false);
			holder = new ViewHolder();
			holder.gn = (TextView) convertView.findViewById(R.id.giftname);
			holder.gp = (TextView) convertView.findViewById(R.id.giftprice);
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
			holder.giftselect = (ImageView) convertView.findViewById(R.id.giftselect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final int finalPosition = position + curIndex * pageSize;
		Present presents = getItem(position);
		holder.gn.setText(presents.getPresent_name());
		holder.gp.setText(presents.getPrice() + mContext.getResources().getString(R.string.money));
		imageLoader.displayImage(presents.getPresent_img(), holder.iv, options);

		// Both branches set visibility because a recycled cell may still show the mark of an
		// earlier present.
		if (presents.getSelected() == 1){
			holder.giftselect.setVisibility(View.VISIBLE);
		}else {
			holder.giftselect.setVisibility(View.GONE);
		}
		return convertView;
	}

}
