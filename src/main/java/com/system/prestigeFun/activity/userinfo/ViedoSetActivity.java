package com.system.prestigeFun.activity.userinfo;

import android.view.View;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Persion;

import zuo.biao.library.util.JSON;

/**
 * 视频收费设置: the video twin of VoiceSetActivity (extras "num" and "chargemoneyqj", the same price list, save and
 * back with result 1); only the title and the price that the save sends, video_money, differ.
 */
public class ViedoSetActivity extends VoiceSetActivity {

	@Override
	public void initView() {
		super.initView();
		headercontent.setText("视频收费设置");
	}

	@Override
	public void onClick(View v) {
		// Every tap except save is handled by VoiceSetActivity.
		if (v.getId() != R.id.headerright) {
			super.onClick(v);
			return;
		}
		showProgressDialog();
		// The save sends only the id and video_money, the price from adapter.getSal().
		Persion persion = new Persion();
		persion.setId(b_person.getId());
		persion.setVideo_money(adapter.getSal());
		upload(JSON.toJSONString(persion));
	}
}
