/*
 * Shows another user's profile page and lets the viewer follow, chat with, call, gift, report or
 * block that user. onCreate binds the views and then starts three background requests: the
 * profile, the gift catalogue and a refresh of the viewer's own account. Every reply arrives in
 * onHttpResponse, keyed by the integer passed as the first argument of each HttpRequest call. The
 * loaded profile is kept in persion and the viewer's cached account in b_person, and most click
 * handlers refuse to act until persion is set. Audio and video calls re-fetch the profile (code 8)
 * and then the viewer's account (code 9) before checking availability, blocking and balance. Gifts
 * are sent first as a custom chat message, and the server charge (code 3) follows only after
 * delivery, with the message revoked if the charge is refused.
 */
package com.system.prestigeFun.activity.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.community.CommunityDetailsActivity;
import com.system.prestigeFun.activity.userinfo.ReportActivity;
import com.system.prestigeFun.adapter.AdapterGifts;
import com.system.prestigeFun.adapter.AdapterHobby;
import com.system.prestigeFun.adapter.GridViewAdapter;
import com.system.prestigeFun.adapter.ViewPagerAdapter;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Bar_Invitation;
import com.system.prestigeFun.model.Image;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Present;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.ScreenUtils;
import com.system.prestigeFun.wangyiyun.SessionHelper;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;
import com.system.prestigeFun.wangyiyun.session.GiftsMessageAttachment;
import com.system.prestigeFun.widget.HorizontalListView;
import com.system.prestigeFun.widget.ImageCycleView2;
import com.system.prestigeFun.widget.ImageCycleView2.ImageCycleViewListener;
import com.system.prestigeFun.widget.MyGridView;
import com.system.prestigeFun.widget.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 个人详情页面
 */

public class HomeDetailActivity extends BaseActivity implements OnHttpResponseListener,OnClickListener {
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private static final String TAG = "HomeDetailActivity";
	ImageView user;
	LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
 	LinearLayout linheader;
 	RelativeLayout headerthemeleft;
 	RelativeLayout rela_error;
 	ScrollView scroll_my;
 	
 	 LinearLayout           homeguardianlin;//守护
	 ImageView              homeguardianimg;//守护头像
	 TextView               homeguardianname;//守护名字
	 TextView               homeguardiannum;//守护数值
 	
 	//相册
 	ImageView userdetailmralbum;
 	ImageCycleView2 userdetailalbum;
 	//基本信息
 	ImageView              userdetailico;//头像
 	TextView               userdetailname;//名字
 	ImageView              userdetailsex;//性别 
 	TextView               userdetailage;//年龄 
 	TextView               userdetailnum;//编号
 	TextView               userdetailprofessional;//职业
 	TextView               userdetaillevel;//等级
 	TextView               userdetailconnectionrate;//接通率
 	TextView               userdetailvalue;//评价
 	TextView               userdetailmlz;//魅力值
 	ImageView              userdetailvipimg;//vip图标
 	TextView               userdetailsaudiomoney;//语音价格
 	TextView               userdetailsvideomoney;//视频价格
 	ImageView              userdetailguanzhu;//关注
 	TextView               userdetailsignature;//签名
 	
 	//技能标签
 	MyGridView                      userdetailskilltype;
 	RelativeLayout          rela_skilltypeerror;
 	List<String>            skillstr;
 	 
 	
 	//社区
 	TextView                userdetailcommunitynum;//社区
 	LinearLayout            lin_community;
 	RelativeLayout          rel_communityerror;
 	
 	RoundImageView          userdetailcommico;//头像
 	TextView               userdetailcommtitle;//社区标题
 	TextView               userdetailcommtime;//发送时间
 	RelativeLayout rela_communitymore;
 	//礼物
 	TextView               userdetailgiftnum;//礼物
 	HorizontalListView      userdetailgift;
 	RelativeLayout          rel_userdetailgifterror;
 	RelativeLayout          rela_userdetailgiftmore;
 	LinearLayout linjobdetailbootm;
 	
 	//底部
 	LinearLayout chatout,audioout,giftout,videoout;

 	AdapterHobby 	    adapterhobby;
 	ArrayList<Image> imagelist ;
 	
 	AdapterGifts            adaptergifts;
 	ArrayList<Present>      presentuserlist ;
 	private ArrayList<Present> presents;
 	
 	List<String> listring;
 	private LayoutInflater inflater;
 	 
 	/**
     * 每页显示4个
     */
    private int pageSize = 4;
    /**
     * Index of the gift page whose dot is highlighted. It is reset to 0 each time the gift popup
     * is built and then moved by onPageSelected.
     */
    private int curIndex = 0;// 当前页面
    private LayoutInflater mInflater;
    private List<View> mPagerList;
    
    
    TextView	   ptoken;
    ViewPager     viewPager;
    LinearLayout  mLlDot;//点
    /**
     * One grid adapter per gift page. They are kept so that a page change can refresh every page,
     * not only the one being shown.
     */
    private GridViewAdapter[] arr;
	Persion persion;
	/**
	 * Id of the user whose profile is shown, read from the "userid" extra in initView. It stays 0
	 * if the extra is missing.
	 */
	int userid=0;
	/**
	 * Null or 0 means "not followed". Any other value comes from the server (profile isLike or the
	 * follow reply) and is the exact value that unsubscribe sends back.
	 */
	private   Integer islike= 0;//是否关注
	int presentloadistrue=0;
	
	List<Present> presentlist;
	private Present cates;
	private int token;
	private int catetoken;
	private int currPage;
	private int pageCount;
	 
	int grid=0;
	    
    File photofile;
 	Timer timevideo=new Timer();
 	int num=0;
 	String videopath = "";
 	int videotimesize = 0;
 	/**
 	 * The viewer's own account as cached by the application. onCreate reads it first, and the code
 	 * 4 and code 9 replies replace it with a fresh copy from the server.
 	 */
 	Persion b_person=null;
 	/**
 	 * Only start() sets this to 1. createIntent leaves it at 0. The value decides how the page
 	 * closes after a successful block in case 7.
 	 */
 	int messtab=0;//消息界面跳转过来的标志
 	/**
 	 * Set to 1 (audio) or 2 (video) by the bottom-bar click just before the code 8 request. Case 9
 	 * reads it, and any other value ends in the "呼叫错误" toast.
 	 */
 	int hjtype = 0;//呼叫类型
 	
 	/**
 	 * Every callback of this observer has an empty body, so a friend-list change never alters the
 	 * page.
 	 */
 	FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {
 		@Override
 		public void onAddedOrUpdatedFriends(List<String> accounts) {
 		}

 		@Override
 		public void onDeletedFriends(List<String> accounts) {
 		}

 		@Override
 		public void onAddUserToBlackList(List<String> account) {
 		}

 		@Override
 		public void onRemoveUserFromBlackList(List<String> account) {
 		}
 	};
	
