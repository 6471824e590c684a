/*
 * Shows the home screen's people as a paged grid, with an ad carousel, sort tabs, a filter screen
 * and a certification popup. onCreateView builds the image options and reads the current user. It
 * then runs initView (views, adapter, stored location), initData (ad, list and user-location
 * requests through runThread) and initEvent (click listeners), in that order, because initData's
 * requests read b_person and the coordinates that initView loads. Replies come back through
 * onHttpResponse, keyed by request code. pageIndex, orderCondition and the filter fields decide
 * each list request, and tab clicks, pulls and returning screens reset or advance them before
 * calling loadactive.
 */
package com.system.prestigeFun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.ascertainment.InvitationBonusActivity;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.activity.home.HomeFilterActivity;
import com.system.prestigeFun.activity.home.HomeSafeguardActivity;
import com.system.prestigeFun.activity.userinfo.UserAuthenticationActivity;
import com.system.prestigeFun.adapter.AdapterPersion;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Ad;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.widget.ImageCycleView;
import com.system.prestigeFun.widget.MyGridviews;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.JSON;

/**
 * Although named an activity, it extends BaseFragment and is built through createInstance; it is
 * its own listener for HTTP replies, clicks and both pull directions.
 */
public class HomeActivity extends BaseFragment  implements OnHttpResponseListener, View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{


	private static final String TAG = "HomeActivity";


	public static HomeActivity createInstance() {
		HomeActivity fragment = new HomeActivity();
		return fragment;
	}



	RelativeLayout headerthemeleft;
	RelativeLayout headertheme;
	ImageView user;
	RelativeLayout headconrel;
	TextView headercontent;
	View headercontentv;
	RelativeLayout headconrel1;

	RelativeLayout headconrel2;

	RelativeLayout headconrel3;

	LinearLayout headerright;

	ImageView typelog;
	ImageCycleView homead;//轮播

	MyGridviews hot_grid;


	RelativeLayout rela_error;

	PullToRefreshView pull_home;

	ImageView homeshouhu;

	TextView headercontent1;
	View headercontentv1;
	TextView headercontent2;
	View headercontentv2;
	TextView headercontent3;
	View headercontentv3;

	/**
	 * Backs the grid adapter; it grows page by page in case 1 of onHttpResponse and is cleared
	 * whenever pageIndex is set back to 1.
	 */
	ArrayList<Persion> personlist;
	/**
	 * Static, so all instances share one ad list; case 2 of onHttpResponse clears and refills it
	 * before handing it to the carousel.
	 */
	public static ArrayList<Ad> adlist;

	private AdapterPersion adapterHome;


	private int orderCondition = 0;// 排序条件(0=推荐；1=活跃；2=新人 3=免费)

	/**
	 * Filter values returned by HomeFilterActivity through onActivityResult; 0 and an empty area
	 * are the starting values, and all four go into every loadactive request.
	 */
	private  int sex = 0;
	private  int chat=0;
	private  int scope=0;
	private String area="";

