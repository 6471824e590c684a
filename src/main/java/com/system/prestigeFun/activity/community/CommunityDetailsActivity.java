/*
 * Shows one community post with its paged comments and lets the viewer comment or reply, like the
 * post, pay to unlock its pictures, send a gift, report or share it, and play its audio. onCreate
 * reads the post id and fires requests 1 (post), 3 (comments) and 7 (gift list) through
 * HttpRequest, passing this activity as the listener. Every reply returns through onHttpResponse,
 * which switches on the request code and fills shared fields such as barinvitation,
 * back_Invitations, presentlist and token1. The click handlers and the inner popup classes read
 * those same fields, so handlers that use barinvitation expect request 1 to have succeeded. On
 * leaving, the activity returns result code 2 with sfsx, which is set to 1 after a like or a
 * picture payment.
 */
package com.system.prestigeFun.activity.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.activity.userinfo.AmplificationActivity;
import com.system.prestigeFun.activity.userinfo.ReportActivity;
import com.system.prestigeFun.adapter.AdapterCommunityComment;
import com.system.prestigeFun.adapter.GridViewAdapter;
import com.system.prestigeFun.adapter.ViewPagerAdapter;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Back_Invitation;
import com.system.prestigeFun.model.Bar_Invitation;
import com.system.prestigeFun.model.Image;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Present;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.EmjioEditText;
import com.system.prestigeFun.widget.GoodlistView;
import com.system.prestigeFun.widget.MyImageView;
import com.system.prestigeFun.widget.PullToRefreshView;
import com.system.prestigeFun.widget.PullToRefreshView.OnFooterRefreshListener;
import com.system.prestigeFun.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SettingUtil;

/**
 * Implements the refresh, emoji, HTTP and click callbacks itself, so every registered view click
 * goes through onClick's switch on view id and every server reply goes through onHttpResponse's
 * switch on request code.
 */
public class CommunityDetailsActivity extends BaseActivity implements  OnHeaderRefreshListener, OnFooterRefreshListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,OnHttpResponseListener, OnClickListener{

