/*
 * Shows one page of a Present list in a grid. The adapter exposes only the slice that starts at
 * pageIndex * pageSize, so each pageIndex over the same list gives the next page. The grid passes
 * page-relative positions, and these are shifted by curIndex * pageSize before the list is read.
 * Each cell shows the present's name, its price followed by the money string, its image, and a
 * selection mark when the selected flag is 1.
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
import com.system.prestigeFun.model.Present;

import java.util.List;

/**
 * 适配器
 */
public class GridViewAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<Present> mDatas;
    private int curIndex;
    private Context mContext;
    protected ImageLoader imageLoader ;
    protected DisplayImageOptions options;
    private int pageSize;
    public GridViewAdapter(Context context, List<Present> mDatas, int pageIndex, ImageLoader imageLoader, DisplayImageOptions options,int pageSize)
    {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.curIndex = pageIndex;
        this.mContext = context;
        this.imageLoader=imageLoader;
        this.options=options;
        this.pageSize=pageSize;
    }

    @Override
    public int getCount()
    {
        // Full pages report pageSize, and the last page reports the remainder. With 10 presents
        // and pageSize 8, page 0 gives 8 because 10 > 8, and page 1 gives 10 - 8 = 2. pageIndex
        // must not pass the last page, or the count drops below zero.
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Present getItem(int position)
    {
        // Maps a page position to the full list. For example, page 1 with pageSize 8 at position 3
        // reads mDatas index 11.
        return mDatas.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the absolute list index, so ids differ across all pages of the same list.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            // Passing the parent without attaching applies the grid's layout params, and the grid
            // adds the cell itself.
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            holder = new ViewHolder();
            holder.gn=(TextView)convertView.findViewById(R.id.giftname);
            holder.gp=(TextView)convertView.findViewById(R.id.giftprice);
            holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
            holder.giftselect=(ImageView)convertView.findViewById(R.id.giftselect);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final int pos = curIndex * pageSize + position;
        Present presents=getItem(position);
        holder.gn.setText(presents.getPresent_name());
        // The price is followed by the text of R.string.money.
        holder.gp.setText(presents.getPrice()+mContext.getResources().getString(R.string.money));

        imageLoader.displayImage(presents.getPresent_img(),holder.iv,options);
        // Any flag other than 1 sets the mark to GONE, so a recycled cell never keeps a mark from
        // the present it showed before.
        if(presents.getSelected()==1)
        {
            holder.giftselect.setVisibility(View.VISIBLE);
        }else{
            holder.giftselect.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder
    {
        public TextView gn;
        public TextView gp;
        public ImageView iv;
        public ImageView giftselect;
    }

}