	/**
	 * One-based page for loadactive: footer pulls raise it, while header pulls, tab clicks and
	 * filter or detail results set it to 1. onHttpResponse steps it back when a later page yields
	 * nothing.
	 */
	private   int pageIndex=1;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	protected DisplayImageOptions roundptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setContentView(R.layout.activity_home);
		SystemBarTintManager tintManager = new SystemBarTintManager(
				context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		// Grid images use square corners (radius 0) and one placeholder for loading, empty URI and
		// failure, cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.prestigefunlogload)
		.showImageForEmptyUri(R.drawable.prestigefunlogload)
		.showImageOnFail(R.drawable.prestigefunlogload).cacheInMemory()
		.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))
		.cacheInMemory()
		.build();

		roundptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.prestigefunlogloadr)
		.showImageForEmptyUri(R.drawable.prestigefunlogloadr).showImageOnFail(R.drawable.prestigefunlogloadr)
		.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(360))
		.build();

		// Must be set before initData, because loadactive and UpdateUserAgainData read its id when
		// their threads run.
		b_person= PureTalkApplication.getInstance().getCurrentPersion();
		initView();
		initData();
		initEvent();

		return view;
	}

	Persion b_person=null;

	@Override
	public void initView() {
		headerthemeleft=(RelativeLayout)findView(R.id.headerthemeleft);
		headertheme=(RelativeLayout)findView(R.id.headertheme);

		user = (ImageView)findView(R.id.user);
		headconrel = (RelativeLayout)findView(R.id.headconrel);
		headercontent = (TextView)findView(R.id.tvBaseTitle);

		headercontentv= (View)findView(R.id.headercontentv);

		headconrel1 = (RelativeLayout)findView(R.id.headconrel1);

		headercontent1 = (TextView)findView(R.id.headercontent1);
		headercontentv1 = (View)findView(R.id.headercontentv1);
		headconrel2 = (RelativeLayout)findView(R.id.headconrel2);

		headercontent2 = (TextView)findView(R.id.headercontent2);
		headercontentv2 = (View)findView(R.id.headercontentv2);

		headconrel3 = (RelativeLayout)findView(R.id.headconrel3);

		headercontent3 = (TextView)findView(R.id.headercontent3);
		headercontentv3 = (View)findView(R.id.headercontentv3);

		headerright = (LinearLayout)findView(R.id.headerright);

		typelog = (ImageView)findView(R.id.typelog);

		homead = (ImageCycleView)findView(R.id.homead);

		hot_grid = (MyGridviews)findView(R.id.hot_grid);

		rela_error = (RelativeLayout)findView(R.id.rela_error);

		pull_home = (PullToRefreshView)findView(R.id.pull_home);


		//守护
		homeshouhu= (ImageView)findView(R.id.homeshouhu);

		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headconrel.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.VISIBLE);
		headconrel2.setVisibility(View.VISIBLE);
		// The free tab (orderCondition 3) starts hidden, so its click branch is reached only if
		// something makes headconrel3 visible.
		headconrel3.setVisibility(View.GONE);
		headercontentv.setVisibility(View.VISIBLE);

		pull_home.setOnHeaderRefreshListener(this);
		pull_home.setOnFooterRefreshListener(this);


		user.setImageResource(R.mipmap.homenvshen);
		typelog.setImageResource(R.mipmap.homeshaixuan);

		// Starts on the recommended tab to match orderCondition 0: the active title is black at
		// size 18 and the others are grey at 16. onClick repeats this pattern for whichever tab is
		// chosen.
		headercontent.setText("推荐");
		headercontent1.setText("活跃");
		headercontent2.setText("新人");
		headercontent3.setText("免费");
		headercontent.setTextColor(getResources().getColor(R.color.black));
		headercontent.setTextSize(18);

		headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
		headercontent1.setTextSize(16);
		headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
		headercontent2.setTextSize(16);
		headercontent3.setTextColor(getResources().getColor(R.color.alpha_3));
		headercontent3.setTextSize(16);



		personlist= new ArrayList<>();
		adlist= new ArrayList<>();
		adapterHome = new AdapterPersion(context, personlist,imageLoader,options);
		hot_grid.setAdapter(adapterHome);
		hot_grid.setFocusable(false);
		//去掉item默认的被选中的效果
		hot_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes personlist directly. Request code 2 lets onActivityResult
				// reload the list when the detail screen returns result code 2.
				Persion persion=personlist.get(position);
				toActivity(HomeDetailActivity.createIntent(context, persion.getId()),2);
			}
		});



		// Runs before the coordinates are read, so a fresh fix, if any, is what
		// UpdateUserAgainData sends. Otherwise the last stored values are used, or "0.0" when none
		// were ever stored.
		saveLocation();
		//取出坐标
		s_position_x=SharedPreferencesUtil.getString(context, "x", "0.0");
		s_position_y=SharedPreferencesUtil.getString(context, "y", "0.0");


	}

	String s_position_x="0.0";
	String s_position_y="0.0";

	/**
	 * 保存设备最近的位置: x 纬度, y 经度, city 所在城市 (写法同城市选择器, 如 "广州");
	 * 没有定位权限或没有位置时不变
	 */
	private void saveLocation() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers; the first one with a cached fix wins
		// and the method returns after it, so later providers are not consulted.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				SharedPreferencesUtil.putString(context, "x", String.valueOf(location.getLatitude()));
				SharedPreferencesUtil.putString(context, "y", String.valueOf(location.getLongitude()));
				try {
					// Asks for at most one address. Only a trailing 市 is removed by the regex,
					// e.g. 广州市 becomes 广州, while a 市 elsewhere in the name stays.
					List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
						SharedPreferencesUtil.putString(context, "city", addresses.get(0).getLocality().replaceFirst("市$", ""));
					}
				} catch (IOException e) {
					// 没有地址服务时城市不变
				}
				return;
			}
		}
	}

	@Override
	public void initData() {
		// The dialog is dismissed only in case 1 of onHttpResponse, so it stays up until the first
		// list page answers, whatever the other two requests do.
		showProgressDialog();
		LoadAdData();
		loadactive();
		UpdateUserAgainData();
	}


	private void loadactive() {

		runThread(TAG+"loadactive", new Runnable() {

			@Override
			public void run() {
				// Sends the current page, sort tab and filter values; the 1 after area matches the
				// list case that onHttpResponse switches on.
				HttpRequest.Loadactive(b_person.getId(),pageIndex, orderCondition,chat,0,sex,scope,area,1,HomeActivity.this);
			}
		});

	}


	private void LoadAdData() {

		runThread(TAG+"LoadAdData", new Runnable() {

			@Override
			public void run() {
				// Code 2 routes the reply to the ad branch of onHttpResponse.
				HttpRequest.LoadAdData(2,HomeActivity.this);
			}
		});

	}

	private void UpdateUserAgainData() {

		runThread(TAG+"UpdateUserAgainData", new Runnable() {

			@Override
			public void run() {
				// Code 3 has no case in onHttpResponse, so its reply falls to the default branch
				// and is ignored. The stored coordinate strings are parsed here, when the thread
				// runs.
				HttpRequest.UpdateUserAgainData(3, HomeActivity.this, b_person.getId(), Double.parseDouble(s_position_x), Double.parseDouble(s_position_y));
			}
		});

	}

	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		switch (requestCode) {
		case 1://活跃
			if (e == null && resultJson != null) {
				Rcode rcode=JSON.parseObject(resultJson, Rcode.class);
				// A code of 1 means data: the payload is serialized back to JSON, reparsed as
				// Persion objects and appended, so for page 1 the caller must already have cleared
				// the list.
				if(rcode.getCode()==1){
					List<Persion> spersonlist=JSON.parseArray(JSON.toJSONString(rcode.getData()), Persion.class);
					personlist.addAll(spersonlist);
					rela_error.setVisibility(View.GONE);
					hot_grid.setVisibility(View.VISIBLE);
				}else{
					// Any other code on page 1 means nothing to show, so the error view replaces
					// the grid. On a later page the footer's step is undone: a pull from page 2
					// asks for page 3, gets nothing, and pageIndex returns to 2.
					if(pageIndex==1){
						hot_grid.setVisibility(View.GONE);
						rela_error.setVisibility(View.VISIBLE);
					}else{
						pageIndex--;
						showShortToast("没有更多数据");
						
					}
				}
			} else {
				// 请求失败
				if(pageIndex>1){
					// Page 1 is never stepped below 1, so the next pull asks for the same failed
					// page again.
					pageIndex--;
				}
				showShortToast("网络异常");
				// The grid is hidden on any failed request, including a failed later page, even
				// though earlier pages remain in personlist.
				hot_grid.setVisibility(View.GONE);
				rela_error.setVisibility(View.VISIBLE);
			}
			// Both refresh indicators are ended whichever pull started the request, and clears
			// made by callers reach the grid only through this notify.
			adapterHome.notifyDataSetChanged();
			pull_home.onFooterRefreshComplete();
			pull_home.onHeaderRefreshComplete();
			dismissProgressDialog();
			break;
		case 2://广告
			if (e == null && resultJson != null) {
				Rcode rcode=JSON.parseObject(resultJson, Rcode.class);
				if(rcode.getCode()==1){
					// The list is cleared first so repeated ad replies replace entries rather than
					// add to them; any other code or a failure hides the carousel instead.
					adlist.clear();
					List<Ad> listaa=JSON.parseArray(JSON.toJSONString(rcode.getData()), Ad.class);
					adlist.addAll(listaa);
					homead.setImageResources(adlist, mAdCycleViewListener,2);
					homead.setVisibility(View.VISIBLE);
				}else{
					homead.setVisibility(View.GONE);
				}
			} else {
				// 请求失败
				homead.setVisibility(View.GONE);
			}
			break;
		
		default:
			break;
		}
	}



	/**
	 * 轮播控件的监听事件
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// Every carousel position opens the same invitation screen; position is not used.
			toActivity(InvitationBonusActivity.createIntent(context));
		}
	};


	@Override
	public void initEvent() {
		// All header controls share this fragment's onClick, which tells them apart by view id.
		headconrel.setOnClickListener(this);

		headconrel1.setOnClickListener(this);

		headconrel2.setOnClickListener(this);

		headconrel3.setOnClickListener(this);

		headerthemeleft.setOnClickListener(this);

		headerright.setOnClickListener(this);
		
		homeshouhu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeshouhu:
			toActivity(HomeSafeguardActivity.createIntent(context));
			break;
			case R.id.headerthemeleft:
				// play_ident 3 and 2 only show a toast; any other value opens the certification
				// popup anchored on this button.
				if(b_person.getPlay_ident()==3){
					showShortToast("申请已认证！");
				}else if(b_person.getPlay_ident()==2){
					showShortToast("申请中，申请通过后再点击吧！");
				}else{
					new ChenDloingShowView(context, headerthemeleft);
				}



				break;
			case R.id.headconrel://推荐
				headercontentv.setVisibility(View.VISIBLE);
				headercontentv1.setVisibility(View.GONE);
				headercontentv2.setVisibility(View.GONE);
				headercontentv3.setVisibility(View.GONE);

				headercontent.setTextColor(getResources().getColor(R.color.black));
				headercontent.setTextSize(18);

				headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent1.setTextSize(16);
				headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent2.setTextSize(16);
				headercontent3.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent3.setTextSize(16);
				// Switching tabs restarts at page 1 with an empty list, so results in the new
				// order are not appended to the old ones.
				pageIndex=1;
				orderCondition = 0;

				personlist.clear();
				showProgressDialog();
				loadactive();
				break;
			// Same steps as the recommended tab, with the active style moved here and
			// orderCondition 1.
			case R.id.headconrel1://活跃
				headercontentv.setVisibility(View.GONE);
				headercontentv1.setVisibility(View.VISIBLE);
				headercontentv2.setVisibility(View.GONE);
				headercontentv3.setVisibility(View.GONE);

				headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent.setTextSize(16);

				headercontent1.setTextColor(getResources().getColor(R.color.black));
				headercontent1.setTextSize(18);
				headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent2.setTextSize(16);
				headercontent3.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent3.setTextSize(16);
				pageIndex=1;
				orderCondition = 1;

				personlist.clear();
				showProgressDialog();
				loadactive();
				break;
			// Same steps again, with orderCondition 2.
			case R.id.headconrel2://新人
				headercontentv.setVisibility(View.GONE);
				headercontentv1.setVisibility(View.GONE);
				headercontentv2.setVisibility(View.VISIBLE);
				headercontentv3.setVisibility(View.GONE);

				headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent.setTextSize(16);

				headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent1.setTextSize(16);
				headercontent2.setTextColor(getResources().getColor(R.color.black));
				headercontent2.setTextSize(18);
				headercontent3.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent3.setTextSize(16);


				pageIndex=1;
				orderCondition = 2;

				personlist.clear();
				showProgressDialog();
				loadactive();
				break;
			// Same steps again, with orderCondition 3.
			case R.id.headconrel3://免费
				headercontentv.setVisibility(View.GONE);
				headercontentv1.setVisibility(View.GONE);
				headercontentv2.setVisibility(View.GONE);
				headercontentv3.setVisibility(View.VISIBLE);

				headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent.setTextSize(16);

				headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent1.setTextSize(16);
				headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
				headercontent2.setTextSize(16);
				headercontent3.setTextColor(getResources().getColor(R.color.black));
				headercontent3.setTextSize(18);

				pageIndex=1;
				orderCondition = 3;


				personlist.clear();
				showProgressDialog();
				loadactive();
				break;
			case R.id.headerright://筛选
				// Passes the current sex, chat and scope, but not area, so the filter screen opens
				// with them; request code 1 is matched in onActivityResult.
				toActivity(HomeFilterActivity.createIntent(context,sex,chat,scope),1 );
				break;

			default:
				break;
			}
	}

	/**
	 * Full-screen popup offering identity certification. It is shown at once from its constructor,
	 * centred on the parent's window. The later translucent black background replaces the empty
	 * BitmapDrawable and dims the screen behind the content.
	 */
	public class ChenDloingShowView extends PopupWindow {
		int num = 1;// 默认是1
		public ChenDloingShowView(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.activity_chengw, null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.filter));
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);

			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);

			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);


			TextView dialogleft = (TextView) view.findViewById(R.id.dialogleft);

			ImageView quxiao =(ImageView) view.findViewById(R.id.quxiao);

			RelativeLayout quxiaoout=(RelativeLayout)view.findViewById(R.id.quxiaoout);


			dialogleft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// Request code 3 lets onActivityResult reload b_person when certification
					// returns result code 1.
					toActivity(UserAuthenticationActivity.createIntent(context),3 );
				}
			});
			// The close icon and the outer layout both only dismiss the popup.
			quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			quxiaoout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}




	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is appended by the case 1 branch of onHttpResponse. If that page comes
		// back empty or fails, pageIndex goes back, so the next pull asks for it again.
		pageIndex++;
		loadactive();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The filter screen must return result code 1 with extras; a missing sex, chat or scope
		// defaults to 0.
		if(requestCode==1&&resultCode==1){
			Bundle bundleData = data.getExtras();
			sex= bundleData.getInt("sex",0);
			chat =  bundleData.getInt("chat",0);
			scope =  bundleData.getInt("scope",0);
			area = bundleData.getString("area");

			pageIndex=1;
			personlist.clear();
			showProgressDialog();
			loadactive();

		}else if(requestCode==2&&resultCode==2){
			// A detail screen returning result code 2 reloads page 1 with the current tab and
			// filters.
			pageIndex = 1;
			personlist.clear();
			showProgressDialog();
			loadactive();
		}else if(requestCode==3&&resultCode==1){//认证成功
			// Only the cached user is refreshed, so a later tap on the certification button sees
			// the new play_ident; the list is not reloaded.
			b_person=PureTalkApplication.getInstance().getCurrentPersion();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Unlike tab and filter changes, no progress dialog is shown because the pull header
		// already shows loading. The cleared list reaches the grid only when onHttpResponse
		// notifies the adapter.
		pageIndex=1;
		personlist.clear();
		loadactive();
	}





}
