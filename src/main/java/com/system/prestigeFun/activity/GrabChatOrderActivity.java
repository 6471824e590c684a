/*
 * A fragment with two tabs: a form that publishes a grab-chat order (wanted sex, call type,
 * whole-number reward) and a hall that lists orders the user may accept. Each server call runs on
 * a worker via runThread and HttpRequest. A request code routes its reply to onHttpResponse: 1 for
 * release, 2 for a hall page and 3 for accept. The hall rows live in one list shared with the
 * adapter, so every clear or append must be followed by notifyDataSetChanged. Pull-to-refresh and
 * a 7-second Timer, bridged to the UI through mUIHandler, fill the hall; the timer runs only while
 * the hall tab is open. b_person, set in onCreateView, must be present before any request or row
 * click.
 */
package com.system.prestigeFun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.grabchat.GrabChatWaitActivity;
import com.system.prestigeFun.adapter.AdapterGrabChatOrder;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.JSON;

/**
 * Although named an activity, this extends BaseFragment. It acts as listener for its own HTTP
 * replies, clicks and both pull-to-refresh directions, passing itself as the callback target
 * everywhere.
 */
public class GrabChatOrderActivity extends BaseFragment implements OnHttpResponseListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "GrabChatOrderActivity";

    /**
     * create an instance of GrabChatOrderActivity
     */
    public static GrabChatOrderActivity createInstance() {
        return new GrabChatOrderActivity();
    }


    LinearLayout linheader;
    RelativeLayout headerthemeleft, headertheme, headconrel, headconrel1;
    ImageView user;
    View headercontentv, headercontentv1;
    TextView headercontent, headercontent1;
    LinearLayout headerright;
    ImageView typelog;
    ScrollView scrollgrabchatorder;
    TextView grabchatboy, grabchatgirls, grabchatvideo, grabchatvoice, grabchatbtn;
    EditText grabchatmoney;
    PullToRefreshView pullgrabchatorder; //下拉刷新
    ListView grabchatorderlist; //大厅订单列表
    RelativeLayout rela_error;
    AdapterGrabChatOrder adapterGrabChatOrder; //大厅订单适配器
    List<BalanceOfPayments> balanceOfPaymentsList; //大厅订单List
    protected DisplayImageOptions options;
    protected DisplayImageOptions roundptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.activity_grab_chat_order);
        SystemBarTintManager tintManager = new SystemBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);
        // The current user is read once here; all three requests and the row-click check read it
        // later, so it must not be null by then.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        // Both option sets show the same placeholder while loading, for an empty URI and on
        // failure. options uses radius 0 (square corners); roundptions uses radius 360, which
        // rounds typical avatar sizes into circles. Only roundptions is handed to the adapter.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.prestigefunlogload).showImageForEmptyUri(R.drawable.prestigefunlogload).showImageOnFail(R.drawable.prestigefunlogload).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).cacheInMemory().build();
        roundptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.prestigefunlogloadr).showImageForEmptyUri(R.drawable.prestigefunlogloadr).showImageOnFail(R.drawable.prestigefunlogloadr).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(360)).build();
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        linheader = (LinearLayout) findView(R.id.linheader);
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView) findView(R.id.user);
        headconrel = (RelativeLayout) findView(R.id.headconrel);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headercontentv = (View) findView(R.id.headercontentv);
        headconrel1 = (RelativeLayout) findView(R.id.headconrel1);
        headercontent1 = (TextView) findView(R.id.headercontent1);
        headercontentv1 = (View) findView(R.id.headercontentv1);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        scrollgrabchatorder = (ScrollView) findView(R.id.scrollgrabchatorder);
        grabchatboy = (TextView) findView(R.id.grabchatboy);
        grabchatgirls = (TextView) findView(R.id.grabchatgirls);
        grabchatvideo = (TextView) findView(R.id.grabchatvideo);
        grabchatvoice = (TextView) findView(R.id.grabchatvoice);
        grabchatmoney = (EditText) findView(R.id.grabchatmoney);
        grabchatbtn = (TextView) findView(R.id.grabchatbtn);

        pullgrabchatorder = (PullToRefreshView) findView(R.id.pullgrabchatorder);
        grabchatorderlist = (ListView) findView(R.id.grabchatorderlist);
        rela_error = (RelativeLayout) findView(R.id.rela_error);

        // The initial header state selects the release tab: its title is black at 18sp and the
        // hall title is dimmed at 16sp. onClick swaps these same styles when the tabs change.
        headerthemeleft.setVisibility(View.GONE);
        headerright.setVisibility(View.GONE);
        headconrel.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.VISIBLE);
        headercontentv.setVisibility(View.VISIBLE);
        headercontent.setText("发起抢聊");
        headercontent1.setText("抢聊大厅");
        headercontent.setTextColor(getResources().getColor(R.color.black));
        headercontent.setTextSize(18f);
        headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
        headercontent1.setTextSize(16f);
        pullgrabchatorder.setOnHeaderRefreshListener(this);
        pullgrabchatorder.setOnFooterRefreshListener(this);
        balanceOfPaymentsList = new ArrayList<>();
        // The adapter gets this exact list instance, so later addAll and clear calls on
        // balanceOfPaymentsList change what it shows. Reassigning the field would detach the list
        // from the adapter.
        adapterGrabChatOrder = new AdapterGrabChatOrder(context, balanceOfPaymentsList, imageLoader, roundptions);
        grabchatorderlist.setAdapter(adapterGrabChatOrder);
        grabchatorderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared list directly, which matches the adapter rows
                // because both use the same instance.
                BalanceOfPayments balanceOfPayments = balanceOfPaymentsList.get(position);
                // Accepting is allowed only when getPlay_ident() equals 3; anyone else gets a
                // toast and no request.
                if (b_person.getPlay_ident() == 3) {
                    // The dialog opened here is closed in case 3 of onHttpResponse, on every
                    // outcome.
                    GrabChatOrderActivity.this.showProgressDialog();
                    GrabChatOrderAccept(balanceOfPayments.getId());
                } else {
                    showShortToast("此功能只对认证用户开放");
                }

            }
        });
    }

    /**
     * Nothing loads here. The hall's first page is requested only when the hall tab starts the
     * timer, whose first tick fires at once.
     */
    @Override
    public void initData() {
    }

    /**
     * 发布抢聊订单
     */
    public void GrabChatOrderRelease() {
        // sex, chat and money are fields read when the worker runs, not when this is called.
        // onClick sets money just before calling, so the values sent match the form at click time.
        runThread(TAG + "GrabChatOrderRelease", new Runnable() {
            @Override
            public void run() {
                HttpRequest.GrabChatOrderRelease(1, GrabChatOrderActivity.this, b_person.getId(),
                        sex, chat, money);
            }
        });
    }

    Persion b_person = null;
    /**
     * Created with the instance, before onCreateView, so it is ready when initView passes it to
     * the adapter.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Pages start at 1. Footer pulls raise the page, and header refresh or a timer tick resets it
     * to 1.
     */
    int pageIndex = 1;
    boolean loading = false; //大厅列表请求中

    /**
     * 加载抢聊大厅订单列表
     */
    public void GrabChatOrderData() {
        // The flag is set before the worker starts and cleared only in case 2 of onHttpResponse.
        // Timer ticks in between are therefore skipped.
        loading = true;
        runThread(TAG + "GrabChatOrderData", new Runnable() {
            @Override
            public void run() {
                // Sends the page number and the current user's own sex. The reply arrives as
                // request code 2.
                HttpRequest.GrabChatOrderData(2, GrabChatOrderActivity.this,
                        pageIndex, b_person.getSex());
            }
        });
    }

    /**
     * 抢单
     */
    public void GrabChatOrderAccept(final int b_id) {
        runThread(TAG + "GrabChatOrderAccept", new Runnable() {
            @Override
            public void run() {
                // Sends the tapped order's id and the current user's id. The reply arrives as
                // request code 3.
                HttpRequest.GrabChatOrderAccept(3, GrabChatOrderActivity.this,
                        b_id, b_person.getId());
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                // A missing body or an exception counts as a network failure; only a parsed Rcode
                // with code 1 counts as success.
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The data value is serialized back to JSON text and parsed as an int. For
                        // example, numeric data 57 becomes "57", then 57, which is passed on as
                        // the new order's id.
                        int balanceOfPaymentsid = Integer.valueOf(JSON.toJSONString(rcode.getData()));
                        // The waiting screen gets the new order id and the chosen call type (1
                        // voice, 2 video).
                        toActivity(GrabChatWaitActivity.createIntent(context, balanceOfPaymentsid, chat));
                        showShortToast("发布成功");
                    } else if (rcode.getCode() == 2) {
                        showShortToast("您的余额不足，暂不能发布求聊");
                    } else {
                        showShortToast("发布失败");

                    }
                } else {
                    showShortToast("网络异常");
                }
                // Closes the dialog opened by the start button, on every outcome including
                // failure.
                dismissProgressDialog();
                break;
            case 2:
                // Cleared first, on every reply path, so the next timer tick is not blocked after
                // a failure.
                loading = false;
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        //显示数据集合
                        List<BalanceOfPayments> spersonlist = JSON.parseArray(JSON.toJSONString(rcode.getData()), BalanceOfPayments.class);
                        // Appends to whatever rows are already shown. Page 1 replaces the list
                        // only because header refresh and timer ticks clear it before asking.
                        balanceOfPaymentsList.addAll(spersonlist);
                        pullgrabchatorder.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else {
                        // A non-success code on page 1 means the hall is empty, so the error
                        // layout replaces the list. On a later page it only means the end has been
                        // reached, and pageIndex goes back to the last loaded page.
                        if (pageIndex == 1) {
                            pullgrabchatorder.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        } else {
                            showShortToast("没有更多数据");
                            pageIndex--;
                        }
                    }
                } else {
                    showShortToast("网络异常");
                    // A later page's failure keeps the loaded rows and lets the next pull ask for
                    // that page again.
                    if (pageIndex == 1) {
                        pullgrabchatorder.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    } else {
                        pageIndex--;
                    }
                }
                // Both refresh indicators are completed whichever one started the load, and also
                // after timer-driven loads where neither is showing.
                adapterGrabChatOrder.notifyDataSetChanged();
                pullgrabchatorder.onFooterRefreshComplete();
                pullgrabchatorder.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
            case 3:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("抢单成功");
                        // 通知等待中的发起人 (GrabChatWaitActivity) 订单已被接
                        context.sendBroadcast(new Intent("grabchatwaitrefresh"));
                    } else if (rcode.getCode() == 2) {
                        //对方已取消
                        showShortToast("此单对方已取消");
                    } else if (rcode.getCode() == 3) {
                        //已被他人接单
                        showShortToast("此单已被接");
                    } else {
                        showShortToast("抢单失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Pairs with the dialog shown on row click, so it closes after any accept result.
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        grabchatgirls.setOnClickListener(this);
        grabchatboy.setOnClickListener(this);
        grabchatvideo.setOnClickListener(this);
        grabchatvoice.setOnClickListener(this);
        grabchatbtn.setOnClickListener(this);
        headconrel.setOnClickListener(this);
        headconrel1.setOnClickListener(this);
    }

    /**
     * 0 means "not chosen" and blocks the start button. The girls button sets 2 and the boys
     * button sets 1.
     */
    private int sex = 0;
    /**
     * 0 means "not chosen". Voice sets 1 and video sets 2.
     */
    private int chat = 0;
    /**
     * Holds the parsed reward. It is read by GrabChatOrderRelease's worker.
     */
    private int money = 0;
    /**
     * A cancelled java.util.Timer cannot be reused, so entering the hall tab always builds a new
     * one after cancelling this one.
     */
    Timer timeorder = new Timer();
    int numsecond = 0;
    int sumsecond = 7;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grabchatgirls:
                //发起抢聊选择女生
                grabchatboy.setTextColor(getResources().getColor(R.color.black));
                grabchatgirls.setTextColor(getResources().getColor(R.color.safeguard));
                grabchatboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                grabchatgirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                sex = 2;
                break;
            case R.id.grabchatboy:
                //发起抢聊选择男生
                grabchatboy.setTextColor(getResources().getColor(R.color.safeguard));
                grabchatgirls.setTextColor(getResources().getColor(R.color.black));
                grabchatboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                grabchatgirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                sex = 1;
                break;
            case R.id.grabchatvoice:
                //发起抢聊选择语聊
                grabchatvideo.setTextColor(getResources().getColor(R.color.black));
                grabchatvoice.setTextColor(getResources().getColor(R.color.safeguard));
                grabchatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                grabchatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                chat = 1;
                break;
            case R.id.grabchatvideo:
                //发起抢聊选择视聊
                grabchatvideo.setTextColor(getResources().getColor(R.color.safeguard));
                grabchatvoice.setTextColor(getResources().getColor(R.color.black));
                grabchatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                grabchatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                chat = 2;
                break;
            case R.id.grabchatbtn:
                //点击开始抢聊
                if (sex == 0) {
                    showShortToast("请选择性别");
                } else if (chat == 0) {
                    showShortToast("请选择通话类型");
                } else if (grabchatmoney.getText().toString().equals("")) {
                    showShortToast("请输入悬赏金额");
                } else {
                    try {
                        // Only whole numbers parse. For example, "20" gives 20, while "20.5" or
                        // letters throw NumberFormatException and show the toast, with no dialog
                        // and no request.
                        money = Integer.valueOf(grabchatmoney.getText().toString());
                        showProgressDialog();
                        GrabChatOrderRelease();
                    } catch (NumberFormatException e) {
                        showShortToast("请输入正确的数字,并且不能带有小数点！");
                    }
                }
                break;
            case R.id.headconrel:
                //发起抢聊
                headercontent.setTextColor(getResources().getColor(R.color.black));
                headercontent.setTextSize(18f);
                headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent1.setTextSize(16f);
                headercontentv.setVisibility(View.VISIBLE);
                headercontentv1.setVisibility(View.GONE);
                // The form's scroll view and the hall's pull-to-refresh view swap visibility; only
                // one tab's content is shown at a time.
                scrollgrabchatorder.setVisibility(View.VISIBLE);
                pullgrabchatorder.setVisibility(View.GONE);
                // Leaving the hall stops the periodic reload. The next hall visit creates a fresh
                // timer.
                if (timeorder != null) {
                    timeorder.cancel();
                    timeorder.purge();
                }
                break;
            case R.id.headconrel1:
                //抢聊大厅
                headercontentv.setVisibility(View.GONE);
                headercontentv1.setVisibility(View.VISIBLE);
                headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent.setTextSize(16f);
                headercontent1.setTextColor(getResources().getColor(R.color.black));
                headercontent1.setTextSize(18f);
                scrollgrabchatorder.setVisibility(View.GONE);
                pullgrabchatorder.setVisibility(View.VISIBLE);
                //停止之前的定时刷新，避免重复计时器
                if (timeorder != null) {
                    timeorder.cancel();
                    timeorder.purge();
                }
                timeorder = new Timer();
                // Delay 0 and period 7000 ms: the first tick loads the hall immediately, then it
                // reloads every 7 seconds.
                timeorder.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread, so it only posts what 8.
                        // The list and adapter are then touched in mUIHandler.
                        Message msg = new Message();
                        msg.what = 8;
                        mUIHandler.sendMessage(msg);
                    }
                }, 0, 7000);

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageIndex is advanced before the request; onHttpResponse rolls it back when that page
        // comes back empty or fails, so the next footer pull asks for the same page again.
        pageIndex++;
        // Starts a load even if one is already in flight; the loading flag only gates timer ticks.
        GrabChatOrderData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears and redraws before the request, so stale rows disappear at once and the page-1
        // reply is not appended to them.
        balanceOfPaymentsList.clear();
        adapterGrabChatOrder.notifyDataSetChanged();
        pageIndex = 1;
        GrabChatOrderData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks so none post to mUIHandler after the fragment is destroyed.
        if (timeorder != null) {
            timeorder.cancel();
            timeorder.purge();
        }
    }

    /**
     * Built with no explicit Looper, so it handles messages on the thread that constructed this
     * fragment. Timer ticks cross over to that thread through it.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timer tick, posted every 7000 ms while the hall tab is open. It reloads the hall
                // from page 1 and drops whatever pages the user had scrolled to, so paging never
                // outlives one 7-second interval. A tick while a load is in flight is skipped, so
                // that load's reply is not appended after the clear.
                case 8:
                    if (loading) {
                        break;
                    }
                    balanceOfPaymentsList.clear();
                    adapterGrabChatOrder.notifyDataSetChanged();
                    pageIndex = 1;
                    GrabChatOrderData();
                    break;
                default:
                    break;
            }
        }
    };
}
