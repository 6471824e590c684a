/*
 * Shows a grid of Present items passed in by the launching screen, under a gift header with a back
 * button. All setup happens in initView. It wires the header, reads the list from the Intent
 * extras, and hands that list to an AdapterGift on the grid, together with the base class's image
 * loader and display options. initData and initEvent do nothing.
 */
package com.system.prestigeFun.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterGift;
import com.system.prestigeFun.model.Present;

import java.util.ArrayList;

import zuo.biao.library.base.BaseActivity;

public class GiftActivity extends BaseActivity {
    RelativeLayout headerthemeleft;
    TextView headercontent;
    ImageView user;
    GridView giftlist;
    ArrayList<Present>presentlist;
    AdapterGift adaptergift;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        initView();
        initData();
        initEvent();
	}

    @Override
    public Activity getActivity() {
        return this;
    }
    
	@Override
	public void initView() {
        giftlist= (GridView) findView(R.id.giftlist);
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        user=(ImageView)findView(R.id.user);

        headerthemeleft.setVisibility(View.VISIBLE);

        headercontent.setText("礼物");
    	Drawable dr=context.getResources().getDrawable(R.mipmap.goback);
    	user.setBackgroundDrawable(dr);
		// Tapping the back area just closes this screen and returns to whichever activity launched
		// it.
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		
		Intent intent=getIntent();
		// Expects the starting Intent to carry extras with an ArrayList of Present under the key
		// presentlist. The cast is unchecked.
		presentlist=(ArrayList<Present>) intent.getExtras().get("presentlist");
	
		adaptergift=new AdapterGift(this, presentlist,imageLoader,options);
		giftlist.setAdapter(adaptergift);
	}

    @Override
    public void initData() {
    }

	@Override
	public void initEvent() {

	}
	 
  

}
