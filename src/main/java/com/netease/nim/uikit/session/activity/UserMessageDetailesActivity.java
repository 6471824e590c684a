/*
 * Hosts a one-to-one chat screen for the peer account passed in the launching intent. It stores
 * the user's id in shared preferences under "userid", where ImageAction reads it, embeds a
 * MessageFragment, and registers NIM SDK observers that keep the title current. Request code 2
 * asks the backend for a chat tag and keeps the returned chatId. Leaving through the header back
 * button or the back key first deletes that tag and finishes only when the server confirms, or
 * finishes at once when chatId is 0. The screen also saves a local etiquette tip when the peer is
 * not among recent contacts, and closes on a "blackfinish" broadcast.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.OnlineStateChangeListener;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nim.uikit.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;

public class UserMessageDetailesActivity extends BaseActivity implements View.OnClickListener,OnHttpResponseListener {
    private static final String TAG = "UserMessageDetailesActivity";


    /**
     * Read from the "customization" extra; it is given onActivityResult calls when not null.
     */
    private SessionCustomization customization;
    /**
     * Holds the same "account" extra as userid; the observers compare changed accounts against it.
     */
    protected String sessionId;

    /**
     * Created in blackfinish and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver;

    MessageFragment fragment;

    /**
     * Peer profile, filled only by the response to request code 1.
     */
    Persion persion;

    // view
    ImageView user,typelog;
    RelativeLayout headerthemeleft,headertheme;
    TextView headercontent;

    LinearLayout headerright;
    // data
    private UserInfoObservable.UserInfoObserver uinfoObserver;

    /**
     * True between onResume and onStop; showCommandMessage ignores notifications while it is
     * false.
     */
    private boolean isResume = false;

    /**
     * Peer account as a string; the backend calls parse it with Integer.valueOf, so it must be
     * numeric.
     */
    private String userid;

    /**
     * Ends as 0 when the peer is found in the recent contacts and 1 otherwise.
     */
    int liaolisi=0;
    /**
     * From the "myid" extra, 0 when it is absent.
     */
    int myid=0;
    /**
     * Tag id returned by request code 2; 0 means there is no tag to delete, so leaving finishes
     * directly.
     */
    int chatId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_detailes);
        // initView parses the intent first, because initData uses userid and myid for its request.
        initView();
        initData();
        initEvent();
        blackfinish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Puts the extras that initView and fragment() read: "account", "myid", "customization", and
     * "anchor" when given. CLEAR_TOP with SINGLE_TOP brings an existing instance back to the top
     * of the task instead of stacking a second one.
     */
    public static void start(Context context, int myid,String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("myid", myid);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, UserMessageDetailesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headertheme = findView(R.id.headertheme);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        headerright=findView(R.id.headerright);
        typelog = findView(R.id.typelog);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headercontent.setText("聊天");
        user.setImageResource(R.mipmap.goback);
        typelog.setImageResource(R.mipmap.homedetailes);

        //得到会话账号
        parseIntent();
        userid=getIntent().getStringExtra("account");
        myid=getIntent().getIntExtra("myid",0);
        // Lets ImageAction find the user's id; an intent without "myid" stores 0, which makes
        // ImageAction.send drop every item.
        SharedPreferencesUtil.putInt(UserMessageDetailesActivity.this,"userid",myid);

        //注册监听
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        fragment();
        // The recent contact list decides whether the etiquette tip is inserted.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        String messageid=null;
                        if(recents!=null&&recents.size()>0){
                            // Each contact that does not match sets liaolisi to 1, and the first
                            // match sets 0 and stops. Example: [A, peer] ends at 0 and [A, B] ends
                            // at 1, so the final value depends only on whether the peer is
                            // present.
                            for (int i=0;i<recents.size();i++){
                                RecentContact recentcontact = recents.get(i);
                                if(recentcontact.getContactId().equals(userid)){
                                    liaolisi=0;
                                    messageid = recentcontact.getRecentMessageId();
                                    break;
                                }else{
                                    liaolisi=1;
                                }
                            }
                        }else{
                            liaolisi=1;
                        }
                        if(liaolisi==1){
                            //首次和对方聊天
                            tipmessagetag();
                        }else{
                            // When the peer is present, the tip is still added if it has no recent
                            // message id.
                            if(messageid!=null){
                                //二次进入聊天
                            }else{
                                //首次和陌生人聊天的第二条
                                tipmessagetag();
                            }
                        }
                    }
                });
    }
    //插入提示标签
    public void tipmessagetag(){
        // Builds a P2P tip message whose text travels in the remote extension under "content". It
        // is stored only in the local database and is not sent to the peer.
        Map<String, Object> content = new HashMap<>(1);
        content.put("content", "聊天时请注意保持社交礼仪，如果发现谩骂、色情及骚扰信息，请及时举报，一旦核实立即封号！");
        IMMessage msg = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
        msg.setRemoteExtension(content);
        // 设置消息配置，tip的消息需要设置为不计入未读数
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        // 消息状态设置成success，这样消息才能进入本地数据库
        msg.setStatus(MsgStatusEnum.success);
        // 存储保存该消息到本地数据库
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
    }
    @Override
    public void initData() {
        //添加聊天标签
        addusertag();
    }
    //加载用户信息
    private void loaduserinfo(){
        // Runs on a named background thread through runThread, and its response comes back as
        // request code 1.
        runThread("UserMessageDetailesActivityloaduserinfo",new Runnable() {
            @Override
            public void run() {
                HttpRequest.loaduserinfo(1, UserMessageDetailesActivity.this,myid,Integer.valueOf(userid));
            }
        });
    }
    //终端聊天标签添加
    private void addusertag(){
        runThread("UserMessageDetailesActivityaddusertag",new Runnable() {
            @Override
            public void run() {
                HttpRequest.addusertag(2, UserMessageDetailesActivity.this,myid,Integer.valueOf(userid));
            }
        });
    }
    //终端聊天标签删除
    private void deleteusertag(){
        runThread("UserMessageDetailesActivitydeleteusertag",new Runnable() {
            @Override
            public void run() {
                HttpRequest.deleteusertag(3, UserMessageDetailesActivity.this,chatId);
            }
        });
    }

    /**接口回调---数据接口*/
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1://获取用户信息
                if(e==null){
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode() == 1) {
                        persion = JSON.parseObject(JSON.toJSONString(rcode.getData()),Persion.class);
                        Map<String, Object> content = new HashMap<>(1);
                        // The tip text joins the peer's sms_money with the R.string.moneychat
                        // suffix; example: sms_money 10 gives the prefix followed by 10 and then
                        // the suffix.
                        content.put("content", "对方的收费标准修改为"+persion.getSms_money()+getResources().getString(R.string.moneychat));
                        // Saved locally in the same way as tipmessagetag, so it is not counted as
                        // unread and is not sent to the peer.
                        IMMessage msg = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
                        msg.setRemoteExtension(content);
                        // 设置消息配置，tip的消息需要设置为不计入未读数
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = false;
                        msg.setConfig(config);
                        // 消息状态设置成success，这样消息才能进入本地数据库
                        msg.setStatus(MsgStatusEnum.success);
                        // 存储保存该消息到本地数据库
                        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
                    } else {
                        Toast.makeText(context,"加载信息失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if(e==null&&resultJson!=null){
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The data is serialized back to JSON text and parsed as an integer;
                        // example: data 42 gives "42", so chatId becomes 42.
                        chatId=Integer.valueOf(JSON.toJSONString(rcode.getData()));
                    }else{
                        // A reset to 0 makes leaving skip the delete request and finish directly.
                        chatId=0;
                    }
                }else{
                    chatId=0;
                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if(e==null&&resultJson!=null){
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The screen closes only after the server confirms the deletion; on
                        // failure it stays open so the user can retry.
                        finish();
                    }else{
                        Toast.makeText(context,"当前聊天退出异常，请重试!",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        headerright.setOnClickListener(this);
    }

    /**点击事件监听方法*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.headerthemeleft) {
            // With a tag, finishing waits for the request code 3 response.
            if(chatId!=0){
                //删除聊天标签，成功后退出
                deleteusertag();
            }else{
                finish();
            }
        } else if (id == R.id.headerright) {
            // The tip message is used only as a carrier: its session is the user's own id and its
            // sender is the peer, and it goes to the session listener's avatar long-click handler.
            IMMessage msg = MessageBuilder.createTipMessage(String.valueOf(myid), SessionTypeEnum.P2P);
            msg.setFromAccount(userid);
            NimUIKit.getSessionListener().onAvatarLongClicked(context, msg);
        }
    }
    protected MessageFragment fragment() {
        // Reuses the launching extras and adds the session type, myid and account as the
        // fragment's arguments.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        arguments.putSerializable("myid", myid);
        arguments.putSerializable("account", userid);
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(fragment.getContainerId(), fragment);
        fragmentTransaction.addToBackStack(null);
        try {
            // Committing allowing state loss avoids the exception thrown when committing after
            // state was saved; any other exception is caught and ignored.
            fragmentTransaction.commitAllowingStateLoss();
        }catch (Exception e){}
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
        if (resultCode == 1){
            finish();
        }
    }

    private void parseIntent() {
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
    }

    private void displayOnlineState() {
        // Does nothing when online state display is off.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
    }

    /**
     * One method both registers and unregisters. It is called with true in initView and false in
     * onDestroy, so the two paths cover the same observers.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendDataChangedObserver, register);
    }

    private void registerUserInfoObserver() {
        // Created once and reused, so unregistering removes the same instance that was registered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Refreshes the title only when this peer's info changed.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void requestBuddyInfo() {
       // 更新用户自定义信息
        headercontent.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Ignores notifications for other sessions or for any session type other than P2P.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    /**
     * All four callbacks refresh the title whatever accounts they are given.
     */
    FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            headercontent.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            headercontent.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            headercontent.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            headercontent.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        // Drops notifications while the screen is not resumed; malformed JSON content is caught
        // and ignored.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSON.parseObject(content).getIntValue("id");
        } catch (Exception e) {

        }
    }

    OnlineStateChangeListener onlineStateChangeListener = new OnlineStateChangeListener() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Reacts only when this peer's online state changed.
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    private void registerOnlineStateChangeListener(boolean register) {
        // The same flag check as registration, so removal is skipped exactly when adding was.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        if (register) {
            NimUIKit.addOnlineStateChangeListeners(onlineStateChangeListener);
        } else {
            NimUIKit.removeOnlineStateChangeListeners(onlineStateChangeListener);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView and the receiver from blackfinish.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the default handling runs only when
        // it declines.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }



    // 监听返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        boolean flag=false;
        // Volume keys are reported as handled without reaching super. The back key takes the same
        // exit path as the header button and also skips super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            flag=true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(chatId!=0){
                    //删除聊天标签，成功后退出
                    deleteusertag();
                }else{
                    finish();
                }
            flag=true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //拉黑处理
    private void blackfinish(){
        // Any broadcast with the "blackfinish" action closes this screen; the receiver is kept in
        // a field so onDestroy can unregister it.
        broadcastReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }

        };
        //创建IntentFilter对象
        IntentFilter intentToReceiveFilter = new IntentFilter();
        //利用IntentFilter对象添加广播动作
        intentToReceiveFilter.addAction("blackfinish");
        //注册广播接收者
        this.registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

}