    /**
     * Minimum gap in milliseconds between two handled taps on the audio label; onClick ignores a
     * tap that comes no more than 1000 ms after the last handled one.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final String TAG = "CommunityDetailsActivity";
    TextView headercontent;
    ImageView user,typelog;
    RelativeLayout headerthemeleft;
    LinearLayout headerright,linheader,invitationimglin,invitationztlin;
    private LayoutInflater mInflater;
    /**
     * One shared loader, used with options for post pictures and gifts and with roundptions for
     * avatars.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView    invitation_ico, invitation_vip;
    TextView   invitationname,invitationage,ptoken;
    TextView    invitationaddress,invitationtime,invitationvideo,invitationlw,invitationpl,invitationdz;
    EmojiconTextView invitationtitle;
    MyImageView invitationimg2, invitationimg3;
    ImageView invitationimgyc1,invitationimgyc2,invitationimgyc3,invitationsex,invitationdzimg,invitationvideostatus,btn_face;
    MyImageView invitationimg1;
    TextView btn_send;
    EmjioEditText et_sendmessage;
    GoodlistView invitationcommentlist;
    PullToRefreshView pull_invitation;
    RelativeLayout  ll_facechoose,rela_error,relinvitationcommenterror,closejplin;
    LinearLayout mLlDot,invitationvideolin,communitydzlin;
    ViewPager viewPager;
    /**
     * One GridView per gift page, rebuilt each time the gift popup opens and handed to the
     * ViewPager's adapter.
     */
    private List<View> mPagerList;
    /**
     * Adapters for the gift pages, kept so that a page change can refresh the selection marks on
     * every page, not only the visible one.
     */
    private GridViewAdapter[] arr;
    /**
     * Square placeholder settings for post pictures and gift icons, built in onCreate before any
     * view uses them.
     */
    protected DisplayImageOptions options;
    /**
     * Placeholder settings for round avatars; the comment adapter receives them in initView, so
     * they must be built first.
     */
    protected DisplayImageOptions roundptions;
    /**
     * pageCount is the number of gift pages, token1 the viewer's balance as shown in the gift
     * popup, and catetoken the price of the selected gift, or 0 when none is selected.
     */
    private int pageCount,currPage,token1,catetoken;
    /**
     * Gifts per grid page; for example 9 gifts give ceil(9 / 4) = 3 pages.
     */
    private int pageSize = 4;
    /**
     * Index of the page whose dot is currently highlighted; reset to 0 each time the gift popup is
     * built.
     */
    private int curIndex = 0;
    /**
     * The logged-in person, read once in onCreate; its id goes with most requests and is compared
     * with the poster's id to refuse self-gifts, self-reports and self-payment.
     */
    Persion b_persion;
    AdapterCommunityComment adaptercommunitycomment;
    /**
     * The post parsed from request 1; it stays null until that reply arrives with code 1.
     */
    Bar_Invitation barinvitation;
    /**
     * barinvitationid comes from the intent (0 when the extra is missing); back_persion_id is the
     * reply target, where 0 means a comment on the post itself.
     */
    int barinvitationid=0,back_persion_id=0;
    /**
     * Text of the comment being sent, copied from the input field when send is tapped and read by
     * the request Runnable.
     */
    String back_content="";
    /**
     * 1-based page of comments that request 3 asks for next.
     */
    int pageIndex = 1;
    /**
     * Rows shown by the comment adapter; request 3 appends to it, and a header refresh or a new
     * comment clears it first.
     */
    List<Back_Invitation> back_Invitations;
    /**
     * Counts seconds while audio plays; a new Timer is created on each start because a cancelled
     * java.util.Timer cannot schedule again.
     */
    Timer timevideo = new Timer();
    /**
     * Seconds of playback counted so far, shown on the audio label and reset to 0 when playback
     * completes.
     */
    int num=0;
    /**
     * Gift catalogue from request 7; the gift popup pages over it and selection marks are kept on
     * its elements.
     */
    List<Present> presentlist;
    /**
     * sfqk keeps the reply target when the input field is tapped; sfsx is the changed flag returned
     * on exit.
     */
    int sfqk =0,sfsx=0;
    /**
     * The gift currently selected in the popup, or null; the send button refuses to send while it
     * is null.
     */
    private Present cates;
    /**
     * Every photo path of the post, rebuilt from the post's photo string on each detail reply and
     * passed to the picture viewer.
     */
    List<Image> listimage;
    /**
     * isplay is true while the audio is playing; isprepare becomes true once the player reports it
     * is prepared.
     */
    boolean isplay;
    boolean isprepare;
    /**
     * Static, so a single player is shared by every instance of this activity and by the static
     * PrepareM2; onResume resets it.
     */
    static MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Share thumbnail and web page, built by ShareView each time it opens and read by ShareImage.
     */
    UMImage urlImage;
    UMWeb web;
    /**
     * Maps display names to share targets; initPlatformMap fills it in onCreate.
     */
    Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_details);

        //设置加载图片
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.prestigefunlogload)
                .showImageForEmptyUri(R.drawable.prestigefunlogload)
                .showImageOnFail(R.drawable.prestigefunlogload)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0))
                .cacheInMemory()
                .build();
        // Same placeholders as options but drawn with a large corner radius so that avatars come
        // out round.
        roundptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.prestigefunlogloadr)
                .showImageForEmptyUri(R.drawable.prestigefunlogloadr)
                .showImageOnFail(R.drawable.prestigefunlogloadr)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        // The dialog stays up until a reply comes back; each handled request code in
        // onHttpResponse dismisses it.
        showProgressDialog();
        // The person and the post id are read before initView and initData, because the comment
        // adapter takes the person's id and every request sends the post id.
        b_persion = PureTalkApplication.getInstance().getCurrentPersion();
        barinvitationid =getIntent().getIntExtra("barinvitationid",0);
        // Order matters: views must exist before the requests update them and before initEvent
        // binds listeners to them.
        initView();
        initData();
        initEvent();
        initPlatformMap();
        setEmojiconFragment(false);


    }

    /**
     * Lets BaseActivity reach this activity as its host.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
    /**通过Intent携带参数，获取启动当前Activity的Intent
     * @param context
     * @param barinvitationid
     * @return
     */
    public static Intent createIntent(Context context, int barinvitationid) {
        // The extra key must match the one onCreate reads; a caller that omits it leaves the post
        // id at 0.
        return new Intent(context, CommunityDetailsActivity.class)
                .putExtra("barinvitationid", barinvitationid);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findViewById(R.id.headerthemeleft);
        headerright = (LinearLayout) findViewById(R.id.headerright);
        linheader  = (LinearLayout) findViewById(R.id.linheader);
        headercontent = (TextView) findViewById(R.id.tvBaseTitle);
        typelog = (ImageView) findViewById(R.id.typelog);
        user = (ImageView) findViewById(R.id.user);
        invitation_ico = (ImageView) findViewById(R.id.invitation_ico);// 头像
        invitation_vip = (ImageView) findViewById(R.id.invitation_vip);//会员
        invitationname = (TextView) findViewById(R.id.invitationname);// 名字
        invitationsex = (ImageView) findViewById(R.id.invitationsex); //性别
        invitationage = (TextView) findViewById(R.id.invitationage); //年龄
        invitationaddress = (TextView) findViewById(R.id.invitationaddress);//地址
        invitationtime = (TextView) findViewById(R.id.invitationtime); //时间
        invitationtitle = (EmojiconTextView) findViewById(R.id.invitationtitle); //分享语
        invitationvideolin = (LinearLayout) findViewById(R.id.invitationvideolin);
        invitationvideo = (TextView) findViewById(R.id.invitationvideo);//语音
        invitationvideostatus= (ImageView) findViewById(R.id.invitationvideostatus);

        invitationimg1= (MyImageView) findViewById(R.id.invitationimg1);//图片1
        invitationimg2= (MyImageView) findViewById(R.id.invitationimg2);//图片2
        invitationimg3= (MyImageView) findViewById(R.id.invitationimg3);//图片3
        invitationimgyc1=(ImageView) findViewById(R.id.invitationimgyc1);
        invitationimgyc2=(ImageView) findViewById(R.id.invitationimgyc2);
        invitationimgyc3=(ImageView) findViewById(R.id.invitationimgyc3);

        invitationlw = (TextView) findViewById(R.id.invitationlw);//礼物
        invitationpl = (TextView) findViewById(R.id.invitationpl);//评论
        communitydzlin = (LinearLayout) findViewById(R.id.communitydzlin);
        invitationdzimg= (ImageView) findViewById(R.id.invitationdzimg);//点赞
        invitationdz = (TextView) findViewById(R.id.invitationdz);//点赞成文字

        invitationimglin = (LinearLayout) findViewById(R.id.invitationimglin);
        invitationztlin= (LinearLayout) findViewById(R.id.invitationztlin);
        pull_invitation = (PullToRefreshView) findViewById(R.id.pull_invitation);//下来刷新
        et_sendmessage = (EmjioEditText) findViewById(R.id.et_sendmessage);
        invitationcommentlist = (GoodlistView) findViewById(R.id.invitationcommentlist);//评论列表
        relinvitationcommenterror = (RelativeLayout) findViewById(R.id.relinvitationcommenterror);
        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);//表情
        rela_error =(RelativeLayout)findViewById(R.id.rela_error);
        closejplin= (RelativeLayout) findViewById(R.id.closejplin);//关闭
        btn_send= (TextView) findViewById(R.id.btn_send);
        btn_face = (ImageView) findViewById(R.id.btn_face);

        // This activity takes both pull directions: pulling the header reloads page 1 and pulling
        // the footer loads the next page.
        pull_invitation.setOnFooterRefreshListener(this);
        pull_invitation.setOnHeaderRefreshListener(this);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        invitationimglin.setVisibility(View.GONE);
        typelog.setImageResource(R.mipmap.permoreimgw);
        headercontent.setText("详情");

        user.setImageResource(R.mipmap.goback);
        // The adapter is given this list object; later addAll and clear calls on it are each
        // followed by notifyDataSetChanged.
        back_Invitations = new ArrayList<>();
        // The adapter also receives the viewer's id alongside the list, loader and round options.
        adaptercommunitycomment = new AdapterCommunityComment(context,back_Invitations,imageLoader,roundptions,b_persion.getId());
        invitationcommentlist.setAdapter(adaptercommunitycomment);
        invitationcommentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a comment makes the next comment a reply to that comment's author.
                // back_persion_id stays set until another comment or the input field is tapped.
                Back_Invitation  backinvitation =back_Invitations.get(i);
                back_persion_id=backinvitation.getBack_persion().getId();
                showSoftInputFromWindow(context,et_sendmessage);
            }
        });
        // Both lists start empty; request 7 fills presentlist, and each detail reply rebuilds
        // listimage.
        presentlist=new ArrayList<>();//礼物
        listimage= new ArrayList<>();//图片集合
    }


    /**显示输入法
     * @param activity
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focus has to be granted and requested before showSoftInput, which acts on the focused
        // view; flag 0 asks for no special handling.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }
    /**
     * Left empty, so a change of window focus does nothing in this activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void initData() {
        // Three independent requests (1, 3 and 7) that may answer in any order, each handled in
        // its own case.
        InvitationDetailedData();
        CommunityCommentList();
        genpresent();
    }

    /**帖子详情
     */
    public void InvitationDetailedData() {
        // Request 1 loads the post for this viewer; its reply fills barinvitation and the header
        // views.
        runThread("CommunityDetailsActivityInvitationDetailedData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.CommunityDetailedData(1, CommunityDetailsActivity.this, barinvitationid,b_persion.getId());
            }
        });
    }
    /**评论帖子
     */
    public void CommunityCommentData() {
        // Request 2 sends back_content to the post, addressed to back_persion_id (0 for a comment
        // on the post), with both values read when the Runnable runs.
        runThread("CommunityDetailsActivityCommunityCommentData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.CommunityCommentData(2, CommunityDetailsActivity.this, barinvitationid,b_persion.getId(),back_content,back_persion_id);
            }
        });
    }
    /**评论列表
     */
    public void CommunityCommentList() {
        // Request 3 fetches the page held in pageIndex at the moment the Runnable runs.
        runThread("CommunityDetailsActivityCommunityCommentList", new Runnable() {
            @Override
            public void run() {
                HttpRequest.CommunityCommentList(3, CommunityDetailsActivity.this, barinvitationid,pageIndex);
            }
        });
    }
    /**拉黑
     */
    public void CommunityBack() {
        // Request 4 asks the server to block the post's author for the viewer, so barinvitation
        // must already be loaded.
        runThread("CommunityDetailsActivityCommunityBack", new Runnable() {
            @Override
            public void run() {
                HttpRequest.Featuresblack(4, CommunityDetailsActivity.this, b_persion.getId(),barinvitation.getP().getId());
            }
        });
    }
    /**评论点赞
     */
    public void CommunityCommentZan() {
        // Request 5 likes the post as the viewer; case 5 updates the icon and count locally on
        // success.
        runThread("CommunityDetailsActivityCommunityBack", new Runnable() {
            @Override
            public void run() {
                HttpRequest.CommunityCommentZan(5, CommunityDetailsActivity.this, barinvitationid,b_persion.getId(),1);
            }
        });
    }
    /**评论付费图片
     */
    public void CommunityCommentImgfufei() {
        // Request 6 pays for the post's charged pictures; case 6 hides the lock overlays on
        // success.
        runThread("CommunityDetailsActivityCommunityBack", new Runnable() {
            @Override
            public void run() {
                HttpRequest.CommunityCommentImgfufei(6, CommunityDetailsActivity.this, barinvitationid, b_persion.getId());
            }
        });
    }

    /***
     * 获取礼物
     */
    private void genpresent() {
        // Request 7 loads the gift catalogue once at startup.
        runThread("CommunityDetailsActivitygenpresent", new Runnable() {
            @Override
            public void run() {
                HttpRequest.getpresent(7, CommunityDetailsActivity.this);
            }
        });
    }
    /**
     * Request 8 sends gift id from buyer to seller for this post, with a final argument of 1.
     */
    private void sendpresent(final int buy_id, final int sell_id, final int id) {
        runThread("CommunityDetailsActivitysendpresent", new Runnable() {
            @Override
            public void run() {
                HttpRequest.sendpresent(8, CommunityDetailsActivity.this, buy_id, sell_id, id,barinvitation.getId(),1);
            }
        });
    }



    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Each case first treats an exception or a null body as a network failure, then parses the
        // Rcode envelope and branches on its code, where 1 means success.
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The untyped data is written back to JSON text and parsed again to get a
                        // typed Bar_Invitation.
                        barinvitation = JSON.parseObject(JSON.toJSONString(rcode.getData()),Bar_Invitation.class);
                        imageLoader.displayImage(barinvitation.getP().getPhoto(), invitation_ico, roundptions);
                        if (barinvitation.getP().getVip_state()!=null&&barinvitation.getP().getVip_state().intValue()==2){
                            invitation_vip.setVisibility(View.GONE);
                        }else {
                            invitation_vip.setVisibility(View.GONE);
                        }
                        invitationname.setText(barinvitation.getP().getNick_name());
                        invitationage.setText(""+barinvitation.getP().getAge());
                        // Sex 1 gets the first icon and age colour; any other value gets the
                        // second pair.
                        if(barinvitation.getP().getSex()==1){
                            Drawable photoident=getResources().getDrawable(R.mipmap.peibannan);
                            invitationsex.setBackgroundDrawable(photoident);
                            invitationage.setTextColor(getResources().getColor(R.color.color102));
                        }else{
                            Drawable photoident=getResources().getDrawable(R.mipmap.peibannv);
                            invitationsex.setBackgroundDrawable(photoident);
                            invitationage.setTextColor(getResources().getColor(R.color.sexg));
                        }
                        invitationaddress.setText(barinvitation.getInvitation_site());
                        Date date=new Date();
                        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat df1=new SimpleDateFormat("yyyy-MM-dd");
                        Date d1 = null;
                        try {
                            d1 = df.parse(barinvitation.getCreate_time());
                            // diff is split into whole days, then the leftover hours, minutes and
                            // seconds. Example: a post from 3 h 25 min ago gives days 0 and hours
                            // 3, so the label reads 3 hours ago.
                            long diff = date.getTime() - d1.getTime();
                            long days = diff / (1000 * 60 * 60 * 24);
                            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
                            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
                            long seconds = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60 )-minutes*(1000* 60))/(1000);
                            // The first nonzero unit wins. Thirty days or more fails the first
                            // test and falls to the plain date, as does a diff under one second;
                            // for example 45 days shows the yyyy-MM-dd date.
                            if (days!=0&&days<30){
                                invitationtime.setText(days + "天前");
                            }else if (days==0&&hours!=0){
                                invitationtime.setText(hours + "小时前");
                            }else if (days==0&&hours==0&&minutes!=0){
                                invitationtime.setText(minutes + "分钟前");
                            }else if (days==0&&hours==0&&minutes==0&&seconds!=0){
                                invitationtime.setText(seconds + "秒前");
                            }else {
                                invitationtime.setText(df1.format(d1));
                            }
                        } catch (ParseException e1) {
                            // If the server's time string cannot be parsed, it is shown exactly as
                            // received.
                            invitationtime.setText(barinvitation.getCreate_time());
                        }
                        if (barinvitation.getInvitation_content()!=null){
                            invitationtitle.setText(barinvitation.getInvitation_content());
                            invitationtitle.setVisibility(View.VISIBLE);
                        }else {
                            invitationtitle.setVisibility(View.GONE);
                        }
                        if(barinvitation.getInvitation_video()!=null){
                            invitationvideo.setText(barinvitation.getVideo_duration() + "\u201C");
                            invitationvideolin.setVisibility(View.GONE);
                        }else{
                            invitationvideolin.setVisibility(View.GONE);
                        }
                        // All three slots start INVISIBLE rather than GONE, so they keep their
                        // space in the row when the post has fewer than three pictures.
                        invitationimg1.setVisibility(View.INVISIBLE);
                        invitationimg2.setVisibility(View.INVISIBLE);
                        invitationimg3.setVisibility(View.INVISIBLE);
                        if (barinvitation.getInvitation_photo()!=null&&!barinvitation.getInvitation_photo().equals("")){
                            invitationimglin.setVisibility(View.VISIBLE);
                            // Paths are separated by underscores; for example two paths fill slots
                            // 1 and 2 and leave slot 3 invisible, while paths beyond the third go
                            // into listimage but get no slot.
                            final String[] phoStrings = barinvitation.getInvitation_photo().split("_");
                            // Cleared first so that a retry through rela_error does not duplicate
                            // the pictures.
                            listimage.clear();
                            for (int i=0;i<phoStrings.length;i++){
                                Image image=new Image();
                                image.setPath(phoStrings[i]);
                                image.setStatus(2);
                                listimage.add(image);
                                if (i==0){
                                    // Each slot's lock overlay is hidden for the poster; for
                                    // anyone else it shows only when pictures are charged and
                                    // give_state is still 0.
                                    if(b_persion.getId()==barinvitation.getP().getId()){//发布者
                                        invitationimgyc1.setVisibility(View.GONE);
                                    }else{
                                        if(barinvitation.getPicture_charge()==1&&barinvitation.getGive_state()==0){//是否付费
                                            invitationimgyc1.setVisibility(View.VISIBLE);
                                        }else{
                                            invitationimgyc1.setVisibility(View.GONE);
                                        }
                                    }
                                    imageLoader.displayImage(phoStrings[i], invitationimg1, options);
                                    invitationimg1.setVisibility(View.VISIBLE);
                                }else if(i==1){
                                    if(b_persion.getId()==barinvitation.getP().getId()){//发布者
                                        invitationimgyc2.setVisibility(View.GONE);
                                    }else{
                                        if(barinvitation.getPicture_charge()==1&&barinvitation.getGive_state()==0){//是否付费
                                            invitationimgyc2.setVisibility(View.VISIBLE);
                                        }else{
                                            invitationimgyc2.setVisibility(View.GONE);
                                        }
                                    }
                                    imageLoader.displayImage(phoStrings[i], invitationimg2, options);
                                    invitationimg2.setVisibility(View.VISIBLE);
                                }else if(i==2){
                                    if(b_persion.getId()==barinvitation.getP().getId()){//发布者
                                        invitationimgyc3.setVisibility(View.GONE);
                                    }else{
                                        if(barinvitation.getPicture_charge()==1&&barinvitation.getGive_state()==0){//是否付费
                                            invitationimgyc3.setVisibility(View.VISIBLE);
                                        }else{
                                            invitationimgyc3.setVisibility(View.GONE);
                                        }
                                    }
                                    imageLoader.displayImage(phoStrings[i], invitationimg3, options);
                                    invitationimg3.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            invitationimglin.setVisibility(View.GONE);
                        }
                        // Any positive like status shows the filled icon; case 5 and the like tap
                        // rely on the same test.
                        if (barinvitation.getBar_zan_status() > 0) {//是否点赞
                            invitationdzimg.setImageResource(R.mipmap.fxzany);
                        }else{
                            invitationdzimg.setImageResource(R.mipmap.fxzanw);
                        }
                        invitationlw.setText(""+barinvitation.getInvitation_present_count());//礼物
                        invitationpl.setText(""+barinvitation.getBack_num());//评论
                        invitationdz.setText(""+barinvitation.getZan_num());//点赞

                        // Success shows the content and hides the error panel; a non-1 code or a
                        // network failure does the reverse, and tapping rela_error retries.
                        pull_invitation.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else {
                        pull_invitation.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    pull_invitation.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
                }
                dismissProgressDialog();
                break;
            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // After a successful comment the field is emptied and the list is cleared
                        // before page 1 is fetched again, because case 3 appends and would
                        // otherwise duplicate rows.
                        showShortToast("评论成功");
                        et_sendmessage.setText("");
                        pageIndex = 1;
                        back_Invitations.clear();
                        CommunityCommentList();
                    }else if(rcode.getCode()==0){
                        showShortToast("亲，您已经评论过此贴！");
                    } else{
                        showShortToast("评论失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 3:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // Rows are appended, so a header refresh has to clear the list beforehand
                        // while a footer load just adds the next page.
                        List<Back_Invitation> list =JSON.parseArray(JSON.toJSONString(rcode.getData()),Back_Invitation.class);
                        back_Invitations.addAll(list);
                        invitationcommentlist.setVisibility( View.VISIBLE);
                        relinvitationcommenterror.setVisibility(View.GONE);
                    } else {
                        // A non-1 code on page 1 means there are no comments, so the list is
                        // swapped for the empty panel; on later pages it only reports that there
                        // is no more data.
                        if (pageIndex==1){
                            invitationcommentlist.setVisibility( View.GONE);
                            relinvitationcommenterror.setVisibility(View.VISIBLE);
                        }else{
                            showShortToast("没有更多数据");
                        }
                    }
                } else {
                    // A network failure hides the list whatever the page.
                    invitationcommentlist.setVisibility(View.GONE);
                    relinvitationcommenterror.setVisibility(View.VISIBLE);
                }
                // The adapter refresh and both pull completions run after every outcome, so
                // neither pull indicator stays in its loading state.
                adaptercommunitycomment.notifyDataSetChanged();
                pull_invitation.onHeaderRefreshComplete();
                pull_invitation.onFooterRefreshComplete();
                dismissProgressDialog();
                break;
            case 4:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // Code 0 means the viewer tried to block themself.
                        showShortToast("拉黑成功");
                    }else if(rcode.getCode()==0){
                        showShortToast("自己不能拉黑自己");
                    } else{
                        showShortToast("拉黑失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 5:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // Storing status 1 makes a later tap on the like area get refused locally;
                        // the count shown is the loaded zan_num plus one, and sfsx=1 tells the
                        // caller on exit that something changed.
                        showShortToast("点赞成功");
                        invitationdzimg.setImageResource(R.mipmap.fxzany);
                        barinvitation.setBar_zan_status(1);
                        int zan_sum =barinvitation.getZan_num()+1;
                        invitationdz.setText(zan_sum+"");
                        sfsx=1;
                    }else{
                        showShortToast("点赞失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 6:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // On success the data is the viewer's new balance, parsed from its JSON
                        // text.
                        int token = Integer.valueOf(JSON.toJSONString(rcode.getData()));
                        b_persion.setToken(token);
                        // give_state 1 makes later overlay taps report that the pictures are
                        // already paid for, and it also lifts the share block for paid content.
                        barinvitation.setGive_state(1);
                        // The stored person is replaced with the updated balance: logout comes
                        // first, then the person is saved again.
                        PureTalkApplication.getInstance().logout();
                        PureTalkApplication.getInstance().saveCurrentPersion(b_persion);
                        invitationimgyc1.setVisibility(View.GONE);
                        invitationimgyc2.setVisibility(View.GONE);
                        invitationimgyc3.setVisibility(View.GONE);
                        sfsx=1;
                        showShortToast("付费成功");
                    }else if(rcode.getCode() == 0){
                        // Code 0 means the balance is too low to pay the picture price.
                        showShortToast(context.getResources().getString(R.string.money)+"不足，请充值！");
                    } else{
                        showShortToast("付费失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;

            case 7:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        List<Present> list = JSON.parseArray(JSON.toJSONString(rcode.getData()), Present.class);
                        // Appended once at startup; a non-1 code leaves the list empty, so the
                        // gift tap reports that no gifts exist.
                        presentlist.addAll(list);
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 8:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The data is the viewer's new balance; token1 and the popup's balance
                        // label take it, so the next send is checked against the reduced amount.
                        token1 = Integer.valueOf(JSON.toJSONString(rcode.getData()));
                        ptoken.setText(token1 + "金币");
                        // Clearing cates (and its mark) forces a fresh choice before the next send.
                        cates.setSelected(0);
                        cates = null;
                        b_persion.setToken(token1);
                        PureTalkApplication.getInstance().logout();
                        PureTalkApplication.getInstance().saveCurrentPersion(b_persion);
                        // Each gift sent adds one to the post's gift count, which is shown.
                        barinvitation.setInvitation_present_count(barinvitation.getInvitation_present_count()+1);
                        invitationlw.setText(""+barinvitation.getInvitation_present_count());//礼物
                        showShortToast("送礼成功");
                    } else if (rcode.getCode()==0){
                        showShortToast(context.getResources().getString(R.string.money)+"不足，请充值！");
                    }else if (rcode.getCode()==2){
                        showShortToast("卖方账号被禁用");
                    }
                    else if (rcode.getCode()==3){
                        showShortToast("您的账号被禁用");
                    }
                    else {
                        showShortToast("送礼失败");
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

    @Override
    public void initEvent() {
        // Every click registered here is handled by the single onClick below, keyed by view id.
        headerthemeleft.setOnClickListener(this);
        rela_error.setOnClickListener(this);
        et_sendmessage.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_face.setOnClickListener(this);
        invitationvideo.setOnClickListener(this);
        communitydzlin.setOnClickListener(this);
        headerright.setOnClickListener(this);
        invitationimgyc1.setOnClickListener(this);
        invitationimgyc2.setOnClickListener(this);
        invitationimgyc3.setOnClickListener(this);
        invitationimg1.setOnClickListener(this);
        invitationimg2.setOnClickListener(this);
        invitationimg3.setOnClickListener(this);
        invitationlw.setOnClickListener(this);
        invitation_ico.setOnClickListener(this);


        // When playback ends the label goes back to the full duration, the counting timer is
        // cancelled and num is reset, so the next play counts from zero.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                isplay=false;
                invitationvideo.setText(secToTime(barinvitation.getVideo_duration()) + "\u201C");
                if (timevideo != null) {
                    timevideo.cancel();
                    num = 0;
                    invitationvideostatus.setVisibility(View.GONE);
                }
            }
        });
        // Tapping play is refused until this callback has marked the shared player as prepared.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isprepare =true;
            }
        });

    }

    // 上一次点击事件，用于保存上一次点击的时间
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_ico:
                // The avatar opens the poster's profile only when the poster is someone else; a
                // tap on your own avatar does nothing.
                if(b_persion.getId()!=barinvitation.getP().getId()) {
                    Intent intentperson = new Intent(context, HomeDetailActivity.class);
                    intentperson.putExtra("userid", barinvitation.getP().getId());
                    startActivity(intentperson);
                }
                break;
            case R.id.invitationvideo:
                    // Debounce example: handled taps at 5000 ms and 5600 ms differ by 600, which
                    // is not over 1000, so the second tap is ignored.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        if (!isplay) {
                            // Starts the prepared player and a fresh timer that posts message 5
                            // every second; the TimerTask runs off the main thread, so the label
                            // is updated through mUHandler instead of directly.
                            if (isprepare) {
                                mPlayer.start();
                                isplay = true;
                                timevideo = new Timer();
                                timevideo.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 5;
                                        mUHandler.sendMessage(msg);//告诉主线程执行任务
                                    }
                                }, 1000, 1000);
                            } else {
                                showShortToast("音频还在缓存中...");
                            }
                        } else {
                            // Stop followed by prepare puts the player back into the prepared
                            // state, so the next tap can start it again without reloading.
                            mPlayer.stop();
                            try {
                                mPlayer.prepare();
                            } catch (IllegalStateException e) {
                                showShortToast("视频销毁失败");
                            } catch (IOException e) {
                                showShortToast("视频销毁失败");
                            }
                            isplay = false;
                            if (timevideo != null) {
                                timevideo.cancel();
                            }
                            // Clearing the reference makes onCompletion's null check skip its
                            // cancel and reset.
                            timevideo = null;
                        }
                    }
                break;
            case R.id.invitationimg1:
                // The viewer opens at index 0, 1 or 2 to match the tapped slot and gets the whole
                // picture list through its static field.
                Intent intent = new Intent(this,AmplificationActivity.class);
                intent.putExtra("index",0);
                toActivity(intent);
                AmplificationActivity.goodsimglists=listimage;
                break;
            case R.id.invitationimgyc1:
            case R.id.invitationimgyc2:
            case R.id.invitationimgyc3:
                // Checks run in order: already paid, then the viewer is the poster; only after
                // both does the payment confirmation popup open.
                if (barinvitation.getGive_state() > 0) {
                      showShortToast("您已经支付过此信息");
                } else {
                    if (b_persion.getId() == barinvitation.getP().getId()) {
                        showShortToast("此信息是由您发布");
                    } else {
                        new CommunityimgView(context, invitationimglin);
                    }
                }
                break;
            case R.id.invitationimg2:
                Intent intent2 = new Intent(this,AmplificationActivity.class);
                intent2.putExtra("index",1);
                toActivity(intent2);
                AmplificationActivity.goodsimglists=listimage;
                break;
            case R.id.invitationimg3:
                Intent intent3 = new Intent(this,AmplificationActivity.class);
                intent3.putExtra("index",2);
                toActivity(intent3);
                AmplificationActivity.goodsimglists=listimage;
                break;
            case R.id.communitydzlin:
                // A like that is already recorded is refused locally; otherwise request 5 is sent
                // under the progress dialog.
                if (barinvitation.getBar_zan_status() > 0) {
                    showShortToast("亲，已经赞过啦！");
                }else{
                    showProgressDialog();
                    CommunityCommentZan();
                }
                break;
            case R.id.invitationlw:
                // An empty gift list is refused here, which also guarantees that the popup builds
                // at least one page for setOvalLayout.
                if (presentlist!=null&&presentlist.size()>0) {
                    if (b_persion.getId() == barinvitation.getP().getId()) {
                        showShortToast("此信息是由您发布");
                    } else {
                        new GiftPopupWindows(this, invitationlw, 1);
                    }
                }else{
                    showShortToast("暂未添加任何礼物");
                }
                break;
            case R.id.rela_error:
                // Retries both the post and the comment requests after a failed load.
                showProgressDialog();
                InvitationDetailedData();
                CommunityCommentList();
                break;
            case R.id.btn_face:
                // sfqk records that the face panel was opened while a post id was set. Tapping the
                // input field clears the reply target unless sfqk is 1.
                if (barinvitationid != 0) {
                    sfqk = 1;
                }
                if (ll_facechoose.getVisibility() == View.VISIBLE) {
                    ll_facechoose.setVisibility(View.GONE);
                } else {
                    ll_facechoose.setVisibility(View.VISIBLE);
                }
                // The keyboard is hidden whichever way the face panel toggles.
                closejp();
                break;
            case R.id.et_sendmessage:
                ll_facechoose.setVisibility(View.GONE);
                // A tap on the input field starts a comment on the post itself, not a reply.
                if (sfqk != 1) {
                    back_persion_id = 0;
                }
                break;
            case R.id.btn_send:
                // The face panel closes on send; empty text is refused, and back_content is set
                // before the request so that the Runnable sends it.
                ll_facechoose.setVisibility(View.GONE);
                back_content = et_sendmessage.getText().toString();
                if (back_content.equals("")) {
                    showShortToast("请输入评论内容");
                } else {
                    showProgressDialog();
                    CommunityCommentData();
                }
                break;
            case R.id.headerthemeleft:
                // Gives the same result as the back key: code 2, with sfsx added to the launching
                // intent.
                Intent intent1 = getIntent();
                intent1.putExtra("sfsx", sfsx);
                setResult(2, intent1);
                finish();
                break;
            case R.id.headerright:
                // Report and share need the loaded post, so the menu opens only once it is there.
                if (barinvitation != null) {
                    new FeaturesView(this,linheader);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only a down event can hide the keyboard, and only when the focused view is an EditText
        // and the touch lands outside it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events always continue through normal dispatch after the keyboard check, so the
            // tap still reaches its target view.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events the window does not consume fall through to onTouchEvent.
        return onTouchEvent(ev);
    }
    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its bounds; a
     * null or non-EditText view gives false. Example: a field at left 20 with width 800 and a
     * touch at x 900 gives true.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may update views.
     */
    private Handler mUHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // 在这里可以进行 UI 操作
                    num++;
                    invitationvideo.setText(secToTime(num) + "\u201C");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Formats seconds as mm:ss below one hour and as hh:mm:ss from one hour on. Examples: 75 gives
     * 01:15; 3725 gives minute 62, so hour 1, minute 2, second 3725 - 3600 - 120 = 5, which shows
     * 01:02:05. Zero or negative input gives 00:00.
     */
    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Caps the display once hours exceed 99, which happens from 360000 seconds on.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    /**
     * Pads 0 to 9 with a leading zero (7 becomes 07); 10 and above, and negative values, are
     * printed as they are.
     */
    public static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
    public void closejp(){
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus;
        // nothing happens before the decor view exists.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page; case 3 appends it to the rows already shown.
        pageIndex++;
        CommunityCommentList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the rows before refetching page 1, since case 3 appends.
        pageIndex = 1;
        back_Invitations.clear();
        CommunityCommentList();
    }
    //    表情包
    private void setEmojiconFragment(boolean useSystemDefault) {
        // Puts the emoji picker into the emojicons container; this activity implements the
        // picker's click and backspace listeners.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the picked emoji into the comment field; the backspace below deletes from the
        // same field.
        EmojiconsFragment.input(et_sendmessage, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(et_sendmessage);
    }
    //加载音频
    public void PrepareM() {
        // Downloads on a new thread, because Android forbids network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommunityDetailsActivity.inputMp3(barinvitation.getInvitation_video());
            }
        }).start();
    }

    /**
     * Deletes any earlier copy, streams the file from path to external storage in 1024-byte chunks
     * and then starts preparation. Errors are only printed, and preparation is still attempted
     * afterwards.
     */
    public  static String inputMp3(String path) {
        String newFilename = Environment.getExternalStorageDirectory()+"/chunliao.mp3";
        File file=new File(newFilename);
        if(file.exists()){
            file.delete();
        }

        try {
            URL url = new URL(path);
            URLConnection con = url.openConnection();
            int contentLength = con.getContentLength();
            System.out.println("长度 :" + contentLength);
            InputStream is = con.getInputStream();
            byte[] bs = new byte[1024];
            OutputStream os = new FileOutputStream(newFilename);
            int len = 0;
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the stream loop or after a caught error, so the player is pointed at whatever
        // file is on disk.
        PrepareM2();
        return newFilename;
    }

    public  static void PrepareM2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // setDataSource is valid only from the idle state, which the reset in onResume
                    // puts the shared player into; prepareAsync then finishes through onPrepared,
                    // which sets isprepare.
                    mPlayer.setDataSource(Environment.getExternalStorageDirectory() +"/chunliao.mp3");
                    mPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return true without calling super, so this activity treats them as handled;
        // the back key on its down action returns result 2 with sfsx and finishes; other keys get
        // the default handling.
        boolean  b= true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = getIntent();
            intent.putExtra("sfsx", sfsx);
            setResult(2, intent);
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onResume() {
        // Returns the shared player to the idle state, dropping any playback and data source.
        mPlayer.reset();// 停止播放
        super.onResume();
    }
    /**
     * Needs pageCount, mLlDot, viewPager and arr set by GiftPopupWindows first, and pageCount of
     * at least 1, because the first dot is marked unconditionally.
     */
    public void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(mInflater.inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.liwulunboyi);
        // On each page change every page's adapter is refreshed and the highlight moves from the
        // dot at curIndex to the new position.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Refreshes every page so that a selection made on one page clears the marks shown
                // on the others.
                for (int i = 0; i < arr.length; i++) {
                    arr[i].notifyDataSetChanged();
                }
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.liwulunboer);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.liwulunboyi);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 礼物
     */
    public class GiftPopupWindows extends PopupWindow {
        /**
         * The no-argument constructor only calls dismiss on a popup that has never been shown.
         */
        public GiftPopupWindows() {
            GiftPopupWindows.this.dismiss();
        }

        /**
         * Builds the full-screen gift popup from presentlist: one grid page per pageSize gifts, a
         * dot row, the viewer's balance and a send button.
         */
        public GiftPopupWindows(final Context mContext, View parent, int type) {
            View view = View.inflate(mContext, R.layout.activity_demo, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            showAsDropDown(parent);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Stored in the activity's field so that case 8 can update the balance shown in the
            // open popup.
            ptoken = (TextView)view.findViewById(R.id.ptoken);
            ImageView giftguan = (ImageView) view.findViewById(R.id.guanbi);
            RelativeLayout giftout = (RelativeLayout) view.findViewById(R.id.giftout);
            TextView view1 = (TextView) view.findViewById(R.id.chunzhi);
            viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
            TextView zengsongbtn = (TextView) view.findViewById(R.id.zengsongbtn);

            // Starts from the stored person's balance; case 8 replaces it after each successful
            // send.
            token1 = b_persion.getToken();
            ptoken.setText(token1+"");
            zengsongbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the checks, so a refused send also dismisses it.
                    GiftPopupWindows.this.dismiss();
                    if (cates == null) {
                        showShortToast("您还没有选择礼物！");
                    } else {
                        // Price check before sending: for example a balance of 50 and a price of
                        // 80 is refused locally, while a price of 80 against a balance of 100
                        // sends request 8.
                        if (token1 >= catetoken) {
                            sendpresent(b_persion.getId(), barinvitation.getP().getId(), cates.getId());
                        } else {
                            showShortToast(CommunityDetailsActivity.this.context.getResources().getString(R.string.money) + "不足，请充值或者选其他的礼物吧");
                        }
                    }
                }
            });
            giftguan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftPopupWindows.this.dismiss();
                }
            });
            giftout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftPopupWindows.this.dismiss();
                }
            });
            mInflater = LayoutInflater.from(mContext);
            curIndex = 0;
            // For example 9 gifts give ceil(9 × 1.0 / 4) = 3 pages; multiplying by 1.0 avoids
            // integer division, which would give 2.
            pageCount = (int) Math.ceil(presentlist.size() * 1.0 / pageSize);
            arr = new GridViewAdapter[pageCount];
            mPagerList = new ArrayList<View>();
            for (int j = 0; j < pageCount; j++) {
                GridView gridview = (GridView) mInflater.inflate(R.layout.gridview, viewPager, false);
                // Every page's adapter shares the full presentlist and is told its page index j
                // and the page size.
                final GridViewAdapter gridAdapter = new GridViewAdapter(mContext,presentlist, j,imageLoader,options,pageSize);
                gridview.setAdapter(gridAdapter);
                arr[j] = gridAdapter;//如果要更新时用
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Walks the whole catalogue so that at most one gift is selected: the one
                        // whose index equals the clicked row's id toggles, and every other gift is
                        // cleared. Tapping the selected gift again clears cates and catetoken.
                        for(int i=0;i<presentlist.size();i++){
                            Present present =presentlist.get(i);
                            if(i==id){
                                if(present.getSelected()==1){
                                    present.setSelected(0);
                                    cates=null;
                                    catetoken=0;
                                }else{
                                    present.setSelected(1);
                                    // catetoken and cates hold the chosen gift's price and object
                                    // for the send button; un-selecting clears both.
                                    catetoken =present.getPrice();
                                    cates=present;
                                }
                                Log.i("tag", "==点击位置：" + i + "..id:" + id);
                            }else{
                                present.setSelected(0);
                            }
                        }
                        Log.i("tag", "状态：" + presentlist.toString());
                        // Only this page's adapter is notified here; the other pages are refreshed
                        // on the next page change.
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                mPagerList.add(gridview);
            }
            // The pager gets its pages before setOvalLayout adds the dots and hooks the page
            // listener.
            viewPager.setAdapter(new ViewPagerAdapter(mPagerList));
            setOvalLayout();
        }
    }
    /**
     * Confirmation popup for unlocking the post's pictures, centred over the picture row, showing
     * the price from barinvitation; confirming sends request 6.
     */
    public class CommunityimgView extends PopupWindow {
        public CommunityimgView(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.commnityimg_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);

            // This ColorDrawable replaces the background set above and dims the screen behind the
            // popup.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            this.setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);

            ImageView commnityimgdel = (ImageView) view.findViewById(R.id.commnityimgdel);
            TextView commnityimgts = (TextView) view.findViewById(R.id.commnityimgts);
            TextView commnityimgok = (TextView) view.findViewById(R.id.commnityimgok);
            commnityimgts.setText("查看图片，需向Ta支付"+ barinvitation.getPicture_price() +CommunityDetailsActivity.this.context.getResources().getString(R.string.money));
            commnityimgdel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityimgView.this.dismiss();
                }
            });
            // Confirming closes the popup, shows the progress dialog and sends request 6; case 6
            // handles the outcome.
            commnityimgok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityimgView.this.dismiss();
                    showProgressDialog();
                    CommunityCommentImgfufei();
                }
            });
        }
    }
    /**
     * Drop-down menu under the header with report and share rows; the block row is hidden.
     */
    public class FeaturesView extends PopupWindow {
        /**
         * The no-argument constructor only calls dismiss on a popup that has never been shown.
         */
        public FeaturesView(){
            FeaturesView.this.dismiss();
        }
        public FeaturesView(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.features_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            this.setContentView(view);
            // On API level 24 alone, the popup is placed by the parent's screen position just
            // below it instead of with showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, y + parent.getHeight());
            } else {
                showAsDropDown(parent);
            }
            TextView view1 = (TextView) view.findViewById(R.id.blacktxtaa);
            LinearLayout featuresreportlin = (LinearLayout) view.findViewById(R.id.featuresreportlin);//举报
            LinearLayout featuresblacklin = (LinearLayout) view.findViewById(R.id.featuresblacklin);//拉黑
            featuresblacklin.setVisibility(View.GONE);
            LinearLayout featuressharelin = (LinearLayout) view.findViewById(R.id.featuressharelin);//分享
            featuressharelin.setVisibility(View.VISIBLE);
            RelativeLayout featuresrel = (RelativeLayout) view.findViewById(R.id.featuresrel);
            featuresreportlin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeaturesView.this.dismiss();
                    // Reporting your own post is refused; otherwise ReportActivity gets the poster
                    // id, the post id and type 2.
                    if (b_persion.getId() == barinvitation.getP().getId()) {
                        showShortToast("暂不支持自己举报自己");
                    } else {
                        Intent intent = new Intent(CommunityDetailsActivity.this, ReportActivity.class);
                        intent.putExtra("otherid", barinvitation.getP().getId());
                        intent.putExtra("bar_id",barinvitation.getId());
                        intent.putExtra("type",2);
                        toActivity(intent);
                    }
                }
            });
            featuressharelin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeaturesView.this.dismiss();
                    // The poster may always share; anyone else is blocked while the post's charged
                    // pictures are still unpaid.
                    if (b_persion.getId() == barinvitation.getP().getId()){
                        new ShareView(CommunityDetailsActivity.this.context,headerright);
                    }else{
                        if (barinvitation.getPicture_charge()==1&&barinvitation.getGive_state()==0){//是否付费
                            showShortToast("分享的内容包含付费内容，暂不支持，付费以后可正常分享");
                        }else{
                            new ShareView(CommunityDetailsActivity.this.context,headerright);
                        }
                    }
                }
            });
            featuresrel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeaturesView.this.dismiss();
                }
            });
        }
    }

    /**
     * Five display names, each mapped to its share target.
     */
    private void initPlatformMap() {
        mPlatformsMap.put("新浪微博", SHARE_MEDIA.SINA);
        mPlatformsMap.put("QQ", SHARE_MEDIA.QQ);
        mPlatformsMap.put("QQ空间", SHARE_MEDIA.QZONE);
        mPlatformsMap.put("微信", SHARE_MEDIA.WEIXIN);
        mPlatformsMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
    }
    private void ShareImage(SHARE_MEDIA share_media) {
        // Shares whatever web was last built by ShareView; it is called only from ShareView's
        // rows, after that constructor has set web.
        new ShareAction(CommunityDetailsActivity.this).withMedia(web)
                .setPlatform(share_media)//传入平台
                .setCallback(umShareListener)//回调监听器
                .share();
    }
    /**
     * Each share outcome is reported in a toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CommunityDetailsActivity.this, platform + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CommunityDetailsActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CommunityDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Bottom sheet of share targets; building it sets web to a page link made from the server
     * address and the post id, with the app name, a thumbnail and a description.
     */
    public class ShareView extends PopupWindow {
        public ShareView( Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.user_share, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM,0,0);
            urlImage = new UMImage(CommunityDetailsActivity.this.context, R.mipmap.prestigefunlogshare);
            // Reads barinvitation, so the menu that opens this sheet is offered only after the
            // post has loaded.
            web = new UMWeb(SettingUtil.getCurrentServerAddress() +"user/invitation_ToTranspond?invitation_id="+barinvitation.getId());
            web.setTitle(CommunityDetailsActivity.this.context.getResources().getString(R.string.app_name));//标题
            web.setThumb(urlImage);  //缩略图
            web.setDescription(CommunityDetailsActivity.this.context.getResources().getString(R.string.share1));//描述

            LinearLayout wxlin = (LinearLayout) view.findViewById(R.id.wxlin);
            LinearLayout wblin = (LinearLayout) view.findViewById(R.id.wblin);
            LinearLayout pqlin= (LinearLayout) view.findViewById(R.id.pqlin);
            LinearLayout qqlin = (LinearLayout) view.findViewById(R.id.qqlin);
            LinearLayout qklin = (LinearLayout) view.findViewById(R.id.qklin);

            TextView bt3 = (TextView) view.findViewById(R.id.item_popupwindows_cancel);//返回

            // Each row shares to its target and then closes the sheet.
            wxlin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {        ShareImage(SHARE_MEDIA.WEIXIN);
                    ShareView.this.dismiss();
                }
            });
            wblin .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {        ShareImage(SHARE_MEDIA.SINA);
                    ShareView.this.dismiss();
                }
            });
            pqlin .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ShareView.this.dismiss();
                }
            });
            qqlin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.QQ);
                    ShareView.this.dismiss();
                }
            });
            qklin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.QZONE);
                    ShareView.this.dismiss();
                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   ShareView.this.dismiss();
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share library, which needs them to finish its sharing flow.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
