/*
 * Personal-center screen, built as a fragment, that shows the signed-in user's profile, balances
 * and menu rows, and routes taps on them to other screens or popups. onCreateView builds the image
 * options and reads the cached user from the application. It then binds the views, fills the
 * header from that cache and starts a background profile request. The reply, under request code 1,
 * replaces both the cached user and every header field. b_person and readMeRecords are the state
 * shared by the click handlers and the three popup inner classes, which use them to choose between
 * opening a screen, showing a toast or opening a popup.
 */
package com.system.prestigeFun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.BlacklistActivity;
import com.system.prestigeFun.activity.userinfo.FollowActivity;
import com.system.prestigeFun.activity.userinfo.UserAuthenticationActivity;
import com.system.prestigeFun.activity.userinfo.UserChargeActivity;
import com.system.prestigeFun.activity.userinfo.UserChattingActivity;
import com.system.prestigeFun.activity.userinfo.UserCommunityActivity;
import com.system.prestigeFun.activity.userinfo.UserFangKeActivity;
import com.system.prestigeFun.activity.userinfo.UserGrabChatActivity;
import com.system.prestigeFun.activity.userinfo.UserGradelistlActivity;
import com.system.prestigeFun.activity.userinfo.UserSafeguardActivity;
import com.system.prestigeFun.activity.userinfo.UserSettingsActivity;
import com.system.prestigeFun.activity.userinfo.UserUpdateActivity;
import com.system.prestigeFun.activity.userinfo.UserWalletActivity;
import com.system.prestigeFun.activity.userinfo.VipActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.JSON;

/*个人中心*/
public class PersonalCenterActivity extends BaseFragment implements View.OnClickListener, OnHttpResponseListener {
    private static final String TAG = "PersonalCenterActivity";
    public static boolean isshowHd = false;
    LinearLayout gradelistlin;
    //头像
    ImageView user_portrait1;
    ImageView user_portrait2;
    TextView user_name;
    ImageView vipimg;
    TextView zhaorentext;
    TextView shipinrentext;
    LinearLayout usersharelin;
    LinearLayout usergrabchatlin;
    LinearLayout userchattinglin;
    LinearLayout userblacklistlin;
    LinearLayout usersafeguardlin;
    TextView user_appid;
    TextView user_grade;
    LinearLayout persionattentionlin;
    TextView persionattention;
    LinearLayout persionfanslin;
    TextView persionfans;
    LinearLayout persionincomelin;
    TextView persionincome;
    LinearLayout persionconsumptionlin;
    TextView persionconsumption;
    LinearLayout authenticationlins;
    LinearLayout walletlin;
    LinearLayout ziliaout;
    LinearLayout tolllin;
    LinearLayout mesout;        //谁看过我消息
    LinearLayout relatedsettings;
    LinearLayout vipout;
    LinearLayout banzhuout;
    LinearLayout wodedongtai;
    LinearLayout persontoplin;
    TextView tokenlast;    //token剩余量
    TextView tixianyue;
    TextView quchongzhi;
    /*在分享中使用的数据源*/
    UMImage urlImage;
    UMWeb web;

    /**
     * Current user. It starts as the application's stored copy and is replaced by each successful
     * refresh. The click handlers and ShareView call it directly, so they assume it is non-null by
     * the time the user taps.
     */
    Persion b_person = null;
    /**
     * Both presets are built in onCreateView. roundptions renders the round avatar user_portrait1,
     * and options renders the square user_portrait2. Each shows its placeholder drawable while
     * loading, on an empty URI and on failure.
     */
    protected DisplayImageOptions roundptions;
    protected DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Visitor list from the last refresh. It is an empty list until a reply arrives, and it takes
     * whatever getReadMePersions returns, which may be null. For that reason mesout and
     * VipAcountShowView check for both null and empty.
     */
    private ArrayList<Persion> readMeRecords; //返回阅读我的数据

    //分享选择平台的map
    Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<String, SHARE_MEDIA>();

