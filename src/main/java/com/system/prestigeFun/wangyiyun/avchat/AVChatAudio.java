/*
 * Runs the audio-call screen. It binds its views once, shows and hides the call controls as the
 * call state changes, bills the call by the minute and lets the user send gifts during the call.
 * onCallStateChange is the entry point. For an outgoing call it either loads an existing order
 * (GrabchatOrderDetailes) or starts a new one (vstart), each over HTTP on a new thread, and
 * onHttpResponse dispatches every reply by its request code, 1 to 6. Once the call connects,
 * setTime starts a Timer whose ticks reach mUHandler, which counts minutes in yijingchattime and
 * hangs up once they exceed keyichattime. GiftPopupWindows sends the gift as a custom message and
 * then bills it through sendpresent.
 */
package com.system.prestigeFun.wangyiyun.avchat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.GridViewAdapter;
import com.system.prestigeFun.adapter.ViewPagerAdapter;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Present;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.wangyiyun.PureTalkCache;
import com.system.prestigeFun.wangyiyun.avchat.widgets.ToggleListener;
import com.system.prestigeFun.wangyiyun.avchat.widgets.ToggleState;
import com.system.prestigeFun.wangyiyun.avchat.widgets.ToggleView;
import com.system.prestigeFun.wangyiyun.session.GiftsMessageAttachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 语音通话界面
 */
