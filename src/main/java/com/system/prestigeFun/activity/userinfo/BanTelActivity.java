/*
 * Binds a phone number to the current user's account, using the SMSSDK library for verification
 * codes. Tapping send checks the number's format and asks the server whether it is already used
 * (request code 2). If it is free, GetCode starts a 60-second countdown on the send button and
 * requests an SMS code. Tapping Ok validates the form and submits the code to the SDK. On a
 * successful check, the event handler eh calls LoadData, which sends the person id and phone
 * (request code 1), and the returned person becomes the stored current one. isClick, seconds and
 * timer are shared between the UI thread and the Timer thread, and eh is registered in initView
 * and unregistered in onDestroy.
 */
package com.system.prestigeFun.activity.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 *绑定手机号
 */
public class BanTelActivity extends BaseActivity implements View.OnClickListener,OnHttpResponseListener {

    private static final String TAG = "BanTelActivity";

    RelativeLayout headerthemeleft;
    ImageView user;
    LinearLayout headerright;
    ImageView typelog;
    TextView headercontent;

    private EditText tel, yzm, pwd, repwd;
    private TextView Ok;
    private LinearLayout newpwd;
    private String password;
    private String phone = "";
    private String regpwd = "";
    private String regagainpwd = "";
    private String code = "+86";

    public TextView send;
    /**
     * Countdown value shown on the send button. The Timer thread lowers it by one each second and
     * sets it back to 60 when it reaches zero.
     */
    private int seconds = 60;
    Timer timer;
    /**
     * Country code passed without a plus sign to both getVerificationCode and
     * submitVerificationCode.
     */
    String areacode="86";
    private String code_num = "";

    int type=0;
    public static String codeid="42";
    /**
     * Strings that message 4 in mUIHandler is compared against before a network toast is shown.
     */
    private String[] code_error = {"-1" + "", "-2" + "", "-3" + "", "-4" + "", "-6" + "", "-11" + "", "-14" + "", "-21" + "", "-41" + "", "-42" + "", "-51" + ""};


    Persion b_person=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        b_person= PureTalkApplication.getInstance().getCurrentPersion();
        //初始化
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

        headerthemeleft=(RelativeLayout)findView(R.id.headerthemeleft);
        user=(ImageView)findView(R.id.user);
        headerright=(LinearLayout)findView(R.id.headerright);
        typelog=(ImageView)findView(R.id.typelog);
        headercontent=(TextView)findView(R.id.tvBaseTitle);

