/*
 * Shows the signed-in user's avatar, nickname and VIP status, and lets them buy a VIP package. On
 * create it fetches the available packages (request code 1) into lsittoken. Tapping the upgrade
 * image opens a HobbyView popup that lists them by validity months. Picking one stores it in
 * tokenpackage, and confirming starts PaymentActivity with request code 1. When that returns
 * result code 1, the user is reloaded (request code 2), saved as the application's current user
 * and the status text is redrawn.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterSysHobby;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Hobby;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.model.TokenPackage;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class VipActivity extends BaseActivity implements OnHttpResponseListener,OnClickListener {
	/**
	 * Prefix for the names given to runThread jobs.
	 */
	private static final String TAG = "VipActivity";
	List<String> userhobbylist;
	/**
	 * Package chosen in the popup; it stays null until a grid item is clicked, and the confirm
	 * button refuses to proceed while it is null.
	 */
	TokenPackage tokenpackage;
	/**
	 * Current user taken from the application; it is replaced by the refreshed user in response
	 * case 2.
	 */
	Persion b_person=null;
	RelativeLayout headerthemeleft;
	ImageView user;
	TextView headercontent;
	View lines;
	ImageView kaitonghuiyuan;
	/**
	 * Filled by response case 1. The popup builds its grid in this list's order, so grid position
	 * i always maps to lsittoken.get(i).
	 */
	ArrayList<TokenPackage> lsittoken;
	RoundImageView yonghuimg;
	TextView vname,vsate,textView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		// Shown before the package request starts, and dismissed in onHttpResponse case 1 whatever
		// the outcome.
		showProgressDialog();
		// Must be set before initView, which reads the photo, nickname and VIP state from it.
		b_person = PureTalkApplication.getInstance().getCurrentPersion();
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, VipActivity.class);
	}

	//UI显示区(操作UI)
	@Override
	public void initView() {
		
		headerthemeleft=(RelativeLayout)findView(R.id.headerthemeleft);
		headercontent=(TextView)findView(R.id.tvBaseTitle);
		user=(ImageView)findView(R.id.user);
		kaitonghuiyuan=(ImageView)findView(R.id.kaitonghuiyuan);
		lines=(View)findView(R.id.lines);
		yonghuimg=(RoundImageView)findView(R.id.yonghuimg);
		vname=(TextView)findView(R.id.vname);
		vsate=(TextView)findView(R.id.vsate);
		textView3=(TextView)findView(R.id.textView3);
		headerthemeleft.setVisibility(View.VISIBLE);
		Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
		user.setBackgroundDrawable(drawable);
		lsittoken=new ArrayList<>();
		
		imageLoader.displayImage(b_person.getPhoto(),yonghuimg,options);
		vname.setText(b_person.getNick_name());
		// A null state or any value other than 2 shows an ordinary user. Only state 2 shows VIP
		// and also writes the expiry time into textView3.
		if(b_person.getVip_state()==null){
			vsate.setText("普通用户");
		}else  if(b_person.getVip_state()==2){
			vsate.setText("VIP用户");
			textView3.setText("VIP到期时间："+b_person.getVip_endtime());
		}else{
			vsate.setText("普通用户");
		}
		
		headerthemeleft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
	            // Returns result code 1 with the launching intent; the back key does the same.
	            setResult(1, intent);
	            finish();
			}
		});
		
		headercontent.setText("升级VIP");
		kaitonghuiyuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every tap builds a new popup, whose constructor shows it at once, so no
				// reference to it is kept.
				userhobbylist=new ArrayList<String>();
				HobbyView pop=new HobbyView(VipActivity.this, lines, userhobbylist);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed by returning true, so they change nothing here. Back on
		// ACTION_DOWN finishes with result 1, and every other key goes to the base class.
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// 屏蔽音量键
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
            setResult(1, intent);
            finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void initData()
	{
		LoadData();
	}
	
	public void LoadData() {
		// Sends the package request under request code 1, so its reply lands in case 1 of
		// onHttpResponse.
		this.runThread(TAG + "LoadData", new Runnable() {
			@Override
			public void run() {
				HttpRequest.selecttokeninfovip(1, VipActivity.this);}});
	}

	public void LoadDataUpdate() {
		this.runThread(TAG + "LoadDataUpdate", new Runnable() {
			@Override
			public void run() {
				// Request code 2 asks for the user identified by b_person's id; case 2 handles the
				// reply.
				HttpRequest.LoadDataUpdate(2, VipActivity.this, b_person.getId());}});
	}
	
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e)
	{
		// The request code chosen in LoadData or LoadDataUpdate selects the branch.
		switch (requestCode) {		
		case 1:
			if (e == null && null != resultJson){
				Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode()==1) {
					// The reply data is turned back into JSON text and parsed as a TokenPackage
					// list. The list is appended with addAll, so every load adds to what is
					// already there.
					List<TokenPackage> listali1 = JSON.parseArray(JSON.toJSONString(rcode.getData()), TokenPackage.class);
					lsittoken.addAll(listali1);
				}else{
					showShortToast("暂未设置任何VIP套餐");
				}
			} else {
				showShortToast("网络异常");
			}
			// Runs on success, on an empty result and on a network error alike, so the dialog
			// never stays up.
			dismissProgressDialog();
			break;
		case 2:
			if (e == null && null != resultJson){
				Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode()==1) {
					Persion p = JSON.parseObject(JSON.toJSONString(rcode.getData()),Persion.class);
					// Replaces the stored user with the fresh copy, and updating b_person as well
					// keeps later reads in this screen consistent.
					PureTalkApplication.getInstance().logout();
					PureTalkApplication.getInstance().saveCurrentPersion(p);
					b_person=p;
					// Same status mapping as in initView, applied to the refreshed user.
					if(b_person.getVip_state()==null){
						vsate.setText("普通用户");
					}else  if(b_person.getVip_state()==2){
						vsate.setText("VIP用户");
						textView3.setText("VIP到期时间："+b_person.getVip_endtime());
					}else{
						vsate.setText("普通用户");
					}
				}else{
					showShortToast("信息更新失败");
				}
			} else {
				showShortToast("网络异常");
			}
			dismissProgressDialog();
			break;
			default:
			break;
		}
	}

	//事件处理区
	@Override
	public void initEvent()
	{

	}

	@Override
	public void onClick(View v)
	{

	}
	
	/**
	 * Full-screen popup listing the VIP packages; its constructor builds the views, shows them and
	 * wires the clicks.
	 */
	public class HobbyView extends PopupWindow
	{
		public HobbyView(Context mContext, View parent, List<String> xhobby)
		{

			View view = View.inflate(mContext, R.layout.activity_vipackage, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter)); // 添加动画效果
			this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			// This translucent black background replaces the BitmapDrawable set just above.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			setBackgroundDrawable(dw);
			this.setContentView(view);
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			Resources resources = getResources();
			listHobbies = new ArrayList<Hobby>();
			// One grid entry per package, labelled with its validity, so 3 gives "3个月". Every
			// entry starts in state 1 (unselected), and an empty or null list leaves the grid
			// empty.
			if(lsittoken!=null){
				if(lsittoken.size()>0){
					for (int i = 0; i < lsittoken.size(); i++)
					{
						Hobby bobby2=new Hobby();
						bobby2.setHobbycontent(lsittoken.get(i).getVip_validity()+"个月");
						bobby2.setIsSelected(1);
						listHobbies.add(bobby2);
					}
				}
			}
			final AdapterSysHobby adaptersyshobby = new AdapterSysHobby(VipActivity.this, listHobbies);
			ImageView hobbydel = (ImageView) view.findViewById(R.id.hobbydel);
			GridView hobygridview = (GridView) view.findViewById(R.id.vipgridview);
			final TextView vipmoney=(TextView)view.findViewById(R.id.vipmoney);
			TextView vipqueren=(TextView)view.findViewById(R.id.vipqueren);
			hobygridview.setAdapter(adaptersyshobby);
			hobygridview.setFocusable(false);
			hobygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The price reads 0元 until a package is picked.
			vipmoney.setText(0+"元");
			hobygridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id)
				{
					// Puts the clicked entry in state 2 and every other entry in state 1, so
					// exactly one is selected. With three items and position 1 the states become
					// 1, 2, 1.
					for (int i = 0; i < listHobbies.size(); i++)
					{
						Hobby hobby = listHobbies.get(i);
						if (i == position)
						{
							hobby.setIsSelected(2);
						}
						else
						{
							hobby.setIsSelected(1);
						}
						listHobbies.set(i, hobby);
					}
					// The same position indexes lsittoken, since listHobbies was built from it in
					// the same order.
					tokenpackage=lsittoken.get(position);
					vipmoney.setText(lsittoken.get(position).getMoney()+"元");
					adaptersyshobby.notifyDataSetChanged();
				}
			});
			hobbydel.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
			vipqueren.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (tokenpackage==null) {
						showShortToast("您还没有选择VIP套餐！");
					}else{
						Intent intent = new Intent(VipActivity.this, PaymentActivity.class);
						// PaymentActivity receives type 2 and the chosen package; request code 1
						// ties its result to onActivityResult.
						intent.putExtra("totype", 2);
						intent.putExtra("tokenpackage", tokenpackage);
						toActivity(intent, 1);
						// The popup closes only after a package has been chosen and payment
						// started.
						dismiss();
					}
					
				}
			});
		}

		List<Hobby> listHobbies;
		int num = 0;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1 from the payment screen triggers the user reload, which then
		// redraws the status in response case 2.
		if (requestCode == 1 && resultCode == 1) {
			LoadDataUpdate();
		}
	}
}
