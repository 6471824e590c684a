/*
 * Shows the signed-in person's blacklist and lets them take people off it. onCreate opens a
 * progress dialog and sends request 1 on a worker thread. onHttpResponse fills the shared
 * personlist, which the inner AdapterHome reads directly, and switches between the pull-to-refresh
 * list and an error panel. Tapping a row's yichuheiming view sends request 2; when that succeeds,
 * the list is cleared and loaded again. Both requests answer through the one onHttpResponse, told
 * apart by request code.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class BlacklistActivity extends BaseActivity implements
		OnClickListener, OnHttpResponseListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "BlacklistActivity";
	TextView headercontent;
	RelativeLayout headerthemeleft;
	LinearLayout headerright;
	ImageView user;
	ImageView typelog;
	PullToRefreshView pull_blacklist;
	ListView blacklist;
	RelativeLayout rela_error;
	/**
	 * The person taken from the application in onCreate; its id goes with every list request, so
	 * it must be non-null before LoadBlackListData runs.
	 */
	Persion b_person=null;
	/**
	 * Shared with AdapterHome by reference, because the adapter stores this same list object.
	 * Changes here show once notifyDataSetChanged is called, and since replies append to it, each
	 * reload path clears it first.
	 */
	ArrayList<Persion>personlist;
	 AdapterHome adapterHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		// The dialog stays up until request 1 answers; case 1 dismisses it on every outcome.
		showProgressDialog();
		b_person=PureTalkApplication.getInstance().getCurrentPersion();
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, BlacklistActivity.class);
	}

	@Override
	public void initView() {
		headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
		user = (ImageView) findView(R.id.user);
		headerright = (LinearLayout) findView(R.id.headerright);
		typelog = (ImageView) findView(R.id.typelog);
		headercontent = (TextView) findView(R.id.tvBaseTitle);
		pull_blacklist = (PullToRefreshView) findView(R.id.pull_blacklist);
		blacklist = (ListView) findView(R.id.blacklist);
		rela_error=(RelativeLayout)findView(R.id.rela_error);
		Drawable userPress = context
				.getResources().getDrawable(R.mipmap.goback);
		user.setBackgroundDrawable(userPress);
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.GONE);
		headercontent.setText("黑名单");
		pull_blacklist.setOnHeaderRefreshListener(this);
		pull_blacklist.setOnFooterRefreshListener(this);
		personlist = new ArrayList<Persion>();
		adapterHome = new AdapterHome(context, personlist, imageLoader, options,
				3);
		blacklist.setAdapter(adapterHome);
		// A transparent selector means rows show no highlight when pressed.
		blacklist.setSelector(new ColorDrawable(Color.TRANSPARENT));
		blacklist.setFocusable(false);
	}

	@Override
	public void initData() {
		LoadBlackListData();
	}

	public void LoadBlackListData() {
		// The request runs on a named worker thread and its answer comes to onHttpResponse as
		// request code 1. It is started on launch, on a tap on the error panel, on pull-down and
		// after a successful removal.
		runThread("BlacklistActivityLoadData", new Runnable() {
			public void run() {
				HttpRequest.myblacklist(1, BlacklistActivity.this,b_person.getId());
			}
		});
	}

	// Removes an entry from the blacklist; the result arrives as request code 2
	public void qulahei(final int  isblack) {
		// The value sent is the tapped row person's getIsBlack, passed in by the adapter's click
		// handler.
		runThread("BlacklistActivityqulahei", new Runnable() {
			public void run() {
				HttpRequest.cancelPullBlack(2, BlacklistActivity.this,isblack);
			}
		});
	}

	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		switch (requestCode) {
		case 1:
			// A missing reply, an exception and a code other than 1 all end alike: the list is
			// hidden and rela_error is shown, and tapping that panel retries the load.
			if (e == null && resultJson != null) {
				Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					// data is written back to JSON and read as a Persion array, which turns the
					// generic parsed value into typed objects. An empty array leaves the list
					// visible but with no rows.
					List<Persion> list = JSON.parseArray(
							JSON.toJSONString(rcode.getData()), Persion.class);
					personlist.addAll(list);
					pull_blacklist.setVisibility(View.VISIBLE);
					rela_error.setVisibility(View.GONE);
				} else {
					pull_blacklist.setVisibility(View.GONE);
					rela_error.setVisibility(View.VISIBLE);
				}
			} else {
				pull_blacklist.setVisibility(View.GONE);
				rela_error.setVisibility(View.VISIBLE);
			}
			// These run after every outcome, so the header and footer stop refreshing and the
			// dialog closes even on failure.
			adapterHome.notifyDataSetChanged();
			 pull_blacklist.onFooterRefreshComplete();
			 pull_blacklist.onHeaderRefreshComplete();
			dismissProgressDialog();
			break;
		case 2:
			if (e == null && resultJson != null) {
				Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					showShortToast("移除成功");
					// Cleared before reloading because case 1 appends rather than replaces.
					personlist.clear();
					LoadBlackListData();
				}else{
					showShortToast("移除失败");	
				}
			}else{
				showShortToast("网络异常");	
			}
			dismissProgressDialog();
			break;
		}
	}

	@Override
	public void initEvent() {
		rela_error.setOnClickListener(this);
		headerthemeleft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_error:
			LoadBlackListData();
			break;
		case R.id.headerthemeleft:
			finish();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The whole list comes in one answer: there is no more to load.
		view.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Cleared first so the reply does not duplicate rows; the list view learns of the change
		// when case 1 calls notifyDataSetChanged.
		personlist.clear();
		LoadBlackListData();
	}
	/**
	 * Binds personlist rows with the activity's image loader, reading the list it was given on
	 * each call rather than a copy.
	 */
	public class AdapterHome extends BaseAdapter {
		private Context context;
		private List<Persion> list;
		protected ImageLoader imageLoader;
		protected DisplayImageOptions options;
		private int type;
		public AdapterHome(Context context, List list, ImageLoader imageLoader,
				DisplayImageOptions options, int type) {
			super();
			this.context = context;
			this.list = list;
			this.imageLoader=imageLoader;
			this.options = options;
			this.type = type;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their child views cached in a ViewHolder tag; recycled
			// rows reuse that holder and skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.homepersionitem,
						null);
				holder.persionphoto = (ImageView) convertView
						.findViewById(R.id.persionphoto);
				holder.persionsex = (ImageView) convertView
						.findViewById(R.id.persionsex);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.nickname);
				holder.persionage = (TextView) convertView
						.findViewById(R.id.persionage);
				holder.persionarea = (TextView) convertView
						.findViewById(R.id.persionarea);
				holder.videomoney = (TextView) convertView
						.findViewById(R.id.videomoney);
				holder.yichuheiming = (TextView) convertView
						.findViewById(R.id.yichuheiming);
				 convertView.setTag(holder);
	              
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
			final Persion person = list.get(position);
			if (person != null) {
				// The photo is drawn with roundptions from the enclosing activity, not with this
				// adapter's options field. Only the photo and nickname are filled; the other
				// holder views keep what the layout gives them.
				imageLoader.displayImage(person.getPhoto(),
						holder.persionphoto, roundptions);
				holder.nickname.setText(person.getNick_name());
				holder.yichuheiming.setVisibility(View.VISIBLE);
				// The listener is set on every bind, so a recycled row always acts on the person
				// now at its position. It shows the dialog that case 2 later dismisses.
				holder.yichuheiming.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						showProgressDialog();
						qulahei(person.getIsBlack());	
					}
			    });
			}
			return convertView;
		}
		class ViewHolder{
			ImageView persionphoto; 
			ImageView persionsex;
			TextView nickname;
			TextView persionage;
			TextView persionarea;
			TextView videomoney; 
			TextView yichuheiming;
		}
	} 
}
