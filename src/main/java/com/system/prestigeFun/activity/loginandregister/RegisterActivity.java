/*
 * Registers a new account in two chained requests. First it checks the phone number (request code
 * 1). If the number is free, it sends the registration (request code 2) from onHttpResponse. One
 * progress dialog covers both requests and is closed on any failure or after registration.
 */
package com.system.prestigeFun.activity.loginandregister;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 手机号注册: 手机号未注册时, 用手机号、密码、昵称和性别注册, 然后回到登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener {

    RelativeLayout headerthemeleft;
    ImageView user;
    TextView headercontent;
    EditText reg_tel, reg_pwd, reg_nick;
    RadioButton reg_man;
    TextView reg_btn;
    /**
     * Trimmed input is saved by Validation, so the background requests and the second step use the
     * same values.
     */
    String tel, pwd, nick;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        reg_tel = (EditText) findView(R.id.reg_tel);
        reg_pwd = (EditText) findView(R.id.reg_pwd);
        reg_nick = (EditText) findView(R.id.reg_nick);
        reg_man = (RadioButton) findView(R.id.reg_man);
        reg_btn = (TextView) findView(R.id.reg_btn);
        headercontent.setText("注册");
        user.setBackgroundResource(R.mipmap.goback);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        reg_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.reg_btn:
                Validation();
                break;
        }
    }

    public void Validation() {
        // Trimming makes input of only spaces count as empty.
        tel = reg_tel.getText().toString().trim();
        pwd = reg_pwd.getText().toString().trim();
        nick = reg_nick.getText().toString().trim();
        // Fields are checked in order, and only the first empty one is reported.
        if ("".equals(tel)) {
            showShortToast("请输入您的手机号");
        } else if ("".equals(pwd)) {
            showShortToast("请输入您的密码");
        } else if ("".equals(nick)) {
            showShortToast("请输入昵称");
        } else {
            // The dialog stays open through both requests; onHttpResponse dismisses it.
            showProgressDialog();
            runThread("RegisterActivityIsPhone", new Runnable() {
                @Override
                public void run() {
                    HttpRequest.isPhone(1, RegisterActivity.this, tel);
                }
            });
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // A network failure in either step gives the same toast and ends the flow.
        if (e != null || resultJson == null) {
            showShortToast("网络异常");
            dismissProgressDialog();
            return;
        }
        Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
        switch (requestCode) {
            case 1://手机号是否已注册
                // Any code other than 1 is treated as the number being taken. A code of 1 goes on
                // to register without closing the dialog.
                if (rcode.getCode() != 1) {
                    showShortToast("该手机号已注册");
                    dismissProgressDialog();
                } else {
                    // Sex is 1 when the man button is checked and 2 otherwise, so a form with
                    // neither checked registers as 2.
                    final int sex = reg_man.isChecked() ? 1 : 2;
                    runThread("RegisterActivityRegister", new Runnable() {
                        @Override
                        public void run() {
                            // Request code 2 routes the answer to the registration case below.
                            HttpRequest.register(2, RegisterActivity.this, tel, pwd, "", "", sex, nick, 0, "");
                        }
                    });
                }
                break;
            case 2://注册
                dismissProgressDialog();
                // On success the screen closes and returns to the one that opened it; on failure
                // it stays, so the user can try again.
                if (rcode.getCode() == 1) {
                    showShortToast("注册成功");
                    finish();
                } else {
                    showShortToast("注册失败");
                }
                break;
        }
    }
}
