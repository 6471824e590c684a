/*
 * Shows a leaderboard screen with a paged list, three podium slots and the current user's own
 * rank, chosen by a board switch (flag 1 or 2) and a time range (ptype 1 to 4). Each load runs an
 * HttpRequest call on a background thread through runThread, and the answer comes back through
 * onHttpResponse: request code 1 carries a page of ranked users and code 2 the user's own rank and
 * value. On page 1 the first three users fill persion1 to persion3 and the rest go into
 * newpersions, the list shared with AdapterDetailPan; later pages only append to it. Switching
 * board or range, or pulling the header, clears that shared state and starts again at page 1.
 */
package com.system.prestigeFun.activity.ascertainment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.adapter.AdapterDetailPan;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.GoodlistViews;
import com.system.prestigeFun.widget.PullToRefreshView;
import com.system.prestigeFun.widget.PullToRefreshView.OnFooterRefreshListener;
import com.system.prestigeFun.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 排行
 */
public class LeaderboardsActivity extends BaseActivity implements OnHttpResponseListener, OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
    private static final String TAG = "LeaderboardsActivity";

    RelativeLayout headerthemeleft, headertheme, headconrel, headconrel1; // 标题栏
    TextView headercontent, headercontent1;// 标题栏内容
    View headercontentv, headercontentv1;
    LinearLayout headerright;
    ImageView typelog;
    ImageView user;
    GoodlistViews rankinglist;
    AdapterDetailPan adapterDetailPan;
    LinearLayout rankingsuserlin;
    TextView miranking, micharm, micharmflag;
    ImageView firstuserimg, firstuserimgbs, seconduserimg, seconduserimgbs, thirduserimg, thirduserimgbs;
    TextView firstusername, firstusercharm, firstusercharmflag, secondusername, secondusercharm, secondusercharmflag, thirdusername, thirdusercharm, thirdusercharmflag;
    LinearLayout linfirstuser, linseconduser, linthirduser;
    /**
     * Board selector: 1 is the charm board, 2 the wealth board. It is sent with both requests and
     * decides which Persion field fills the podium values.
     */
    private int flag = 1;
    /**
     * Time range, 1 to 4, sent with both requests. LoadDatas sets it, and TimeDialogView reads it
     * to highlight the current choice.
     */
    private int ptype = 1;
    /**
     * Backing list of AdapterDetailPan, holding every ranked user after the podium three. It is
     * cleared in place on each reset so that the adapter keeps the same instance.
     */
    ArrayList<Persion> newpersions;
    /**
     * Podium users taken from the first three entries of page 1; null means that slot is hidden
     * and its click does nothing.
     */
    Persion persion1, persion2, persion3;
    ScrollView rankinghome;
    TextView paihanbtn;
    LinearLayout mirankinglin;
    /**
     * Logged-in user whose id goes with every request; it must be set before initData starts the
     * threads.
     */
    Persion b_person = null;
    PullToRefreshView pull_ranking;
    /**
     * Page requested by rankingLoad, starting at 1. Footer refresh raises it, and onHttpResponse
     * lowers it again when a later page fails or comes back empty.
     */
    private int pageIndex = 1;
    RelativeLayout rela_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_leaderboards);
	showProgressDialog();
	// The order matters: initView creates newpersions, the adapter and the views that the
	// responses write into, so it has to run before initData starts the requests.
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
	return new Intent(context, LeaderboardsActivity.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
	headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
	headertheme = (RelativeLayout) findView(R.id.headertheme);
	user = (ImageView) findView(R.id.user);
	headconrel = (RelativeLayout) findView(R.id.headconrel);
	headercontent = (TextView) findView(R.id.tvBaseTitle);
	headercontentv = findView(R.id.headercontentv);
	headconrel1 = (RelativeLayout) findView(R.id.headconrel1);
	headercontent1 = (TextView) findView(R.id.headercontent1);
	headercontentv1 = findView(R.id.headercontentv1);
	headerright = (LinearLayout) findView(R.id.headerright);
	typelog = (ImageView) findView(R.id.typelog);
	rankingsuserlin = (LinearLayout) findView(R.id.rankingsuserlin);
	rankinglist = (GoodlistViews) findView(R.id.rankinglist);

	miranking = (TextView) findView(R.id.miranking);
	micharm = (TextView) findView(R.id.micharm);
	micharmflag = (TextView) findView(R.id.micharmflag);

	firstuserimg = (ImageView) findView(R.id.firstuserimg);
	firstuserimgbs = (ImageView) findView(R.id.firstuserimgbs);
	linfirstuser = (LinearLayout) findView(R.id.linfirstuser);
	firstusername = (TextView) findView(R.id.firstusername);
	firstusercharm = (TextView) findView(R.id.firstusercharm);
	firstusercharmflag = (TextView) findView(R.id.firstusercharmflag);

	seconduserimg = (ImageView) findView(R.id.seconduserimg);
	seconduserimgbs = (ImageView) findView(R.id.seconduserimgbs);
	linseconduser = (LinearLayout) findView(R.id.linseconduser);
	secondusername = (TextView) findView(R.id.secondusername);
	secondusercharm = (TextView) findView(R.id.secondusercharm);
	secondusercharmflag = (TextView) findView(R.id.secondusercharmflag);

	thirduserimg = (ImageView) findView(R.id.thirduserimg);
	thirduserimgbs = (ImageView) findView(R.id.thirduserimgbs);
	linthirduser = (LinearLayout) findView(R.id.linthirduser);
	thirdusername = (TextView) findView(R.id.thirdusername);
	thirdusercharm = (TextView) findView(R.id.thirdusercharm);
	thirdusercharmflag = (TextView) findView(R.id.thirdusercharmflag);

	paihanbtn = (TextView) findView(R.id.paihanbtn);
	rankinghome = (ScrollView) findView(R.id.rankinghome);
	mirankinglin = (LinearLayout) findView(R.id.mirankinglin);
	rela_error = (RelativeLayout) findView(R.id.rela_error);
	pull_ranking = (PullToRefreshView) findView(R.id.pull_ranking);

	headerthemeleft.setVisibility(View.VISIBLE);
	headerright.setVisibility(View.GONE);
	headconrel.setVisibility(View.VISIBLE);
	headconrel1.setVisibility(View.VISIBLE);
	headercontentv.setVisibility(View.VISIBLE);
	pull_ranking.setOnHeaderRefreshListener(this);
	pull_ranking.setOnFooterRefreshListener(this);
	user.setImageResource(R.mipmap.goback);
	headercontent.setText("魅力榜");
	headercontent1.setText("土豪榜");
	newpersions = new ArrayList<Persion>();
	// The adapter receives flag as an int value, not a link to this field, which is why the board
	// switch in onClick also writes adapterDetailPan.flag.
	adapterDetailPan = new AdapterDetailPan(context, newpersions, imageLoader, roundptions, flag);
	rankinglist.setAdapter(adapterDetailPan);
	rankinglist.setFocusable(false);
	rankinglist.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除点击
	rankinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes newpersions, which starts at the fourth-ranked user; the podium
		// users open through onClick instead.
		toActivity(HomeDetailActivity.createIntent(context, newpersions.get(position).getId()));
	    }
	});
    }

    @Override
    public void initData() {
	// The two requests are independent and may answer in either order, since each has its own
	// request code.
	rankingLoad();
	getpai();
    }

    private void rankingLoad() {
	runThread("LeaderboardsActivityrankingLoad", new Runnable() {
	    public void run() {
		// Request code 1 ties this call to the ranking-page branch of onHttpResponse.
		HttpRequest.RankingLoading(1, LeaderboardsActivity.this, b_person.getId(), ptype, flag, pageIndex);
	    }
	});
    }

    private void getpai() {
	runThread("LeaderboardsActivitygetpai", new Runnable() {
	    public void run() {
		// Request code 2 ties this call to the own-rank branch of onHttpResponse.
		HttpRequest.Myranking(2, LeaderboardsActivity.this, b_person.getId(), ptype, flag);
	    }
	});
    }

    /**
     * 排行
     */
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {

	switch (requestCode) {
	case 1:
	    if (e == null && resultJson != null) {
		Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
		if (rcode.getCode() == 1) {
		    // The data is turned back into JSON text and then parsed as a list of Persion,
		    // whatever shape Rcode used to hold it.
		    List<Persion> spandetaillist = JSON.parseArray(JSON.toJSONString(rcode.getData()), Persion.class);
		    // The loop sorts entries into slots. Page 1 with 10 entries gives persion1 to persion3
		    // plus 7 list rows, while page 2 with 10 entries adds all 10 as rows.
		    for (int i = 0; i < spandetaillist.size(); i++) {
			if (i == 0 && pageIndex == 1) {
			    persion1 = spandetaillist.get(i);
			} else if (i == 1 && pageIndex == 1) {
			    persion2 = spandetaillist.get(i);
			} else if (i == 2 && pageIndex == 1) {
			    persion3 = spandetaillist.get(i);
			} else {
			    newpersions.add(spandetaillist.get(i));
			}
		    }
		    // persion1 is drawn in the second* views and persion2 in the first* views. Each block
		    // hides the slots after it, and the next block shows its slot again only if its user
		    // exists. With two results the second and first slots show and the third stays hidden.
		    if (persion1 != null) {
			linseconduser.setVisibility(View.VISIBLE);
			linfirstuser.setVisibility(View.INVISIBLE);
			linthirduser.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(persion1.getPhoto(), seconduserimg, roundptions);
			secondusername.setText(persion1.getNick_name());
			// flag picks both the label and the source: the charm board shows getCapitalBalance
			// truncated to an int, and the wealth board shows getToken.
			if (flag == 1) {
			    secondusercharmflag.setText("魅力值");
			    secondusercharm.setText("" + persion1.getCapitalBalance().intValue());
			} else if (flag == 2) {
			    secondusercharmflag.setText("土豪值");
			    secondusercharm.setText("" + persion1.getToken());
			}
		    } else {
			linseconduser.setVisibility(View.INVISIBLE);
		    }
		    if (persion2 != null) {
			linfirstuser.setVisibility(View.VISIBLE);
			linthirduser.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(persion2.getPhoto(), firstuserimg, roundptions);
			firstusername.setText(persion2.getNick_name());
			if (flag == 1) {
			    firstusercharmflag.setText("魅力值");
			    firstusercharm.setText("" + persion2.getCapitalBalance().intValue());
			} else if (flag == 2) {
			    firstusercharmflag.setText("土豪值");
			    firstusercharm.setText("" + persion2.getToken());
			}
		    } else {
			linfirstuser.setVisibility(View.INVISIBLE);
		    }

		    if (persion3 != null) {
			linthirduser.setVisibility(View.VISIBLE);
			imageLoader.displayImage(persion3.getPhoto(), thirduserimg, roundptions);
			thirdusername.setText(persion3.getNick_name());
			if (flag == 1) {
			    thirdusercharmflag.setText("魅力值");
			    thirdusercharm.setText("" + persion3.getCapitalBalance().intValue());
			} else if (flag == 2) {
			    thirdusercharmflag.setText("土豪值");
			    thirdusercharm.setText("" + persion3.getToken());
			}
		    } else {
			linthirduser.setVisibility(View.INVISIBLE);
		    }
		    // Any successful answer, even an empty page, brings the list back and hides the error
		    // view left by an earlier failed page 1.
		    pull_ranking.setVisibility(View.VISIBLE);
		    rela_error.setVisibility(View.GONE);
		} else {
		    // A non-success code on page 1 swaps the list for the error view. On a later page it
		    // only means there is no more data, so the rows already loaded stay visible and
		    // pageIndex goes back to the last loaded page.
		    if (pageIndex == 1) {
			pull_ranking.setVisibility(View.GONE);
			rela_error.setVisibility(View.VISIBLE);
		    } else {
			showShortToast("没有更多数据");
			pageIndex--;
		    }
		}
	    } else {
		showShortToast("网络异常");
		// A later page's failure keeps the loaded rows and lets the next pull ask for that page again.
		if (pageIndex == 1) {
		    pull_ranking.setVisibility(View.GONE);
		    rela_error.setVisibility(View.VISIBLE);
		} else {
		    pageIndex--;
		}
	    }
	    // These steps run after every outcome of request 1, so the adapter, both pull indicators
	    // and the progress dialog from onCreate or a reset are always settled.
	    adapterDetailPan.notifyDataSetChanged();
	    pull_ranking.onFooterRefreshComplete();
	    pull_ranking.onHeaderRefreshComplete();
	    dismissProgressDialog();
	    break;
	// Own-rank answer. It only writes the three text views and never touches paging or the lists.
	case 2:
	    if (e == null && resultJson != null) {
		Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
		if (rcode.getCode() == 1) {
		    if (flag == 1) {
			micharmflag.setText("我的魅力值：");
		    } else {
			micharmflag.setText("我的土豪值：");
		    }
		    try {
			// The data is read as one JSON object. getIntValue gives 0 when "ranking" is absent,
			// and self_value is shown as the server's text.
			JSONObject jsStr = JSON.parseObject(rcode.getData());
			int ranking = jsStr.getIntValue("ranking");
			miranking.setText(ranking + "");
			String self_value = jsStr.getString("self_value");
			micharm.setText(self_value);
		    } catch (JSONException e2) {
			miranking.setText("0");
			micharm.setText("0");
		    }

		} else {
		    // A non-success code or a failed request also shows 0, so old values from another
		    // board or range never stay on screen.
		    miranking.setText("0");
		    micharm.setText("0");
		}
	    } else {
		miranking.setText("0");
		micharm.setText("0");
	    }
	    break;
	}
    }

    /**
     * 监听事件
     */

    @Override
    public void initEvent() {
	// Each listener is this activity; onClick tells the views apart by id.
	headerthemeleft.setOnClickListener(this);
	paihanbtn.setOnClickListener(this);
	headconrel.setOnClickListener(this);
	headconrel1.setOnClickListener(this);
	linfirstuser.setOnClickListener(this);
	linseconduser.setOnClickListener(this);
	linthirduser.setOnClickListener(this);

    }

    /*** 当点击事件触发时 */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.paihanbtn:
	    // The popup shows itself in its constructor, so creating it is all that is needed here.
	    new TimeDialogView(context, paihanbtn);
	    break;
	// This layout shows persion2, matching where onHttpResponse draws it, and persion1 sits in
	// linseconduser.
	case R.id.linfirstuser:// 第二名
	    if (persion2 != null)
		toActivity(HomeDetailActivity.createIntent(context,persion2.getId()));
	    break;
	case R.id.linseconduser:// 第一名
	    if (persion1 != null)
		toActivity(HomeDetailActivity.createIntent(context,persion1.getId()));
	    break;
	case R.id.linthirduser:// 第三名
	    if (persion3 != null)
		toActivity(HomeDetailActivity.createIntent(context,persion3.getId()));
	    break;
	case R.id.headerthemeleft:// 返回
	    finish();
	    break;
	// Switching board resets paging and the podium and clears the list before reloading both
	// requests, so rows from the old board never mix with the new one.
	case R.id.headconrel:// 魅力值
	    headercontentv.setVisibility(View.VISIBLE);
	    headercontentv1.setVisibility(View.GONE);
	    flag = 1;
	    // The adapter keeps its own flag, so it is updated here together with the activity's.
	    adapterDetailPan.flag = 1;
	    pageIndex = 1;
	    micharmflag.setText("我的魅力值：");
	    showProgressDialog();
	    persion1 = null;
	    persion2 = null;
	    persion3 = null;
	    newpersions.clear();
	    adapterDetailPan.notifyDataSetChanged();
	    rankingLoad();
	    getpai();
	    break;
	// Same reset as the charm board, with flag 2 so the requests and the podium labels use the
	// wealth values.
	case R.id.headconrel1:// 土豪值
	    headercontentv.setVisibility(View.GONE);
	    headercontentv1.setVisibility(View.VISIBLE);
	    micharmflag.setText("我的土豪值：");
	    flag = 2;
	    adapterDetailPan.flag = 2;
	    pageIndex = 1;
	    showProgressDialog();
	    persion1 = null;
	    persion2 = null;
	    persion3 = null;
	    newpersions.clear();
	    adapterDetailPan.notifyDataSetChanged();
	    rankingLoad();
	    getpai();
	    break;
	}
    }

    /**
     * 加载排行
     */
    public void LoadDatas(int type) {
	// The range is stored for both requests and paihanbtn is relabelled. A value outside 1 to 4 is
	// still stored but leaves the label as it was. The reset that follows matches the board
	// switch, so the podium is filled again from page 1.
	ptype = type;
	switch (type) {
	case 1:
	    paihanbtn.setText("总榜");
	    break;
	case 2:
	    paihanbtn.setText("本月排行");
	    break;
	case 3:
	    paihanbtn.setText("本周排行");
	    break;
	case 4:
	    paihanbtn.setText("本日排行");
	    break;
	}
	showProgressDialog();
	pageIndex = 1;
	persion1 = null;
	persion2 = null;
	persion3 = null;
	newpersions.clear();
	adapterDetailPan.notifyDataSetChanged();
	rankingLoad();
	getpai();
    }

    /**
     * 排行的选择
     */
    public class TimeDialogView extends PopupWindow {
	/**
	 * The four range images plus a close image, found in the inflated layout and used only by the
	 * listeners set up below.
	 */
	private ImageView guangbimg, zongimg, zhouimg, riimg, yueimg;

	public TimeDialogView(Context mContext, View parent) {

	    // Inflated with no parent because the popup window, not an activity layout, holds it.
	    View view = View.inflate(mContext, R.layout.timedialog, null);
	    view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

	    // The popup fills the screen so that its translucent background covers the whole activity
	    // behind the menu.
	    int width = LinearLayout.LayoutParams.FILL_PARENT;
	    int height = LinearLayout.LayoutParams.FILL_PARENT;

	    this.setWidth(width);
	    this.setHeight(height);
	    this.setBackgroundDrawable(new BitmapDrawable());

	    this.setFocusable(true);
	    this.setOutsideTouchable(true);
	    // A dark translucent colour is the background left in use, since it replaces the
	    // BitmapDrawable set above.
	    ColorDrawable dw = new ColorDrawable(0xb0000000);
	    this.setBackgroundDrawable(dw);
	    this.setContentView(view);
	    // The popup is centred on paihanbtn's window as soon as it is built, before its listeners
	    // exist; it only reacts once the constructor returns.
	    this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    guangbimg = (ImageView) view.findViewById(R.id.guangbimg);
	    zongimg = (ImageView) view.findViewById(R.id.zongimg);
	    zhouimg = (ImageView) view.findViewById(R.id.zhouimg);
	    riimg = (ImageView) view.findViewById(R.id.riimg);
	    yueimg = (ImageView) view.findViewById(R.id.yueimg);
	    // Highlights the range now in use. The other images keep the layout's default look.
	    switch (ptype) {
	    case 1:
		zongimg.setBackgroundResource(R.mipmap.zongpre);
		break;
	    case 2:
		yueimg.setBackgroundResource(R.mipmap.yuepre);
		break;
	    case 3:
		zhouimg.setBackgroundResource(R.mipmap.zhoupre);
		break;
	    case 4:
		riimg.setBackgroundResource(R.mipmap.ripre);
		break;
	    }
	    // Closes the popup without changing the range or reloading.
	    guangbimg.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    dismiss();
		}
	    });
	    // Each range option sets its own image to the pressed look and the other three to normal,
	    // then reloads through LoadDatas with its range: 1 here, 3 week, 4 day, 2 month.
	    zongimg.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    zongimg.setBackgroundResource(R.mipmap.zongpre);
		    yueimg.setBackgroundResource(R.mipmap.yue);
		    zhouimg.setBackgroundResource(R.mipmap.zhou);
		    riimg.setBackgroundResource(R.mipmap.ri);
		    LoadDatas(1);
		    dismiss();
		}
	    });
	    zhouimg.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    zongimg.setBackgroundResource(R.mipmap.zong);
		    yueimg.setBackgroundResource(R.mipmap.yue);
		    zhouimg.setBackgroundResource(R.mipmap.zhoupre);
		    riimg.setBackgroundResource(R.mipmap.ri);
		    LoadDatas(3);
		    dismiss();
		}
	    });
	    riimg.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    zongimg.setBackgroundResource(R.mipmap.zong);
		    yueimg.setBackgroundResource(R.mipmap.yue);
		    zhouimg.setBackgroundResource(R.mipmap.zhou);
		    riimg.setBackgroundResource(R.mipmap.ripre);
		    LoadDatas(4);
		    dismiss();
		}
	    });
	    yueimg.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    zongimg.setBackgroundResource(R.mipmap.zong);
		    zhouimg.setBackgroundResource(R.mipmap.zhou);
		    yueimg.setBackgroundResource(R.mipmap.yuepre);
		    riimg.setBackgroundResource(R.mipmap.ri);
		    LoadDatas(2);
		    dismiss();
		}
	    });
	}
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
	// Footer refresh asks for the next page only. Podium slots are filled on page 1 alone, so
	// later pages add list rows only. A failed or empty page is rolled back in onHttpResponse.
	pageIndex++;
	rankingLoad();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
	// Pulling the header resets the list and podium to page 1 the same way a board or range switch
	// does.
	pageIndex = 1;
	persion1 = null;
	persion2 = null;
	persion3 = null;
	newpersions.clear();
	adapterDetailPan.notifyDataSetChanged();
	// Only the ranking page is requested again; the own-rank line keeps the values from the last
	// getpai call.
	rankingLoad();
    }
}
