/*
 * Settings screen for the signed-in user. It reads the current person from the application, paints
 * each switch from stored preferences or from that person's fields, and handles taps. Earpiece
 * mode, voice and vibrate are written straight to local settings. Online status, invisibility and
 * a status-backed logout are sent through HttpRequest on a worker thread, and onHttpResponse picks
 * its branch by request code 1, 2 or 3, flipping the field back if the reply fails. No-disturb
 * goes through the NIM push service, and cache size and cleanup walk the external cache directory
 * recursively.
 */
package com.system.prestigeFun.activity.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.netease.nim.uikit.UserPreferences;
import com.netease.nim.uikit.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.loginandregister.ChangePasswordActivity;
import com.system.prestigeFun.activity.loginandregister.LoginActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.wangyiyun.logout.LogoutHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.Set;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.offline.ActivityCollector;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SettingUtil;

/**
 * The activity is its own click listener and HTTP listener, so every view listener and every
 * HttpRequest call passes this instance.
 */
public class UserSettingsActivity  extends BaseActivity implements View.OnClickListener,
        OnHttpResponseListener {

    private static final String TAG = "UserSettingsActivity";

    RelativeLayout headerthemeleft, amendpswrel, aboutrel, heimingdan, feedback, muterel,
            onlinerel, invisibilityrel, ivSettingVibraterel,
            ivSettingVoicerel,useraboutrel,qc;
    ImageView user, mute, tingmute, typelog, ivSettingVibrate, ivSettingVoiceimg,
            onlineimg, invisibilityimg;
    LinearLayout headerright;
    TextView headercontent, eixt, cache, vertical;
    //头像、登录密码、音视频权限、音频呼叫、视频呼叫、黑名单设置、隐身、退出登录
    int voicetype = 1;
    /**
     * 0 keeps speaker playback and 1 enables earpiece mode; mirrored in the tingtype preference
     * and changed only by the tingmute tap.
     */
    int tingtype = 0;
    int videotype = 1;
    // 开启通知栏状态栏
    private int type = 0;//0 为开启
    /**
     * Fetched in onCreate before initView; its online, VIP and invisibility fields seed the
     * switches, and case 2 of onHttpResponse writes confirmed invisibility back into it.
     */
    Persion b_person = null;
    /**
     * On and off drawables loaded once in initView and reused as backgrounds for several switches.
     */
    Drawable switchon = null;
    Drawable switchoff = null;
    //1为不在线，2为在线
    int onlineupdate = 0;
    //1为开启，0为关闭
    int invisibility = 0;
    /**
     * Requested no-disturb state; set in setNoDisturbReq and read again by its success callback to
     * choose which branch to apply.
     */
    boolean checked = false;
    /**
     * Receives the result of the JPush alias-and-tags call made at logout; it only logs, so the
     * outcome never affects navigation or state.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set tags) {
            String logs ;
            // Code 0 is logged as success and 6002 as a timeout; any other code is logged as it
            // was received.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("jpush success", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("jpush Failed", logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("jpush Failed", logs);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        // Must run before initView, which reads this person's online, VIP and invisibility fields.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        // initEvent runs last because it attaches listeners to the views looked up in initView.
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UserSettingsActivity.class);
    }

    @Override
    public void initView() {//必须调用
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        feedback = (RelativeLayout) findView(R.id.feedback);
        muterel = (RelativeLayout) findView(R.id.muterel);
        mute = (ImageView) findView(R.id.mute);
        tingmute = (ImageView) findView(R.id.tingmute);
        amendpswrel = (RelativeLayout) findView(R.id.amendpswrel);
        qc = (RelativeLayout) findView(R.id.qc);
        cache = (TextView) findView(R.id.cache);
        vertical = (TextView) findView(R.id.vertical);
        aboutrel = (RelativeLayout) findView(R.id.aboutrel);
        heimingdan = (RelativeLayout) findView(R.id.heimingdan);
        eixt = (TextView) findView(R.id.eixt);
        onlinerel = (RelativeLayout) findView(R.id.onlinerel);
        onlineimg = (ImageView) findView(R.id.onlineimg);
        invisibilityrel = (RelativeLayout) findView(R.id.invisibilityrel);
        invisibilityimg = (ImageView) findView(R.id.invisibilityimg);
        ivSettingVoicerel = (RelativeLayout) findView(R.id.ivSettingVoicerel);
        ivSettingVoiceimg = (ImageView) findView(R.id.ivSettingVoiceimg);
        ivSettingVibraterel = (RelativeLayout) findView(R.id.ivSettingVibraterel);
        ivSettingVibrate = (ImageView) findView(R.id.ivSettingVibrate);
        useraboutrel = (RelativeLayout) findView(R.id.useraboutrel);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headercontent.setText("设置");
        Drawable drawable = context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        switchon = context.getResources().getDrawable(R.mipmap.switchon);
        switchoff = context.getResources().getDrawable(R.mipmap.switchoff);
        // A missing preference defaults to 0, so the mute switch first appears on.
        type = SharedPreferencesUtil.getInt(this, "editor", 0);
        if (type == 0) {
            mute.setImageResource(R.mipmap.switchon);
        } else {
            mute.setImageResource(R.mipmap.switchoff);
        }
        //扬声器/听筒模式切换
        tingtype = SharedPreferencesUtil.getInt(this, "tingtype", 0);
        // The default 0 shows the switch off, meaning speaker mode; 1 shows it on.
        if (tingtype == 0) {
            tingmute.setBackgroundDrawable(switchoff);
        } else {
            tingmute.setBackgroundDrawable(switchon);
        }
        //在线状态
        if (b_person.getOnline() == 1) {
            // Online value 1 shows the switch off and hides the invisibility row; any other value
            // is handled as online and stored as 2.
            onlineupdate = 1;
            onlineimg.setBackgroundDrawable(switchoff);
            invisibilityrel.setVisibility(View.GONE);
        } else {
            onlineupdate = 2;
            onlineimg.setBackgroundDrawable(switchon);
            // The invisibility row appears only for VIP state 2, with its switch following the
            // person's invisibility flag; for others the field stays 0.
            if (b_person.getVip_state() == 2){
                invisibilityrel.setVisibility(View.VISIBLE);
                if (b_person.getInvisibility() == 1) {
                    invisibility = 1;
                    invisibilityimg.setBackgroundDrawable(switchon);
                } else {
                    invisibility = 0;
                    invisibilityimg.setBackgroundDrawable(switchoff);
                }
            }else {
                invisibilityrel.setVisibility(View.GONE);
            }
        }
        // If sizing the external cache directory throws, the label falls back to fixed text
        // instead of a number.
        try {
            cache.setText(getCacheSize(context.getExternalCacheDir()));
        } catch (Exception e) {
            cache.setText("0k");
        }
        vertical.setText("版本V" + getVersion());
        // The voice and vibrate switches read SettingUtil's static flags, not this activity's
        // preferences.
        if (SettingUtil.vibrate) {
            ivSettingVibrate.setBackgroundDrawable(switchon);
        } else {
            ivSettingVibrate.setBackgroundDrawable(switchoff);
        }
        if (SettingUtil.voice) {
            ivSettingVoiceimg.setBackgroundDrawable(switchon);
        } else {
            ivSettingVoiceimg.setBackgroundDrawable(switchoff);
        }
    }

    @Override
    public void initData() {//必须调用
    }

    /**
     *     在线状态更新
     */
    public void onlineupdate() {
        // Sends the already-flipped onlineupdate value off the main thread with request code 1;
        // the reply is handled in case 1 of onHttpResponse.
        runThread("UserSettingsActivityonlineupdate", new Runnable() {
            @Override
            public void run() {
                HttpRequest.onlineupdate(1, UserSettingsActivity.this, b_person.getId(), onlineupdate);
            }
        });
    }

    /**
     *     隐身状态
     */
    public void update_hide() {
        // Sends the already-flipped invisibility value with request code 2, so case 2 handles the
        // reply.
        runThread("UserSettingsActivityupdate_hide", new Runnable() {

            @Override
            public void run() {
                HttpRequest.update_hide(2, UserSettingsActivity.this, b_person.getId(), invisibility);
            }
        });
    }
    /**
     *     修改在线状态为离线，成功后退出登录
     */
    public void onlineupdate(final int onlineid) {
        // Overload used by logout. It calls the same endpoint as onlineupdate() but with request
        // code 3, so a successful reply ends the session instead of repainting the switch.
        runThread("UserSettingsActivityonlineupdate", new Runnable() {
            @Override
            public void run() {
                HttpRequest.onlineupdate(3, UserSettingsActivity.this, b_person.getId(), onlineid);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception
            exception) {
        // Each case reverts the field flip made in onClick when the request throws, returns null
        // or gets a server code other than 1, so the field again matches the unchanged switch;
        // every case closes the progress dialog at the end.
        switch (requestCode) {
            case 1:
                if (exception == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("设置成功");
                        // Going online (2) shows the switch on and reapplies initView's VIP rule
                        // for the invisibility row; going offline (1) hides that row.
                        if (onlineupdate == 2) {
                            invisibilityrel.setVisibility(View.VISIBLE);
                            onlineimg.setBackgroundDrawable(switchon);
                            if (b_person.getVip_state() == 2){
                                invisibilityrel.setVisibility(View.VISIBLE);
                                if (b_person.getInvisibility() == 1) {
                                    invisibility = 1;
                                    invisibilityimg.setBackgroundDrawable(switchon);
                                } else {
                                    invisibility = 0;
                                    invisibilityimg.setBackgroundDrawable(switchoff);
                                }
                            }else {
                                invisibilityrel.setVisibility(View.GONE);
                            }
                        } else {
                            invisibilityrel.setVisibility(View.GONE);
                            onlineimg.setBackgroundDrawable(switchoff);
                        }
                    } else {
                        // For example, a tap while offline set onlineupdate from 1 to 2; a refused
                        // reply puts it back to 1, and the switch never changed.
                        if (onlineupdate == 2) {
                            onlineupdate = 1;
                        } else {
                            onlineupdate = 2;
                        }
                        showShortToast("设置失败");
                    }
                } else {
                    if (onlineupdate == 2) {
                        onlineupdate = 1;
                    } else {
                        onlineupdate = 2;
                    }
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 2:
                if (exception == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("设置成功");
                        // Only a confirmed value is copied into b_person, so a later online
                        // repaint in case 1 uses the value the server accepted.
                        b_person.setInvisibility(invisibility);
                        if (invisibility == 0) {
                            invisibilityimg.setBackgroundDrawable(switchoff);
                        } else {
                            invisibilityimg.setBackgroundDrawable(switchon);
                        }
                    } else {
                        if (invisibility == 0) {
                            invisibility = 1;
                        } else {
                            invisibility = 0;
                        }
                        showShortToast("设置失败");
                    }
                } else {
                    if (invisibility == 0) {
                        invisibility = 1;
                    } else {
                        invisibility = 0;
                    }
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 3:
                if (exception == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("退出成功");
                        // Logs out of the application, the NIM auth service and LogoutHelper,
                        // makes the JPush alias call, then opens login with KICK_OUT false and
                        // finishes every collected activity.
                        PureTalkApplication.getInstance().logout();
                        NIMClient.getService(AuthService.class).logout();
                        LogoutHelper.logout();
                        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, mAliasCallback);
                        Intent intent1 = new Intent(this, LoginActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent1.putExtra("KICK_OUT", false);
                        toActivity(intent1);
                        ActivityCollector.finishAll();
                    } else {
                        // The logout request failed, so the offline value set in onClick goes back
                        // to 2 and the user stays signed in.
                        if (onlineupdate == 2) {
                            onlineupdate = 1;
                        } else {
                            onlineupdate = 2;
                        }
                        showShortToast("退出失败");
                    }
                } else {
                    if (onlineupdate == 2) {
                        onlineupdate = 1;
                    } else {
                        onlineupdate = 2;
                    }
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
        }
    }


    @Override
    public void initEvent() {//必须调用
        headerthemeleft.setOnClickListener(this);
        amendpswrel.setOnClickListener(this);
        qc.setOnClickListener(this);
        aboutrel.setOnClickListener(this);
        eixt.setOnClickListener(this);
        mute.setOnClickListener(this);
        feedback.setOnClickListener(this);
        heimingdan.setOnClickListener(this);
        tingmute.setOnClickListener(this);
        onlinerel.setOnClickListener(this);
        invisibilityrel.setOnClickListener(this);
        ivSettingVoicerel.setOnClickListener(this);
        ivSettingVibraterel.setOnClickListener(this);
        useraboutrel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the mute, online and invisibility taps open a progress dialog
        // that is closed later by the async callbacks.
        switch (v.getId()) {
            case R.id.tingmute:
                // Earpiece mode is flipped in three places together: the stored tingtype, the UI
                // kit preference and the audio control instance, so current playback and the next
                // launch agree.
                if (tingtype == 0) {
                    tingtype = 1;
                    tingmute.setBackgroundDrawable(switchon);
                    SharedPreferencesUtil.putInt(this, "tingtype", 1);
                    UserPreferences.setEarPhoneModeEnable(true);
                    MessageAudioControl.getInstance(this).setEarPhoneModeEnable(true);
                    showShortToast("设置成功");
                } else {
                    tingtype = 0;
                    tingmute.setBackgroundDrawable(switchoff);
                    SharedPreferencesUtil.putInt(this, "tingtype", 0);
                    UserPreferences.setEarPhoneModeEnable(false);
                    MessageAudioControl.getInstance(this).setEarPhoneModeEnable(false);
                    showShortToast("设置成功");
                }
                break;
            case R.id.mute:
                showProgressDialog();
                // Only exceptions thrown while issuing the request are caught here; later failures
                // are handled inside the callback.
                try {
                    setNoDisturbReq();
                } catch (Exception e) {
                    dismissProgressDialog();
                    showShortToast("消息免打扰设置失败");
                }
                break;
            case R.id.ivSettingVoicerel:
                // The static flag decides the direction. The preference write runs on a worker
                // thread while the switch image changes at once, without waiting for the write.
                if (SettingUtil.voice) {
                    runThread("UserSettingsActivityivSettingVoicereloff", new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "onDragBottom  >> SettingUtil.putBoolean(context, SettingUtil.KEY_IS_FIRST_IN, false);");
                            SettingUtil.putBoolean("KEY_VOICE", false);
                        }
                    });
                    ivSettingVoiceimg.setBackgroundDrawable(switchoff);
                } else {
                    runThread("UserSettingsActivityivSettingVoicerelon", new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "onDragBottom  >> SettingUtil.putBoolean(context, SettingUtil.KEY_IS_FIRST_IN, false);");
                            SettingUtil.putBoolean("KEY_VOICE", true);
                        }
                    });
                    ivSettingVoiceimg.setBackgroundDrawable(switchon);
                }
                break;
            case R.id.ivSettingVibraterel:
                if (SettingUtil.vibrate) {
                    runThread("UserSettingsActivityivSettingVibratereloff", new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "onDragBottom  >> SettingUtil.putBoolean(context, SettingUtil.KEY_IS_FIRST_IN, false);");
                            SettingUtil.putBoolean("KEY_VIBRATE", false);
                        }
                    });
                    ivSettingVibrate.setBackgroundDrawable(switchoff);
                } else {
                    runThread("UserSettingsActivityivSettingVibraterelon", new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "onDragBottom  >> SettingUtil.putBoolean(context, SettingUtil.KEY_IS_FIRST_IN, false);");
                            SettingUtil.putBoolean("KEY_VIBRATE", true);
                        }
                    });
                    ivSettingVibrate.setBackgroundDrawable(switchon);
                }
                break;
            case R.id.onlinerel:
                showProgressDialog();
                // The field is flipped first and then sent; case 1 of onHttpResponse reverts the
                // flip if the server refuses.
                if (onlineupdate == 1) {
                    onlineupdate = 2;
                    onlineupdate();
                } else {
                    onlineupdate = 1;
                    onlineupdate();
                }
                break;
            case R.id.invisibilityrel:
                showProgressDialog();
                // Same flip-then-send pattern as online status, with case 2 reverting it on
                // failure.
                if (invisibility == 1) {
                    invisibility = 0;
                    update_hide();
                } else {
                    invisibility = 1;
                    update_hide();
                }
                break;
            case R.id.amendpswrel:
                // A password change needs a bound phone number; the type extra 1 is passed to
                // ChangePasswordActivity.
                if (b_person.getTel() != null) {
                    Intent intent = new Intent(this, ChangePasswordActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    showShortToast("您没有绑定手机号！");
                }
                break;
            case R.id.heimingdan:// 黑名单
                toActivity(new Intent(this, BlacklistActivity.class));
                break;
            case R.id.qc:
                // The label is reset to 0K without measuring the directory again, and the toast
                // appears even when storage was not mounted and nothing was deleted.
                cleanExternalCache(this.context);
                showShortToast("清理缓存成功");
                cache.setText("0K");
                break;
            case R.id.useraboutrel://关于我们
                toActivity(new Intent(this, UserAboutActivity.class));
                break;
            case R.id.eixt:
                // When already offline, logout happens locally right away. Otherwise the field is
                // set to offline and request code 3 performs the logout once the server confirms.
                if (onlineupdate == 1) {
                    ActivityCollector.finishAll();
                    PureTalkApplication.getInstance().logout();
                    NIMClient.getService(AuthService.class).logout();
                    LogoutHelper.logout();
                    JPushInterface.setAliasAndTags(getApplicationContext(), "", null, mAliasCallback);
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("KICK_OUT", false);
                    toActivity(intent1);
                } else {
                    onlineupdate = 1;
                    onlineupdate(onlineupdate);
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
     * Type 0 means no-disturb is on, so the request asks for the opposite: type 0 sends false and
     * type 1 sends true. On success the new state is written back to type, the editor preference
     * and the switch, and JPush is stopped or resumed to match. On failure type is left unchanged.
     */
    private void setNoDisturbReq() {
        if (type == 0) {
            checked = false;
        } else {
            checked = true;
        }
        NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(checked, null, null).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                dismissProgressDialog();
                saveStatusConfig(checked);
                if (checked) {
                    type = 0;
                    mute.setImageResource(R.mipmap.switchon);
                    SharedPreferencesUtil.putInt(UserSettingsActivity.this, "editor", type);
                    showShortToast("消息免打扰已开启");
                    JPushInterface.stopPush(getApplicationContext());
                } else {
                    type = 1;
                    mute.setImageResource(R.mipmap.switchoff);
                    SharedPreferencesUtil.putInt(UserSettingsActivity.this, "editor", type);
                    showShortToast("消息免打扰已关闭");
                    JPushInterface.resumePush(getApplicationContext());
                }
            }

            @Override
            public void onFailed(int code) {
                dismissProgressDialog();
                showShortToast("免打扰设置失败 ");
            }

            @Override
            public void onException(Throwable exception) {
                // An exception only closes the dialog; unlike onFailed, it shows no toast.
                dismissProgressDialog();
            }
        });
    }

    /**
     * The toggle is saved to the app's own preferences, then set on the stored status config,
     * which is saved back and pushed to NIMClient so the live notification settings carry the same
     * downTimeToggle.
     */
    private void saveStatusConfig(boolean isChecked) {
        com.system.prestigeFun.wangyiyun.config.UserPreferences.setDownTimeToggle(isChecked);
        StatusBarNotificationConfig statusBarNotificationConfig = com.system.prestigeFun.wangyiyun.config.UserPreferences.getStatusConfig();
        statusBarNotificationConfig.downTimeToggle = isChecked;
        com.system.prestigeFun.wangyiyun.config.UserPreferences.setStatusConfig(statusBarNotificationConfig);
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 获取版本名称
     */
    public String getVersion() {
        // Returns the installed version name, or a fixed message if the package lookup throws.
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "找不到当前版本";
        }
    }


    /**
     * Sums the folder recursively, then formats the total; because getFolderSize catches its own
     * errors, a null directory yields 0.0B rather than an exception.
     */
    public static String getCacheSize(File file) throws Exception{
        return getFormatSize(getFolderSize(file));
    }
    /**
     * 格式化单位
     * @param size
     * @return
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit below 1024. For example, 1536
        // gives 1.5 KB, which is under 1 MB, so the result is 1.50KB; 500 stays in bytes and
        // prints as 500.0B because size is a double.
        double kiloByte = size / 1024;
        if(kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if(megaByte < 1) {
            // Building from Double.toString keeps the BigDecimal to the double's shortest decimal
            // form before rounding half-up to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if(gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     * @param file file
     * @return size
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        // Any exception, including a null listFiles result for a path that is not a readable
        // directory, is caught, and the sum gathered so far is returned; subdirectories add their
        // sizes by recursion.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 清除缓存目录
     * @param context 上下文
     */
    @SuppressLint("NewApi")
    public void cleanExternalCache(Context context) {

        // Clears only when external storage is mounted; otherwise it does nothing.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }
    /** * 删除方法 这里会删除某个文件夹下的文件和子文件夹，如果传入的directory是个文件，将不做处理 * @param directory */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Works depth-first: each entry's children are removed before the entry itself, which
            // File.delete needs because it fails on non-empty directories. The directory passed in
            // is kept.
            for (File item : directory.listFiles()) { deleteFilesByDirectory(item); item.delete(); }
        }
    }

}
