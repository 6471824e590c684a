/*
 * Shows the user agreement page in a WebView, loaded from the current server address with
 * "userxieyi.html" added. initView binds the header, sets the title and back icon, configures the
 * WebView settings and starts the load. Tapping the back area closes the screen, and initData does
 * nothing.
 */
package com.system.prestigeFun.activity.loginandregister;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.SettingUtil;

/**
 * 用户协议
 */
public class BozhuActivity extends BaseActivity implements View.OnClickListener {

    //标题
    RelativeLayout headerthemeleft;
    ImageView user;
    LinearLayout headerright;
    ImageView typelog;
    TextView headercontent;
    //body
    WebView helpweb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yongjhu);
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

        headerthemeleft = (RelativeLayout)findView(R.id.headerthemeleft);
        user = (ImageView)findView(R.id.user);
        headerright = (LinearLayout)findView(R.id.headerright);
        typelog = (ImageView)findView(R.id.typelog);
        headercontent = (TextView)findView(R.id.tvBaseTitle);
        helpweb = (WebView)findView(R.id.helpweb);
        headerthemeleft.setVisibility(View.VISIBLE);
        // headerright is left visible here, while the home screens hide it.
        headerright.setVisibility(View.VISIBLE);
        headercontent.setText("用户协议");
        Drawable btnDrawable  = context.getResources().getDrawable(R.mipmap.goback);
        // The back icon is set as the view's background, not as its image.
        user.setBackgroundDrawable(btnDrawable);

        final WebSettings ws = helpweb.getSettings();
        // 启用内置缩放
        ws.setBuiltInZoomControls(true);
        //设置适应Html 排版,自适应
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With wide viewport off, together with NARROW_COLUMNS and overview mode, the page is laid
        // out to the screen width instead of a desktop-width viewport.
        ws.setUseWideViewPort(false);
        // 设置加载进来的页面自适应手机屏幕
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true); // 是否保存密码
        ws.setSaveFormData(true); // 是否保存表单数据
        ws.setJavaScriptEnabled(true); // 需要通过控制支持JavaScript
        ws.setGeolocationEnabled(true); // 允许应用程序使用地理位置
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/"); // 地理位置数据库的路径
        ws.setDomStorageEnabled(true);

        // The file name is joined directly onto whatever getCurrentServerAddress returns, so any
        // separator between them has to come from that value.
        helpweb.loadUrl(SettingUtil.getCurrentServerAddress() + "userxieyi.html");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back area is the only click target registered, in initEvent.
        switch (view.getId()){
            case R.id.headerthemeleft:
                finish();
                break;
        }
    }
}