	/**
	 * Returns the activity itself, so code inside the response switch and the inner popups can
	 * hand an Activity to Toast and to the call launcher.
	 */
	public Activity getActivity() {
			return this;
		}

 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_home_detail);
 		showProgressDialog();
 		// b_person must be read before initView, because initView compares its id with the profile
 		// id to hide the bottom bar.
 		b_person = PureTalkApplication.getInstance().getCurrentPersion();
 	
 	 
 		// initView creates the lists and adapters that the replies fill, so it has to run before
 		// initData starts any request. The click listeners are attached last.
 		initView();
 		initData();
 		initEvent();
 		// Paired with registerObservers(false) in onDestroy.
 		registerObservers(true);
 	}

 	/**
 	 * Builds an intent without the "messtab" extra, so a block started from a page opened this way
 	 * finishes with result code 2.
 	 */
 	public static Intent createIntent(Context context, int userid) {
 		return new Intent(context, HomeDetailActivity.class).putExtra("userid", userid);
 	}
 	
 	 /**
     * 跳转个人主页
     * 
     */
	public static void start(Context context,int userid) {
		// Unlike createIntent, this sets messtab to 1, so a successful block broadcasts
		// "blackfinish" instead of setting a result.
		Intent intent = new Intent();
		intent.setClass(context, HomeDetailActivity.class);
		intent.putExtra("userid", userid);
		intent.putExtra("messtab", 1);
		context.startActivity(intent);
	}
	
	

	 /**
	  * true registers the user-info observer and false removes it. onCreate and onDestroy call it
	  * once each.
	  */
	 private void registerObservers(boolean register) {
	        if (register) {
	            registerUserInfoObserver();
	        } else {
	            unregisterUserInfoObserver();
	        }
	    }

	    private UserInfoObservable.UserInfoObserver userInfoObserver;

	    /**
	     * The observer is created only once, so the same instance can later be passed to
	     * unregisterObserver. Its callback does nothing.
	     */
	    private void registerUserInfoObserver() {
	        if (userInfoObserver == null) {
	            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
	                @Override
	                public void onUserInfoChanged(List<String> accounts) {
	                }
	            };
	        }

	        UserInfoHelper.registerObserver(userInfoObserver);
	    }

	    /**
	     * Does nothing if the observer was never created.
	     */
	    private void unregisterUserInfoObserver() {
	        if (userInfoObserver != null) {
	            UserInfoHelper.unregisterObserver(userInfoObserver);
	        }
	    }
 	@Override
 	public void initView() {
 		
 		
 		linheader=(LinearLayout) findView(R.id.linheader);
 		headerthemeleft=(RelativeLayout) findView(R.id.headerthemeleft);
 		user=(ImageView) findView(R.id.user);
 		 
 		headerright=(LinearLayout) findView(R.id.headerright);
 		typelog=(ImageView) findView(R.id.typelog);
 		headercontent=(TextView) findView(R.id.tvBaseTitle);
 		rela_error=(RelativeLayout) findView(R.id.rela_error);
 		scroll_my=(ScrollView) findView(R.id.scroll_my);
 		
 		homeguardianlin=(LinearLayout) findView(R.id.homeguardianlin);
 		homeguardianimg=(ImageView) findView(R.id.homeguardianimg);
 		homeguardianname=(TextView) findView(R.id.homeguardianname);
 		homeguardiannum=(TextView) findView(R.id.homeguardiannum);
 		
 		//相册
 	    userdetailmralbum=(ImageView) findView(R.id.userdetailmralbum);
 	    userdetailalbum=(ImageCycleView2) findView(R.id.userdetailalbum);
 	    //基本信息
 	    userdetailico=(ImageView) findView(R.id.userdetailico);
 	    userdetailname=(TextView) findView(R.id.userdetailname);
 	    userdetailsex=(ImageView) findView(R.id.userdetailsex);
 	    userdetailage=(TextView) findView(R.id.userdetailage);
 	    userdetailnum=(TextView) findView(R.id.userdetailnum);
 	    userdetailprofessional=(TextView) findView(R.id.userdetailprofessional);
 	    userdetaillevel=(TextView) findView(R.id.userdetaillevel);
 	    userdetailconnectionrate=(TextView) findView(R.id.userdetailconnectionrate);
 	    userdetailvalue=(TextView) findView(R.id.userdetailvalue);
 	    userdetailmlz=(TextView) findView(R.id.userdetailmlz);
 	    userdetailvipimg=(ImageView) findView(R.id.userdetailvipimg);
 	    userdetailsaudiomoney=(TextView) findView(R.id.userdetailsaudiomoney);
 	    userdetailsvideomoney=(TextView) findView(R.id.userdetailsvideomoney);
 	    userdetailguanzhu=(ImageView) findView(R.id.userdetailguanzhu);
 	    userdetailsignature=(TextView) findView(R.id.userdetailsignature);
 	    
 	    //技能标签
 	    userdetailskilltype=(MyGridView) findView(R.id.userdetailskilltype);
 	    rela_skilltypeerror=(RelativeLayout) findView(R.id.rela_skilltypeerror);
 	    
 	    //社区
 	    userdetailcommunitynum=(TextView) findView(R.id.userdetailcommunitynum);
 	    lin_community=(LinearLayout) findView(R.id.lin_community);
 	    rel_communityerror=(RelativeLayout) findView(R.id.rel_communityerror);
 	    userdetailcommico=(RoundImageView) findView(R.id.userdetailcommico);
 	    userdetailcommtitle=(TextView) findView(R.id.userdetailcommtitle);
 	    userdetailcommtime=(TextView) findView(R.id.userdetailcommtime);
 	    rela_communitymore=(RelativeLayout) findView(R.id.rela_communitymore);
 	    //礼物
 	    userdetailgiftnum=(TextView) findView(R.id.userdetailgiftnum);
 	    userdetailgift=(HorizontalListView) findView(R.id.userdetailgift);
 	    rel_userdetailgifterror=(RelativeLayout) findView(R.id.rel_userdetailgifterror);
 	    
 	 
 	    //底部
 	    chatout=(LinearLayout) findView(R.id.chatout);
 	    audioout=(LinearLayout) findView(R.id.audioout);
 	    giftout=(LinearLayout) findView(R.id.giftout);
 	    videoout=(LinearLayout) findView(R.id.videoout);
 	    linjobdetailbootm=(LinearLayout) findView(R.id.linjobdetailbootm);
 	    rela_userdetailgiftmore=(RelativeLayout) findView(R.id.rela_userdetailgiftmore);
 	   
 	 
 		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		typelog.setImageResource(R.mipmap.permoreimgw);
		headercontent.setText("个人主页");
		
		user.setImageResource(R.mipmap.goback);
		userid=getIntent().getIntExtra("userid",0);
		// Viewing your own profile hides the chat, call and gift bar, so none of those actions can
		// target yourself.
		if(b_person.getId()==userid){
			linjobdetailbootm.setVisibility(View.GONE);
		}
		imagelist=new ArrayList<>();
		
		// The lists are created once and the adapters keep references to them. Replies clear and
		// refill these same lists and then call notifyDataSetChanged instead of swapping in new
		// lists.
		skillstr=new ArrayList<>();
		adapterhobby=new AdapterHobby(context,skillstr,imageLoader,options);
		userdetailskilltype.setAdapter(adapterhobby);
		userdetailskilltype.setFocusable(false);
		//选中时候的背景色，设为透明
		userdetailskilltype.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		
		
		// Gifts this user has already received, shown in the horizontal list. presentlist below is
		// the catalogue the viewer can send from.
		presentuserlist=new ArrayList<>();
 	    adaptergifts=new AdapterGifts(context,presentuserlist,imageLoader,options);
 	    userdetailgift.setAdapter(adaptergifts);
 	    
 	    presentlist=new ArrayList<Present>();
 	    messtab=getIntent().getIntExtra("messtab", 0);
 	    
 	   
 	}
 	@Override
 	public void onWindowFocusChanged(boolean hasFocus) {

 		// Makes the album square at the screen width: on a 1080 px wide screen both album views
 		// become 1080 x 1080. This runs again on every focus change.
 		RelativeLayout.LayoutParams lty = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenWidth(this));
 		userdetailmralbum.setLayoutParams(lty);
 		userdetailalbum.setLayoutParams(lty);
		

		super.onWindowFocusChanged(hasFocus);
	}
 	
 	@Override
 	public void initData() {
 		
 		// The three requests finish in any order. Each reply dismisses the progress dialog, so the
 		// first reply to arrive hides it.
 		loaduserinfo();
 		genpresent();
 		LoadDataUpdate();
 		
 	}
 	 private  void loaduserinfo(){
 		// Request code 1, handled by case 1, which fills the whole page. A tap on the error view
 		// calls this again.
 		runThread(TAG + "loaduserinfo", new Runnable() {@Override
		public void run() {

			HttpRequest.loaduserinfo(1,HomeDetailActivity.this,b_person.getId(),userid);

		}
			});
 	}
 	 
 	
  private void genpresent(){
 	// Request code 2. Case 2 appends the catalogue to presentlist without clearing it first. This
 	// is called only once, from initData.
 	runThread(TAG + "genpresent", new Runnable() {@Override
		public void run() {

			HttpRequest.getpresent(2,HomeDetailActivity.this);

		}
			});
 	}
 	
 	 /**
 	  * Request code 3. buy_id is the viewer, sell_id the profile owner and id the present, with a
 	  * constant final argument 2. It is called only from the send callback, after the gift message
 	  * was delivered.
 	  */
 	 private void sendpresent(final int buy_id,final int sell_id,final int id){
    	 	runThread(TAG + "sendpresent", new Runnable() {@Override
    			public void run() {
    				HttpRequest.sendpresent(3,HomeDetailActivity.this,buy_id,sell_id,id,2);
    			}
    				});
    	 	}
 	 /**
 	  * Request code 4. It refreshes the viewer's own account so that the cached balance is
 	  * current.
 	  */
 	 private void LoadDataUpdate(){
	   	 	runThread(TAG + "LoadDataUpdate", new Runnable() {@Override
	   			public void run() {
	   				HttpRequest.loginupdage(4,HomeDetailActivity.this,b_person.getId());
	   			}
	   				});
	   	 	}
 	/**
     * 取消关注
     */
    public void unsubscribe(){
        // Request code 5. It sends islike rather than userid, so it needs islike to have been set
        // by case 1 or case 6.
        runThread(TAG + "unsubscribe", new Runnable() {@Override
        public void run() {
        	HttpRequest.unsubscribe(5,HomeDetailActivity.this,islike);
            }
           });
    }
 	
    /**
     * 添加关注
     */
	public void LoadStrangerData() {
        runThread(TAG + "LoadStrangerData", new Runnable() {@Override
        public void run() {
        	// Request code 6. It follows userid on behalf of the viewer, and the reply's isLike
        	// value is stored in islike.
        	HttpRequest.addpaste(6,HomeDetailActivity.this,b_person.getId(),userid);
            }
           });
    }
	/**
     * 拉黑
     */
    public void CommunityBack(){
        runThread(TAG + "CommunityBack", new Runnable() {@Override
        public void run() {
        	// Request code 7. It reads persion, which is set by then because the only caller is
        	// the FeaturesView menu, and headerright opens that menu only after the profile has
        	// loaded.
        	HttpRequest.featuresblack(7,HomeDetailActivity.this,b_person.getId(),persion.getId());
            }
           });
    }
 	 
    private void loaduserinfo2(){
      	runThread(TAG + "loaduserinfo2", new Runnable() {@Override
    		public void run() {
    			// Same request as loaduserinfo but with code 8, so the reply goes to the call path
    			// (case 8) and does not redraw the page.
    			HttpRequest.loaduserinfo(8,HomeDetailActivity.this,b_person.getId(),userid);
    		}
    			});
      	}
    private void LoadDataUpdate2(){
  	   	 	runThread(TAG + "LoadDataUpdate2", new Runnable() {@Override
  	   			public void run() {
  	   				// Same request as LoadDataUpdate but with code 9, whose handler continues into
  	   				// the call checks.
  	   				HttpRequest.loginupdage(9,HomeDetailActivity.this,b_person.getId());
  	   			}
  	   				});
  	   	 	}
 /**
  * Each case handles the reply to one request code. Success means a parsed Rcode with code 1, and
  * its data is turned back into JSON and parsed again as the target model.
  */
 public void onHttpResponse(int requestCode, String resultJson, Exception e) {

		switch (requestCode) {
		case 1:
			if (e == null && resultJson != null) {
				final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					persion = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
					imageLoader.displayImage(persion.getPhoto(), userdetailico, roundptions);
					userdetailname.setText(persion.getNick_name());
					// Sex 1 gets the boy icon and any other value gets the girl icon. The age
					// colour is the same in both branches.
					if(persion.getSex()==1){
						Drawable drawman = context.getResources().getDrawable(
								R.mipmap.homeboy);
						userdetailsex.setBackgroundDrawable(drawman);
						userdetailage.setTextColor(context.getResources().getColor(R.color.redhead));
					}else{
						Drawable draw = context.getResources().getDrawable(
								R.mipmap.homegirl);
						userdetailsex.setBackgroundDrawable(draw);
						userdetailage.setTextColor(context.getResources().getColor(R.color.redhead));
					}
					
					// The guardian block appears only for play_ident 3. A watch_value of 1 shows
					// the guardian's name and intimacy; any other value shows "暂无守护" and 0.
					if(persion.getPlay_ident()==3){
						homeguardianlin.setVisibility(View.VISIBLE) ;
					
						if(persion.getWatch_value()==1){
							Drawable draw = context.getResources().getDrawable(
									R.mipmap.homeysh);
							homeguardianimg.setBackgroundDrawable(draw);
			 	 	        homeguardianname.setText(persion.getWatch_nick_name());
			 	 	        homeguardiannum.setText(""+persion.getIntimacy_value());
						}else{
							Drawable draw = context.getResources().getDrawable(
									R.mipmap.homewsh);
							homeguardianimg.setBackgroundDrawable(draw);
			 	 	        homeguardianname.setText("暂无守护");
			 	 	        
			 	 	        homeguardiannum.setText("0");
						}
					 
					}else{
						homeguardianlin.setVisibility(View.GONE) ;
					}
					userdetailage.setText(""+persion.getAge());
					userdetailnum.setText("ID:"+persion.getOtherkey());
					userdetailprofessional.setText(persion.getProfession());
					userdetaillevel.setText(""+persion.getLevel());
					 // The rate is a fraction, and intValue truncates: 0.856 gives 85.6 and then
					 // "85%".
					 Double ratePercent =  persion.getRate()*100;
					 
					 
					userdetailconnectionrate.setText((ratePercent.intValue()) + "%");
					// Rounds the rating to one decimal place, so 4.26 is shown as "4.3".
					DecimalFormat    df2   = new DecimalFormat("0.0");

					userdetailvalue.setText(""+df2.format(persion.getAppraise_value()));
					userdetailmlz.setText(""+persion.getCharm());
					
					// Only vip_state 2 shows the VIP icon.
					if(persion.getVip_state()==2){
						userdetailvipimg.setVisibility(View.VISIBLE) ;
					}else{
						userdetailvipimg.setVisibility(View.GONE) ;
					}
					
					// A price of 0 is shown as "免费". Any other price is followed by the moneytime
					// string. The video price below uses the same rule.
					if(persion.getVoice_money()==0){
						userdetailsaudiomoney.setText("免费");
					}else{
						userdetailsaudiomoney.setText(persion.getVoice_money()+
								getResources().getString(R.string.moneytime));
					}
					if(persion.getVideo_money()==0){
						userdetailsvideomoney.setText("免费");
					}else{
						userdetailsvideomoney.setText(persion.getVideo_money()+
								getResources().getString(R.string.moneytime));
					}
				 
					userdetailsignature.setText(persion.getSign());
					// In the not-followed branch islike is not touched, so it keeps its previous
					// value. A non-zero value is stored for a later unsubscribe.
					if(persion.getIsLike()==null||persion.getIsLike()==0){
						Drawable draweicollect = context.getResources().getDrawable(
								R.mipmap.weiguanzhu);
						userdetailguanzhu.setBackgroundDrawable(draweicollect);
						
					}else{
						Drawable draweicollect = context.getResources().getDrawable(
								R.mipmap.yiguanzhu);
						userdetailguanzhu.setBackgroundDrawable(draweicollect);
						islike=persion.getIsLike();
					}
					 
					if(persion.getAlbum()!=null){
						// The album is an underscore-separated list: "a.jpg_b.jpg" gives two Image
						// entries, each with status 2. The cycle view is reset on every pass, and
						// after the last pass it holds every photo. A null album shows the main
						// photo as a single image.
						String[] photos = persion.getAlbum().split("_");
						imagelist.clear();
						for (int i = 0; i < photos.length; i++) {
							Image image=new Image();
							image.setPath((photos[i]));
							image.setStatus(2);
							imagelist.add(image);
							
							userdetailalbum.setImageResources(imagelist, mAdCycleViewListener,2);
							userdetailalbum.setVisibility(View.VISIBLE);
							userdetailmralbum.setVisibility(View.GONE);
						}
					}else{
						imageLoader.displayImage(persion.getPhoto(),userdetailmralbum,options);
						userdetailalbum.setVisibility(View.GONE);
						userdetailmralbum.setVisibility(View.VISIBLE);
					}
					if(persion.getSkill()!=null){
						skillstr.clear();
						// Skills use the same separator: "x_y" becomes the two tags "x" and "y".
						// The grid is redrawn by notifyDataSetChanged after the switch.
						String[] skill = persion.getSkill().split("_");
						for (int i = 0; i < skill.length; i++) {
							skillstr.add(skill[i]);
						}
						userdetailskilltype.setVisibility(View.VISIBLE);
						rela_skilltypeerror.setVisibility(View.GONE);
					}else{
						userdetailskilltype.setVisibility(View.GONE);
				 	    rela_skilltypeerror.setVisibility(View.VISIBLE);
					}
				 
					//---------社区--------------
					if(persion.getBars()!=null&&persion.getBars().size()>0){
					    
						// Only the first community post is previewed. The counter shows
						// getBar_num, and the preview icon is the profile photo, not an image from
						// the post.
						Bar_Invitation bar_Invitation=persion.getBars().get(0);
						
						userdetailcommunitynum.setText(""+persion.getBar_num());
					    imageLoader.displayImage(persion.getPhoto(), userdetailcommico, options);
						userdetailcommtitle.setText(bar_Invitation.getInvitation_content());
						
						//----------------------显示几小时前-------------------------------
						  Date date=new Date();
							// The post time must match "yyyy-MM-dd HH:mm:ss". The millisecond
							// difference from now is split into whole days, hours, minutes and
							// seconds that are left over after each larger unit.
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
						     SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");   
						      
							 Date d1=null ;
						    try {
						 d1 = df.parse(bar_Invitation.getCreate_time());
						    long diff = date.getTime() - d1.getTime();//这样得到的差值是毫秒级别
						    long days = diff / (1000 * 60 * 60 * 24);
						    long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
						    long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
						    long seconds=(diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/(1000);
						    
						    	// The largest non-zero unit wins. 2 days 5 hours gives "2天前", and
						    	// 0 days 3 hours 10 minutes gives "3小时前". At 30 days or more, or
						    	// when every part is zero, the date is shown as yyyy-MM-dd.
						    	if(days!=0&&days<30){
						    			userdetailcommtime.setText(days+"天前");
						    	}else{
						    		if(days==0&&hours!=0){
						    			userdetailcommtime.setText(hours+"小时前");
						    		}else{
						    			if(days==0&&hours==0&&minutes!=0){
						    				userdetailcommtime.setText(minutes+"分钟前");
						    			}else{
						    				if(days==0&&hours==0&&minutes==0&&seconds!=0){
						    					userdetailcommtime.setText(seconds+"秒前");
						    				}else{
						    					userdetailcommtime.setText(df1.format(d1));
						    				}
						    			}
						    		}
						    		
						    		
						    	}
						    } catch (ParseException e2) {
						    	// If the time string cannot be parsed, it is shown exactly as
						    	// received.
						    	userdetailcommtime.setText(bar_Invitation.getCreate_time());
						    }
						    
						    lin_community.setVisibility(View.VISIBLE);
						    rel_communityerror.setVisibility(View.GONE);
						   
					}else{
						userdetailcommunitynum.setVisibility(View.GONE);
						lin_community.setVisibility(View.GONE);
						 rel_communityerror.setVisibility(View.VISIBLE);
					}
					//---------礼物-------
					if(persion.getPrs()!=null){
						presentuserlist.clear();
						presentuserlist.addAll(persion.getPrs());
						userdetailgift.setVisibility(View.VISIBLE);
						rel_userdetailgifterror.setVisibility(View.GONE);
					}else{
						userdetailgift.setVisibility(View.GONE);
						rel_userdetailgifterror.setVisibility(View.VISIBLE);
					}
					
					
					 
					scroll_my.setVisibility(View.VISIBLE);
					rela_error.setVisibility(View.GONE);
				} else {
					// A non-1 code and a failed request both show the error view. Tapping that
					// view retries through loaduserinfo.
					scroll_my.setVisibility(View.GONE);
					rela_error.setVisibility(View.VISIBLE);
				}
			} else {
				scroll_my.setVisibility(View.GONE);
				rela_error.setVisibility(View.VISIBLE);
			}
			// Runs for every outcome, and the adapters are refreshed only after their lists have
			// been refilled above.
			dismissProgressDialog();
			adapterhobby.notifyDataSetChanged();
			adaptergifts.notifyDataSetChanged();
			break;
			
		case 2:
	       if (e == null && resultJson != null) {
	    		final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if (rcode.getCode() == 1) {
						// Appends the catalogue on success. A failed request shows a toast, while
						// a non-1 code is ignored without a message.
						List<Present> list = JSON.parseArray(JSON.toJSONString(rcode.getData()), Present.class);
						presentlist.addAll(list);
					}
	       }else{
	    	   showShortToast("网络异常");
	       }
	       dismissProgressDialog();
			break;
			
			
		case 3:
			if (e == null && resultJson != null) {
				final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					// The reply data is the new balance as a plain number. ptoken is the balance
					// label of the gift popup, which was assigned when the popup was built.
					token = Integer.valueOf(JSON.toJSONString(rcode.getData()));
					 ptoken.setText(token+context.getResources().getString(R.string.money));
					 b_person.setToken(token);
					 // Logging out and saving again replaces the application's cached account with
					 // the copy that carries the new balance.
					 PureTalkApplication.getInstance().logout();
					 PureTalkApplication.getInstance().saveCurrentPersion(b_person);
					 showShortToast("送礼成功");
				}else{
					// For every failure code the gift message has already been delivered, because
					// the charge runs only after sending succeeded. So it is revoked. Code 0 means
					// insufficient balance, 2 a disabled seller and 3 a disabled buyer.
					if(rcode.getCode()==0){
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage);
						showShortToast("您的余额不足,请充值！");
					}else if(rcode.getCode()==2){
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage);
						showShortToast("卖方账号被禁用");
					}else if(rcode.getCode()==3){
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage);
						showShortToast("您的账号被禁用");
					}else{
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage);
						showShortToast("送礼失败");
					}
					
				} 
			}else {
				dismissProgressDialog();
			}
			dismissProgressDialog();
			break;
	case 4: //更新账户信息
	    
			if (e == null && resultJson != null) {
				Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					Persion p= JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
					
					// The cached account is replaced only when the returned balance differs from
					// the one in b_person.
					if(p.getToken()!=b_person.getToken()){
					    PureTalkApplication.getInstance().logout();
			            PureTalkApplication.getInstance().saveCurrentPersion(p);
			            b_person=p;
			            
					}
				} else {
					showShortToast("信息更新失败");
				}
			} else {
				showShortToast("网络异常");
			}
			dismissProgressDialog();
			  break;

		case 5:
			if (e == null && resultJson != null) {
				final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
				// After unfollowing, islike returns to 0, so the next tap on the follow icon
				// follows again. AttentionView type 2 shows "已取消关注".
				islike=0;
				Drawable draweicollect = context.getResources().getDrawable(
						R.mipmap.weiguanzhu);
				userdetailguanzhu.setBackgroundDrawable(draweicollect);
					new AttentionView(this,userdetailguanzhu,2);
				} else {
					new AttentionView(this,userdetailguanzhu,3);
				}
			} else {
				new AttentionView(this,userdetailguanzhu,3);
			}
			 dismissProgressDialog();
			 break;
		case 6:
			if (e == null && resultJson != null) {
				final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					
					try {
						// The data must be an object with an integer isLike. If it is not, a
						// JSONException shows the failure popup even though the server reported
						// success.
						JSONObject jsonint = new JSONObject(JSON.toJSONString(rcode.getData()));
						islike=jsonint.getInt("isLike");
						Drawable draweicollect = context.getResources().getDrawable(
								R.mipmap.yiguanzhu);
						userdetailguanzhu.setBackgroundDrawable(draweicollect);
					    new AttentionView(this,userdetailguanzhu,1);
					
					  } catch (JSONException e1) {
						  new AttentionView(this,userdetailguanzhu,3);
					   }
				  
				} else {
					new AttentionView(this,userdetailguanzhu,3);
				}
			} else {
				new AttentionView(this,userdetailguanzhu,3);
			}
			 dismissProgressDialog();
			 break;
		case 7:
				if (e == null && resultJson != null) {
					final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if (rcode.getCode() == 1) {
						showShortToast("拉黑成功");
						// Removes the recent chat session with this user from the conversation
						// list.
						NIMClient.getService(MsgService.class).deleteRecentContact2(String.valueOf(persion.getId()),SessionTypeEnum.P2P);
						// A page opened through start() broadcasts "blackfinish" for any listener.
						// Any other page returns result code 2 to its caller before finishing.
						if(messtab==1){
							Intent intents= new Intent("blackfinish");
							sendBroadcast(intents);
							finish();
						}else{
							setResult(2);
							finish();
						}
						
					}else {
						// Code 0 means the viewer tried to block themselves. Every other code is a
						// general failure.
						if(rcode.getCode()==0){
							showShortToast("自己不能拉黑自己");
						}else{
							showShortToast("拉黑失败");
						}
						
					}
				} else {
					showShortToast("网络异常");
				}
				dismissProgressDialog();
				break;
				case 8:
				if (e == null) {
					// This case checks only e. On success it replaces persion with a fresh copy,
					// so the call checks use current state, but the page views are not redrawn. It
					// then chains into code 9.
					final  Rcode rcode = com.alibaba.fastjson.JSON.parseObject(resultJson, Rcode.class);
					if (rcode.getCode() == 1) {
						persion = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
						LoadDataUpdate2();
					}else {
						Toast.makeText(getActivity(), "加载信息失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			
				break;

				case 9:
					    
						if (e == null && resultJson != null) {
							Rcode rcode = com.alibaba.fastjson.JSON.parseObject(resultJson, Rcode.class);
							if (rcode.getCode() == 1) {
								Persion p= JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
								// The cached account is always replaced here, even if nothing
								// changed, so the balance check below uses the server's value.
								PureTalkApplication.getInstance().logout();
					            PureTalkApplication.getInstance().saveCurrentPersion(p);
					            b_person=p;
								
								// Checks run in this order: voice switched off (state 2), viewer
								// blocked by the other user (count above 0), other user offline
								// (online 1), then the balance. For example, a balance of 50
								// against a voice price of 60, or a null balance, stops with the
								// "不足" toast.
								if(hjtype==1){
									
									if(persion.getVoice_state()==2){
										showShortToast("对方未开启语音聊天");
										return;
									}
									
									if(persion.getOtherIsBlack()>0){
										showShortToast("你已经被对方拉黑");
										return;
									}
									if(persion.getOnline()==1){
										showShortToast("对方已经下线");
										return;
									}
									if(b_person.getToken()==null||b_person.getToken()<persion.getVoice_money()){
										showShortToast(context.getResources().getString(R.string.money)+"不足");
										return;
									}
									  // User info for both accounts is fetched before the audio
									  // call screen is launched as an outgoing call.
									  listring = new ArrayList<>();
								      listring.add(String.valueOf(persion.getId()));
								      listring.add(String.valueOf(b_person.getId()));
								    	NIMClient.getService(UserService.class).fetchUserInfo(listring);
									AVChatActivity.launch(getActivity(),String.valueOf(persion.getId()), AVChatType.AUDIO.getValue(),AVChatActivity.FROM_INTERNAL,0);
								}else{
									// The video path mirrors the audio checks but uses video_state
									// and video_money.
									if(hjtype==2){
										if(persion.getVideo_state()==2){
											showShortToast("对方未开启视频聊天");
											return;
										}
										if(persion.getOtherIsBlack()>0){
											showShortToast("你已经被对方拉黑");
											return;
										}
										if(persion.getOnline()==1){
											showShortToast("对方已经下线");
											return;
										}
										if(b_person.getToken()==null||b_person.getToken()<persion.getVideo_money()){
											showShortToast(context.getResources().getString(R.string.money)+"不足");
											return;
										}
										 List<String> listring = new ArrayList<>();
									      listring.add(String.valueOf(persion.getId()));
									      listring.add(String.valueOf(b_person.getId()));
									    	NIMClient.getService(UserService.class).fetchUserInfo(listring);
										AVChatActivity.launch(getActivity(),String.valueOf(persion.getId()), AVChatType.VIDEO.getValue(),AVChatActivity.FROM_INTERNAL,0);
									}else{
										 showShortToast("呼叫错误");
									}
								} 
							} else {
								Toast.makeText(getActivity(), "信息更新失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
						}
					
						  break;
				
	}
	}
		
		 private long lastClickTime=0;

	@Override
	public void initEvent() {
		// Every listed view routes to onClick. The header-left button and the back key both close
		// the page.
		headerthemeleft.setOnClickListener(this);
		rela_error.setOnClickListener(this);
		headerright.setOnClickListener(this);
		
		//底部
		chatout.setOnClickListener(this);
 	    giftout.setOnClickListener(this);
 	    audioout.setOnClickListener(this);
 	   userdetailguanzhu.setOnClickListener(this);
 	   userdetailgift.setOnClickListener(this);
 	   rela_communitymore.setOnClickListener(this);
 	   lin_community.setOnClickListener(this);
 	  videoout.setOnClickListener(this);
 	 rela_userdetailgiftmore.setOnClickListener(this);
		 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	/**
	 * 点击事件
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.giftout:
				 // Sending a gift requires a loaded profile, the viewer not being blocked, the
				 // viewer's account not disabled (use_state 2) and a non-empty catalogue. An empty
				 // catalogue would give the popup zero pages.
				 if(persion==null){
				     showShortToast("用户暂未加载完成，请稍后！");
				     return;
				 }
				 if(persion.getOtherIsBlack()>0){
	              	 showShortToast("你已经被对方拉黑");
	                   return;
	              }
				if(b_person.getUse_state()==2){
					showShortToast("您的账户被禁用，不能进行此操作");
					return;
				}
				if(presentlist!=null&&presentlist.size()>0) {
					new GiftPopupWindows(this, linjobdetailbootm, 1);
				}else{
					showShortToast("暂未添加任何礼物");
				}
				break;
				case R.id.rela_error:
					// Retrying reloads only the profile, not the catalogue or the viewer's own
					// account.
					showProgressDialog();
					loaduserinfo();
				break;
			case R.id.userdetailguanzhu:
				showProgressDialog();
				// islike decides the action: null or 0 follows, and anything else unfollows using
				// that value.
				if(islike==null||islike==0){
					LoadStrangerData();
				}else{
					unsubscribe();
				}
				break;
			case R.id.lin_community:	
				 if(persion==null){
				     showShortToast("用户暂未加载完成，请稍后！");
				     return;
				 }
				  Intent intent2=new Intent(this,CommunityDetailsActivity.class);
	    		  // This reads the first post without a size check. The tap target is visible only
	    		  // when case 1 found at least one post.
	    		  intent2.putExtra("barinvitationid",persion.getBars().get(0).getId());
	    		  toActivity(intent2);
				break;
			
			case  R.id.rela_communitymore:
				Intent   intent1=new Intent(this,HomeDetailCommunityActivity.class);
				// Uses userid, so this works even before the profile has loaded.
				intent1.putExtra("persionid", userid);
				toActivity(intent1);
				break;
			case R.id.rela_userdetailgiftmore:
				Intent  intents=new Intent(this,GiftActivity.class);
				// The ArrayList goes in as a Serializable extra, so Present must be serializable
				// for this to work.
				intents.putExtra("presentlist", presentuserlist);
				toActivity(intents);
				break;
			case R.id.chatout:
				 if(persion==null){
				     showShortToast("用户暂未加载完成，请稍后！");
				     return;
				 }
				  // Fetches user info for both accounts before opening the one-to-one chat
				  // session.
				  listring = new ArrayList<>();
				  listring.add(String.valueOf(persion.getId()));
				  listring.add(String.valueOf(b_person.getId()));
				    //根据帐号集合，获取用户帐户信息
				    NIMClient.getService(UserService.class).fetchUserInfo(listring);
				SessionHelper.startP2PSession(getActivity(), b_person.getId(), String.valueOf(persion.getId()));
				break;
			case R.id.audioout:
				// hjtype must be set before the request, because the case 9 reply reads it to pick
				// audio or video.
				hjtype=1;
				loaduserinfo2();
				
				
				break;
				case R.id.videoout:
					hjtype=2;
					loaduserinfo2();
					
				break;
				case R.id.headerthemeleft:
					finish();
					break;
				
				case R.id.headerright:
					// The header's right button opens the report and block menu anchored under the
					// header. Both need the loaded profile.
					if(persion==null){
						showShortToast("用户暂未加载完成，请稍后！");
						return;
					}
					new FeaturesView(this,linheader);
				break;
		default:
			break;
		}
	}
	/**
	 * The most recent gift message sent. It is assigned on the send thread, and case 3 revokes it
	 * when the server refuses the charge.
	 */
	IMMessage imgMessage;
	/**
	 * A full-screen popup showing the gift catalogue as swipeable four-item grid pages with a dot
	 * indicator. Selection is stored in the activity fields cates and catetoken.
	 */
	public class GiftPopupWindows extends PopupWindow {
	        /**
	         * The no-argument constructor only dismisses the popup.
	         */
	        public  GiftPopupWindows(){

		        dismiss();
		     
	        }
	        @SuppressLint("InflateParams")
		    public  GiftPopupWindows(final Context mContext, View parent, int type) {

	            View view = View.inflate(mContext, R.layout.activity_demo, null);

	            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

	            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	            setFocusable(true);
	            setBackgroundDrawable(new BitmapDrawable());
	            setOutsideTouchable(true);

	            setContentView(view);
	            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		        showAsDropDown(parent);

	            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		        // The activity field ptoken is pointed at this popup's balance label, so the case
		        // 3 reply can update it later.
		        ptoken=  (TextView) view.findViewById(R.id.ptoken);
		        ImageView giftguan = (ImageView) view.findViewById(R.id.guanbi);
		        // This is the popup's own giftout area, not the activity's bottom-bar button with
		        // the same id name. Tapping it closes the popup.
		        RelativeLayout giftout= (RelativeLayout) view.findViewById(R.id.giftout);
		        TextView	  chunzhi= (TextView) view.findViewById(R.id.chunzhi);
		           viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		           mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
		        TextView  zengsongbtn= (TextView) view.findViewById(R.id.zengsongbtn);
		        // The balance shown and compared is the one cached in b_person, which cases 3, 4
		        // and 9 keep up to date. A null balance counts as 0.
		        token=b_person.getToken()==null?0:b_person.getToken();
		        
		        ptoken.setText(""+token);
		        
		     
		        
		        zengsongbtn.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The popup closes before any check runs, so a failed
											// check leaves it closed.
											dismiss();
										if (cates==null)			{
                                                 showShortToast("您还没有选择礼物！");
                                                 return;
                                            }
											// A balance of 100 can send a present priced 30. A
											// balance of 20 gets the top-up toast instead.
											if (token>=catetoken)
											{
												if(cates.getResult_img()!=null){

													// The message is built and sent on a new thread. The
													// present's result image goes in the attachment, and
													// roaming, self-sync, push and the push nickname are
													// all turned off.
													new Thread(new Runnable() {
														@Override
														public void run() {
															GiftsMessageAttachment attachment=new GiftsMessageAttachment(cates.getResult_img());
															CustomMessageConfig config = new CustomMessageConfig();
															config.enableRoaming = false;
															config.enableSelfSync=false;
															config.enablePush=false;
															config.enablePushNick=false;

															 imgMessage=
																	MessageBuilder.createCustomMessage(String.valueOf(persion.getId()),
																	SessionTypeEnum.P2P, cates.getNick_name(), attachment, config);
															NIMClient.getService(MsgService.class)
																	.sendMessage(imgMessage, false)
																	.setCallback(new RequestCallback<Void>() {
																		// Only a delivered message leads to the charge
																		// request. A failure or exception only shows a toast
																		// and charges nothing.
																		@Override
																		public void onSuccess(Void aVoid) {
																			showProgressDialog();
																			sendpresent(b_person.getId(),persion.getId(),cates.getId());
																		}

																		@Override
																		public void onFailed(int i) {
																			showShortToast("发送错误");
																		}

																		@Override
																		public void onException(Throwable throwable) {
																			showShortToast("发送异常");
																		}
																	});
														}
													}).start();

												}else{
													showShortToast("礼物效果图显示错误");
												}
											}else{
												showShortToast("您的"+context.getResources().getString(R.string.money)+"值不够，请充值或者选其他的礼物吧");
											}
											
										}
									});
		       
		        giftguan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dismiss();
					}
				});
		        giftout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dismiss();
					}
				});
				  
		          //得到总页数
		          mInflater = LayoutInflater.from(mContext);
		          curIndex = 0;
		           // Page count is rounded up: 10 presents at 4 per page give ceil(2.5) = 3 pages,
		           // and 8 presents give 2.
		           pageCount = (int) Math.ceil(presentlist.size() * 1.0 / pageSize);
		         
		           	arr = new GridViewAdapter[pageCount];
		          mPagerList = new ArrayList<View>();
		         
		                for (int j = 0; j < pageCount; j++) {
		              
		                          final   GridView gridview = (GridView) mInflater.inflate(R.layout.gridview,
		                            viewPager, false);
		                      // Every page adapter gets the full catalogue together with its page
		                      // index j and the page size.
		                      final   GridViewAdapter gridAdapter = new GridViewAdapter(mContext, presentlist, j,imageLoader,options,pageSize);
		                    gridview.setAdapter(gridAdapter);
		                    arr[j] = gridAdapter;
		                 
		                  
		                    // Tapping toggles that present and clears every other one, so at most
		                    // one present is selected across all pages. This works only if the
		                    // item id equals the present's index in presentlist.
		                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                              
		                       @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		    				@Override
		                              public void onItemClick(AdapterView<?> parent, View view,
		                                      int position, long id) {
		                                  // 点击切换选中，其他取消选中

		                              
		                                  for(int i=0;i<presentlist.size();i++){
		                                      Present present=presentlist.get(i);
		                                      if(i==id){
		                                    	  if(present.getSelected()==1){
		                                    		  present.setSelected(0);
		                                    		  cates=null;
		                                    	  }else{
		                                    		  present.setSelected(1);
		                                    		  // Selecting a present sets cates and its price in
		                                    		  // catetoken (un-selecting clears cates). These two
		                                    		  // fields are what the send button checks and sends.
		                                    		  catetoken=present.getPrice();
		                                        	  cates=present;
		                                    	  }
		                                      
		                                    	  Log.i("tag", "=="+"点击位置："+i+"..id:"+id);
		                                  }else{
		                                	  present.setSelected(0);
		                                  }

		                              }
		                                  Log.i("tag", "状态："+presentlist.toString());
		                                      // Only this page's adapter is refreshed here. The
		                                      // other pages are refreshed when the user swipes to
		                                      // them.
		                                      gridAdapter.notifyDataSetChanged();
		                          }
		                  });
		                   
		                    mPagerList.add(gridview);
		                   
		                 
		              }

		                  ViewPagerAdapter viewPageMyAdapter = new ViewPagerAdapter(mPagerList);
		          viewPager.setAdapter(viewPageMyAdapter);
		          setOvalLayout(); 
	        }
	         
	    }


	/**
	 * Adds one dot per page and highlights the first. This needs pageCount of at least 1, which
	 * the giftout check guarantees by requiring a non-empty catalogue.
	 */
	public void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(mInflater.inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0)
                .findViewById(R.id.v_dot)
                .setBackgroundResource(R.mipmap.liwulunboyi);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            	 
                // 取消圆点选中
            	for(int i=0;i<arr.length;i++){
            		arr[i].notifyDataSetChanged();
            	}
                // Removes the highlight from the old page's dot and adds it to the new one.
                // curIndex then records the new page for the next swipe.
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.liwulunboer);
                // 圆点选中
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.liwulunboyi);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            	

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
               
            	
            }
        });
    }


	/**
	 * Downloads the image and writes it to one fixed file, aa.png, at the root of external
	 * storage, overwriting it each time. Write errors are swallowed, so the returned File may not
	 * exist on disk.
	 */
	private File getphpto(String imgurl){
		File f =null;
		byte[] responseBody = getImageFromURL(imgurl);
		
        try {
        	
            String path = Environment.getExternalStorageDirectory() +"/"+ "aa"+ ".png";  // 文件路径
                
              f = new File(path);
            FileOutputStream fos = null;
            fos = new FileOutputStream(f);
            fos.write(responseBody);
            fos.flush();
            fos.close();  
        } catch (Exception e) {  
        } 
		return f;
	}
		 /**
		  * Performs a GET and returns the body only on HTTP 200, and returns null otherwise. Any
		  * I/O or URL error is logged and also gives null. The stream and connection are closed in
		  * finally.
		  */
		 public static byte[] getImageFromURL(String urlPath) 
	    { 
	    	  //输入流
	        	InputStream is=null; 
	        	HttpURLConnection conn=null; 
	        	byte[] data=null;
	        try
	        { 
	                //创建URL对象，并指定路径
	                URL url=new URL(urlPath); 
	                //获得连接对象
	           conn=(HttpURLConnection) url.openConnection(); 
	           conn.setDoInput(true);
	           //设置请求方式为GET
	           conn.setRequestMethod("GET"); 
	           // Only a 6000 ms connect timeout is set, not a read timeout. For an error status,
	           // getInputStream throws an IOException before the response-code check, so that case
	           // ends in the catch and returns null.
	           conn.setConnectTimeout(6000);
	           //获得响应数据流
	           is=conn.getInputStream(); 
	           //判断是否响应成功
	           if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
	        	   data = readInputStream(is);
				}else{
					data=null;
				}
	        } 
	        catch (MalformedURLException e){ 
	           e.printStackTrace(); 
	        }
	        catch (IOException e) { 
	           e.printStackTrace(); 
	        }
	        finally{
	                //关闭流
	                try {  
	                if(is!=null){
	                	is.close();
					} 
	        } catch (IOException e) { 
	                  e.printStackTrace(); 
	                }
	                if(conn!=null){
	                	conn.disconnect();
	                }
	        }
	    return data; 
	    } 

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. If a read fails, the bytes
	 * collected so far are returned. The input stream is closed here.
	 */
	public static byte[] readInputStream(InputStream is){
	        // 将inputstream转换成byte数组
		      ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int len = -1;
		        byte[] data = null;
		        try {
		            while ((len = is.read(buffer)) != -1) {
		                baos.write(buffer, 0, len);
		            }
		            baos.flush();
		           
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        data = baos.toByteArray();
		        try {  
		            is.close();  
		            baos.close();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }
		        return data; 
	}
	/**举报、拉黑
	 */
	public class FeaturesView extends PopupWindow {
	 
	        /**
	         * The no-argument constructor only dismisses the popup.
	         */
	        public  FeaturesView(){

		        dismiss();
		     
	        }
	    @SuppressLint("InflateParams")
		public  FeaturesView(Context mContext, View parent) {

	            View view = View.inflate(mContext, R.layout.features_loading, null);

	            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

	            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	            setBackgroundDrawable(new BitmapDrawable());
	            setFocusable(true);
	            setOutsideTouchable(true);
	            // This translucent black drawable replaces the BitmapDrawable set just above, so
	            // it is the background actually used.
	            ColorDrawable dw = new ColorDrawable(0xb0000000);
	            setBackgroundDrawable(dw);
	            setContentView(view);

	            // Only on API 24 is the menu placed by hand at the header's screen position, just
	            // below its bottom edge. Every other version anchors it with showAsDropDown.
	            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
	                int[] location = new int[2];
	                // 获取控件在屏幕中的位置
	                parent.getLocationOnScreen(location);

	                int x = location[0];
	                int y = location[1];
	                showAtLocation(parent, Gravity.NO_GRAVITY, 0, y+parent.getHeight());

	            } else {
	            	
	            	showAsDropDown(parent);

	            }
	            TextView view1  =(TextView) view.findViewById(R.id.blacktxtaa);
	            LinearLayout    featuresreportlin=(LinearLayout) view.findViewById(R.id.featuresreportlin);//举报
	            LinearLayout    featuresblacklin=(LinearLayout) view.findViewById(R.id.featuresblacklin);//拉黑
	            RelativeLayout  featuresrel=(RelativeLayout) view.findViewById(R.id.featuresrel);
	            featuresreportlin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dismiss();
						 // Opens the report screen with the profile owner's id and a type of 1.
						 Intent intent=new Intent(HomeDetailActivity.this,ReportActivity.class);
						 intent.putExtra("otherid", persion.getId());
						 intent.putExtra("type", 1);
						 toActivity(intent);
						
					}
				});
	            featuresblacklin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Blocking starts request code 7. Its reply either closes this page or
						// shows a toast.
						dismiss();
						 showProgressDialog();
						  CommunityBack();
						
					}
				});
	            // Tapping the dimmed area outside the menu items closes the menu.
	            featuresrel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dismiss();
					}
				});
	            
	        }
	         
	    }
	
	
	
    /**
     * Album image clicks are received but do nothing.
     */
    private  ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		  
		

		@Override
		public void onImageClick(int position, View imageView) {
			
			
			
		}
    };
    
    
   
	

		/**
		 * Pads 0 to 9 with a leading zero: 5 gives "05" and 12 gives "12". Negative numbers are
		 * returned unpadded, so -3 gives "-3".
		 */
		public static String unitFormat(int i) {
			String retStr = null;
			if (i >= 0 && i < 10)
				retStr = "0" + Integer.toString(i);
			else
				retStr = "" + i;
			return retStr;
		}
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	           switch (keyCode) {
	            case KeyEvent.KEYCODE_VOLUME_DOWN: 
	                    // Both volume keys are consumed, so they do not change the volume while
	                    // this page has focus.
	                    return true;
	            case KeyEvent.KEYCODE_VOLUME_UP: 
	           
	                   return true;
	            case KeyEvent.KEYCODE_BACK: 
	                // Back finishes the page on ACTION_DOWN. If the static player is marked as
	                // playing, it is stopped, prepared again and the timer is cancelled. Other
	                // actions of the back key fall through to super.
	                if(event.getAction() == KeyEvent.ACTION_DOWN)
	                {
	               
	                	 
	                	finish();
	                	if(isplay){
	                		mPlayer.stop();
	                		try {
								mPlayer.prepare();
							 
							} catch (IllegalStateException e) {
							 
								e.printStackTrace();
							} catch (IOException e) {
								 
								e.printStackTrace();
							}
	                		isplay = false;
	                     
	                  		 timevideo.cancel();
	                  		 timevideo = null;
	                	}
	                    return true;
	                }
	                break;
	            }
	            return super.onKeyDown(keyCode, event);
	        }
		boolean isplay = false;
		boolean isprepare = false;
		/**
		 * Static, so one player is shared by every instance of this activity.
		 */
		static MediaPlayer       mPlayer = new MediaPlayer(); //音频播放器
			@Override
			public void onDestroy() {
				super.onDestroy();
				// Removes the user-info observer registered in onCreate.
				registerObservers(false);
			}
			/**
			 * A centered full-screen dimmed popup that reports a follow result. The constructor
			 * shows it immediately, so callers do not keep a reference to it.
			 */
			public class AttentionView extends PopupWindow {
			 
			        public  AttentionView(Context mContext, View parent, int type) {

			            View view = View.inflate(mContext, R.layout.attention_loading, null);

			            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

			            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			            setBackgroundDrawable(new BitmapDrawable());
			            setFocusable(true);
			            setOutsideTouchable(true);
			            ColorDrawable dw = new ColorDrawable(0xb0000000);
			            setBackgroundDrawable(dw);
			            setContentView(view);
			           //type 1：已关注，2：已取消关注，其他：关注失败
			            showAtLocation(parent, Gravity.CENTER, 0, 0);
			            TextView attentionts=(TextView) view.findViewById(R.id.attentionts);
				        TextView btn_dialog_confirm=(TextView) view.findViewById(R.id.btn_dialog_confirm);
				        if(type==1){
				        	attentionts.setText("已成功关注");
				        }else if(type==2){
				        	attentionts.setText("已取消关注");
				        }else{
				        	attentionts.setText("关注失败");
				        }
				        	// Only the confirm button closes the dialog. Outside touches can also
				        	// dismiss it because it is focusable and outside-touchable.
				        	btn_dialog_confirm.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dismiss();
							}
						});
			        }
			         
			    }
			
			
			
}