        tel=(EditText)findView(R.id.tel);
        pwd=(EditText)findView(R.id.pwd);
        yzm=(EditText)findView(R.id.yzm);
        repwd=(EditText)findView(R.id.repwd);
        send=(TextView)findView(R.id.send);
        Ok=(TextView)findView(R.id.Ok);
        newpwd=(LinearLayout)findView(R.id.newpwd);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);

        type=getIntent().getIntExtra("type",0);

        headercontent.setText("绑定手机号");
        Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);

        // Initialised here, before eh is registered and before either button can start an SMS
        // request.
        MobSDK.init(this, getString(R.string.smssAppKey), getString(R.string.smssAppSecret));

        // The SDK reports both sending a code and checking a code through this callback. Only a
        // completed check of a submitted code leads on to the binding request.
        eh=new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        LoadData();
                    }else if (event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        showShortToast("请求已发送,请注意查收");
                        dismissProgressDialog();
                    }else if (event==1){
                        dismissProgressDialog();
                    }
                } else {
                    // On failure the payload is cast to Throwable and its message is parsed as
                    // JSON. The "message" text is then searched for the status numbers below in
                    // order, and anything else gets the generic failure toast.
                    String status=JSON.parseObject((Throwable) data).getString("message");
                    if(status.contains("468")){
                        showShortToast("验证码错误");
                    }else if(status.contains("463")){
                        showShortToast("此号码已发送超限");
                    }else if(status.contains("464")){
                        showShortToast("此手机已发送超限");
                    }else if(status.contains("462")){
                        showShortToast("每分钟发送次数超限");
                    }else if(status.contains("470")){
                        showShortToast("账户的短信余额不足");
                    }else if(status.contains("472")){
                        showShortToast("客户端请求发送短信验证过于频繁");
                    }else{
                        showShortToast("请求失败");
                    }
                    dismissProgressDialog();
                }
            }
        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    @Override
    public void initData() {

    }
    /**
     * Holds the serialised request body so the worker thread in LoadData can read it.
     */
    String ps;

    /**
     * Builds a Persion with only the id and the phone, so the phone sent is whatever the tel box
     * holds when the code check succeeds. The reply comes back under request code 1.
     */
    public void LoadData(){

        Persion p=new Persion();
        p.setId(b_person.getId());
        phone=tel.getText().toString().trim();
        p.setTel(phone);

        ps=JSON.toJSONString(p);

        runThread("BanTelActivityLoadData", new Runnable() {
            @Override
            public void run() {
                 HttpRequest.editDate(1,BanTelActivity.this,ps);
            }
        });
    }

    /**
     * Request code 2 asks the server whether this number is already in use; the countdown and SMS
     * request start only after its reply.
     */
    public void GetUtel(final String tel){

        runThread("BanTelActivityGetUtel", new Runnable() {
            @Override
            public void run() {
                HttpRequest.isPhone(2,BanTelActivity.this,tel);
            }
        });
    }


    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("绑定成功");
                        // Converts the reply's data into a Persion by serialising it back to JSON
                        // and parsing that.
                        Persion p=JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);

                        // The stored session is cleared before the returned person is saved, and
                        // b_person follows, so later requests use the updated record.
                        PureTalkApplication.getInstance().logout();
                        PureTalkApplication.getInstance().saveCurrentPersion(p);

                        b_person=p;

                    } else {
                        showShortToast("绑定失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;

            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 means the number is free, which starts the countdown and sends the
                    // SMS. Code 0 means it is taken, and isClick is cleared so a later GetCode
                    // call is not blocked.
                    if (rcode.getCode() == 1) {
                        GetCode();
                    } else if(rcode.getCode()==0){
                        showShortToast("手机号已注册");
                        isClick=false;
                    }else{
                        showShortToast("验证失败");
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

    EventHandler eh;

    /**
     * Reads messages laid out like afterEvent's arguments: the event in arg1, the result in arg2
     * and the payload in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    showProgressDialog();
                    LoadData();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    showShortToast("请求已发送,请注意查收");
                } else {
                    showShortToast("验证码不正确");
                }
            } else {
                if (msg.obj.toString().contains("当前手机号码每天最多")) {
                    showShortToast("当前手机号码每天最多可发送短信10条");
                } else {
                    showShortToast("验证码不正确");
                }
            }
        }
    };

    /**
     * Created with no looper argument during field setup on the main thread, so handleMessage runs
     * on the UI thread. The Timer thread uses it to post 3 (seconds left) and 2 (countdown over).
     */
    private Handler mUIHandler = new Handler() {

        @Override
        @SuppressLint({"NewApi", "ResourceAsColor"})
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // Stops the timer at zero so no further ticks are posted after the button
                        // text is reset.
                        timer.cancel();
                        send.setText("获取");
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        String mes = (String) msg.obj;
                        send.setTextColor(getResources().getColor(R.color.red));
                        send.setText(mes);
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        String mes = (String) msg.obj;
                        if (mes != null) {
                            // The loop does not break, but the array holds no duplicates, so at
                            // most one toast is shown.
                            for (int i = 0; i < code_error.length; i++) {
                                if (mes.equals(code_error[i])) {
                                    showShortToast("网路不给力");
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initEvent() {

        Ok.setOnClickListener(this);
        send.setOnClickListener(this);

        headerthemeleft.setOnClickListener(this);

    }

    /**
     * Ok taps within MIN_CLICK_DELAY_TIME of the last accepted tap are dropped. For example, after
     * a tap accepted at 5000 ms, a tap at 5800 is ignored (800 ≤ 1000) and one at 6001 is
     * accepted; starting from 0, the first tap always passes.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Checks emptiness, then format, and only then asks the server, so an invalid
                // number never reaches the network.
                phone=tel.getText().toString().trim();
                if(!phone.equals("")){
                    if(ValidationPhone(phone)==true){
                        GetUtel(phone);
                    }else{
                        showShortToast("手机号格式不正确");
                    }
                }else{
                    showShortToast("手机号不允许空");
                }
                break;
            case R.id.Ok:
                long currentTime= Calendar.getInstance().getTimeInMillis();
                if(currentTime-lastClickTime>MIN_CLICK_DELAY_TIME){
                    lastClickTime=currentTime;
                    Validation();
                }
                break;
            case R.id.headerthemeleft:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same pattern as AddzfbActivity.ValidationPhone: 11 digits starting 13, 14, 15, 17
     * or 18.
     */
    public  boolean ValidationPhone(String phone) {
        String ph = "1[34578][0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|18[0-9]{9}$";
        if (phone.matches(ph) == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The two password fields are only compared here and are not sent by LoadData. When every
     * check passes, the result of the code check arrives later in eh's afterEvent.
     */
    public void Validation() {
            phone = tel.getText().toString().trim();
            regpwd = pwd.getText().toString().trim();
            regagainpwd = repwd.getText().toString().trim();
            code_num = yzm.getText().toString().trim();
            if (phone.equals("")) {
                showShortToast("请输入您的手机号");
            } else if (regpwd.equals("")) {
                showShortToast("新密码不能为空");
            } else if (!regagainpwd.equals(regpwd)) {
                showShortToast("密码不一致");
            } else if (code_num.equals("")) {
                showShortToast("输入验证码");
            } else {
                showProgressDialog();
                SMSSDK.submitVerificationCode(areacode, phone, code_num);
            }
    }



    /**
     * The isClick guard stops repeated taps from starting a second timer or sending another SMS
     * while the countdown runs. The first tick comes after 1 s and shows "59s"; after 60 ticks
     * seconds reaches 0, message 2 is posted, seconds goes back to 60 and isClick is cleared. Both
     * fields are written from the Timer thread.
     */
    public void GetCode(){
        if (!isClick) {
            isClick = true;
            timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    seconds -= 1;
                    try {
                        if (seconds == 0) {
                            Message msg = mUIHandler.obtainMessage(2);
                            msg.obj = "获取验证码";
                            msg.sendToTarget();
                            //结束后启用按钮
                            isClick = false;
                            seconds = 60;
                        } else {
                            Message msg = mUIHandler.obtainMessage(3);
                            msg.obj = seconds + "s";
                            msg.sendToTarget();
                            isClick = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            //每秒执行一次
            timer.schedule(task, 1000, 1000);
            GetSms();
        }
    }

    /**
     * Uses the phone field set by the send click, which matches the number just checked by
     * GetUtel.
     */
    public void GetSms(){
        SMSSDK.getVerificationCode(areacode,phone);
    }

    /**
     * True from the start of a countdown until it ends, or until the server reports the number as
     * taken.
     */
    private boolean isClick;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the SDK from delivering events to this finished screen, and
        // cancelling the timer stops further countdown ticks.
        SMSSDK.unregisterEventHandler(eh);
        if (timer != null) {
            timer.cancel();
        }
    }

}
