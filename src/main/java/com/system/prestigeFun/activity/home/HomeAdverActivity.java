/*
 * Displays one advertisement or system notice, chosen by the adid extra, inside a WebView.
 * onCreate shows a progress dialog, then initView configures the header and WebView and reads
 * adid. initData starts LoadAdData on a background thread, and the HTTP layer answers through
 * onHttpResponse with request code 1, which parses the Ad and loads its content. The progress
 * dialog stays up until that response arrives. Links clicked inside the page are routed through
 * xWebViewClientent.
 */
package com.system.prestigeFun.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Ad;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.ArrayList;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class HomeAdverActivity extends BaseActivity implements
        OnHttpResponseListener, View.OnClickListener {
    private static final String TAG = "HomeAdverActivity";

    public static ArrayList<Ad> adlist = new ArrayList<Ad>();
    private Ad ad;
    WebView advert_web;
    LinearLayout advert_no;
    RelativeLayout headerthemeleft, headconrel1;
    LinearLayout headerright;
    TextView headercontent;
    View headercontentv;
    ImageView user;
    private String url;
    int adid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_adver);
        showProgressDialog();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Builds the Intent callers should use to open this screen. The id travels under the adid key
     * that initView reads back.
     */
    public static Intent createIntent(Context context, int adid) {
        return new Intent(context, HomeAdverActivity.class).putExtra("adid",
                adid);
    }

    @Override
    public void initView() {
        advert_web = (WebView) findView(R.id.advert_web);
        advert_no = (LinearLayout) findView(R.id.advert_no);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headerright = (LinearLayout) findView(R.id.headerright);
        headconrel1 = (RelativeLayout) findView(R.id.headconrel1);
        headercontentv = (View) findView(R.id.headercontentv);
        user = (ImageView) findView(R.id.user);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.GONE);
        headercontentv.setVisibility(View.GONE);

        headercontent.setText("系统公告");
        Drawable dr = context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(dr);

        // A missing extra yields 0, which is still sent to the server as the ad id.
        adid = getIntent().getIntExtra("adid", 0);
        WebSettings ws = advert_web.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        ws.setGeolocationEnabled(true);
        // Geolocation permissions are kept in an app-private directory named databases, which
        // getDir creates if it is absent.
        ws.setGeolocationDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        // enable Web Storage: localStorage, sessionStorage
        ws.setDomStorageEnabled(true);
        // Replaces the default link handling; see xWebViewClientent for how each clicked URL is
        // routed.
        advert_web.setWebViewClient(new xWebViewClientent());
    }

    @Override
    public void initData() {
        LoadAdData();
    }

    public void LoadAdData() {
        runThread("HomeAdverActivityLoadAdData", new Runnable() {
            @Override
            public void run() {
                // Request code 1 ties the reply to case 1 in onHttpResponse, and this activity is
                // passed as the listener.
                HttpRequest.advertingdetial(1, HomeAdverActivity.this, adid);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1: {
                if (e == null && resultJson != null) {
                    // The envelope's code field decides success: 1 means data holds the ad, and
                    // any other value hides the WebView.
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // data arrives as a generic parsed object, so it is serialised back to a
                        // JSON string and parsed again to get a typed Ad.
                        ad = JSON.parseObject(
                                JSON.toJSONString(rcode.getData()), Ad.class);

                        // ad_place 1 means the content is a URL, otherwise it is HTML
                        if (ad.getAd_place() != null
                                && ad.getAd_place() == 1) {
                            advert_web.loadUrl(ad.getAd_content());
                        } else {
                            // Inline HTML is rendered directly as UTF-8 text/html rather than
                            // fetched.
                            advert_web.loadDataWithBaseURL("",
                                    ad.getAd_content(), "text/html", "utf-8",
                                    "");
                        }
                        advert_web.setVisibility(View.VISIBLE);
                    } else {
                        advert_web.setVisibility(View.GONE);
                    }
                } else {
                    // On a transport failure or a null body, the WebView's visibility is left as
                    // it was and only a toast appears.
                    showShortToast("网络异常");
                }
                // Runs on every outcome of request 1, closing the dialog opened in onCreate.
                dismissProgressDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Takes over every link the page tries to open and always reports it as handled, so the
     * WebView never follows a link on its own.
     */
    public class xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // non-http schemes are handed to whichever app can open them from a browser
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {

                }
            } else {
                // http and https links are loaded into the same WebView, replacing the current
                // page.
                advert_web.loadUrl(url);
            }

            return true;
        }
    }
}
