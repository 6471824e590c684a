/*
 * Fills an inviter ranking list from a list of Persion entries, with one reused row per entry and
 * the rank taken from list order. Each row shows the photo, the nickname and the 1-based position
 * as the rank number. One detail line is picked by type: 1 shows the invite reward money, 2 the
 * number of people invited, and 3 the registration date. The adapter does no sorting, so the
 * ranking order is whatever order the list already has.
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
import com.system.prestigeFun.model.Persion;

import java.util.List;

/**
 * 邀请人排行榜
 */
public class YaoqinAdapter extends BaseAdapter {
    private Context context;
    private List<Persion> list;
    protected ImageLoader imageLoader ;
    protected DisplayImageOptions options;
    /**
     * 显示类型
     * 1 奖励金额、2 邀请人数、3 注册时间
     */
    public int type;

    /**
     * The list is kept as given and read on every call. The type field is public and is read at
     * bind time, so changing it affects rows bound after the change.
     */
    public YaoqinAdapter(Context context, List<Persion> list, ImageLoader imageLoader, DisplayImageOptions options,int type) {
        this.context = context;
        this.list = list;
        this.imageLoader=imageLoader;
        this.options=options;
        this.type=type;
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
        ViewHolder holder;
        // Without a recycled row, a new one is inflated and its five child views are looked up
        // once and stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.yaojianliitem, null);
            holder.huophoto = (ImageView) convertView
                    .findViewById(R.id.huophoto);
            holder.paihannum = (TextView) convertView
                    .findViewById(R.id.paihannum);
            holder.paihannumimg=(ImageView)convertView.findViewById(R.id.paihannumimg);
            holder.huoname = (TextView) convertView
                    .findViewById(R.id.huoname);
            holder.huotext=(TextView)convertView.findViewById(R.id.huotext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Persion persion = list.get(position);
        // A null entry skips binding, so the row keeps whatever it showed before.
        if(persion!=null)
        {
            imageLoader.displayImage(persion.getPhoto(), holder.huophoto, options);
            holder.huoname.setText(persion.getNick_name());
            // The image beside the rank is hidden and the rank text shown on every bind, so
            // recycled rows all start from the same state.
            holder.paihannumimg.setVisibility(View.GONE);
            holder.paihannum.setVisibility(View.VISIBLE);
            // Position 0 shows rank 1, position 1 shows rank 2, and so on.
            holder.paihannum.setText(""+(position+1));
            // A type outside 1 to 3 sets no detail text, so a recycled row keeps its earlier text.
            if(type==1)
            {
                // For example, an invite money value of 5 shows as 获奖励5元.
                holder.huotext.setText("获奖励" + persion.getInvite_money() + "元");
            }else if(type==2){
                holder.huotext.setText("共邀请"+persion.getInvite_sum()+"人");
            }else if(type==3){
                holder.huotext.setText("注册时间:"+persion.getCreate_date());
            }
        }
        return convertView;
    }



    /**
     * Caches one row's photo, rank number, rank image, name and detail views.
     */
    class ViewHolder {

        ImageView huophoto,paihannumimg;
        TextView huoname,paihannum;
        TextView huotext;
    }
}
