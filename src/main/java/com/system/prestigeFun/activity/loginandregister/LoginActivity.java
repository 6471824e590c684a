/*
 * Runs the login screen, which takes a phone number and password or a Weibo, QQ or WeChat
 * authorization and turns it into a signed-in session. Password and platform data pass through
 * HttpRequest on worker threads, tagged with request codes 1 to 3, and come back through
 * onHttpResponse, which dispatches on that code. A successful server reply hands the returned
 * Persion to logWangYiYun, which logs into NimUIKit and then sets the push alias, saves the
 * session and opens FooterPageActivity. The fields name, uid, icon and gender are shared:
 * validation or an auth callback writes them, and the request methods read them later on another
 * thread. On creation the screen also asks for storage and location permissions and shows dialogs
 * when its intent carries kick-out or disabled flags.
 */
package com.system.prestigeFun.activity.loginandregister;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.FooterPageActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.wangyiyun.PureTalkCache;
import com.system.prestigeFun.wangyiyun.config.UserPreferences;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.qq.tencent.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements  OnHttpResponseListener,View.OnClickListener
{
    /**
     * Log tag used by LogUtil when the messaging login succeeds.
     */
    private static final String TAG = "LoginActivity";

    /**
     * Returns this screen as the host Activity for the base class.
     */
    @Override
    public Activity getActivity()
    {
        return this;
    }

    LinearLayout qq,wxreg,wb,logreglin;
    /**
     * name holds the typed phone number for password login, but a third-party callback overwrites
     * it with the platform display name.
     */
    String name,pwd;
    EditText logintel,person_pwd;
    TextView loginbtn,headercontent,headconfrim,errorwb;
    ImageView user,typelog;
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    /**
     * Profile values set by a third-party authorization callback and read by ThirdLoginPd,
     * ThirdLogin and the registration intent; birthday is never assigned, so it is always sent
     * empty.
     */
    String uid="",birthday = "",photo="",sex;
    /**
     * Stays 0 until an authorization callback maps the platform gender to 1 or 2.
     */
    int gender = 0;
    String icon;
    private String openid;
    private int lonintype=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The view tree must be inflated before initView looks up controls, and initView must run
        // before initEvent attaches listeners to those controls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initData();
        initEvent();

        //请求权限
        requestBasicPermission();
        //解析被踢下线消息
        onParseIntent();
        //解析禁用消息
        onJinyongIntent();

    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView)findView(R.id.user);
        errorwb = (TextView)findView(R.id.errorwb);
        headerright = (LinearLayout)findView(R.id.headerright);
        typelog = (ImageView)findView(R.id.typelog);
        headercontent = (TextView)findView(R.id.tvBaseTitle);
        headconfrim = (TextView)findView(R.id.headconfrim);
        logintel = (EditText)findView(R.id.logintel);
        person_pwd = (EditText)findView(R.id.person_pwd);
        loginbtn = (TextView)findView(R.id.loginbtn);
        logreglin = (LinearLayout)findView(R.id.logreglin);
        wb = (LinearLayout)findView(R.id.wb);
        qq = (LinearLayout)findView(R.id.qq);
        wxreg= (LinearLayout)findView(R.id.wx);
        //控件显示
        headerthemeleft.setVisibility(View.GONE);
        headerright.setVisibility(View.VISIBLE);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        //文本内容
        headercontent.setText("登录");
        headconfrim.setText("忘记密码?");

        //微信
        if (mWeixinAPI == null) {
            // The WeChat API is created once per instance, and onClick needs it for its
            // isWXAppInstalled check before starting WeChat authorization.
            mWeixinAPI = WXAPIFactory.createWXAPI(this, "微信号", true);
            mWeixinAPI.registerApp("微信号");
        }

        //QQ
        if (mTencent == null){
            // The QQ instance is used only by onClick to check for SSO login support before
            // starting QQ authorization.
            mTencent = Tencent.createInstance("QQ号", this);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Validates the form and, only when both fields are filled, shows the progress dialog and
     * starts the request; the dialog stays up until onHttpResponse or the messaging callbacks
     * close it.
     */
    public void Validation(){

        name = logintel.getText().toString().trim();
        pwd = person_pwd.getText().toString().trim();

        // Checks run in order, so an empty phone number is reported even if the password is also
        // empty; both values are trimmed, so a field of only spaces counts as empty.
        if ("".equals(name)){
            showShortToast("请输入您的手机号");
        }
        else if ("".equals(pwd)){
            showShortToast("请输入您的密码");
        }else {
            showProgressDialog();
            LoadData();

        }

    }

    /**
     * Sends the password login off the UI thread with request code 1, so its result lands in case
     * 1 of onHttpResponse.
     */
    public void LoadData() {

        runThread("LoginActivityLoadData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.login(1,LoginActivity.this,name,pwd);
            }
        });

    }

    //第三方登录
    public void ThirdLogin(){

        runThread("LoginActivityThirdLogin", new Runnable() {
            @Override
            public void run() {
                // Request code 2 routes the reply to case 2; the fields read here must already
                // have been filled by an authorization callback.
                HttpRequest.third_login(2,LoginActivity.this,uid,name,birthday,gender,icon,0);

            }
        });

    }


    //第三方登录判断配对
    public void ThirdLoginPd(){

        // Asks the server whether the platform id in uid is already linked to an account, using
        // request code 3; the reply decides between ThirdLogin and registration.
        runThread("LoginActivityThirdLogin", new Runnable() {
            @Override
            public void run() {
                HttpRequest.ThirdLoginPd(3,LoginActivity.this,uid);

            }
        });

    }




    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Each case matches the request code passed to HttpRequest. Every non-success branch
        // closes the progress dialog, while the success path leaves it open for logWangYiYun to
        // close.
        switch (requestCode){
            case 1:
                // Both a thrown exception and a null body count as a network failure.
                if (e==null && resultJson != null){
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode()==0){//账号不存在
                        showShortToast("账号不存在");
                        dismissProgressDialog();
                    }
                    else if (rcode.getCode()==1){//登录成功
                        // The data payload is serialized back to JSON and parsed again as Persion,
                        // because Rcode carries it as an untyped object.
                        Persion p =JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        logWangYiYun(p);
                    }
                    else if (rcode.getCode()==2){//密码错误
                        showShortToast("密码错误");
                        dismissProgressDialog();
                    }
                    else if (rcode.getCode()==3){//账户被永久性禁用
                        showShortToast("您的账户已被管理员永久禁用");
                        dismissProgressDialog();
                    }
                    else if (rcode.getCode()==4){//账户被禁用
                        // For a temporarily disabled account the payload is still parsed, so that
                        // its freeze time can be shown in the message.
                        Persion p =JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        showShortToast("您的账户已被管理员禁用,解禁时间是"+p.getFreeze_time());
                        dismissProgressDialog();
                    }else{
                        showShortToast("登录失败");
                        dismissProgressDialog();
                    }
                }else{
                    showShortToast("网络异常");
                    dismissProgressDialog();
                }
                break;

            // Handles the third-party login reply with the same code meanings and branches as the
            // password login in case 1.
            case 2:
                if (e==null && resultJson != null){
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode()==0){
                        showShortToast("账号不存在");
                        dismissProgressDialog();
                    }
                    else if (rcode.getCode()==1){
                        Persion p =JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        logWangYiYun(p);
                    }
                    else if (rcode.getCode()==2){
                        showShortToast("密码错误");
                        dismissProgressDialog();
                    }
                    else if (rcode.getCode()==3){//账户被永久性禁用
                        showShortToast("您的账户已被管理员永久禁用");
                        dismissProgressDialog();
                    }
                    else if (rcode.getCode()==4){//账户被禁用
                        Persion p =JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        showShortToast("您的账户已被管理员禁用,解禁时间是"+p.getFreeze_time());
                        dismissProgressDialog();
                    }else{
                        showShortToast("登录失败");
                        dismissProgressDialog();
                    }
                }else{
                    showShortToast("网络异常");
                    dismissProgressDialog();
                }
                break;

            case 3:
                if (e==null && resultJson != null){
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 means the platform id is already linked, so the login continues and
                    // the progress dialog stays open; any other code opens registration with the
                    // collected profile.
                    if (rcode.getCode()==1){
                        ThirdLogin();
                    }else{
                        dismissProgressDialog();
                        Intent intent=new Intent(this,RegisterImproveActivity.class);
                        // The extra is keyed unionid whichever platform supplied the id; for Weibo
                        // and QQ it holds their uid value.
                        intent.putExtra("unionid",uid);
                        intent.putExtra("name",name);
                        intent.putExtra("icon",icon);
                        intent.putExtra("gender",gender);
                        toActivity(intent);

                    }
                }else{
                    showShortToast("网络异常");
                    dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        headerright.setOnClickListener(this);
        wb.setOnClickListener(this);
        qq.setOnClickListener(this);
        wxreg.setOnClickListener(this);
        logreglin.setOnClickListener(this);
        loginbtn.setOnClickListener(this);
    }

    /**
     * Dispatches taps on the header, the login and register links and the three platform buttons;
     * each platform branch reads a profile map and then continues the same way through
     * ThirdLoginPd.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headerthemeleft://返回
                finish();
                break;
            // The right header area carries the forgot-password text set in initView, so it opens
            // ChangePasswordActivity.
            case R.id.headerright:
                Intent intent = new Intent(this,ChangePasswordActivity.class);
                toActivity(intent);
                break;
            case R.id.loginbtn:
                Validation();
                break;

            case R.id.logreglin:
                Intent intent1 = new Intent(this,RegisterActivity.class);
                toActivity(intent1);
                break;

            case R.id.wb:

                UMShareAPI.get( this ).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        // The progress dialog shown here stays open through ThirdLoginPd and any
                        // ThirdLogin until a reply or a callback closes it.
                        showProgressDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        dismissProgressDialog();
                        // Puts the raw error text into the errorwb view next to the toast; only
                        // the Weibo branch does this.
                        errorwb.setText(t.toString());
                        showShortToast("微博授权错误");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        if (data!=null){
                            uid=data.get("uid").toString();
                            name=data.get("name").toString();
                            icon=data.get("iconurl").toString();
                            sex= data.get("gender").toString();
                            // Only the exact string 男 maps to 1; any other value, for example 女,
                            // maps to 2.
                            if (sex.equals("男")){
                                gender = 1;
                            }else{
                                gender = 2;
                            }
                            ThirdLoginPd();
                        }else{
                            dismissProgressDialog();
                            showShortToast("微博授权信息错误");
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        dismissProgressDialog();
                        showShortToast("微博取消授权");
                    }
                }) ;
                break;

            case R.id.qq:
                // QQ authorization starts only when the device supports QQ single sign-on;
                // otherwise a toast asks the user to install QQ.
                if (mTencent.isSupportSSOLogin(LoginActivity.this)) {
                    UMShareAPI.get( this ).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            showProgressDialog();
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            dismissProgressDialog();
                            showShortToast("QQ授权错误");
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                            if (data!=null) {
                                uid=data.get("uid").toString();
                                name=data.get("name").toString();
                                icon=data.get("iconurl").toString();
                                sex= data.get("gender").toString();
                                if (sex.equals("男")){
                                    gender = 1;
                                }else{
                                    gender = 2;
                                }
                                ThirdLoginPd();
                            } else {
                                dismissProgressDialog();
                                showShortToast("QQ授权消息错误");
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            dismissProgressDialog();
                            showShortToast("QQ取消授权");
                        }
                    });
                } else {
                    dismissProgressDialog();
                    showShortToast("请先安装QQ");
                }
                break;

            case R.id.wx:
                // WeChat authorization starts only when the WeChat app is installed.
                if ( mWeixinAPI.isWXAppInstalled() == true ) {
                    UMShareAPI.get( this ).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            showProgressDialog();

                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            dismissProgressDialog();
                            showShortToast("微信授权错误");
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                            if (data!=null) {
                                // The WeChat branch takes the id from the unionid key, unlike the
                                // Weibo and QQ branches, which read uid.
                                uid=data.get("unionid").toString();
                                name=data.get("name").toString();
                                icon=data.get("iconurl").toString();
                                sex= data.get("gender").toString();
                                if (sex.equals("男")){
                                    gender = 1;
                                }else{
                                    gender = 2;
                                }
                                ThirdLoginPd();
                            } else {
                                dismissProgressDialog();
                                showShortToast("微信授权信息错误");
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            dismissProgressDialog();
                            showShortToast("微信取消授权");
                        }
                    } );

                } else {
                    dismissProgressDialog();
                    showShortToast("请先安装微信");
                }
                break;

        }
    }

    /**
     * Logs into the messaging SDK with the server id as account and the token stored in the
     * rongyuntoken field; the whole local session setup waits for this to succeed.
     */
    private void logWangYiYun(final Persion persion){

        // The returned future is kept in loginRequest; the callbacks below close the progress
        // dialog on every outcome.
        loginRequest = NimUIKit.doLogin(new LoginInfo(String.valueOf(persion.getId()), persion.getRongyuntoken()), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i(TAG, "login success");
                dismissProgressDialog();

                //极光推送
                initJpush(persion);
                //修改保存完善资料标识
                SharedPreferencesUtil.putInt(LoginActivity.this,"editor", 1);
                //网易云信account
                PureTalkCache.setAccount(Long.toString(persion.getId()));
                //保存信息
                PureTalkApplication.getInstance().saveCurrentPersion(persion);

                // 初始化消息提醒
                initNotificationConfig();

                // Finishing after starting the main page removes the login screen from the back
                // stack.
                Intent intent = new Intent(LoginActivity.this,FooterPageActivity.class);
                toActivity(intent);
                finish();
            }

            @Override
            public void onFailed(int code) {
                dismissProgressDialog();
                // Codes 302 and 404 show the login_failed resource text; every other failure code
                // gets a generic message.
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(LoginActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Passes activity results to UMShareAPI so the authorization results reach the listeners
     * registered in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the stored notification toggle and status bar settings to the messaging client after
     * login.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // If no status bar settings are saved yet, the default from PureTalkCache is used and
        // saved, so later calls find it.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = PureTalkCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


    /**
     * The value 110 must match the code in the permission annotations below; otherwise MPermission
     * would not route the result to those methods.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * The four permissions are requested together, so the granted handler runs only when all of
     * them are granted.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Extra keys checked in onCreate; createIntent sets only KICK_OUT, so KICK_JINGYONG must be
     * put on the intent by its sender.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private static final String KICK_JINGYONG = "KICK_JINGYONG";
    IWXAPI mWeixinAPI = null;
    Tencent mTencent = null;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing login screen to the front and clears screens
     * above it, rather than stacking a new one.
     */
    public static Intent createIntent(Context context, boolean kickOut) {
        return new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(KICK_OUT, kickOut);
    }

    /**
     * Requests storage read and write and location access on startup with request code 110. The result is
     * routed back through onRequestPermissionsResult.
     */
    private void requestBasicPermission() {
        MPermission.with(LoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * Forwards the system result to MPermission, which calls the annotated granted or denied
     * method for the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs through MPermission when the storage and location permissions are all granted for request code 110.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * One handler covers both a plain denial and a never-ask-again denial.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }



    /**
     * 禁用解析
     */
    private void onJinyongIntent() {
        // The disabled dialog appears only when the launching intent carries KICK_JINGYONG set to
        // true; a missing extra reads as false.
        boolean kickout = getIntent().getBooleanExtra(KICK_JINGYONG, false);
        if (kickout) {
            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, "禁用通知",
                    String.format("您的账号已被禁用"), getString(R.string.ok), true, null);
        }
    }


    /**
     * 被踢下线解析
     */

    private void onParseIntent() {
        boolean kickout = getIntent().getBooleanExtra(KICK_OUT, false);
        if (kickout) {
            // Asks AuthService which client type caused the kick-out, so the dialog can name the
            // kind of device.
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (type) {
                case ClientType.Web:
                    client = "网页端";
                    break;
                // Windows and Mac both fall through to the desktop label; any type not listed,
                // such as a phone client, gets the mobile label.
                case ClientType.Windows:
                case ClientType.MAC:
                    client = "电脑端";
                    break;
                case ClientType.REST:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }

            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), client), getString(R.string.ok), true, null);
        }
    }



    /*
    两秒内再按一次返回键退出
     */
    private long firstTime = 0;
    /**
     * Back asks for a second press within two seconds before quitting, and the key is consumed
     * either way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // firstTime starts at 0, so the first press always shows the toast. Example: a
                // press at time T sets firstTime to T; a second press at T+1500 quits, while one
                // at T+2500 shows the toast again and resets firstTime.
                if (secondTime - firstTime > 2000) {
                    showShortToast("再按一次退出");
                    firstTime = secondTime;
                } else {
                    // The task is sent to the background first and then System.exit ends the whole
                    // process, not only this screen.
                    moveTaskToBack(false);
                    System.exit(0);
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /*
    极光推送
     */
    // 极光推送别名设置
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Only logs the result; neither timeout nor other failures cause the alias to be set
        // again.
        public void gotResult(int code, String alias, Set tags) {
            String logs = "";
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("jpush success", logs);
                    break;

                // JPush reports 6002 for a timeout.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("jpush Failed",logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("jpush Failed",logs);
            }

        }

    };

    /**
     * Called only after a successful messaging login, so the push alias is tied to an account that
     * has signed in.
     */
    private void initJpush(Persion p){
        // 推送样式设置
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
        builder.statusBarDrawable = R.mipmap.prestigefunlog;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        // Registers this builder under id 1, so pushes that ask for style 1 use the app icon, auto
        // cancel and the default sound.
        JPushInterface.setPushNotificationBuilder(1, builder);
        // 设置最大推送通知条数，超过后不能后下拉推送通知列表中不显示
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 3);

        // 使用别名推送
        Set<String> set = new HashSet<String>();
        // 此处标签为 all
        set.add("all");
        // The alias is the decimal server id, so the server can target this user by id; every user
        // also joins the shared tag all.
        String alias =  String.valueOf(p.getId());
        JPushInterface.setAliasAndTags(getApplicationContext(),  alias , set, mAliasCallback);

    }



}
