/*
 * Loads one 伴 entry by the id passed in the intent, fills the detail views from the reply, and
 * lets the viewer take the entry down or like it. In onCreate, initView reads the intent extras
 * and the current user, initData starts the detail request, and initEvent wires the clicks. Each
 * request carries its own request code, 1 for details, 2 for take-down and 3 for like, and
 * onHttpResponse switches on that code to update the screen. The fields peibanid, b_person and
 * accompany are shared state: the first two are read by every request, and accompany is set by
 * reply 1 and read again by reply 3.
 */
package com.system.prestigeFun.activity.accompany;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Accompany;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 伴  详情
 */

public class AccompanyDetailedActivity extends BaseActivity implements View.OnClickListener ,OnHttpResponseListener{
    /**
     * Shows one 伴 entry and lets its initiator take it down or any viewer like it.
     */
    private static final String TAG = "AccompanyDetailedActivity";
    //公用
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
    TextView headconfrim;

    //头像
    ImageView peibanico;
    //称号
    ImageView peibanvip;
    //昵称
    TextView peibanname;
    //性别图片
    ImageView peibansex;
    //年龄
    TextView peibanage;
    //更新时间
    TextView peibancratetime;
    //局的内容类型
    TextView peibantype;
    //伴的局主题
    TextView peibantitle;
    //局的时间
    TextView peibantime;
    //局的地址
    TextView peibanaddres;
    //局的要求
    TextView peibanobject;
    //局的内容
    TextView peibancontent;
    //联系电话
    TextView peibantel;
    //浏览数
    TextView peibanbrowse;
    //点赞的父类布局
    LinearLayout peibanlikelin;
    //点赞的图片
    ImageView peibanlikeimg;
    //点赞的数量
    TextView peibanlike;
    //加载失败的页面
    RelativeLayout rela_error;
    //详情页面的滚动页面
    ScrollView peibanscr;
    //下架button的布局
    LinearLayout accompanybootm;

    /**
     * Id of the entry shown; it comes from the "peibanid" extra and stays 0 if the extra is
     * missing.
     */
    int peibanid=0;
    //看到的人是发起人还是 应邀人
    int useristrue=0;
    /**
     * Logged-in person, taken from the application in initView; its id is sent with the detail and
     * like requests.
     */
    Persion b_person=null;
    /**
     * Parsed detail of the entry, set only when reply 1 succeeds; the like reply adds one to its
     * zan_num.
     */
    Accompany accompany;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress dialog is opened before any request and closed in onHttpResponse, so each
        // branch there must dismiss it. initView has to run before initData because the request
        // reads peibanid and b_person, which initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_detailed);
        showProgressDialog();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    /**
     * Only "peibanid" is put here, so an activity started through this intent reads useristrue as
     * 0 and never shows the take-down bar.
     */
    public static Intent createIntent(Context context,int peibanid) {
        return new Intent(context, AccompanyDetailedActivity.class)
                .putExtra("peibanid",peibanid);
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
        peibanico= (ImageView) findView(R.id.peibanico);
        peibanvip= (ImageView) findView(R.id.peibanvip);
        peibanname= (TextView) findView(R.id.peibanname);
        peibansex= (ImageView) findView(R.id.peibansex);
        peibanage= (TextView) findView(R.id.peibanage);
        peibancratetime= (TextView) findView(R.id.peibancratetime);
        peibantype= (TextView) findView(R.id.peibantype);
        peibantitle= (TextView) findView(R.id.peibantitle);
        peibantime= (TextView) findView(R.id.peibantime);
        peibanaddres= (TextView) findView(R.id.peibanaddres);
        peibanobject= (TextView) findView(R.id.peibanobject);
        peibancontent= (TextView) findView(R.id.peibancontent);
        peibantel= (TextView) findView(R.id.peibantel);
        peibanbrowse= (TextView) findView(R.id.peibanbrowse);
        peibanlikelin= (LinearLayout) findView(R.id.peibanlikelin);
        peibanlikeimg= (ImageView) findView(R.id.peibanlikeimg);
        peibanlike= (TextView) findView(R.id.peibanlike);

        rela_error= (RelativeLayout) findView(R.id.rela_error);
        peibanscr= (ScrollView) findView(R.id.peibanscr);
        accompanybootm= (LinearLayout) findView(R.id.accompanybootm);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        headconfrim.setText("确定");

        headercontent.setText("详情");
        user.setImageResource(R.mipmap.goback);

        // Both extras fall back to 0 when absent.
        peibanid=getIntent().getIntExtra("peibanid",0);
        // A value of 1 marks the viewer as the initiator; together with dating_state 1 it decides
        // whether the take-down bar is shown.
        useristrue=getIntent().getIntExtra("useristrue",0);
        b_person= PureTalkApplication.getInstance().getCurrentPersion();

    }


