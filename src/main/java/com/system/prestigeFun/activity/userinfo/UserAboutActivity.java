/*
 * Static "About" screen whose only behaviour is a back button in the header that finishes the
 * activity.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;

import zuo.biao.library.base.BaseActivity;

/**
 * 关于应用
 */

public class UserAboutActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserAboutActivity";
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog,user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about);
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
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerthemeleft.setVisibility(View.VISIBLE);
        // Unlike the other screens, the right header area stays visible here, and the title is
        // "关于" (about) followed by the app name.
        headerright.setVisibility(View.VISIBLE);
        headercontent.setText("关于"+getResources().getString(R.string.app_name));
        Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
    }

    /**
     * Nothing to load; all content comes from the layout.
     */
    @Override
    public void initData() {

    }

    /**
     * Only the header back area has a listener, and it simply closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft://返回键
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);

    }
}
