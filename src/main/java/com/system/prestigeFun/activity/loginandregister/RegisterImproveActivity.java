/*
 * Completes sign-up for an account that arrived through a third-party login. The intent supplies
 * unionid, icon, a suggested name and a gender, and the user can edit the nickname and sex. The
 * submit button sends them through HttpRequest.third_login with request code 1, and onHttpResponse
 * closes the screen only on a success code of 1. On any other outcome the form stays open so the
 * user can try again.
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
 * 第三方登录的新用户完善资料: 确认昵称和性别后注册, 然后回到登录
 */
public class RegisterImproveActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener {

    RelativeLayout headerthemeleft;
    ImageView user;
    TextView headercontent;
    EditText improve_nick;
    RadioButton improve_man, improve_woman;
    TextView improve_btn;
    /**
     * unionid and icon come from the intent and are sent unchanged. nick and sex are captured on
     * each submit click, and the background request reads those captured values.
     */
    String unionid, icon, nick;
    int sex;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_improve);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        improve_nick = (EditText) findView(R.id.improve_nick);
        improve_man = (RadioButton) findView(R.id.improve_man);
        improve_woman = (RadioButton) findView(R.id.improve_woman);
        improve_btn = (TextView) findView(R.id.improve_btn);
        headercontent.setText("完善资料");
        user.setBackgroundResource(R.mipmap.goback);
    }

    @Override
    public void initData() {
        unionid = getIntent().getStringExtra("unionid");
        icon = getIntent().getStringExtra("icon");
        improve_nick.setText(getIntent().getStringExtra("name"));
        // Any gender extra other than 1 preselects the woman button, including a missing extra,
        // which defaults to 0. Either way, one button is checked before the first submit.
        if (getIntent().getIntExtra("gender", 0) == 1) {
            improve_man.setChecked(true);
        } else {
            improve_woman.setChecked(true);
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        improve_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.improve_btn:
                nick = improve_nick.getText().toString().trim();
                // Sex is sent as 1 when the man button is checked and as 2 in every other case.
                sex = improve_man.isChecked() ? 1 : 2;
                // The nickname is trimmed first, so input made only of spaces becomes "" and shows
                // the prompt without sending a request.
                if ("".equals(nick)) {
                    showShortToast("请输入昵称");
                } else {
                    showProgressDialog();
                    runThread("RegisterImproveActivityRegister", new Runnable() {
                        @Override
                        public void run() {
                            HttpRequest.third_login(1, RegisterImproveActivity.this, unionid, nick, "", sex, icon, 0);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // The dialog is dismissed before any branch, so it closes on success, on a server failure
        // and on a network error alike.
        dismissProgressDialog();
        if (e == null && resultJson != null) {
            Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
            // Only code 1 counts as success, and finish then leaves the form. Any other code keeps
            // the entered nickname and sex for another attempt.
            if (rcode.getCode() == 1) {
                showShortToast("注册成功");
                finish();
            } else {
                showShortToast("注册失败");
            }
        } else {
            showShortToast("网络异常");
        }
    }
}
