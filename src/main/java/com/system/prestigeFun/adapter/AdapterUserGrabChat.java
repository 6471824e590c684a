/*
 * Binds a list of BalanceOfPayments records to list rows, one inflated row per record, and reuses
 * recycled rows through a ViewHolder kept in the view tag. The constructor's type flag picks whose
 * photo each row shows: 1 shows the buyer's photo, and any other value shows the seller's. Each
 * row also shows a chat-kind label, the record's creation date and its state value. Images load
 * through the supplied ImageLoader with the given display options.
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
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;

import java.util.List;

/**
 * 抢聊列表
 */
public class AdapterUserGrabChat extends BaseAdapter {
    /**
     * Points at the holder of the row being bound, and getView reassigns it on every call.
     */
    ViewHolder holder = null;
    private Context context;
    private List<BalanceOfPayments> list;
    protected ImageLoader imageLoader ;
    protected DisplayImageOptions options;
    protected int type;
    private int persion_id;
    Persion person;
    /**
     * The list is stored as given, and getCount and getView read it on each call, so they see
     * later changes to it.
     */
    public AdapterUserGrabChat(Context context, List<BalanceOfPayments> list, ImageLoader imageLoader, DisplayImageOptions options,int type) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.adapter_user_grabchat, null);
            holder.ugcico = (ImageView) convertView
                    .findViewById(R.id.ugcico);
            holder.ugcname = (TextView) convertView
                    .findViewById(R.id.ugcname);
            holder.ugctime = (TextView) convertView.findViewById(R.id.ugctime);
            holder.ugcbalance = (TextView) convertView.findViewById(R.id.ugcbalance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BalanceOfPayments balanceOfPayments = list.get(position);
        // A null entry skips all binding, so the row keeps whatever a previous use or the layout
        // set.
        if(balanceOfPayments!=null)
        {
            // For example, a type of 2 takes the photo from getSellPersion().
            if(type==1)
            {
                imageLoader.displayImage(balanceOfPayments.getBuyPersion().getPhoto(), holder.ugcico, options);
            }else{
                imageLoader.displayImage(balanceOfPayments.getSellPersion().getPhoto(), holder.ugcico, options);
            }
            // Chat type 1 gets the voice chat label and 2 gets the video chat label. Any other
            // value sets no text, so a recycled row keeps its earlier label.
            if(balanceOfPayments.getChat_type()==1)
            {
                holder.ugcname.setText("语音聊天");
            }else if(balanceOfPayments.getChat_type()==2){
                holder.ugcname.setText("视频聊天");
            }
            holder.ugctime.setText(balanceOfPayments.getCreate_date());
            // Concatenation turns the state into a String, so setText shows the value itself and
            // does not treat an int as a string resource id.
            holder.ugcbalance.setText(""+balanceOfPayments.getState());
        }

        return convertView;
    }
    /**
     * Caches the four child views of one row, so findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder {

        ImageView ugcico;
        TextView ugcname;
        TextView ugctime;
        TextView ugcbalance;
    }
}
