/*
 * Lets the current user add or edit a withdrawal account, made of an account string and a real
 * name. The logged-in person is read once in onCreate, and the intent extra "alaccount" picks edit
 * mode (value 1, fields prefilled from the static ali) or add mode. Tapping addzfb trims both
 * inputs, requires both to be non-empty, and accepts the account only if it matches the email
 * pattern or else the phone pattern. It then shows a progress dialog and sends request code 1 on a
 * worker thread. onHttpResponse reports the result, and leaving the screen by the header button,
 * the back key or a successful save broadcasts the action "wallet".
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Aliacount;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 添加支付宝账户
 */
public class AddzfbActivity extends BaseActivity implements View.OnClickListener,OnHttpResponseListener{

    private static final String TAG = "AddzfbActivity";

    RelativeLayout headerthemeleft;
    ImageView user;
    LinearLayout headerright;
    ImageView typelog;
    TextView headercontent;

    RelativeLayout headconrel1;

    EditText zh,name;
    TextView addzfb;

    /**
     * Edit mode only when this is 1; any other value, including the default 0 when the extra is
     * missing, gives add mode.
     */
    int alaccount=0;

    /**
     * account and namezfb are filled in onClick before AddAli runs, and the worker thread in
     * AddAli reads them from these fields.
     */
    String account="";
    String namezfb="";

    /**
     * Read only when alaccount is 1, so it must be assigned before this screen is started in edit
     * mode.
     */
    public static Aliacount ali;

    Persion b_person=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addzfb);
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

        headconrel1=(RelativeLayout)findView(R.id.headconrel1);
        zh=(EditText)findView(R.id.zh);
        name=(EditText)findView(R.id.name);
        addzfb=(TextView)findView(R.id.addzfb);

        alaccount=getIntent().getIntExtra("alaccount",0);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.GONE);
        Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        if(alaccount==1){
            headercontent.setText("修改提现账户");
            zh.setText(""+ali.getAccount());
            name.setText(""+ali.getRealname());
        }else{
            headercontent.setText("添加提现账户");
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Runs the request with code 1 and the current person's id, so its answer arrives in
     * onHttpResponse under case 1. The caller has already shown the progress dialog.
     */
    public void AddAli(){
        runThread("AddzfbActivityLoadDataUpdate", new Runnable() {
            @Override
            public void run() {
                HttpRequest.AddAliCount(1,AddzfbActivity.this,b_person.getId(),account,namezfb);
            }
        });
    }


    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Only code 1 counts as success. Any other code shows a failure toast and
                    // keeps the screen open so the user can retry.
                    if (rcode.getCode() == 1) {
                        showShortToast("添加成功");
                        finish();
                        Intent intents =new Intent("wallet");
                        sendBroadcast(intents);
                    } else {
                        showShortToast("添加失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Reached for success, failure and network error alike, so the dialog shown before
                // AddAli is always closed.
                dismissProgressDialog();
                break;
                default:
                    break;
        }
    }

    @Override
    public void initEvent() {

        addzfb.setOnClickListener(this);
        headerthemeleft.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headerthemeleft:
                finish();
                Intent intents =new Intent("wallet");
                sendBroadcast(intents);
                break;
            case R.id.addzfb:

                account=zh.getText().toString().trim();
                namezfb=name.getText().toString().trim();

                // Emptiness is checked before format, so a blank account gets the fill-in message
                // rather than the format message.
                if(account.equals("")){
                    showShortToast("请填写账户");
                }else if(namezfb.equals("")){
                    showShortToast("请填写姓名");
                }else {
                    //邮箱
                    if(isEmail(account)){
                        showProgressDialog();
                        AddAli();
                        //手机号
                    }else{
                        boolean is_tel = ValidationPhone(account);
                        if(is_tel==true){
                            showProgressDialog();
                            AddAli();
                        }else{
                            showShortToast("您支付账户的格式不正确");
                        }
                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;

        // Volume keys are consumed with no action, because b stays true and super is never called.
        if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN||keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

        }else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            Intent intents =new Intent("wallet");
            sendBroadcast(intents);
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }



    /**
     * 通过正则表达式效验email
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        boolean flag = false;
        if (email != null && !"".equals(email)) {
            String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(check);
            Matcher m = p.matcher(email);
            flag = m.matches();
        }
        return flag;
    }

    public boolean ValidationPhone(String phone) {
        // String.matches needs the whole string to match, so this accepts 11-digit numbers
        // starting 13, 14, 15, 17 or 18. For example "13812345678" passes, while "12812345678"
        // fails on the second digit.
        String ph = "1[34578][0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|18[0-9]{9}$";
        if (phone.matches(ph) == false) {
            return false;
        } else {
            return true;
        }
    }



}