    /**
     * Returns a new fragment with no arguments; all of its data is loaded later from the
     * application and the server.
     */
    public static PersonalCenterActivity createInstance() {
        return new PersonalCenterActivity();
    }

    /*创建View*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView below fills the view field that this method returns at the end, so the
        // base call has to run before it.
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        //设置状态栏颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);//通知栏所需颜色
        /*图片加载器初始化*/
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.prestigefunlogload) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.prestigefunlogload) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.prestigefunlogload) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()// 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                .cacheInMemory()
                .build(); // 创建配置过得DisplayImageOption对象
        // A radius of 360 px curves the corners so far that any avatar up to 720 px square renders
        // as a circle. The options preset above uses radius 0, which keeps square corners.
        roundptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.prestigefunlogloadr) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.prestigefunlogloadr) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.prestigefunlogloadr) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()// 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(360)) // 设置成圆角图片
                .build(); // 创建配置过得DisplayImageOption对象

        // The cached user is read before initView so that the header can show the avatar, name and
        // token at once, before the network reply arrives.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        // Order matters here: initView binds the views that initData's reply writes into and that
        // initEvent attaches listeners to.
        initView();
        initData();
        initEvent();
        initPlatformMap();//初始化后台分享数据源

        return view;
    }

    @Override
    public void initView() {
        user_portrait1 = findView(R.id.user_portrait1);
        user_portrait2 = findView(R.id.user_portrait2);
        user_name = findView(R.id.user_name);
        ziliaout = findView(R.id.ziliaout);
        vipimg = findView(R.id.vipimg);
        zhaorentext = findView(R.id.zhaorentext);
        shipinrentext = findView(R.id.shipinrentext);
        relatedsettings = findView(R.id.relatedsettings);
        user_appid = findView(R.id.user_appid);
        tokenlast = findView(R.id.tokenlast);
        tixianyue = findView(R.id.tixianyue);
        quchongzhi = findView(R.id.quchongzhi);
        authenticationlins = findView(R.id.authenticationlins);
        walletlin = findView(R.id.walletlin);
        tolllin = findView(R.id.tolllin);
        banzhuout = findView(R.id.banzhuout);
        mesout = findView(R.id.mesout);
        vipout = findView(R.id.vipout);
        wodedongtai = findView(R.id.wodedongtai);
        persontoplin = findView(R.id.persontoplin);
        gradelistlin = findView(R.id.gradelistlin);
        usersharelin = findView(R.id.usersharelin);
        usergrabchatlin = findView(R.id.usergrabchatlin);
        userchattinglin = findView(R.id.userchattinglin);
        userblacklistlin = findView(R.id.userblacklistlin);
        usersafeguardlin = findView(R.id.usersafeguardlin);
        user_grade = findView(R.id.user_grade);
        persionattentionlin = findView(R.id.persionattentionlin);
        persionattention = findView(R.id.persionattention);
        persionfanslin = findView(R.id.persionfanslin);
        persionfans = findView(R.id.persionfans);
        persionincomelin = findView(R.id.persionincomelin);
        persionincome = findView(R.id.persionincome);
        persionconsumptionlin = findView(R.id.persionconsumptionlin);
        persionconsumption = findView(R.id.persionconsumption);
        // An alpha of 230 out of 255 makes the top banner background about 90% opaque.
        persontoplin.getBackground().setAlpha(230);   //透明度

        // Starting with an empty list means that a tap on mesout before any reply reports no
        // visitors rather than seeing null.
        readMeRecords = new ArrayList<Persion>();

        // b_person is null when no user is stored; the header then keeps its layout defaults until
        // the reply fills it.
        if (b_person != null) {
            imageLoader.displayImage(b_person.getPhoto(), user_portrait1, roundptions);
            imageLoader.displayImage(b_person.getPhoto(), user_portrait2, options);
            user_name.setText(b_person.getNick_name());
            // The token count is followed by the money suffix string; for example, a token of 50
            // shows as "50" plus R.string.money.
            tokenlast.setText(b_person.getToken() + context.getResources().getString(R.string.money));
        }
    }

    @Override
    public void initData() {
        // The dialog is closed by dismissProgressDialog in onHttpResponse, which runs on every
        // outcome of request code 1.
        showProgressDialog();
        LoadDataUpdate();
    }

    /*跟新用户信息*/
    public void LoadDataUpdate() {
        // The request runs on a named worker thread, and the HTTP helper reports back through
        // onHttpResponse with the same request code.
        runThread("PersonalCenterActivityLoadDataUpdate", new Runnable() {
            @Override
            public void run() {
                // Request code 1 must match "case 1" in onHttpResponse, or the reply is silently
                // dropped. With no stored user the id is 0, and the server's refusal is shown.
                HttpRequest.LoadDataUpdate(1, PersonalCenterActivity.this, PureTalkApplication.getInstance().getCurrentPersionId());
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Only request code 1, the profile refresh, is handled; any other code falls through with
        // no effect.
        switch (requestCode) {
            case 1:
                if (e == null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // A reply counts as a success only when it parses and its code equals 1; any
                    // other code is treated as a failure.
                    if (rcode != null && rcode.getCode() == 1 && resultJson != null) {
                        // getData() returns an untyped value, so it is serialized back to JSON and
                        // parsed again to obtain a Persion.
                        Persion p = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        // The stored session is cleared first and the fresh user is saved after
                        // it, so the application's copy matches the server reply for the next
                        // screen that reads it.
                        PureTalkApplication.getInstance().logout();
                        PureTalkApplication.getInstance().saveCurrentPersion(p);
                        b_person = p;
                       /*用户画像*/
                        imageLoader.displayImage(b_person.getPhoto(), user_portrait1, roundptions);
                        imageLoader.displayImage(b_person.getPhoto(), user_portrait2, options);
                        user_name.setText(b_person.getNick_name());
                        user_appid.setText("ID:" + b_person.getOtherkey());
                        user_grade.setText(b_person.getLevel() + "");
                        persionattention.setText(b_person.getCaresize() + "");
                        persionfans.setText(b_person.getFanssize() + "");
                        persionincome.setText(b_person.getTotal_capital() + "");
                        persionconsumption.setText(b_person.getTotal_consumption() + "");

                        /*对于收费功能的展示*/
                        if (p.getPlay_ident() == 3) {
                            tolllin.setVisibility(View.VISIBLE);
                            zhaorentext.setText("照片(已认证)");
                            shipinrentext.setText("视频(已认证)");
                        } else if (p.getPlay_ident() == 2) {
                            zhaorentext.setText("照片(认证中)");
                            shipinrentext.setText("视频(认证中)");
                            tolllin.setVisibility(View.GONE);
                        } else if (p.getPlay_ident() == 1) {
                            zhaorentext.setText("照片(未认证)");
                            shipinrentext.setText("视频(未上传)");
                            tolllin.setVisibility(View.GONE);
                        } else if (p.getPlay_ident() == 4) {
                            zhaorentext.setText("照片(未认证)");
                            shipinrentext.setText("视频(未上传)");
                            tolllin.setVisibility(View.GONE);
                        } else {
                            tolllin.setVisibility(View.VISIBLE);
                            zhaorentext.setText("照片(已认证)");
                            shipinrentext.setText("视频(已认证)");
                        }

                        tolllin.setVisibility(View.VISIBLE);

                        // This replaces the visitor list that mesout and VipAcountShowView read;
                        // the new value may be null if the reply carries none.
                        readMeRecords = p.getReadMePersions(); //谁看过我的信息

                        /*设置用户Token和金额和提现充值信息*/
                        if (p.getPlay_ident() == 3) {
                            quchongzhi.setText("去提现");
                            if (b_person.getCapitalBalance() == null) {
                                tokenlast.setText("¥ 0");
                            } else {
                                tokenlast.setText("¥ " + b_person.getCapitalBalance());   //显示可提现的费用
                            }
                            tixianyue.setText("提现余额");
                        } else {
                            tokenlast.setText(b_person.getToken() + context.getResources().getString(R.string.money));
                            tixianyue.setText("账户余额");
                        }

                        /*判断是不是vip*/
                        if (p.getVip_state() == 2) {    //已经是VIP了
                            vipimg.setVisibility(View.VISIBLE);
                        } else {
                            vipimg.setVisibility(View.GONE);
                        }

                    } else {
                        // This covers an unparsable reply or a code other than 1; the cached user
                        // and the header stay as they were.
                        showShortToast("信息更新失败");
                    }
                } else {
                    // e is non-null when the request itself failed, so resultJson is not parsed at
                    // all.
                    showShortToast("网络异常");
                }
                // This runs on success and on both failure paths, and closes the dialog opened in
                // initData.
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        // Every view registered here needs a matching case in onClick; a view without one falls
        // into the default branch and does nothing.
        ziliaout.setOnClickListener(this);
        authenticationlins.setOnClickListener(this);
        walletlin.setOnClickListener(this);
        tolllin.setOnClickListener(this);
        banzhuout.setOnClickListener(this);
        mesout.setOnClickListener(this);
        vipout.setOnClickListener(this);
        relatedsettings.setOnClickListener(this);
        wodedongtai.setOnClickListener(this);
        gradelistlin.setOnClickListener(this);
        usersharelin.setOnClickListener(this);
        usergrabchatlin.setOnClickListener(this);
        userchattinglin.setOnClickListener(this);
        userblacklistlin.setOnClickListener(this);
        usersafeguardlin.setOnClickListener(this);
        persionattentionlin.setOnClickListener(this);
        persionfanslin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ziliaout:
                // Request code 1 makes onActivityResult reload the profile when this screen
                // returns, so any edits show up in the header.
                toActivity(UserUpdateActivity.createIntent(context), 1);  //查看个人资料
                break;
            case R.id.persionattentionlin:
                // FollowActivity receives 2 from the follow row and 3 from the fans row; these
                // values choose which list it shows.
                toActivity(FollowActivity.createIntent(context, 2));  //关注和粉丝界面区分展示
                break;
            case R.id.persionfanslin:
                toActivity(FollowActivity.createIntent(context, 3));  //关注和粉丝界面区分展示
                break;
            case R.id.authenticationlins:   //申请认证
                // A user with play_ident 3 or 2 gets a toast only. Any other value opens the
                // authentication popup.
                if (b_person.getPlay_ident() == 3) {   //申请已认证
                    showShortToast("申请已认证！");
                } else if (b_person.getPlay_ident() == 2) {
                    showShortToast("申请中，申请通过后再点击吧！");
                } else {
                  /*展示审核的dialog*/
                    new ChenDloingShowView(context, authenticationlins);
                }
                break;
            case R.id.walletlin:  //我的钱包界面
                toActivity(UserWalletActivity.createIntent(context), 1);
                break;
            case R.id.vipout:
                toActivity(VipActivity.createIntent(context), 1);  //VIP
                break;
            case R.id.usersharelin:
                // The share popup is anchored to this row but fills the screen. It builds the link
                // for b_person each time it is created.
                new ShareView(context, usersharelin);
                break;
            case R.id.gradelistlin:
                // The grade list opens only for play_ident 3; every other value gets a toast.
                if (b_person.getPlay_ident() == 3) {
                    toActivity(UserGradelistlActivity.createIntent(context));
                } else {
                    showShortToast("非认证用户暂不开放!");
                }
                break;
            case R.id.wodedongtai:
                toActivity(UserCommunityActivity.createIntent(context));
                break;
            case R.id.usergrabchatlin:
                toActivity(UserGrabChatActivity.createIntent(context));
                break;
            case R.id.userchattinglin:
                toActivity(UserChattingActivity.createIntent(context));
                break;
            // The checks match the authentication row, except that play_ident 3 opens the charge
            // screen here. The other states open the same authentication popup anchored on
            // authenticationlins.
            case R.id.tolllin:
                /*判断是否实名认证*/
                if (b_person.getPlay_ident() == 3) {   //申请已认证

                    toActivity(UserChargeActivity.createIntent(context));
                } else if (b_person.getPlay_ident() == 2) {
                    showShortToast("申请中，申请通过后再点击吧！");
                } else {
                  /*展示审核的dialog*/
                    new ChenDloingShowView(context, authenticationlins);
                }
                break;
            case R.id.banzhuout:  //班主任的QQ
            {
                // The deep link is handled by the QQ app. It is fired only after checkApkExist
                // finds the package, because startActivity throws ActivityNotFoundException when
                // no app handles the intent.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1";
                if (checkApkExist(context, "com.tencent.mobileqq")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showShortToast("本机未安装QQ应用");
                }
            }
            break;
            case R.id.mesout:
                // Only a user with vip_state 2 reaches the visitor list, and only when it has at
                // least one record. Any other user sees the VIP popup, which shows how many
                // visitors there are.
                if (b_person.getVip_state() == 2) {
                    if (readMeRecords == null || readMeRecords.size() == 0) {
                        showShortToast("您还没有访客了!");
                    } else {
                        toActivity(UserFangKeActivity.createIntent(context, readMeRecords));
                    }
                } else {
                    new VipAcountShowView(context, mesout);
                }
                break;
            case R.id.usersafeguardlin:
                toActivity(UserSafeguardActivity.createIntent(context));
                break;
            case R.id.userblacklistlin:
                toActivity(BlacklistActivity.createIntent(context));
                break;
            case R.id.relatedsettings:
                // Settings also uses request code 1, so the profile is reloaded when that screen
                // returns.
                toActivity(UserSettingsActivity.createIntent(context), 1);  //设置项界面
                break;
            default:
                break;
        }
    }

    /*分享数据源*/
    private void initPlatformMap() {
        // Maps the display names to share platforms; umShareListener uses the same five names in
        // its toasts.
        mPlatformsMap.put("新浪微博", SHARE_MEDIA.SINA);
        mPlatformsMap.put("QQ", SHARE_MEDIA.QQ);
        mPlatformsMap.put("QQ空间", SHARE_MEDIA.QZONE);
        mPlatformsMap.put("微信", SHARE_MEDIA.WEIXIN);
        mPlatformsMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

   /*分享界面弹框*/

    public class ShareView extends PopupWindow {
        /**
         * This is a full-screen popup shown at the bottom. On every construction it rebuilds the
         * share card in the fragment's urlImage and web fields, which ShareImage later reads.
         */
        public ShareView(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.user_share, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
            // Together, focusable and outside-touchable let the back key and a tap outside the
            // content close the popup; both need the background set here.
            setFocusable(true);
            setOutsideTouchable(true);
            // In 0xb0000000 (ARGB) the alpha is 0xb0, which is 176 of 255, so the layer behind the
            // content is about 69% opaque black.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            urlImage = new UMImage(context, R.mipmap.prestigefunlogshare); // 分享的图片
            // The link is R.string.share2 followed by the user's id; for example, an id of 42
            // appends "42".
            web = new UMWeb(context.getResources().getString(R.string.share2) + b_person.getId());          //分享链接地址
            web.setTitle(context.getResources().getString(R.string.share1));             //分享标题
            web.setThumb(urlImage);          //分享图片
            web.setDescription(context.getResources().getString(R.string.share3)); //分享描述

            //五个分享平台按钮
            final LinearLayout wxlin = (LinearLayout) view.findViewById(R.id.wxlin);
            final LinearLayout wblin = (LinearLayout) view.findViewById(R.id.wblin);
            final LinearLayout pqlin = (LinearLayout) view.findViewById(R.id.pqlin);
            final LinearLayout qqlin = (LinearLayout) view.findViewById(R.id.qqlin);
            final LinearLayout qklin = (LinearLayout) view.findViewById(R.id.qklin);
            TextView bt3 = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
            // Each platform button starts the share and then closes the popup; the outcome is
            // reported later to umShareListener.
            wxlin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.WEIXIN);
                    dismiss();
                }
            });
            wblin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.SINA);
                    dismiss();
                }
            });
            pqlin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    dismiss();
                }
            });
            qqlin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.QQ);
                    dismiss();
                }
            });
            qklin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.QZONE);
                    dismiss();
                }
            });
            // Cancel closes the popup without sharing.
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    /**
     * 分享
     */
    private void ShareImage(SHARE_MEDIA share_media) {
        // This sends the web card to the chosen platform. web is set before any call here, because
        // the only callers are ShareView's buttons, which exist only after that constructor has
        // built web.
        new ShareAction(context).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
    }

    /**
     * Every callback turns the platform into the same display name used in mPlatformsMap. Any
     * other platform leaves the name empty, so the toast shows only the suffix. onStart does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            String plat = "";
            if (platform == SHARE_MEDIA.QZONE) {
                plat = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                plat = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                plat = "新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                plat = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                plat = "微信朋友圈";
            }
            // For example, QQ produces "QQ分享成功". The failure and cancel toasts below put a space
            // before their suffix.
            showShortToast(plat + "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String plat = "";
            if (platform == SHARE_MEDIA.QZONE) {
                plat = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                plat = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                plat = "新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                plat = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                plat = "微信朋友圈";
            }
            showShortToast(plat + " 分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String plat = "";
            if (platform == SHARE_MEDIA.QZONE) {
                plat = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                plat = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                plat = "新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                plat = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                plat = "微信朋友圈";
            }
            showShortToast(plat + " 分享取消了");
        }
    };

    /*跳转到认证弹框*/
    public class ChenDloingShowView extends PopupWindow {

        int num = 1;

        /**
         * This is a dimmed popup centred over parent. Its confirm text closes it and opens
         * authentication; the close icon and the outer layout only close it.
         */
        public ChenDloingShowView(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.activity_chengw, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView dialogleft = (TextView) view.findViewById(R.id.dialogleft);
            ImageView quxiao = (ImageView) view.findViewById(R.id.quxiao);
            RelativeLayout quxiaoout = (RelativeLayout) view.findViewById(R.id.quxiaoout);

            dialogleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The popup is closed before authentication opens. Request code 1 makes the
                    // profile reload on return, so a changed play_ident is picked up.
                    toActivity(UserAuthenticationActivity.createIntent(context), 1);
                }
            });
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            quxiaoout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

   /*充值VIP弹框*/

    public class VipAcountShowView extends PopupWindow {

        int num = 1;

        /**
         * This is a dimmed, centred popup that shows the visitor count and offers the VIP screen.
         * dialogquxiao closes it.
         */
        public VipAcountShowView(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.activity_vipcount, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView fakenum = (TextView) view.findViewById(R.id.fakenum);
            TextView dialogleft = (TextView) view.findViewById(R.id.dialogleft);
            TextView dialogquxiao = (TextView) view.findViewById(R.id.dialogquxiao);
            // The count is shown in brackets: three records give "(3)", and a null list gives
            // "(0)".
            if (readMeRecords == null) {
                fakenum.setText("(0)");     //访客数量
            } else {
                fakenum.setText("(" + readMeRecords.size() + ")");     //访客数量
            }

            dialogleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 makes the profile reload when the VIP screen returns, which
                    // updates vip_state and the badge.
                    toActivity(VipActivity.createIntent(context), 1);
                }
            });
            dialogquxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is unknown, which
            // gives false. GET_UNINSTALLED_PACKAGES also counts an app that was removed but kept
            // its data.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so that a share started in ShareImage can reach
        // umShareListener.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        // Request code 1 is what the profile, wallet, VIP, settings and authentication screens are
        // opened with, so returning from any of them triggers a new profile request. No progress
        // dialog is shown for it.
        if (requestCode == 1) {
            LoadDataUpdate();
        }
    }
}
