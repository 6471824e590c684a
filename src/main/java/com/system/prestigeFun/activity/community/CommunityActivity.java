/*
 * Shows a paged feed of Bar_Invitation posts under three tabs, each sending a different type value
 * together with the city kept in shared preferences. onCreate builds two image option sets, the
 * views and an adapter over one shared list, then loads page 1 of type 1. Every load goes through
 * InvitationData, which runs the request on a worker thread and passes only the newest request's
 * reply on to onHttpResponse. That method appends the parsed page or shows the error view. Tab
 * taps, pull-to-refresh and results from the release and detail screens reset or advance pageIndex
 * and the list before reloading, and FeaturesView is a popup that can start either of two release
 * screens.
 */
package com.system.prestigeFun.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterCommunity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Bar_Invitation;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class CommunityActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "CommunityActivity";

    /**
     * pageIndex is the 1-based page sent with each load. type selects the tab's feed as set in
     * onClick: 1 for headconrel, 3 for headconrel1, 2 for headconrel2.
     */
    int pageIndex = 1,type=1;

    String name="";

    RelativeLayout headerthemeleft, headertheme, headconrel, headconrel1, headconrel2,headconrel3, rela_error;

    ImageView user, typelog,fxlyfabu;

    TextView headercontent, headercontent1, headercontent2,headercontent3;

    LinearLayout headerright, linheader;

    View headercontentv, headercontentv1, headercontentv2,headercontentv3;

    PullToRefreshView pullcommunity;

    ListView communitylist;

    AdapterCommunity adaptercommunity;

    /**
     * Backing list shared with adaptercommunity. It is cleared and appended in place and item
     * clicks index into it, so it must stay the same object.
     */
    List<Bar_Invitation> listbarinivitation;

    int scope=0,sex=0,beginage=0,endage=0;

    /**
     * Signed-in person from the application. Its id goes to the adapter and to every feed request,
     * so it must be non-null by the time initView runs.
     */
    Persion b_person=null;

    @Override
    public Activity getActivity() {
        return this;
    }

    //启动当前Activity的Intent
    public static Intent createIntent(Context context) {
        return new Intent(context, CommunityActivity.class);
    }

    protected DisplayImageOptions options ,roundptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        // options draws images with a corner radius of 0, so corners stay square. roundptions
        // differs in its stub image and a corner radius of 360. Both use one stub for loading,
        // empty and failed URIs and cache in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.prestigefunlogload)
                .showImageForEmptyUri(R.drawable.prestigefunlogload)
                .showImageOnFail(R.drawable.prestigefunlogload)
                .cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer
                        (0))
                .cacheInMemory().build();
        roundptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.prestigefunlogloadr)
                .showImageForEmptyUri(R.drawable.prestigefunlogloadr)
                .showImageOnFail(R.drawable.prestigefunlogloadr)
                .cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(360)).build();//用户头像
            // The image options must exist before initView, which hands them to the adapter.
            // initData then starts the first load.
            initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        linheader = findView(R.id.linheader);
        headerthemeleft = findView(R.id.headerthemeleft);
        headertheme = findView(R.id.headertheme);
        user = findView(R.id.user);
        headconrel = findView(R.id.headconrel);
        headercontent = findView(R.id.tvBaseTitle);
        headercontentv = findView(R.id.headercontentv);
        headconrel1 = findView(R.id.headconrel1);
        headercontent1 = findView(R.id.headercontent1);
        headercontentv1 = findView(R.id.headercontentv1);
        headconrel2 = findView(R.id.headconrel2);
        headercontent2 = findView(R.id.headercontent2);
        headercontentv2 = findView(R.id.headercontentv2);
        headconrel3 = findView(R.id.headconrel3);
        headercontent3 = findView(R.id.headercontent3);
        headercontentv3 = findView(R.id.headercontentv3);
        headerright = findView(R.id.headerright);
        typelog = findView(R.id.typelog);
        pullcommunity = findView(R.id.pullcommunity);
        communitylist = findView(R.id.communitylist);
        rela_error = findView(R.id.rela_error);
        fxlyfabu = findView(R.id.fxlyfabu);
        headerthemeleft.setVisibility(View.VISIBLE);
        headconrel.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.VISIBLE);
        headconrel2.setVisibility(View.VISIBLE);
        headercontentv.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("最新");
        headercontent1.setText("关注");
        headercontent2.setText("同城");
        // This starting style matches the headconrel case in onClick, so the screen opens on the
        // type 1 tab.
        headercontent.setTextColor(getResources().getColor(R.color.black));
        headercontent.setTextSize(18);
        headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
        headercontent1.setTextSize(16);
        headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
        headercontent2.setTextSize(16);
        user.setImageResource(R.mipmap.goback);
        typelog.setImageResource(R.mipmap.communitysousuo);
        pullcommunity.setOnHeaderRefreshListener(this);
        pullcommunity.setOnFooterRefreshListener(this);
        listbarinivitation = new ArrayList<Bar_Invitation>();
        // Besides the shared list, the adapter gets both option sets and the signed-in user's id.
        adaptercommunity = new AdapterCommunity(context, listbarinivitation, imageLoader, options,roundptions,1,b_person.getId());
        communitylist.setAdapter(adaptercommunity);
        communitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped post's detail page with request code 2, so onActivityResult can
                // reload the feed when that page reports a change.
                toActivity(CommunityDetailsActivity.createIntent(context,listbarinivitation.get(position).getId()),2);
            }
        });
        // city is read here, before initData's first request, and is then sent with every feed
        // request. It is "" when nothing is stored under "city".
        city= SharedPreferencesUtil.getString(this,"city","");
    }

    @Override
    public void initData() {
        // The dialog is shown on the first load and on reloads from the error view or from
        // activity results. Tab switches and pulls reload without it.
        showProgressDialog();
        InvitationData();
    }

    /**
     * Counts the feed requests. Only the reply of the latest one is shown, so a late reply for a
     * tab or page left since is not added to the cleared list.
     */
    int feedRequest = 0;

    public void InvitationData() {
        // Each call takes a new number before starting the thread, and the wrapper below compares
        // it with feedRequest when the reply arrives. Example: on the first tab, a pull asks for
        // page 2 as request 5, then a tap on headconrel1 clears the list and sends request 6. When
        // request 5 answers, 5 != 6, so its posts are dropped and only request 6 fills the list.
        final int request = ++feedRequest;
        runThread(TAG + "InvitationData", new Runnable() {
            @Override
            public void run() {
                // Request code 1 routes the reply to case 1 of onHttpResponse. pageIndex, the
                // user's id, type and city are read when the worker runs, not when InvitationData
                // is called.
                HttpRequest.InvitationData(1, new OnHttpResponseListener() {
                    @Override
                    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                        // A dropped reply also skips the spinner and dialog cleanup in
                        // onHttpResponse; the newest request's reply does that instead.
                        if (request == feedRequest) {
                            CommunityActivity.this.onHttpResponse(requestCode, resultJson, e);
                        }
                    }
                }, pageIndex,b_person.getId(),type,city);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Only code 1 is handled. A non-1 code on page 1 shows the error view; on a later page
        // only a toast is shown and the loaded posts stay. A failed or null reply shows the error
        // view on any page. pageIndex is left as it is in every branch.
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // Round-trips the payload through a JSON string to get typed
                        // Bar_Invitation rows, appended after earlier pages.
                        List<Bar_Invitation> list=JSON.parseArray(JSON.toJSONString(rcode.getData()),Bar_Invitation.class);
                        listbarinivitation.addAll(list);
                        pullcommunity.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else {
                        if (pageIndex == 1) {
                            pullcommunity.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        } else {
                            showShortToast("没有更多数据");
                        }
                    }
                } else {
                    pullcommunity.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
                }
                // Runs after every branch, so the list redraws and the pull spinners and dialog
                // end on success and failure alike.
                adaptercommunity.notifyDataSetChanged();
                pullcommunity.onFooterRefreshComplete();
                pullcommunity.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        rela_error.setOnClickListener(this);
        fxlyfabu.setOnClickListener(this);
        headconrel.setOnClickListener(this);
        headconrel1.setOnClickListener(this);
        headconrel2.setOnClickListener(this);
        headerthemeleft.setOnClickListener(this);
    }
    /**
     * Replaced in initView by the stored value; this initializer only covers the time before that.
     */
    String city="";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fxlyfabu:
                Intent intent=new Intent(context,CommunityReleaseContentActivity.class);
                // Request code 1: onActivityResult reloads from page 1 when this screen returns
                // result 1.
                toActivity(intent,1);
                break;
            case R.id.rela_error:
                // Retries with the current pageIndex and type. The list is not cleared first.
                showProgressDialog();
                InvitationData();
                break;
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.headconrel:
                // Each tab case marks its own tab (underline visible, black, size 18) and dims the
                // other two (alpha_3, size 16). It then sets its type and reloads from page 1 into
                // a cleared list. A new tab needs its styling added in all three cases.
                headercontentv.setVisibility(View.VISIBLE);
                headercontentv1.setVisibility(View.GONE);
                headercontentv2.setVisibility(View.GONE);
                headercontent.setTextColor(getResources().getColor(R.color.black));
                headercontent.setTextSize(18);
                headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent1.setTextSize(16);
                headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent2.setTextSize(16);
                type=1;
                pageIndex=1;
                listbarinivitation.clear();
                InvitationData();
                break;
            case R.id.headconrel1:
                headercontentv.setVisibility(View.GONE);
                headercontentv1.setVisibility(View.VISIBLE);
                headercontentv2.setVisibility(View.GONE);
                headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent.setTextSize(16);
                headercontent1.setTextColor(getResources().getColor(R.color.black));
                headercontent1.setTextSize(18);
                headercontent2.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent2.setTextSize(16);
                type=3;
                pageIndex=1;
                listbarinivitation.clear();
                InvitationData();
                break;
            case R.id.headconrel2:
                headercontentv.setVisibility(View.GONE);
                headercontentv1.setVisibility(View.GONE);
                headercontentv2.setVisibility(View.VISIBLE);
                headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent.setTextSize(16);
                headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent1.setTextSize(16);
                headercontent2.setTextColor(getResources().getColor(R.color.black));
                headercontent2.setTextSize(18);
                type=2;
                pageIndex=1;
                listbarinivitation.clear();
                InvitationData();
                break;
            case R.id.headerright:
                new FeaturesView(context, linheader);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the release screens started by fxlyfabu and by the popup's first
        // row. Result 1 reloads the feed from page 1.
        if (requestCode==1){
            if (resultCode==1){
                pageIndex=1;
                listbarinivitation.clear();
                showProgressDialog();
                InvitationData();
            }
        }else if (requestCode==2){
            if (resultCode==2){
                // For request 2 with result 2, the returned intent must carry extras. An sfsx of 1
                // reloads from page 1; any other value keeps the current list.
                int sfsx=data.getExtras().getInt("sfsx");
                if (sfsx==1){
                    pageIndex=1;
                    listbarinivitation.clear();
                    showProgressDialog();
                    InvitationData();
                }
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request and not stepped back on a failed or empty reply. Example:
        // after pages 1 to 3 load and page 4 gives a non-1 code, the toast shows and pageIndex
        // stays 4, so the next pull asks for page 5.
        pageIndex++;
        InvitationData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and clears the shared list. The reply then refills it and redraws.
        pageIndex = 1;
        listbarinivitation.clear();
        InvitationData();
    }

    public class FeaturesView extends PopupWindow {
        /**
         * Popup placed below the given anchor. Two rows each start a release screen, and
         * featuresrel closes it. This constructor only calls dismiss.
         */
        public FeaturesView() {
            this.dismiss();
        }

        public FeaturesView(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.community_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The BitmapDrawable is replaced by the ColorDrawable a few lines down. Focusable and
            // outside-touchable together let a touch outside the popup close it.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            // 设置外部可点击
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            this.setContentView(view);
            // On API level 24 only, the popup is placed by hand from the anchor's screen position:
            // x is 0 and y is the anchor's top plus its height, so it sits right under the anchor.
            // Other levels use showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, y + parent.getHeight());
            } else {
                this.showAsDropDown(parent);
            }
            // The listeners are attached after the popup is already showing. Each row dismisses it
            // before starting its screen.
            TextView view1 = (TextView) view.findViewById(R.id.blacktxtaa);
            LinearLayout featuresreportlin = (LinearLayout) view.findViewById(R.id.featuresreportlin);
            LinearLayout featuresblacklin = (LinearLayout) view.findViewById(R.id.featuresblacklin);
            RelativeLayout featuresrel = (RelativeLayout) view.findViewById(R.id.featuresrel);
            featuresreportlin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    toActivity(CommunityReleaseContentActivity.createIntent(context), 1);
                }
            });
            featuresblacklin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    toActivity(CommunityReleaseVoiceActivity.createIntent(context), 2);
                }
            });
            featuresrel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
