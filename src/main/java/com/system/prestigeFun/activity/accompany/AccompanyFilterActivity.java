/*
 * Lets the user pick a sex, a place scope and one dating genre, and hands the picks back to the
 * caller. Sex and place start from the intent extras and are highlighted in initView. The genre
 * grid fills once the genre list request (request code 1) returns. The grid's adapter holds the
 * selected position. On confirm, that position is mapped to a genre id, and sex, dating_genre and
 * dating_place are returned through setResult with result code 2 before the activity finishes.
 */
package com.system.prestigeFun.activity.accompany;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterServes;
import com.system.prestigeFun.model.Dating_genre;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * Description:伴筛选
 */

public class AccompanyFilterActivity extends BaseActivity implements View.OnClickListener,OnHttpResponseListener{

    private static final String TAG = "AccompanyFilterActivity";

    //公用
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
    TextView headconfrim;

    //获取性别
    TextView homesex;
    TextView homeboy;
    TextView homegirls;

    //地址选择
    LinearLayout accompanyaddresslin;
    //本地
    TextView bdselect;
    //全国
    TextView qgselect;

    //要求
    MyGridView accompanygv;
    /**
     * Holds the tapped grid position; getClickTemp returns -1 while nothing is picked.
     */
    AdapterServes adapterserves;
    /**
     * The same list object is given to the adapter, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<Dating_genre> listsdatinggenre;
    //确定
    ImageView accompanyok;

    private boolean isCity=true;
    /**
     * Sex 0 means any, 1 male and 2 female, matching the three choices in onClick. The initial 2
     * is overwritten in initView by the extra, which defaults to 0.
     */
    private int sex=2;
    /**
     * An empty address stands for nationwide (全国); the local choice replaces it with the saved
     * city. It starts as the "dating_place" extra, the place the list is filtered by.
     */
    private String address="";
    /**
     * Genre id returned to the caller; 0 means no grid item was picked.
     */
    int dating_genre=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_filter);
        showProgressDialog();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    public static Intent createIntent(Context context,int sex,String dating_place) {
        return new Intent(context, AccompanyFilterActivity.class)
                .putExtra("sex",sex)
                .putExtra("dating_place",dating_place);
    }
    @Override
    public void initView() {
        headerthemeleft= (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme= (RelativeLayout) findView(R.id.headertheme);
        user= (ImageView) findView(R.id.user);
        headerright= (LinearLayout) findView(R.id.headerright);
        headercontent= (TextView) findView(R.id.tvBaseTitle);
        typelog= (ImageView) findView(R.id.typelog);
        headconfrim= (TextView) findView(R.id.headconfrim);
        homesex= (TextView) findView(R.id.homesex);
        homeboy= (TextView) findView(R.id.homeboy);
        homegirls= (TextView) findView(R.id.homegirls);
        accompanyaddresslin= (LinearLayout) findView(R.id.accompanyaddresslin);
        bdselect= (TextView) findView(R.id.bdselect);
        qgselect= (TextView) findView(R.id.qgselect);
        accompanygv= (MyGridView) findView(R.id.accompanygv);
        accompanyok= (ImageView) findView(R.id.accompanyok);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        typelog.setVisibility(View.GONE);
        headercontent.setText("筛选");
        user.setImageResource(R.mipmap.goback);
        // A missing extra gives 0, which highlights 不限. A value outside 0 to 2 leaves all three
        // labels uncoloured here.
        sex=getIntent().getIntExtra("sex",0);

        if (sex==0){
            homesex.setTextColor(getResources().getColor(R.color.redhead));
            homeboy.setTextColor(getResources().getColor(R.color.black));
            homegirls.setTextColor(getResources().getColor(R.color.black));
        }else if (sex==1){
            homesex.setTextColor(getResources().getColor(R.color.black));
            homeboy.setTextColor(getResources().getColor(R.color.redhead));
            homegirls.setTextColor(getResources().getColor(R.color.black));
        }else if (sex==2){
            homesex.setTextColor(getResources().getColor(R.color.black));
            homeboy.setTextColor(getResources().getColor(R.color.black));
            homegirls.setTextColor(getResources().getColor(R.color.redhead));
        }
        // Without the extra, address keeps its empty initial value.
        if (getIntent().getStringExtra("dating_place")!=null){
            address=getIntent().getStringExtra("dating_place");
        }
        // A non-empty place highlights 本地. Otherwise neither place label is recoloured here.
        if (!address.equals("")){
            bdselect.setTextColor(getResources().getColor(R.color.redhead));
            qgselect.setTextColor(getResources().getColor(R.color.black));
        }

        // The adapter is built on the empty list before any data arrives. The reply later appends
        // to this list.
        listsdatinggenre=new ArrayList<>();
        adapterserves=new AdapterServes(context,listsdatinggenre,imageLoader,options,2);
        accompanygv.setAdapter(adapterserves);
        accompanygv.setFocusable(false);
        accompanygv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        accompanygv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // The picked position is stored in the adapter, and the grid is redrawn so the
                // highlight moves to the new item.
                adapterserves.setSeclection(position);
                adapterserves.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void initData() {
        LoadDatingDataType();
    }

    /**
     * 约伴类型请求
     */
    public void LoadDatingDataType(){
        runThread("AccompanyFilterActivityLoadDatingDataType", new Runnable() {
            @Override
            public void run() {
                // Request code 1 routes the reply to the single case in onHttpResponse.
                HttpRequest.DatingListType(1,AccompanyFilterActivity.this);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Rcode rcode;
        switch (requestCode){
            case 1:
                if (e==null){
                    rcode=JSON.parseObject(resultJson,Rcode.class);

                            if (rcode.getCode()==1){
                                // The data payload is turned back into JSON and parsed as a list
                                // of Dating_genre, then appended to the list the adapter already
                                // holds.
                                List<Dating_genre> lists=JSON.parseArray(JSON.toJSONString(rcode.getData()),Dating_genre.class);
                                listsdatinggenre.addAll(lists);
                            }else {
                                showShortToast("暂无类型");
                            }
                }else {
                    showShortToast("网络异常");
                }
                // Refresh and dismiss run on success, on an error code and on network failure
                // alike, so the dialog from onCreate always closes.
                adapterserves.notifyDataSetChanged();
                dismissProgressDialog();
                break;

        }
    }

    /*EventListener---------------------------------------------------------------------------
    ----------------------------------------监听事件在这里---------------------------------------
     */
    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        homesex.setOnClickListener(this);
        homeboy.setOnClickListener(this);
        homegirls.setOnClickListener(this);
        accompanyok.setOnClickListener(this);
        bdselect.setOnClickListener(this);
        qgselect.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.homesex:
                //不限
                homesex.setTextColor(getResources().getColor(R.color.redhead));
                homeboy.setTextColor(getResources().getColor(R.color.black));
                homegirls.setTextColor(getResources().getColor(R.color.black));
                sex=0;
                break;
            case R.id.homeboy:
                //男
                homesex.setTextColor(getResources().getColor(R.color.black));
                homeboy.setTextColor(getResources().getColor(R.color.redhead));
                homegirls.setTextColor(getResources().getColor(R.color.black));
                sex=1;
                break;
            case R.id.homegirls:
                //女
                homesex.setTextColor(getResources().getColor(R.color.black));
                homeboy.setTextColor(getResources().getColor(R.color.black));
                homegirls.setTextColor(getResources().getColor(R.color.redhead));
                sex=2;
                break;
            case R.id.qgselect:
                //全国
                bdselect.setTextColor(getResources().getColor(R.color.black));
                qgselect.setTextColor(getResources().getColor(R.color.redhead));
                address="";
                break;
            case R.id.bdselect:
                //本地
                bdselect.setTextColor(getResources().getColor(R.color.redhead));
                qgselect.setTextColor(getResources().getColor(R.color.black));
                // The local choice reads the saved "city" preference. If none is stored, the
                // default "" yields the same address as 全国 even though 本地 stays highlighted.
                address = SharedPreferencesUtil.getString(AccompanyFilterActivity.this, "city", "");
                break;
            case R.id.accompanyok:
                // No tapped item gives genre 0. Otherwise the stored position indexes
                // listsdatinggenre, the list the grid draws from.
                if (adapterserves.getClickTemp()==-1){
                    dating_genre=0;
                }else {
                    Dating_genre st=listsdatinggenre.get(adapterserves.getClickTemp());
                    dating_genre=st.getId();
                }
                // The launching intent is reused, so its extras travel back as well, with sex and
                // dating_place overwritten by the current picks.
                Intent intent =getIntent();
                Bundle data =new Bundle();
                data.putInt("sex",sex);
                data.putInt("dating_genre",dating_genre);
                data.putString("dating_place",address);
                intent.putExtras(data);
                // The picks are returned under result code 2.
                setResult(2,intent);
                finish();
                break;
        }

    }

}
