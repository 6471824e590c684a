/*
 * Shows the Watch_Me records the server returns for the current Persion, and opens a detail screen
 * when one is tapped. onCreate shows a progress dialog and reads the current person. Then initView
 * builds the views and adapter, and initData sends request code 1, whose reply arrives in
 * onHttpResponse. The reply fills watchMeList, which the adapter reads, and switches between the
 * list and the error panel. Tapping that panel sends the request again. b_person must be set
 * before initView, because both the title choice and the request read it.
 */
package com.system.prestigeFun.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterHomeSafeguard;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.model.Watch_Me;
import com.system.prestigeFun.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 和我守护的列表
 */
public class HomeSafeguardActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener{
    /**
     * Prefix of the name that runThread receives for each load.
     */
    private static final String TAG = "HomeSafeguardActivity";
    //标题
    LinearLayout linheader;
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    TextView headercontent;
    LinearLayout headerright;
    ImageView typelog;
    ListView safeguardhomedelist;
    RelativeLayout rela_error;

    //适配器
    AdapterHomeSafeguard adapterHomeSafeguard;
    //数据
    List<Watch_Me> watchMeList;
    int pageIndex = 1;

    /**
     * Assigned in onCreate before initView; initView and HomeSafeguardData both dereference it.
     */
    Persion b_person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_safeguard);
        // Shown before the first request; every branch of onHttpResponse case 1 dismisses it.
        showProgressDialog();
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
        return new Intent(context, HomeSafeguardActivity.class);
    }

    @Override
    public void initView() {

        linheader = (LinearLayout)findView(R.id.linheader);
        headerthemeleft = (RelativeLayout)findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout)findView(R.id.headertheme);
        user = (ImageView)findView(R.id.user);
        headercontent = (TextView)findView(R.id.tvBaseTitle);
        headerright = (LinearLayout)findView(R.id.headerright);
        typelog = (ImageView)findView(R.id.typelog);
        safeguardhomedelist = (ListView)findView(R.id.safeguardhomedelist);
        rela_error = (RelativeLayout)findView(R.id.rela_error);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        // A play identity of 3 selects the first title; any other value selects the second.
        if (b_person.getPlay_ident().intValue() == 3){
            headercontent.setText("我的守护");
        }else {
            headercontent.setText("我守护的");
        }
        user.setImageResource(R.mipmap.goback);
        typelog.setVisibility(View.GONE);

        // The adapter keeps this same list instance, so responses add to it and then call
        // notifyDataSetChanged; assigning a new list here later would leave the adapter showing
        // the old one.
        watchMeList = new ArrayList<>();
        adapterHomeSafeguard = new AdapterHomeSafeguard(this.context,watchMeList,imageLoader,roundptions,1);
        safeguardhomedelist.setAdapter(adapterHomeSafeguard);
        safeguardhomedelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes watchMeList directly, which matches because the adapter is
                // built over this list and no header views are added.
                Watch_Me watch_me = watchMeList.get(i);
                // Opens the detail screen for the other party's id, using request code 2.
                toActivity(HomeDetailActivity.createIntent(context,watch_me.getOther_id()),2);
            }
        });
    }

    @Override
    public void initData() {

        HomeSafeguardData();
    }
    /**
     * Called from initData and from the error panel tap, and each call sends a new request with
     * code 1, the code onHttpResponse matches.
     */
    public void HomeSafeguardData(){
        runThread(TAG + "HomeSafeguardData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.HomeSafeguardData(1,HomeSafeguardActivity.this,b_person.getId());
            }
        });
    }
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Code 1 is the only one handled, matching the code HomeSafeguardData sends.
        switch (requestCode) {
            case 1:
                if ( e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if ((rcode.getCode() == 1)){
                        // The data is turned back into a JSON string so it can be parsed into a
                        // typed Watch_Me list.
                        List<Watch_Me> list = JSON.parseArray(JSON.toJSONString(rcode.getData()),Watch_Me.class);
                        // Adds to the list rather than replacing it; a repeat request comes only
                        // from the error panel, which appears after a failed or non-1 reply.
                        watchMeList.addAll(list);
                        safeguardhomedelist.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    }else{
                        safeguardhomedelist.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    showShortToast("网络异常");
                    safeguardhomedelist.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
                }
                // Runs for every outcome, so the list always reflects watchMeList after the reply.
                adapterHomeSafeguard.notifyDataSetChanged();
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
    public void onClick(View view) {

        switch (view.getId()){
            // Shows the dialog again before the new request, because onHttpResponse dismisses it.
            case R.id.rela_error:
                showProgressDialog();
                HomeSafeguardData();
                break;
            case R.id.headerthemeleft:
                finish();
                break;
        }
    }
}