public class AVChatAudio implements OnClickListener, ToggleListener,
		OnHttpResponseListener {

	// 网络状态指示
	private final static int[] NETWORK_GRADE_DRAWABLE = { R.drawable.network_grade_0,
            R.drawable.network_grade_1, R.drawable.network_grade_2,
            R.drawable.network_grade_3 };
	/**
	 * showNetworkCondition uses the same index into both arrays, so they must keep the same length
	 * and order.
	 */
	private final static int[] NETWORK_GRADE_LABEL = { R.string.avchat_network_grade_0,
			R.string.avchat_network_grade_1, R.string.avchat_network_grade_2,
			R.string.avchat_network_grade_3 };
	private View rootView;
	private Context context;
    private AVChatUIListener listener;
	// 静音、免提、挂断
	private View mute_speaker_hangup;
	private ToggleView muteToggle;
	private ToggleView speakerToggle;
	private View hangup;
	private View recordToggle;

	// 同意拒绝
	private View refuse_receive;
	private ImageView refuseTV;
	private ImageView receiveTV;

	// 等待/已接听阶段
	private View switchVideo;
	private HeadImageView headImg;
	private TextView nickNameTV;
	private Chronometer time;
	private TextView wifiUnavailableNotifyTV;
	private TextView notifyTV;
	// 录制控件
	private View recordTip;
	private View recordView;
	private View recordWarning;
	private Button recordToggleButton;
	/**
	 * Set once findViews has bound the views. findViews checks it so views are bound only once,
	 * and closeSession checks it so views are never touched before binding.
	 */
	private boolean init = false;
	/**
	 * Supplies the peer account through getAccount() and the chronometer base that setTime uses.
	 */
	private AVChatUI manager;
	// 网络不稳定提醒
	private TextView netUnstableTV;
	/**
	 * The gift button. It is set visible when the call reaches AUDIO, and a tap opens
	 * GiftPopupWindows.
	 */
	private ImageView avliwu;
    //声音框背景
	private ImageView avchat_call_bg;
	// 在视频切换到语音时的选项
	private boolean isInSwitch = false;
    /**
     * The order record loaded by request 1 or 6. Its getState() value is the per-minute charge:
     * the balance is divided by it to get keyichattime, and it is multiplied by the elapsed
     * minutes when the gift popup shows the balance.
     */
    BalanceOfPayments awardParameter = null;//奖励参数
	/**
	 * The per-minute billing timer created by setTime. It stays null when billing never starts.
	 */
	Timer timevideo = null;
	/**
	 * While this is nonzero, the next timer tick hangs up at once instead of comparing minutes.
	 */
	int closeaudio =0;//通话关闭，0正常，1不可以在继续
	Persion b_persion;
	/**
	 * Set to the new order's id when request 1 succeeds.
	 */
	int balanceOfPaymentsidzc =0;//订单状态申明
	/**
	 * An order id passed in by the caller. When it is nonzero, an outgoing call loads this order
	 * instead of creating a new one.
	 */
	private  int balanceOfPaymentsid ;
	private boolean mIsInComingCall = false;// 是否是被叫方

	/**
	 * Only stores its arguments. The views are bound later, by findViews, on the first audio-mode
	 * state.
	 */
	public AVChatAudio(Context context, View rootView, AVChatUIListener listener, AVChatUI manager,int balanceOfPaymentsid,boolean isInComingCall) {
		this.context = context;
		this.rootView = rootView;
		this.listener = listener;
		this.manager = manager;
		this.balanceOfPaymentsid = balanceOfPaymentsid;
		mIsInComingCall = isInComingCall;
	}
    /********************************************礼物相关****************************************************************/
	TextView ptoken;//用户钻石余额
	/**
	 * Holds one GridView per gift page and is handed to the ViewPagerAdapter.
	 */
	private List<View> mPagerList;
	LinearLayout mLlDot;
	private int curIndex = 0;
	/**
	 * The gift pages are sized from this. For example, 10 presents give ceil(10 / 4) = 3 pages,
	 * and the last page holds 2.
	 */
	private int pageSize = 4;//每一页包含的个数
	Persion persion;
	/**
	 * Parsed from manager.getAccount() in findViews, so the account must be numeric or
	 * Integer.valueOf throws there.
	 */
	int persionid;//获取当前页面 人的id


	private LayoutInflater mInflater;
	ViewPager viewPager;
	/**
	 * Holds the adapter of each page, so onPageSelected can refresh them all.
	 */
	private GridViewAdapter[] arr;
	private int pageCount ;
	/**
	 * The price of the selected gift, 0 when nothing is selected. The send button compares token
	 * against it.
	 */
	private int catetoken;
	List<Present> presentlist;//礼物列表
    private Present cates;//选中的礼物
	/**
	 * The last gift message sent. Request 3 revokes it when billing the gift fails.
	 */
	IMMessage imgMessage;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private void vstart() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends request code 1 with the current user's id, the peer's id and "voice". Case
				// 1 of onHttpResponse handles the reply, building awardParameter and the waiting
				// screen.
				HttpRequest.vstart(1, AVChatAudio.this, b_persion.getId(), persionid,"voice");
			}
		}).start();
	}
	private void genpresent() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Request code 2. Case 2 appends the returned presents to presentlist, which
				// findViews has just created.
				HttpRequest.getpresent(2, AVChatAudio.this);
			}
		}).start();
	}


	/**
	 * The balance shown in the gift popup and compared with catetoken. Because it is static, every
	 * instance of this class shares it.
	 */
	public static int token;
	private void sendpresent(final int buy_id,final int sell_id ,final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Request code 3. It is sent only after the gift message itself has gone out, and
                // case 3 then updates the balance or revokes imgMessage.
                HttpRequest.sendpresent(3, AVChatAudio.this, buy_id,sell_id,id,2);
            }
        }).start();
    }

	/**
	 * 加载用户信息
	 */
	private void loaduserinfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Request code 4. On success case 4 stores the returned record in persion;
				// otherwise it ends the call.
				HttpRequest.loaduserinfo(4,AVChatAudio.this,b_persion.getId(),persionid);
			}
		}).start();
    }


  /*  通知服务端主叫和被叫已处于通话中 */
	private void LoadDataUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Request code 5. On success case 5 replaces the saved current user with the
				// returned one and recomputes keyichattime from the new balance.
				HttpRequest.loginupdage(5,AVChatAudio.this,b_persion.getId());
			}
		}).start();
	}
	protected DisplayImageOptions options;
	public void GrabchatOrderDetailes() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Request code 6, sent with the existing order id. Case 6 loads that order and
				// sets up the waiting screen the same way case 1 does.
				HttpRequest.GrabchatOrderDetailes(6,AVChatAudio.this,balanceOfPaymentsid);
			}
		}).start();
	}


	//通话时长
	public int keyichattime = 0;
	/**
	 * Minutes elapsed in the call, raised by one on each timer tick in mUHandler. The call is hung
	 * up once this exceeds keyichattime.
	 */
	public int yijingchattime = 0;
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		switch (requestCode) {
			case 1:
				if(e != null || resultJson == null){
					Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
					if (timevideo != null) {
						timevideo.cancel();;
						timevideo.purge();
					}
					listener.onHangUp();
				}else {
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					// Code 1 means success. Codes 4 and 5 report insufficient funds, and any other
					// code counts as failure; all three outcomes cancel the timer and hang up.
					if (rcode.getCode() == 1 ) {
						awardParameter = JSON.parseObject(JSON.toJSONString(rcode.getData()), BalanceOfPayments.class);
						balanceOfPaymentsidzc = awardParameter.getId();
						if(awardParameter.getState()!= null && awardParameter.getState()!= 0){
							// Integer division. With a balance of 100 and a state value of 30,
							// keyichattime is 3, so the fourth tick ends the call. A null or zero
							// state gives 0, and then setTime starts no billing timer.
							keyichattime = b_persion.getToken()/awardParameter.getState();//通话时长
						}else{
							keyichattime = 0;
						}
						// Shows the caller's waiting screen: the hang-up bar without the answer
						// and refuse buttons, plus the Wi-Fi notice when the device is not on
						// Wi-Fi.
						setSwitchVideo(false);
						showProfile();//初始化页面数据
						showNotify(R.string.avchat_wait_recieve);
						setWifiUnavailableNotifyTV(true);
						setMuteSpeakerHangupControl(true);
						setRefuseReceive(false);
					}else if(rcode.getCode() == 4){//米点不足 连接失败
						Toast.makeText(context,"资金不足，会话创建失败",Toast.LENGTH_SHORT).show();
							if (timevideo != null) {
							timevideo.cancel();
							timevideo.purge();
						}
						listener.onHangUp();
					}else if(rcode.getCode() == 5){//米点不足 连接失败
						Toast.makeText(context,"资金不足，会话创建失败",Toast.LENGTH_SHORT).show();
						if (timevideo != null) {
							timevideo.cancel();
							timevideo.purge();
						}
						listener.onHangUp();
					}else{//系统奔溃
						Toast.makeText(context,"会话创建失败",Toast.LENGTH_SHORT).show();
					    if (timevideo != null) {
						    timevideo.cancel();
						    timevideo.purge();
					    }
					    listener.onHangUp();
					}
				}

				break;
			case 2:
				if(e != null || resultJson == null){
					Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
				}else {
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if(rcode.getCode() == 1){
						List<Present> presentlist2 = JSON.parseArray(JSON.toJSONString(rcode.getData()), Present.class);
						// Appends to the list created in findViews. Pages are built from this list
						// only when the popup opens, so gifts that arrive later appear the next
						// time it is opened.
						presentlist.addAll(presentlist2);
					}
				}

				break;
			case 3:
				if(e != null || resultJson == null){
					Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
				}else {
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if(rcode.getCode() == 1){
						// The data field holds the new balance as a number. It replaces the cached
						// user's balance, and keyichattime is recomputed so the call limit follows
						// the balance left after the gift.
						token = Integer.valueOf(JSON.toJSONString(rcode.getData()));//更新用户余额
						b_persion.setToken(token);
						if(awardParameter!= null && awardParameter.getState()!= null && awardParameter.getState()!= 0){
							keyichattime = b_persion.getToken()/awardParameter.getState();//通话时长
						}else{
							keyichattime = 0;
						}
						Toast.makeText(context,"送礼成功",Toast.LENGTH_SHORT).show();
                    }else if(rcode.getCode() == 0){
						// Code 0 means the balance is too low, and codes 2 and 3 mean a disabled
						// account. In every failure branch the gift message, already sent, is
						// revoked because the gift was not paid for.
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage) ;    //撤销本地历史记录中发送不成功的消息
				    	Toast.makeText(context,"您的余额不足,请充值！",Toast.LENGTH_SHORT).show();
					}else if (rcode.getCode() == 2) {
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage) ;    //撤销本地历史记录中发送不成功的消息
						Toast.makeText(context,"卖方账号被禁用",Toast.LENGTH_SHORT).show();
					}else if (rcode.getCode() == 3) {
						NIMClient.getService(MsgService.class).revokeMessage(imgMessage) ;    //撤销本地历史记录中发送不成功的消息
						Toast.makeText(context,"您的账号被禁用",Toast.LENGTH_SHORT).show();
					}else{
					NIMClient.getService(MsgService.class).revokeMessage(imgMessage) ;    //撤销本地历史记录中发送不成功的消息
					Toast.makeText(context,"送礼失败",Toast.LENGTH_SHORT).show();
				    }
				}

				break;
			case 4:
				if(e != null || resultJson == null){
					Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
					if (timevideo != null) {
						timevideo.cancel();
						timevideo.purge();
					}
					listener.onHangUp();
				}else {
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if(rcode.getCode() == 1){
						persion = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);

					}else{
						Toast.makeText(context,"加载信息失败",Toast.LENGTH_SHORT).show();
						if (timevideo != null) {
							timevideo.cancel();
							timevideo.purge();
						}
						listener.onHangUp();
					}
				}

				break;
			case 5:
				if(e != null || resultJson == null){
					Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
					if (timevideo != null) {
						timevideo.cancel();
						timevideo.purge();
					}
					listener.onHangUp();
				}else {
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if(rcode.getCode() == 1){
						Persion persiona = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
						// Clears the saved user and saves the returned one, so later
						// getCurrentPersion calls see the updated balance.
						PureTalkApplication.getInstance().logout();//删除之前用户
						PureTalkApplication.getInstance().saveCurrentPersion(persiona);
						b_persion = persiona;
						if(awardParameter!= null && awardParameter.getState()!= null){
							keyichattime = b_persion.getToken()/awardParameter.getState();//通话时长
						}else{
							keyichattime = 0;
						}
					}else{
						Toast.makeText(context,"信息更新失败",Toast.LENGTH_SHORT).show();
						if (timevideo != null) {
							timevideo.cancel();
							timevideo.purge();
						}
						listener.onHangUp();
					}
				}

				break;
			case 6:
				if(e != null || resultJson == null){//网络异常
					Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
					if (timevideo != null) {
						timevideo.cancel();
						timevideo.purge();
					}
					listener.onHangUp();
				}else {
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if(rcode.getCode() == 1){
						awardParameter = JSON.parseObject(JSON.toJSONString(rcode.getData()), BalanceOfPayments.class);
						if(awardParameter.getState() != null && awardParameter.getState() != 0) {
							keyichattime = b_persion.getToken() / awardParameter.getState();//通话时长
						}else{
							keyichattime =0;
						}
						setSwitchVideo(false);
						showProfile();
						showNotify(R.string.avchat_wait_recieve);
						setWifiUnavailableNotifyTV(true);
						setMuteSpeakerHangupControl(true);
						setRefuseReceive(false);
					}else{//订单异常
						Toast.makeText(context,"订单异常",Toast.LENGTH_SHORT).show();
						if (timevideo != null) {
							timevideo.cancel();;
							timevideo.purge();
						}
						listener.onHangUp();
					}
				}

				break;
		}
	}

    private boolean isEnabled = false;
	/**
	 * Enables the record button the first time the call connects. After that isEnabled stays true,
	 * so later calls change nothing.
	 */
	private void enableToggle() {
		if (!isEnabled) {
			recordToggle.setEnabled(true);
		}
		isEnabled = true;
	}

    /**
     * Binds the views first, because every branch below uses them, but only for audio-mode states.
     * It then sets up the controls for the state, and finally shows the root view for audio-mode
     * states and hides it for all others.
     */
    public void onCallStateChange(CallStateEnum state) {
		if (CallStateEnum.isAudioMode(state)) {
			findViews();
		}

		switch (state) {
		case OUTGOING_AUDIO_CALLING://呼叫中
			// A nonzero order id means the order already exists, so its details are fetched. The
			// break inside the if skips vstart.
			if(balanceOfPaymentsid != 0 ){
				GrabchatOrderDetailes();
				break;
			}
			vstart();
			break;
		case INCOMING_AUDIO_CALLING:
			setSwitchVideo(false);
			showProfile();//显示页面数据
			showNotify(R.string.avchat_audio_call_request);
			setMuteSpeakerHangupControl(false);//被叫时按钮显示
			setRefuseReceive(true);//显示接听和拒绝按钮
			break;
		case AUDIO:
			// The connected state. It clears any pending switch, shows the gift button and the
			// call timer, and starts billing through setTime, which bills only if awardParameter
			// has loaded by now.
			isInSwitch = false;
			avliwu.setVisibility(View.VISIBLE);
			setWifiUnavailableNotifyTV(false);//界面多余信息影藏
			// Status 1 picks the second grade's label and icon, but showNetworkCondition leaves
			// the label hidden.
			showNetworkCondition(1);
			showProfile();
			setSwitchVideo(false);
			setTime(true);//显示通话时间
			hideNotify();
			setMuteSpeakerHangupControl(true);
			setRefuseReceive(false);
			enableToggle();

			break;
		case AUDIO_CONNECTING:
			showNotify(R.string.avchat_connecting);
			break;
        	 case INCOMING_AUDIO_TO_VIDEO:
			// While the peer's invitation to switch to video is on screen, clicks on switchVideo
			// are refused with a toast.
			isInSwitch = true;
			showNotify(R.string.avchat_audio_to_video_invitation);
            setMuteSpeakerHangupControl(false);
			setRefuseReceive(true);
			break;
		default:
			break;
		}
		
		setRoot(CallStateEnum.isAudioMode(state));
	}

	private void findViews() {
		// Returns at once if the views are already bound, and does nothing when there is no root
		// view.
		if (init || rootView == null) {
			return;
		}
		switchVideo = rootView.findViewById(R.id.avchat_audio_switch_video);
		switchVideo.setOnClickListener(this);

		headImg = (HeadImageView) rootView.findViewById(R.id.avchat_audio_head);
		avchat_call_bg = (ImageView) rootView.findViewById(R.id.avchat_call_bg);
		nickNameTV = (TextView) rootView.findViewById(R.id.avchat_audio_nickname);
		time = (Chronometer) rootView.findViewById(R.id.avchat_audio_time);
		wifiUnavailableNotifyTV = (TextView) rootView.findViewById(R.id.avchat_audio_wifi_unavailable);
		notifyTV = (TextView) rootView.findViewById(R.id.avchat_audio_notify);//通话过程

		netUnstableTV = (TextView) rootView.findViewById(R.id.avchat_audio_netunstable);
		avliwu = (ImageView) rootView.findViewById(R.id.avliwu);
		mute_speaker_hangup = rootView.findViewById(R.id.avchat_audio_mute_speaker_huangup);

		View mute = mute_speaker_hangup.findViewById(R.id.avchat_audio_mute);
		// The ToggleViews report to this class through toggleOn and toggleOff, which forward the
		// view to onClick.
		muteToggle = new ToggleView(mute, ToggleState.OFF, this);

		View speaker = mute_speaker_hangup.findViewById(R.id.avchat_audio_speaker);
		speakerToggle = new ToggleView(speaker, ToggleState.OFF, this);
		recordToggle = mute_speaker_hangup.findViewById(R.id.avchat_audio_record);
		recordToggleButton = (Button) mute_speaker_hangup.findViewById(R.id.avchat_audio_record_button);
		hangup = mute_speaker_hangup.findViewById(R.id.avchat_audio_hangup);
		hangup.setOnClickListener(this);
		recordToggle.setOnClickListener(this);

        // Stays disabled until enableToggle runs when the call connects.
        recordToggle.setEnabled(false);


		refuse_receive = rootView.findViewById(R.id.avchat_audio_refuse_receive);
		refuseTV = (ImageView) refuse_receive.findViewById(R.id.refuse);
		receiveTV = (ImageView) refuse_receive.findViewById(R.id.receive);
		refuseTV.setOnClickListener(this);
		receiveTV.setOnClickListener(this);
		recordView = rootView.findViewById(R.id.avchat_record_layout);
		recordTip = rootView.findViewById(R.id.avchat_record_tip);
		recordWarning = rootView.findViewById(R.id.avchat_record_warning);

		avliwu = (ImageView) rootView.findViewById(R.id.avliwu);
		avliwu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    new GiftPopupWindows(context,avliwu,1);//前一个参数为Activity的上下文，后一个参数为所要设置出现菜单的位置
			}
		});
		// Set before the data setup below, so a later audio-mode state neither rebinds the views
		// nor resets presentlist.
		init = true;


		//页面平台接口信息加载
		manager.getAccount();

		// Created fresh on each bind and filled later by request 2.
		presentlist = new ArrayList<Present>();
		persionid = Integer.valueOf(manager.getAccount());// 网易id
		// The saved current user. Its id and balance feed the requests, keyichattime and the gift
		// popup's token.
		b_persion = PureTalkApplication.getInstance().getCurrentPersion();

		//初始化礼物
		genpresent();
		// Every gift-page adapter built in GiftPopupWindows uses these options, so they must exist
		// before the popup opens.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.prestigefunlogload) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.prestigefunlogload) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.prestigefunlogload) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))// 设置成圆角图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.build(); // 构建完成
	}

	private void showProfile() {
		// Both the avatar and the display name come from the peer account held by manager.
		String account = manager.getAccount();
		headImg.loadBuddyAvatar(account);
		nickNameTV.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
	}

	private void showNotify(int resid) {
		notifyTV.setText(resid);
		notifyTV.setVisibility(View.VISIBLE);
	}

	private void hideNotify() {
		notifyTV.setVisibility(View.GONE);
	}

	/**
	 * isNeedWarning matters only when showing. Hiding always removes the warning along with the
	 * tip and the record layout.
	 */
	public void showRecordView(boolean isShow, boolean isNeedWarning) {
		if (isShow) {
			recordToggle.setSelected(true);
			recordToggleButton.setText("结束");
			recordView.setVisibility(View.VISIBLE);
			recordTip.setVisibility(View.VISIBLE);
			if (isNeedWarning) {
				recordWarning.setVisibility(View.VISIBLE);
			} else {
				recordWarning.setVisibility(View.GONE);
			}
		} else {
			recordToggle.setSelected(false);
			recordToggleButton.setText("录制");
			recordView.setVisibility(View.INVISIBLE);
			recordTip.setVisibility(View.INVISIBLE);
			recordWarning.setVisibility(View.GONE);
		}
	}

	public void showNetworkCondition(int status) {
		// Any status outside 0 to 3 is ignored; status 4, for example, leaves the label as it was.
		if (status < 0 || status >= NETWORK_GRADE_DRAWABLE.length) {
			return;
		}

		netUnstableTV.setText(NETWORK_GRADE_LABEL[status]);
		Drawable db = PureTalkCache.getContext().getResources().getDrawable(NETWORK_GRADE_DRAWABLE[status]);
		if (db != null) {
			// setCompoundDrawables draws the drawable using its bounds, so the bounds are set to
			// its intrinsic size first.
			db.setBounds(0, 0, db.getIntrinsicWidth(), db.getIntrinsicHeight());
			netUnstableTV.setCompoundDrawables(null, null, db, null);
		}
		netUnstableTV.setVisibility(View.GONE);
	}

	private void setRoot(boolean show) {
		rootView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void setSwitchVideo(boolean show) {
		switchVideo.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void setWifiUnavailableNotifyTV(boolean show) {
		// The notice appears only when show is true and the device is not on Wi-Fi.
		if (show && !NetworkUtil.isWifi(PureTalkCache.getContext())) {
			wifiUnavailableNotifyTV.setVisibility(View.VISIBLE);
		} else {
			wifiUnavailableNotifyTV.setVisibility(View.GONE);
		}
	}

	private void setMuteSpeakerHangupControl(boolean show) {
		mute_speaker_hangup.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void setRefuseReceive(boolean show) {
		refuse_receive.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Starts the chronometer from manager's time base. A billing timer is started only when an
	 * order is loaded and keyichattime is nonzero, so a zero limit means no tick ever hangs up.
	 */
	private void setTime(boolean show) {

		time.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			time.setBase(manager.getTimeBase());
			time.start();
			if(awardParameter != null && keyichattime != 0) {
				timevideo = new Timer();
				// The first tick comes after 1 s, then one every 60 s. The Timer thread only posts
				// message 5, so counting and hanging up run on mUHandler's thread.
				timevideo.schedule(new TimerTask() {

					public void run() {
						Message msg = new Message();
						msg.what = 5;
						mUHandler.sendMessage(msg);
					}
				}, 1000, 60000);
			}
		}
	}


	/**
	 * Copies the control states from the video screen, so mute, speaker and record look the same
	 * after the switch to audio.
	 */
	public void onVideoToAudio(boolean muteToggleOn, boolean speakerToggleOn, boolean recordToggleSelected, boolean showRecordWarning) {
		muteToggle.toggle(muteToggleOn ? ToggleState.ON : ToggleState.OFF);
		speakerToggle.toggle(speakerToggleOn ? ToggleState.ON : ToggleState.OFF);
		recordToggle.setSelected(recordToggleSelected);
		showRecordView(recordToggleSelected, showRecordWarning);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avchat_audio_mute:
            listener.toggleMute();
			break;
		case R.id.avchat_audio_record:
			listener.toggleRecord();
			break;
		case R.id.avchat_audio_hangup:
			// Cancels the billing timer before hanging up, so no later tick calls onHangUp a
			// second time.
			if (timevideo != null) {
				timevideo.cancel();;
				timevideo.purge();
			}
            listener.onHangUp();
			break;
		case R.id.avchat_audio_speaker:
            listener.toggleSpeaker();
			break;
		case R.id.avchat_audio_switch_video:
			if (isInSwitch) {
				Toast.makeText(context, R.string.avchat_in_switch,
						Toast.LENGTH_SHORT).show();
				return;
			}
            listener.audioSwitchVideo();
			break;
		case R.id.refuse:
			   listener.onRefuse();
			break;
		case R.id.receive:
			   listener.onReceive();
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing if the views were never bound. Otherwise it stops the displayed time and
	 * disables every control, so nothing responds after the call ends.
	 */
	public void closeSession(int exitCode) {
		if (init) {
			time.stop();

			muteToggle.disable(false);
			speakerToggle.disable(false);
			recordToggle.setEnabled(false);
			refuseTV.setEnabled(false);
			receiveTV.setEnabled(false);
			hangup.setEnabled(false);
		}
	}

	@Override
	public void toggleOn(View v) {
		onClick(v);
	}

	@Override
	public void toggleOff(View v) {
		onClick(v);
	}

	@Override
	public void toggleDisable(View v) {
		// Disabling a toggle needs no action here.
		return;
    }



	/*******************************礼物点击时触发的popwindo***************************************************/
	public class GiftPopupWindows extends PopupWindow {

		public GiftPopupWindows() {
			dismiss();
		}
		/**
		 * Builds and shows the full-screen gift chooser inside the constructor itself. It reads
		 * presentlist, options, awardParameter and b_persion from the outer instance, so findViews
		 * must have run first.
		 */
		public GiftPopupWindows(Context mContext, View parent, int index) {
			View view = View.inflate(mContext, R.layout.activity_demo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.filter));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0,0);
			showAsDropDown(parent);
			// 设置软键盘不影响其他控件
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			ptoken = (TextView) view.findViewById(R.id.ptoken);
			ImageView giftguan = (ImageView) view.findViewById(R.id.guanbi);
			RelativeLayout giftout = (RelativeLayout) view.findViewById(R.id.giftout);
			TextView chunzhi = (TextView) view.findViewById(R.id.chunzhi);
			viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
			TextView zengsongbtn = (TextView) view.findViewById(R.id.zengsongbtn);
			// Subtracts the minutes already billed from the shown balance. For example, a balance
			// of 100 with 2 minutes used at 30 per minute shows 40. Elapsed minutes become nonzero
			// only through the timer, which exists only when awardParameter is set.
			if(yijingchattime != 0) {
				token = b_persion.getToken() - yijingchattime * awardParameter.getState();
			}else{
				token = b_persion.getToken();
			}
			ptoken.setText(token + "");
			zengsongbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
                       // Dismisses before checking the selection, so the popup also closes when no
                       // gift is selected or the balance is too low.
                       dismiss();
					if (cates == null) {
						Toast.makeText(context,  "您还没有选择礼物！", Toast.LENGTH_SHORT).show();
						return;
					}

					// Compares against the balance net of minutes used and the price of the
					// selected gift; a deselect clears both the gift and its price.
					if(token >= catetoken ) {
						// The gift's image is needed for the message attachment. Without it
						// nothing is sent or billed.
						if(cates.getResult_img() != null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									// This gift message is excluded from roaming, self-sync and
									// push.
									CustomMessageConfig config = new CustomMessageConfig();
									config.enableRoaming = false; //不要漫游的数据
									config.enableSelfSync = false;
									config.enablePush = false;
									config.enablePushNick = false;

									GiftsMessageAttachment giftsMessageAttachment = new GiftsMessageAttachment(cates.getResult_img());
									// The gift's nick name is passed as the message content,
									// alongside the image attachment.
									imgMessage=MessageBuilder.createCustomMessage(manager.getAccount(), SessionTypeEnum.P2P,cates.getNick_name(), giftsMessageAttachment, config);

									// The gift is billed only after the message is sent. If
									// billing then fails, case 3 revokes imgMessage.
									NIMClient.getService(MsgService.class).sendMessage(imgMessage, false).setCallback(new RequestCallback<Void>() {
										@Override
										public void onSuccess(Void param) {
											final int buy_id = b_persion.getId();// 自己ID
											final  int sell_id = Integer.valueOf(persionid);
											final int id = cates.getId();
											sendpresent(buy_id,sell_id,id);
										}
										@Override
										public void onFailed(int code) {
											Toast.makeText(context,"发送错误",Toast.LENGTH_SHORT).show();
										}
										@Override
										public void onException(Throwable exception) {
											Toast.makeText(context, "发送异常", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}).start();
						}else{
							Toast.makeText(context,  "礼物效果图显示错误", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context,context.getResources().getString(R.string.money)+"值不够，请充值或者选其他的礼物吧", Toast.LENGTH_SHORT).show();
					}
				}
			});

			giftguan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			giftout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});

			mInflater = LayoutInflater.from(mContext);
			// For example, 9 presents give ceil(9 / 4.0) = 3 pages; an empty list gives 0 pages
			// and no dots.
			pageCount = (int) Math.ceil(presentlist.size() * 1.0 / pageSize);
			arr = new GridViewAdapter[pageCount];
			mPagerList = new ArrayList<View>();
			for (int i = 0; i < pageCount; i++) {
				GridView gridview = (GridView) mInflater.inflate(R.layout.gridview, viewPager, false);
				// Each adapter receives the whole list, its page index and pageSize.
				final GridViewAdapter gridAdapter = new GridViewAdapter(mContext, presentlist, i,imageLoader,options,pageSize);
				gridview.setAdapter(gridAdapter);
				arr[i] = gridAdapter;
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Keeps at most one gift selected. The tapped item toggles and every other
						// present is cleared. A tap on an already selected item deselects it and
						// clears cates and catetoken.
						for(int i = 0 ; i< presentlist.size(); i++){
							Present present= presentlist.get(i);
							// Selection matches when id equals the present's index in presentlist,
							// so the adapter's item id must be that index and not the position
							// within the page.
							if(i ==id){
								if(present.getSelected() ==1){
									present.setSelected(0);
									cates = null;
									catetoken = 0;
								}else{
									present.setSelected(1);
									cates = present;//返回id
									catetoken = present.getPrice();
								}
								Log.i("tag", "==点击位置：" + i+"..id:"+id);
							}else{
								present.setSelected(0);
							}
						}
						Log.i("tag", "状态：" + presentlist.toString());
						// Only this page's adapter is refreshed here. The other pages update when
						// they are selected.
						gridAdapter.notifyDataSetChanged();
					}
				});
				mPagerList.add(gridview);
			}
			viewPager.setAdapter(new ViewPagerAdapter(mPagerList));
			setOvalLayout();
		}
	}

	public void setOvalLayout() {
		// Adds one dot per page and highlights the first, if there is one (no gifts, no page).
		// curIndex records the highlighted dot so that it can be reset when another page is selected.
		for (int i = 0; i < pageCount; i++) {
			// The dots go into mLlDot from the layout inflated for this popup, so each newly
			// opened popup starts with no dots.
			mLlDot.addView(mInflater.inflate(R.layout.dot, null));
		}
		if (pageCount > 0) {
			mLlDot.getChildAt(0).findViewById(R.id.v_dot) .setBackgroundResource(R.mipmap.liwulunboyi);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				}
			@Override
			public void onPageSelected(int i) {
				// Refreshes every page's adapter so that selection changes made on other pages
				// show, then moves the highlight from curIndex to page i.
				for (int j = 0; j < arr.length; j++) {
					if (i == j) {
						arr[j].notifyDataSetChanged();
					} else {
						arr[j].notifyDataSetChanged();
					}
				}
				mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.liwulunboer);
				mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.liwulunboyi);
				curIndex = i;
			}
			@Override
			public void onPageScrollStateChanged(int i) {
			}

		});
	}
	/**
	 * 加载网络图片
	 * @param path
	 */
	private File getphpto(String path) {
		// Downloads path into aa.png in external storage, overwriting any earlier file. Errors are
		// caught and ignored, so the returned File may not hold the image.
		File file = null;
		byte[] data = getImageFromURL(path);
		try {
			String path2 = Environment.getExternalStorageDirectory()+"/"+"aa.png";
			file = new File(path2);
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(data);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
		}
		return file;
	}
	/**
	 * Returns null on a malformed URL, an I/O failure or a response other than 200. The connect
	 * timeout is 6 s.
	 */
	public static byte[] getImageFromURL(String urlPath) {
		byte[] data = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6 * 1000);
			is = conn.getInputStream();
			// getInputStream throws for 4xx and 5xx statuses, which lands in the IOException
			// catch. This check rejects any other status besides 200.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 正常相应
				data = readInputStream(is);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return data;
	}

	/* 从字节流中获取字节数组
	*/
	public static byte[] readInputStream(InputStream is) {
		// Copies is in 1 KB chunks until the end of the stream and then closes it. After a read
		// error the bytes read so far are still returned.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		try {
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			baos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = baos.toByteArray();
		try {
			is.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Handles each billing tick. For example, with keyichattime 3 the fourth tick makes
	 * yijingchattime 4, which exceeds the limit and hangs up. A nonzero closeaudio instead hangs
	 * up on the very next tick.
	 */
	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 5:
					yijingchattime++;
					if(closeaudio == 0) {
						if (yijingchattime > keyichattime) {
							Toast.makeText(context, context.getResources().getString(R.string.money)+"不足，通话即将结束", Toast.LENGTH_SHORT).show();
							if (timevideo != null) {
								timevideo.cancel();;
								timevideo.purge();
							}
							listener.onHangUp();
						}
					}else{
						if (timevideo != null) {
							timevideo.cancel();;
							timevideo.purge();
						}
						// onHangUp is called only when a listener is set.
						if (listener != null) {
							listener.onHangUp();
						}
					}
					break;
				default: ;
			}
		}
	};
}
