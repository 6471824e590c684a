/*
 * Lists level rules: each Level row shows the level number, the experience range, a gold figure
 * and four divide rates as whole percentages. Rows are recycled by storing a ViewHolder in the
 * view tag, and the holder reference itself lives in a field that each getView call reassigns
 * before reading.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Level;

import java.util.List;

public class AdapterGradeList extends BaseAdapter{
	private Context context;
	/**
	 * Held as passed; getCount and getView read it directly.
	 */
	private List<Level>list;
	public AdapterGradeList(Context context,List<Level>list) {
		this.context=context;
		this.list=list;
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
		// Every row reports the same id, 0.
		return 0;
	}
	/**
	 * Each getView call assigns this before reading it, so between calls it only holds the last
	 * row bound.
	 */
	ViewHolder holder = null; 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {  
            holder = new ViewHolder();              
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_gradelist, null);
			holder.gldj=(TextView)convertView.findViewById(R.id.gldj);
			holder.gljy=(TextView)convertView.findViewById(R.id.gljy);
			holder.glsf=(TextView)convertView.findViewById(R.id.glsf);
			holder.gltpfc=(TextView)convertView.findViewById(R.id.gltpfc);
			holder.glysfc=(TextView)convertView.findViewById(R.id.glysfc);
			holder.gllwfc=(TextView)convertView.findViewById(R.id.gllwfc);
			holder.glltfc=(TextView)convertView.findViewById(R.id.glltfc);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        Level level=list.get(position);
        // A null level skips binding and leaves the recycled row's old text.
        if(level!=null){
        	holder.gldj.setText(""+level.getLevel());
        	// Start and end are joined by a hyphen, so 100 and 499 give 100-499.
        	holder.gljy.setText(level.getLevel_value_start()+"-"+level.getLevel_value_end());
        	holder.glsf.setText(""+level.getHigh_gold());
			// 分成比例按百分比显示
			Double photodivide=level.getPhoto_divide_rate().movePointRight(2).doubleValue();
			// movePointRight(2) scales the BigDecimal rate by 100 exactly and intValue truncates,
			// so a rate of 0.355 becomes 35.5 and then shows as 35%.
			holder.gltpfc.setText(photodivide.intValue()+"%");
			Double voicedivide=level.getVoice_divide_rate().movePointRight(2).doubleValue();
			holder.glysfc.setText(voicedivide.intValue()+"%");
			Double presentdivide=level.getPresent_divide_rate().movePointRight(2).doubleValue();
			holder.gllwfc.setText(presentdivide.intValue()+"%");
			Double chatdivide=level.getChat_divide_rate().movePointRight(2).doubleValue();
			holder.glltfc.setText(chatdivide.intValue()+"%");
        }
		return convertView;
	}
	class ViewHolder {
		TextView gldj,gljy,glsf,gltpfc,glysfc,gllwfc,glltfc;
	}
}
