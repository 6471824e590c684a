/*
 * Shows the screen about guarding. onCreate requests the guard parameters on a background thread,
 * and onHttpResponse writes the minimum spend into safeguard1 as a prefix string, the value and
 * the money unit. Of the three text views, only safeguard1 is written in this code; safeguard2 and
 * safeguard3 keep whatever the layout gives them. createIntent builds the launch intent.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.AwardParameter;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 用户-关于守护
 *
 */
public class UserSafeguardActivity extends BaseActivity implements OnHttpResponseListener,View.OnClickListener{
    private static final String TAG = "UserSafeguardActivity";
    TextView safeguard1;
    TextView safeguard2;
    TextView safeguard3;
    TextView headercontent;
    RelativeLayout headerthemeleft;
    ImageView user;
    LinearLayout headerright;
    ImageView typelog;
    RelativeLayout headertheme;
    LinearLayout linheader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safeguard);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Builds a plain intent with no extras for starting this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UserSafeguardActivity.class);
    }


    @Override
    public void initView() {//必须调用

        linheader = findView(R.id.linheader);
        headerthemeleft = findView(R.id.headerthemeleft);
        headertheme = findView(R.id.headertheme);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        headerright = findView(R.id.headerright);
        typelog = findView(R.id.typelog);
        safeguard1 = findView(R.id.safeguard1);
        safeguard2 = findView(R.id.safeguard2);
        safeguard3 = findView(R.id.safeguard3);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("关于守护");
        // The back arrow is set as the image content here, not as the background drawable.
        user.setImageResource(R.mipmap.goback);
        typelog.setVisibility(View.GONE);
    }


    @Override
    public void initData() {//必须调用
        UserSafeguardData();
    }

    public void UserSafeguardData() {
        runThread("UserSafeguardActivityUserSafeguardData", new Runnable() {
            @Override
            public void run() {
                // The reply lands in onHttpResponse case 1.
                HttpRequest.UserSafeguardData(1, UserSafeguardActivity.this);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Rcode rcode = null;
        switch (requestCode) {
            case 1://守护参数
                if (e == null && resultJson != null) {
                    // A parse failure is caught here so bad JSON reaches the null check below
                    // instead of ending the callback.
                    try {
                        rcode = JSON.parseObject(resultJson,Rcode.class);
                    } catch (JSONException ex) {
                        // rcode stays null
                    }
                    if (rcode == null) {
                        // An empty body, an error page or truncated text parses to nothing: the layout's text stays.
                        showShortToast("网络异常");
                    } else if (rcode.getCode() == 1){
                        // The data object is written back to JSON and parsed again to turn it into
                        // an AwardParameter.
                        AwardParameter awardParameter = JSON.parseObject(JSON.toJSONString(rcode.getData()),AwardParameter.class);
                        safeguard1.setText(getResources().getString(R.string.safeguard1) + awardParameter.getLow_expense() + context.getResources().getString(R.string.money));
                    }else{
                        // A refused reply shows 0 as the amount, giving the prefix, then "0", then
                        // the money unit.
                        safeguard1.setText(getResources().getString(R.string.safeguard1) + "0" + context.getResources().getString(R.string.money));
                    }

                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
        }
    }
    @Override
    public void initEvent() {//必须调用
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headerthemeleft:
                // Finishes without setting a result.
                finish();
                break;
        }
    }
}
