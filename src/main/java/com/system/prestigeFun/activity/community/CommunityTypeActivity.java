/*
 * Shows the list of post topics loaded from the server and returns the one the user taps. onCreate
 * opens a progress dialog, binds an empty list to the adapter, then starts the load.
 * onHttpResponse appends the parsed topics to that same list, refreshes the adapter and closes the
 * dialog on every outcome. A tap puts the topic's name and id in the result with code 1 and
 * finishes; the back button finishes without a result.
 */
package com.system.prestigeFun.activity.community;

import android.app.Activity;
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
import com.system.prestigeFun.adapter.AdapterCommunityType;
import com.system.prestigeFun.model.Bar_motif;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 选择动态主题
 */

public class CommunityTypeActivity extends BaseActivity implements View.OnClickListener,OnHttpResponseListener{
    private static final String TAG = "CommunityTypeActivity";
             //侧滑栏控件
            RelativeLayout headerthemeleft,headertheme;
            ImageView user;
            LinearLayout headerright;
            TextView headercontent;
            ImageView typelog;
            TextView headconfrim;
            /**动态主题*/
            ListView communitylist;
                /**数据集*/
                List<Bar_motif> bar_motiflist;
                /**适配器*/
                AdapterCommunityType adaptercommunitytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_type);
        // Opened before the load starts; onHttpResponse case 1 closes it whether the load succeeds
        // or fails.
        showProgressDialog();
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
        /**获取控件*/
        HeadObtainControls();
        /**侧滑栏控件*/
        LRSlidingMenu();
        /**初始化主题控件*/
        LoadCommunityTypeControls();
    }
    /**获取控件*/
    private void HeadObtainControls(){
        /**侧滑栏控件*/
        headerthemeleft = (RelativeLayout)findView(R.id.headerthemeleft);//返回侧滑栏按钮
        headertheme = (RelativeLayout)findView(R.id.headertheme);//主题栏按钮
        user = (ImageView)findView(R.id.user);//用户图标
        headerright = (LinearLayout)findView(R.id.headerright);//选择主题图标
        headercontent = (TextView)findView(R.id.tvBaseTitle);//content文字
        typelog = (ImageView)findView(R.id.typelog);//主题图标
        headconfrim = (TextView)findView(R.id.headconfrim);//确定
    }
    /**初始化侧滑栏控件*/
    private void LRSlidingMenu(){
        headerthemeleft.setVisibility( View.VISIBLE );
        // The right-hand header item is hidden, leaving the list tap as the only way to pick.
        headerright.setVisibility( View.GONE );
        headercontent.setText( "选择主题" );
        user.setImageResource( R.mipmap.goback );
    }
    /**初始化主题控件*/
    private void LoadCommunityTypeControls(){
        communitylist = (ListView)findView( R.id.communitylist );//动态主题
        // The adapter keeps this list; onHttpResponse adds to it rather than replacing it, so
        // notifyDataSetChanged shows the new rows.
        bar_motiflist=new ArrayList<>();
        adaptercommunitytype=new AdapterCommunityType(context,bar_motiflist);
        communitylist.setAdapter(adaptercommunitytype);
        communitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bar_motiflist, the same list the adapter draws.
                Bar_motif bar_motif= bar_motiflist.get(position);
                // Reuses the intent this screen was started with as the result; the caller reads
                // bar_name and bar_id from its extras when the result code is 1.
                Intent intent=getIntent();
                Bundle data=new Bundle();
                data.putString("bar_name", bar_motif.getBar_motif());
                data.putInt("bar_id", bar_motif.getId());
                intent.putExtras(data);
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        /*动态主题*/
        LoadCommunityDataType();
    }
    /**动态主题*/
    public void LoadCommunityDataType(){
        // The request runs off the UI thread with request code 1; the reply comes back in
        // onHttpResponse case 1.
        runThread("CommunityTypeActivityLoadDatingDataType", new Runnable() {
            @Override
            public void run() {
                HttpRequest.LoadCommunityDataType(1,CommunityTypeActivity.this);
            }
        });
    }
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null) {
                    Rcode rcode =JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode()==1){
                      // The data object is re-serialized to JSON and parsed as a Bar_motif array,
                      // and its items are appended to the adapter's list.
                      List<Bar_motif> lists=JSON.parseArray(JSON.toJSONString(rcode.getData()),Bar_motif.class);
                        bar_motiflist.addAll(lists);
                    }else {
                        showShortToast("暂无技能");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Called on every outcome, so the list redraws with whatever has been added.
                adaptercommunitytype.notifyDataSetChanged();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {
        /**控件监听*/
        LValueListener();
    }
    /**控件监听*/
    private void LValueListener(){
        headerthemeleft.setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.headerthemeleft:
                // Finishing without setResult leaves the result code as canceled, so the caller
                // keeps its current topic.
                finish();
                break;
        }
    }

}