    @Override
    public void initData() {
        //获取网络数据
        AccompanyDetailsData();

    }

    /*http请求--------------------------------------------------------------------------------
    ---------------------------------activity的网络请求在这里---------------------------------
     */

    /**
     * 约伴详情数据
     */
    public void AccompanyDetailsData(){
        // The request is run through runThread with request code 1, which routes its reply to the
        // first case of onHttpResponse.
        runThread("AccompanyDetailedActivityAccompanyDetailsData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.InvitationDetailsData(1,AccompanyDetailedActivity.this,b_person.getId(),peibanid);
            }
        });
    }

    /**
     * 下架接口
     */
    public void UserAccompanyEnd(){
        runThread("AccompanyDetailedActivityUserAccompanyEnd", new Runnable() {
            @Override
            public void run() {
                // Request code 2 routes the take-down reply to the second case of onHttpResponse.
                HttpRequest.UserAccompanyEnd(2,AccompanyDetailedActivity.this,peibanid);
            }
        });
    }

    /**
     * 点赞接口
     */
    public void CommunityCommentZan(){
        runThread("AccompanyDetailedActivityCommunityCommentZan", new Runnable() {
            @Override
            public void run() {
                // Request code 3 routes the like reply to the third case; peibanid and the
                // viewer's id are sent with it.
                HttpRequest.CommunityCommentZan(3,AccompanyDetailedActivity.this,peibanid,b_person.getId(),3);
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
                        // The data payload is turned back into JSON and parsed again so that it
                        // becomes a typed Accompany.
                        accompany=JSON.parseObject(JSON.toJSONString(rcode.getData()),Accompany.class);
                        // The VIP badge appears only for vip_state 2. The null test comes first
                        // because unboxing a null Integer in the comparison would throw.
                        if (accompany.getP().getVip_state()!=null&&accompany.getP().getVip_state()==2){
                            peibanvip.setVisibility(View.VISIBLE);
                        }else {
                            peibanvip.setVisibility(View.GONE);
                        }
                        imageLoader.displayImage(accompany.getP().getPhoto(),peibanico,roundptions);
                        // Sex 1 gets the male icon and age colour, and any other value gets the
                        // female ones.
                        if (accompany.getP().getSex()==1){
                            Drawable photoident = context.getResources().getDrawable(R.mipmap.peibannan);
                            peibansex.setBackgroundDrawable(photoident);
                            peibanage.setTextColor(context.getResources().getColor(R.color.color102));
                        }else {
                            Drawable photoident = context.getResources().getDrawable(R.mipmap.peibannv);
                            peibansex.setBackgroundDrawable(photoident);
                            peibanage.setTextColor(context.getResources().getColor(R.color.redhead));
                        }

                        peibanage.setText(accompany.getP().getAge()+"");
                        peibanname.setText(accompany.getP().getNick_name());
                        // The elapsed time since dating_create_time is split into whole days,
                        // hours, minutes and seconds of the millisecond difference. For example,
                        // 26 h 5 min gives days=1, hours=2, minutes=5, which shows "1天前". 90 s
                        // gives minutes=1, seconds=30, which shows "1分钟前". Three days or more, or
                        // a difference under one second, falls through to the plain yyyy-MM-dd
                        // date.
                        Date date = new Date();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date d1=null;
                        try {
                            d1 = df.parse(accompany.getDating_create_time());
                            long diff = date.getTime() - d1.getTime();//这样得到的差值是毫秒级别
                            long days = diff / (1000 * 60 * 60 * 24);
                            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
                            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
                            long seconds = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/1000;
                            if(days!=0&&days<3){
                                peibancratetime.setText(days+"天前");
                            }else if(days==0&&hours!=0){
                                peibancratetime.setText(hours+"小时前");
                            }else if(days==0&&hours==0&&minutes!=0){
                                peibancratetime.setText(minutes+"分钟前");
                            }else if(days==0&&hours==0&&minutes==0&&seconds!=0){
                                peibancratetime.setText(seconds+"秒前");
                            }else {
                                peibancratetime.setText(df1.format(d1));
                            }
                        } catch (ParseException e1) {
                            // d1 is assigned only when parse succeeds, so after a ParseException
                            // it is still null and the raw creation string is shown.
                            peibancratetime.setText(d1!=null?df1.format(d1):accompany.getDating_create_time());
                        }

                        peibantype.setText(accompany.getDating_genre());
                        peibantitle.setText(accompany.getDating_motif());
                        peibantime.setText(accompany.getDating_time());
                        peibanaddres.setText(accompany.getDating_place());
                        // Requirement code 1 shows 俊男, 2 shows 靓女, and anything else shows 不限.
                        if (accompany.getDating_object()==1){
                            peibanobject.setText("俊男");
                        }else if (accompany.getDating_object()==2){
                            peibanobject.setText("靓女");
                        }else {
                            peibanobject.setText("不限");
                        }
                        // The take-down bar is shown only to the initiator and only while
                        // dating_state is 1.
                        if (useristrue==1&&accompany.getDating_state()==1){
                            accompanybootm.setVisibility(View.VISIBLE);
                        }else {
                            accompanybootm.setVisibility(View.GONE);
                        }
                        // A positive persion_zan_num means this viewer has already liked the
                        // entry, so the filled icon is shown.
                        if (accompany.getPersion_zan_num()>0){
                            peibanlikeimg.setImageResource(R.mipmap.peibanyidianzan);
                        } else {
                            peibanlikeimg.setImageResource(R.mipmap.peibandianzan);
                        }
                        peibancontent.setText(accompany.getDating_content());
                        peibantel.setText(accompany.getDating_tel());
                        peibanbrowse.setText(accompany.getRead_num()+"");
                        peibanlike.setText(accompany.getZan_num()+"");

                        // On success the scroll content replaces the error layout, and the no-data
                        // and network-failure branches below do the reverse.
                        peibanscr.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    }else {
                        //无数据
                        rela_error.setVisibility(View.VISIBLE);
                        peibanscr.setVisibility(View.GONE);
                    }
                }else {
                    rela_error.setVisibility(View.VISIBLE);
                    peibanscr.setVisibility(View.GONE);

                }
                // This runs after every outcome of case 1, so the dialog opened in onCreate is
                // always closed.
                dismissProgressDialog();
                break;
            case 2:
                if (e==null){
                    rcode=JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode()==1){
                        showShortToast("下架成功");
                        // The bar is hidden after a successful take-down so the request cannot be
                        // sent again from this screen.
                        accompanybootm.setVisibility(View.GONE);
                    }else {
                        showShortToast("下架失败");
                    }
                }else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 3:
                if (e==null){
                    rcode=JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode()==1){
                        showShortToast("点赞成功");
                        peibanlikeimg.setImageResource(R.mipmap.peibanyidianzan);
                        // The new count is computed from the loaded zan_num and is not fetched
                        // again, so with zan_num 5 it shows 6. A second successful like still
                        // shows 6.
                        int zan_sum=accompany.getZan_num()+1;
                        peibanlike.setText(zan_sum+"");
                    }else {
                        showShortToast("点赞失败");
                    }
                }else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
        }

    }

    /*EventListener---------------------------------------------------------------------------
   ----------------------------------------监听事件在这里---------------------------------------
    */
    @Override
    public void initEvent() {
        // The header back area finishes the activity, the bottom bar sends the take-down request
        // and the like area sends the like request.
        headerthemeleft.setOnClickListener(this);
        accompanybootm.setOnClickListener(this);
        peibanlikelin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.accompanybootm:
                // The dialog shown here is closed by case 2 or case 3 of onHttpResponse once the
                // reply arrives.
                showProgressDialog();
                UserAccompanyEnd();
                break;
            case R.id.peibanlikelin:
                showProgressDialog();
                CommunityCommentZan();
                break;

        }

    }
}
