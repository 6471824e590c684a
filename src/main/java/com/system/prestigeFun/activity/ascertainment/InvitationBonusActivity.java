/*
 * Builds the invitation-reward screen: the system reward figures, the user's own invite count and
 * earnings, and a panel for sharing an invitation link. initData starts two background requests
 * with codes 1 and 2, and both are answered through onHttpResponse. Each branch fills only its own
 * text views and writes zeros when the code is not 1, the response is missing or the data cannot
 * be parsed. The share button opens the ShareView popup, which builds the shared web page into the
 * fields urlImage and web, and each platform button passes that page to ShareImage. Outcomes come
 * back to umShareListener as toasts, and onActivityResult forwards results to UMShareAPI.
 */
package com.system.prestigeFun.activity.ascertainment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.ShareMoneynActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.AwardParameter;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 邀请有奖
 */
public class InvitationBonusActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {
    private static final String TAG = "InvitationBonusActivity";
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user, typelog, invitationbonnotes;
    TextView headercontent, invitationbonsone, invitationbonstwo, invitationbonsthree, invitationbons, headconfrim, invitationbonssumnum,invitationbonssummoney;
    /**
     * The current user, read in onCreate before initData; its id is sent with the invite-count
     * request and appended to the shared link.
     */
    Persion b_person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_bonus);
        // Shown once here; both response branches dismiss it, so it closes when the first of the
        // two answers arrives.
        showProgressDialog();
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
        initPlatformMap();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, InvitationBonusActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headercontent = findView(R.id.tvBaseTitle);
        user = findView(R.id.user);
        headerright = findView(R.id.headerright);
        headconfrim = findView(R.id.headconfrim);
        typelog = findView(R.id.typelog);
        invitationbonsone = findView(R.id.invitationbonsone);
        invitationbonstwo = findView(R.id.invitationbonstwo);
        invitationbonsthree = findView(R.id.invitationbonsthree);
        invitationbonnotes = findView(R.id.invitationbonnotes);
        invitationbonssumnum = findView(R.id.invitationbonssumnum);
        invitationbonssummoney = findView(R.id.invitationbonssummoney);
        invitationbons = findView(R.id.invitationbons);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        headconfrim.setText("奖励规则");
        Drawable drawable = context.getResources().getDrawable(R.mipmap.goback);
        // Uses the back-arrow image as the background of the left header icon.
        user.setBackgroundDrawable(drawable);
        headercontent.setText("邀请奖励");
    }

    @Override
    public void initData() {
        // The two requests run on separate threads, so their answers can arrive in either order;
        // because each case writes different views, the order does not matter.
        InvitationBonusData();
        InvitePeopleData();
    }

    // 系统奖励规则
    public void InvitationBonusData() {
        runThread("InvitationBonusActivityInvitationBonusData", new Runnable() {
            @Override
            public void run() {
                // Request code 1 here selects case 1 in onHttpResponse.
                HttpRequest.UserSafeguardData(1, InvitationBonusActivity.this);
            }
        });
    }

    // 我已邀请人数
    public void InvitePeopleData() {
        runThread("InvitationBonusActivityInvitePeopleData", new Runnable() {
            @Override
            public void run() {
                // Request code 2 selects case 2 in onHttpResponse; it asks for counts that belong
                // to the current user's id.
                HttpRequest.invitepeople(2, InvitationBonusActivity.this, b_person.getId());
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
                        // Data is turned back into JSON text so that it can be parsed as an
                        // AwardParameter.
                        AwardParameter awardParameter = JSON.parseObject(JSON.toJSONString(rcode.getData()), AwardParameter.class);
                        // The first figure is the sum of one and two, so one = 5 and two = 10 show
                        // "15". The ratio is shown twice, for recharges and for income, so a ratio
                        // of 10 gives "充值的10%" and "收入的10%".
                        int summoney = awardParameter.getOne() + awardParameter.getTwo();
                        invitationbonsone.setText(summoney + "");
                        invitationbonstwo.setText("充值的" + awardParameter.getRatio() + "%");
                        invitationbonsthree.setText("收入的" + awardParameter.getRatio() + "%");
                    } else {
                        // The same zero texts appear on a failed code and on a network error, so
                        // the screen never keeps stale figures from the layout.
                        invitationbonsone.setText("0");
                        invitationbonstwo.setText("充值的0%");
                        invitationbonsthree.setText("收入的0%");
                    }
                } else {
                    showShortToast("网络异常");
                    invitationbonsone.setText("0");
                    invitationbonstwo.setText("充值的0%");
                    invitationbonsthree.setText("收入的0%");
                }
                dismissProgressDialog();
                break;
            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        try {
                            // Data is parsed as a fastjson object, and getIntValue gives 0 for a
                            // missing key. For example, {"invite_money":30,"size":3} shows 3
                            // people invited and 30 earned.
                            JSONObject jsStr = JSON.parseObject(rcode.getData());
                            int invite_money = jsStr.getIntValue("invite_money");
                            int size = jsStr.getIntValue("size");
                            invitationbonssumnum.setText(size + "");
                            invitationbonssummoney.setText(invite_money + "");
                        } catch (JSONException e1) {
                            // A JSONException while parsing falls back to zeros instead of leaving
                            // the views unset.
                            invitationbonssumnum.setText("0");
                            invitationbonssummoney.setText("0");
                        }
                    } else {
                        showShortToast("收费获取失败");
                        invitationbonssumnum.setText("0");
                        invitationbonssummoney.setText("0");
                    }
                } else {
                    showShortToast("网络异常");
                    invitationbonssumnum.setText("0");
                    invitationbonssummoney.setText("0");
                }
                // Dismissed here as well as in case 1, so the dialog closes whichever answer comes
                // back first.
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        headerright.setOnClickListener(this);
        invitationbonnotes.setOnClickListener(this);
        // The header's right side opens the rules screen, invitationbonnotes opens
        // ShareMoneynActivity, and invitationbons opens the share popup.
        invitationbons.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.headerright:
                Intent intent = new Intent(context, InvitationBonusRuleActivity.class);
                toActivity(intent);
                break;
            case R.id.invitationbonnotes:
                Intent intentph = new Intent(context, ShareMoneynActivity.class);
                toActivity(intentph);
                break;
            case R.id.invitationbons:
                // The constructor itself calls showAtLocation, so creating the object shows the
                // popup. No reference is kept, and the popup closes through its own buttons or an
                // outside touch.
                new ShareView(context, invitationbons);
                break;
        }
    }

    /**
     * Set each time a ShareView is built and read by ShareImage; only buttons inside that popup
     * call ShareImage, so web is always built before it is shared.
     */
    UMImage urlImage;
    UMWeb web;

    /**
     * Full-screen popup with one button per share platform and a cancel button; it shows itself
     * and wires its buttons in the constructor.
     */
    public class ShareView extends PopupWindow {
        public ShareView(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.user_share, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // This background is replaced a few lines below. A non-null background is what lets
            // setOutsideTouchable dismiss the popup when the user touches outside it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);

            // A translucent black background that dims the screen behind the share panel, since
            // the popup fills the whole window.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            // Shown against the bottom of the parent's window; with match-parent size it covers
            // the activity.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            urlImage = new UMImage(context, R.mipmap.prestigefunlogshare);
            // The link is the share2 string resource followed by the current user's id, so each
            // user shares a link of their own, with title, thumbnail and description taken from
            // the other resources.
            web = new UMWeb(context.getResources().getString(R.string.share2) + b_person.getId());
            web.setTitle(context.getResources().getString(R.string.share1));//标题
            web.setThumb(urlImage);  //缩略图
            web.setDescription(context.getResources().getString(R.string.share3));//描述
            LinearLayout wxlin = (LinearLayout) view.findViewById(R.id.wxlin);
            LinearLayout wblin = (LinearLayout) view.findViewById(R.id.wblin);
            LinearLayout pqlin = (LinearLayout) view.findViewById(R.id.pqlin);
            LinearLayout qqlin = (LinearLayout) view.findViewById(R.id.qqlin);
            LinearLayout qklin = (LinearLayout) view.findViewById(R.id.qklin);
            TextView bt3 = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
            // Each platform button starts a share of the same web page to its platform and then
            // closes the popup; the cancel button only closes it.
            wxlin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.WEIXIN);
                    dismiss();
                }
            });
            wblin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.SINA);
                    dismiss();
                }
            });
            pqlin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    dismiss();
                }
            });
            qqlin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.QQ);
                    dismiss();
                }
            });
            qklin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareImage(SHARE_MEDIA.QZONE);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void ShareImage(SHARE_MEDIA share_media) {
        // Shares the page built by ShareView to the given platform; the SDK reports the outcome to
        // umShareListener.
        new ShareAction(context).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
    }

    Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<String, SHARE_MEDIA>();

    private void initPlatformMap() {
        mPlatformsMap.put("新浪微博", SHARE_MEDIA.SINA);
        mPlatformsMap.put("QQ", SHARE_MEDIA.QQ);
        mPlatformsMap.put("QQ空间", SHARE_MEDIA.QZONE);
        mPlatformsMap.put("微信", SHARE_MEDIA.WEIXIN);
        mPlatformsMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * Each callback turns the platform into a display name for its toast. A platform outside the
     * five handled leaves the name empty, so the toast shows only the outcome text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            String pn = "";
            if (platform == SHARE_MEDIA.QZONE) {
                pn = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                pn = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                pn = "新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                pn = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                pn = "微信朋友圈";
            }
            // Success toast: for example, sharing to QQ shows "QQ分享成功".
            Toast.makeText(context, pn + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String pn = "";
            if (platform == SHARE_MEDIA.QZONE) {
                pn = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                pn = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                pn = "新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                pn = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                pn = "微信朋友圈";
            }

            // Failure toast: the Throwable is not shown, only the platform name and the failure
            // text.
            Toast.makeText(context, pn + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String pn = "";
            if (platform == SHARE_MEDIA.QZONE) {
                pn = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                pn = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                pn = "新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                pn = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                pn = "微信朋友圈";
            }
            // Cancel toast, shown when the user backs out of the platform's share screen.
            Toast.makeText(context, pn + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that it can finish shares that return to this
        // activity through a result and then fire umShareListener.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
