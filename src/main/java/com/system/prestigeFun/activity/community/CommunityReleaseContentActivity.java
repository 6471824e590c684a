/*
 * Lets the user compose and post a community update: text with emoji, up to three cropped
 * pictures, a city, and an optional picture price. Pictures come from the camera or gallery and
 * are cropped to 450 by 450. The static mSelectPathqq queues the cropped files for upload, while
 * mSelectPath drives the thumbnail grid. Tapping the header's right side uploads every queued file
 * on its own thread; mUIHandler collects the returned server paths into photoString, and once all
 * uploads succeed ReleaseFunction sends the post, whose reply in onHttpResponse closes the screen.
 * Three popups set the city, set the price for VIP users, or offer a VIP upgrade, writing into
 * city, money and picture_charge.
 */
package com.system.prestigeFun.activity.community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.VipActivity;
import com.system.prestigeFun.adapter.AdapterCreateForum;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Address;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.PhotoUtils;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.util.UploadUtil;
import com.system.prestigeFun.widget.EmjioEditText;
import com.system.prestigeFun.widget.PickerView;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import widget.OnWheelChangedListener;
import widget.WheelView1;
import widget.adapters.ArrayWheelAdapter;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SettingUtil;

/**
 * 圈子发布动态继续详情
 *
 */
public class CommunityReleaseContentActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, OnHttpResponseListener,View.OnClickListener {
    /**
     * Prefixes the task name handed to runThread when the post is sent.
     */
    private final static String TAG = "CommunityReleaseContentActivity";

    protected Context context;
    TextView headercontent, headconfrim;
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user,typelog;
    ImageView invi_rele_biaoqing;
    EmjioEditText invi_rele_content;
    private boolean isCity = true;
    GridView replies_grid;
    AdapterCreateForum adaptercreater;
    RelativeLayout ll_facechoose;
    /**
     * Filled from the launching intent's "bar_id" extra, with 0 when the extra is absent.
     */
    int bar_id = 0;
    String bar_name = "";
    /**
     * Counts uploads that came back with code 1 since the last publish tap; the post is sent when
     * it reaches the queue size.
     */
    int photoindex = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; it opens the picture source popup when
     * an "image" broadcast arrives.
     */
    BroadcastReceiver broadcastReceiver;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    Persion b_persion;
    LinearLayout invi_relettype_lin, invi_imgmoney_lin;
    TextView invi_rele_type, invi_imgmoney;
    /**
     * Each keeps the server path returned for the upload at queue index 0, 1 or 2 respectively.
     */
    String invitation_photo,invitation_two_photo,invitation_three_photo;
    /**
     * Server paths, each preceded by "_", in the order uploads finished, e.g. "_a_b" after two
     * uploads; reset on every publish tap.
     */
    String photoString = "";

    /**
     * 判断用户的拍照权限
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * 判断用户访问SDCard权限
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    // 拍照的回调的标识
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    // 裁剪的时候的标识
    private static final int CODE_RESULT_REQUEST = 0xa2;
    // 相册的回调的标识
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    // 裁剪的宽高设置
    private static final int OUTPUT_X = 450;
    private static final int OUTPUT_Y = 450;

    /**
     * Both get new timestamped names under external storage each time a source is chosen in
     * PhotoView; fileUri receives the camera shot and fileCropUri the crop output that is queued
     * for upload.
     */
    private File fileUri = null;
    private File fileCropUri = null;

    /**
     * Bound from the main layout; the price popup looks up its own picker from its inflated view
     * instead of using this one.
     */
    PickerView show_num_picker;

    /**
     * Grid entries: local paths of cropped pictures followed by a trailing null while fewer than
     * three are held. Static, and rebuilt in initView.
     */
    public static ArrayList<String> mSelectPath;
    /**
     * This list is static, so it outlives the activity. It holds the cropped files queued for
     * upload and is cleared when the screen opens and after a successful post.
     */
    public static ArrayList<File> mSelectPathqq = new ArrayList<>();
    // 调用照相机返回图片文件
    private Uri imageUri;
    // 最后裁剪之后的图片文件
    private Uri cropImageUri;
    /**
     * money is the picture price confirmed in CommunityimgView. picture_charge is 1 when money is
     * nonzero and 0 otherwise.
     */
    int money = 0;
    int picture_charge = 0;
    /**
     * City sent with the post; it starts from the saved preference and changes when the city popup
     * is confirmed.
     */
    String city = "";

    /**
     * Order matters: initView binds the views before initEvent attaches listeners, and the
     * receiver registered here is the one onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_release_content);
        // Read once here and refreshed only on return from the VIP screen; the publish and
        // price-row handlers depend on it.
        b_persion = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
        registerBroadCastReceiver1();
        /**
         * 这里的boolean对应是否使用系统自带表情
         */
        setEmojiconFragment(false);

    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Builds a plain intent for this screen; a caller may add a "bar_id" extra, which initView
     * reads.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CommunityReleaseContentActivity.class);
    }


    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findViewById(R.id.headerthemeleft);
        user = (ImageView) findViewById(R.id.user);
        headerright = (LinearLayout) findViewById(R.id.headerright);
        typelog = (ImageView) findViewById(R.id.typelog);
        headercontent = (TextView) findViewById(R.id.tvBaseTitle);
        headconfrim = (TextView) findViewById(R.id.headconfrim);
        invi_rele_content = (EmjioEditText) findViewById(R.id.invi_rele_content);
        replies_grid = (GridView) findViewById(R.id.replies_grid);
        invi_rele_biaoqing = (ImageView) findViewById(R.id.invi_rele_biaoqing);
        invi_rele_type = (TextView) findViewById(R.id.invi_rele_type);
        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
        invi_relettype_lin = (LinearLayout) findViewById(R.id.invi_relettype_lin);
        invi_imgmoney = (TextView) findViewById(R.id.invi_imgmoney);
        invi_imgmoney_lin = (LinearLayout) findViewById(R.id.invi_imgmoney_lin);
        show_num_picker = findView(R.id.show_num_picker);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headercontent.setText("发布动态");
        user.setImageResource(R.mipmap.goback);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        headconfrim.setText("发布");

        // Starts as a single null entry; onActivityResult treats the last null as the slot to
        // replace with each new picture.
        mSelectPath = new ArrayList<>();
        mSelectPath.add(null);
        // The static queue can still hold files from an earlier visit, so it is emptied before any
        // picture is added.
        mSelectPathqq.clear();
        adaptercreater = new AdapterCreateForum(CommunityReleaseContentActivity.this, mSelectPath, imageLoader, options, 1);
        replies_grid.setAdapter(adaptercreater);
        replies_grid.setFocusable(false);
        // A transparent selector removes the grid's press highlight.
        replies_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bar_id = getIntent().getIntExtra("bar_id", 0);

        // The city label starts from the "city" value saved in shared preferences, or "" when none
        // is saved.
        city = SharedPreferencesUtil.getString(this,"city","");
        invi_rele_type.setText(city);
    }

    @Override
    public void initData() {

    }

    /**
     * Sends the post off the main thread through runThread, using the current text, city, price
     * fields and joined photo paths. It runs directly from the publish tap when no pictures are
     * queued, or from mUIHandler once the last upload succeeds.
     */
    public void ReleaseFunction() {
        runThread(TAG + "ReleaseFunction", new Runnable() {

            @Override
            public void run() {
                // Request code 1 routes the reply to case 1 of onHttpResponse. photoString is
                // empty when no pictures were chosen; its leading "_" is not sent.
                HttpRequest.CommunityRelease(1, CommunityReleaseContentActivity.this, b_persion.getId(), city, invi_rele_content.getText().toString(),photoString.replaceFirst("^_", ""),picture_charge,money);
            }
        });
    }

    /**
     * 发帖时上传图片
     *
     * @param file
     * @param index
     */
    protected void photoAdd(final File file, final int index) {
        // Each call starts its own thread, so uploads run in parallel and can finish in any order.
        // The result string may be null or empty when the upload gets no reply.
        new Thread(new Runnable() {
            public void run() {
                String result = UploadUtil.uploadFile(file, SettingUtil.getCurrentServerAddress() + "user/bar_fileUpload");
                // obtainMessage sets what to the queue index; mUIHandler has cases only for 0, 1
                // and 2, matching the three-picture grid.
                Message msg = mUIHandler.obtainMessage(index);
                msg.obj = result;
                msg.sendToTarget();
            }
        }).start();
    }



    /**
     * 声明一个处理工作的Handler
     */
    private Handler mUIHandler = new Handler() {
        // Created with the no-arg constructor while the activity is built on the main thread, so
        // messages are handled on the main looper; toasts and photoString updates therefore happen
        // on one thread even though the uploads run on several.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The three cases do the same work and differ only in which invitation_*_photo field
            // keeps the returned path.
            switch (msg.what) {
                case 0:
                    // A null or empty result ends the attempt: the dialog closes and photoindex
                    // stays short of the queue size, so no post is sent.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        String mes = (String) msg.obj;
                        Rcode resultdata = JSON.parseObject(mes, Rcode.class);
                        if (resultdata.getCode() == 1) {
                            // The data is turned back into JSON and parsed as Address to read the
                            // server path from getReturnPath.
                            Address ads = JSON.parseObject(JSON.toJSONString(resultdata.getData()),Address.class);
                            invitation_photo = ads.getReturnPath();
                            // Example: with two queued files, the first reply makes photoString
                            // "_p" and photoindex 1; the second makes it "_p_q" and photoindex 2,
                            // which equals the queue size and triggers ReleaseFunction.
                            photoString = photoString +"_"+invitation_photo;
                            photoindex++;
                            if(photoindex == mSelectPathqq.size()){
                                ReleaseFunction();
                            }
                        } else {
                            // A reply whose code is not 1 also ends the attempt with a message and
                            // a closed dialog, without posting.
                            showShortToast("上传失败请重试");
                            dismissProgressDialog();
                        }
                    } else {
                        showShortToast("图片上传失败，请重试！");
                        dismissProgressDialog();
                    }
                    break;
                case 1:
                    // Same handling as case 0, for the second queued file.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        String mes = (String) msg.obj;
                        Rcode resultdata = JSON.parseObject(mes, Rcode.class);
                        if (resultdata.getCode() == 1) {
                            Address ads = JSON.parseObject(JSON.toJSONString(resultdata.getData()),Address.class);
                            invitation_two_photo = ads.getReturnPath();
                            photoString = photoString +"_"+invitation_two_photo;
                            photoindex++;
                            if(photoindex == mSelectPathqq.size()){
                                ReleaseFunction();
                            }
                        } else {
                            showShortToast("上传失败请重试");
                            dismissProgressDialog();
                        }
                    } else {
                        showShortToast("图片上传失败，请重试！");
                        dismissProgressDialog();
                    }
                    break;
                case 2:
                    // Same handling as case 0, for the third queued file.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        String mes = (String) msg.obj;
                        Rcode resultdata = JSON.parseObject(mes, Rcode.class);
                        if (resultdata.getCode() == 1) {
                            Address ads = JSON.parseObject(JSON.toJSONString(resultdata.getData()),Address.class);
                            invitation_three_photo = ads.getReturnPath();
                            photoString = photoString +"_"+invitation_three_photo;
                            photoindex++;
                            if(photoindex == mSelectPathqq.size()){
                                ReleaseFunction();
                            }
                        } else {
                            showShortToast("上传失败请重试");
                            dismissProgressDialog();
                        }
                    } else {
                        showShortToast("图片上传失败，请重试！");
                        dismissProgressDialog();
                    }
                    break;

            }

        }
    };

    /**
     * Handles the reply to the post sent by ReleaseFunction; only request code 1 is handled, and
     * the progress dialog opened by the publish tap is closed for every outcome of that case.
     */
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // On success the counter and the static queue are reset so the next visit
                    // starts empty, and result code 1 with the original intent goes back to the
                    // caller before finishing.
                    if (rcode.getCode() == 1) {
                        showShortToast("发布成功");
                        photoindex = 0;
                        mSelectPathqq.clear();
                        Intent intent = getIntent();
                        setResult(1, intent);
                        finish();
                    } else {
                        // On failure the screen stays open with text and pictures kept; tapping
                        // publish again re-uploads every queued file because photoString and
                        // photoindex are reset there.
                        showShortToast("发布失败");
                    }

                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
        }


    }

    /**
     * These six views share onClick below, which dispatches on view id; the emoji panel reports
     * through the two emojicon callbacks instead.
     */
    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);

        invi_rele_biaoqing.setOnClickListener(this);
        invi_rele_content.setOnClickListener(this);
        headerright.setOnClickListener(this);
        invi_relettype_lin.setOnClickListener(this);
        invi_imgmoney_lin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the text field hides the emoji panel so the panel gives way to typing.
            case R.id.invi_rele_content://点击编辑
                ll_facechoose.setVisibility(View.GONE);
                break;
            // The keyboard is hidden first, then the panel toggles between shown and hidden.
            case R.id.invi_rele_biaoqing://点击表情
                closejp();
                if (ll_facechoose.getVisibility() == View.VISIBLE) {
                    ll_facechoose.setVisibility(View.GONE);
                } else {
                    ll_facechoose.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.invi_relettype_lin:
                closejp();
                // isCity stops a second city popup from opening over the first. Closing the popup
                // sets it back to true.
                if (isCity) {
                    isCity = false;
                    new PopupWindows(CommunityReleaseContentActivity.this, invi_relettype_lin);
                }
                break;
            case R.id.invi_imgmoney_lin:
                closejp();
                // Only vip_state 2 opens the price picker; any other state shows the upgrade
                // prompt, whose confirm opens VipActivity.
                if(b_persion.getVip_state() == 2){//vip状态
                    new CommunityimgView(CommunityReleaseContentActivity.this, invi_imgmoney_lin);
                }else{
                    new CommunityimgShowView(CommunityReleaseContentActivity.this, invi_imgmoney_lin);
                }

                break;
            case R.id.headerthemeleft://返回
                finish();
                break;
            case R.id.headerright:

                // Reset before each attempt so a retry after a failed upload or post does not add
                // paths twice.
                photoString = "";
                photoindex = 0;
                closejp();
                ll_facechoose.setVisibility(View.GONE);
                // Empty text blocks posting even when pictures are queued.
                if (invi_rele_content.getText().toString().isEmpty()) {
                    showShortToast("请输入内容");
                } else {
                    showProgressDialog();
                    // With files queued, each gets photoAdd with its position as index and the
                    // post waits until mUIHandler has counted them all; with none, the post goes
                    // out at once.
                    if(mSelectPathqq != null && mSelectPathqq.size() > 0) {
                        for (int i = 0;i < mSelectPathqq.size();i ++) {
                            File file = mSelectPathqq.get(i);
                            photoAdd(file,i);
                        }
                    }else{
                        ReleaseFunction();
                    }
                }

                break;
        }
    }

    /**
     * Inserts the tapped emoji into the text field through the library helper.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(invi_rele_content, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes from the same text field that onEmojiconClicked writes into.
        EmojiconsFragment.backspace(invi_rele_content);
    }


    /**
     * 动态注册广播
     */
    private void registerBroadCastReceiver1() {
        // A broadcast with action "image" closes the emoji panel and keyboard, then opens
        // PhotoView anchored to the title.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ll_facechoose.setVisibility(View.GONE);
                closejp();
                new PhotoView(CommunityReleaseContentActivity.this, headercontent,1);

            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("image");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }


    /**
     * Full-screen bottom popup offering camera, gallery or cancel. Both source buttons choose new
     * output files before asking for permission, so the later camera and crop steps write to fresh
     * names.
     */
    public class PhotoView extends PopupWindow {

        @SuppressLint("NewApi")
        public PhotoView(final Context mContext, View parent, final int type) {

            View view = View.inflate(mContext, R.layout.toast_keynote, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            // Fills the screen, takes focus and closes on outside touch; the translucent black
            // background dims what is behind it.
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            TextView bt1 = (TextView) view
                    .findViewById(R.id.item_popupwindows_camera);
            TextView bt2 = (TextView) view
                    .findViewById(R.id.item_popupwindows_Photo);
            TextView bt3 = (TextView) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/community" + System.currentTimeMillis() + ".jpg");
                    // The crop_community file is the one that ends up queued for upload once the
                    // crop returns.
                    fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_community" + System.currentTimeMillis() + ".jpg");
                    autoObtainCameraPermission();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/community" + System.currentTimeMillis() + ".jpg");
                    fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_community" + System.currentTimeMillis() + ".jpg");
                    autoObtainStoragePermission();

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


    /**
     * The request codes chain: a camera or gallery result starts a crop with CODE_RESULT_REQUEST,
     * and the crop result adds the picture. A step that does not return RESULT_OK ends the chain
     * without any message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:

                    if (hasSdcard()) {
                        //对图片进行指定路径的裁剪
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picked item is turned into a file path by PhotoUtils.getPath and
                        // back into a Uri; from Android 7.0 a file Uri cannot be handed to another
                        // app, so it is wrapped by FileProvider under the app's authority.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // 如果在Android7.0以上,使用FileProvider获取Uri
                            newUri = FileProvider.getUriForFile(CommunityReleaseContentActivity.this, "com.system.prestigeFun", new File(newUri.getPath()));
                        }
                        // Crops at a 1:1 aspect ratio to 450 by 450 pixels into fileCropUri,
                        // returning with CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);

                    } else {
                        showShortToast("设备没有SD卡！");
                    }

                    break;
                case CODE_CAMERA_REQUEST:

                    // The camera result carries no data; imageUri, set when the camera was
                    // launched, is the crop source.
                    cropImageUri = Uri.fromFile(fileCropUri);

                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);

                    break;
                case CODE_RESULT_REQUEST:
                    // A null bitmap means the crop gave nothing readable, so nothing is queued or
                    // shown.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        mSelectPathqq.add(fileCropUri);
                        // The trailing null is swapped for the new path and a null re-added; at
                        // four entries the null is dropped. Trace: [null] → [a, null] → [a, b,
                        // null] → [a, b, c, null] → [a, b, c].
                        mSelectPath.remove(mSelectPath.size() - 1);
                        mSelectPath.add(PhotoUtils.getPath(this, cropImageUri));
                        mSelectPath.add(null);
                        if (mSelectPath.size() == 4) {
                            mSelectPath.remove(mSelectPath.size() - 1);
                        }
                        //Adapter初始化
                        adaptercreater = new AdapterCreateForum(this, mSelectPath, imageLoader, options, 1);
                        replies_grid.setAdapter(adaptercreater);
                    }
                    break;
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // Reached on return from VipActivity, started with request code 1 by the upgrade
            // prompt; RESULT_OK is -1, so result code 1 lands here instead of in the switch.
            // Reloading the person lets a new VIP state reach the price row.
            b_persion = PureTalkApplication.getInstance().getCurrentPersion();
        }

    }

    /**
     * 跳转到拍照页面
     */
    private void autoObtainCameraPermission() {

        // Needs both camera and storage read permission; when both are granted and storage is
        // mounted it launches the camera at once, otherwise it asks for both and the flow resumes
        // in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(CommunityReleaseContentActivity.this, "com.system.prestigeFun", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                showShortToast("设备没有SD卡！");
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                // Shown when the camera permission was denied before; the request is still made.
                showShortToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 申请存储权限后打开相册
     */
    private void autoObtainStoragePermission() {
        // The gallery needs only read storage permission; once granted the picker opens, either
        // here or from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }


    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // True only in the MEDIA_MOUNTED state, so read-only or removed storage counts as absent.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Repeats the camera launch from autoObtainCameraPermission, using the
                        // fileUri chosen in PhotoView.
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // 如果在Android7.0以上,使用FileProvider获取Uri
                            imageUri = FileProvider.getUriForFile(CommunityReleaseContentActivity.this, "com.system.prestigeFun", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

                    } else {
                        showShortToast("设备没有SD卡！");
                    }

                } else {
                    showShortToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    showShortToast("请允许打操作SDCard！！");
                }
                break;
        }
    }

    public void closejp() {
        // 隐藏软体键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //表情
    private void setEmojiconFragment(boolean useSystemDefault) {
        // Replaces whatever is in the emojicons container, so each call swaps in a fresh fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the static upload queue is not cleared here but
        // is emptied again by initView on the next visit.
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * 选择地址
     *
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
        /**
         * 申明上下文
         */
        Context mContext = null;


        /**
         * Province wheel; its position picks which city list the second wheel shows.
         */
        WheelView1 mViewProvince;
        /**
         * 市级框
         */
        WheelView1 mViewCity;

        /**
         * 取消、确定按钮
         */
        TextView citycel, citydef;
        /**
         * 创建城市下拉构造器
         *
         * @param mContext
         * @param parent
         */
        @SuppressLint("NewApi")
        public PopupWindows(final Context mContext, View parent) {
            this.mContext = mContext;
            View view = View.inflate(mContext, R.layout.persoanl_city, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(
                    0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            // Resets isCity however the popup closes, including outside touches, so the city row
            // can open it again.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    isCity = true;
                }
            });

            showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            mViewProvince = (WheelView1) view.findViewById(R.id.province_id);
            mViewCity = (WheelView1) view.findViewById(R.id.city_id);
            citycel = (TextView) view.findViewById(R.id.citycel);
            citydef = (TextView) view.findViewById(R.id.citydef);
            // 添加change事件
            setUpListener();
            // setUpListener runs first, so the listeners are attached before setUpData fills the
            // wheels.
            setUpData();
        }

        private void setUpListener() {
            // 添加change事件
            mViewProvince.addChangingListener(this);
            // 添加change事件
            mViewCity.addChangingListener(this);
            // 添加onclick事件
            citydef.setOnClickListener(this);
            citycel.setOnClickListener(this);
        }

        private void setUpData() {
            // initProvinceDatas fills the province array and the city and district maps used
            // below; the province wheel is filled first because updateCities reads its current
            // item.
            initProvinceDatas();
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
            // 设置可见条目数量
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            // updateCities already ends with updateAreas, so mCurrentCityName is set before any
            // confirm.
            updateCities();
            updateAreas();
        }

        /**
         * Cancel closes without changing city; confirm copies the current city name into the label
         * and into the field the post sends.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.citycel:
                    isCity = true;
                    this.dismiss();
                    break;
                case R.id.citydef:
                    isCity = true;
                    showSelectedResult();
                    break;

            }

        }

        /**
         * 根据当前的省，更新市WheelView信息
         */
        private void updateCities() {
            // Loads the current province's cities into the second wheel, with one empty name when
            // the map has none, moves back to the first city and refreshes the city name.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new String[]{""};
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
            mViewCity.setCurrentItem(0);
            updateAreas();
        }

        private void showSelectedResult() {

            invi_rele_type.setText("" + mCurrentCityName);
            // The choice applies only to this post; the saved "city" preference is not written
            // here.
            city = mCurrentCityName;
            dismiss();

        }

        /**
         * 根据当前的市，更新当前城市名
         */
        private void updateAreas() {
            int pCurrent = mViewCity.getCurrentItem();
            // The city name comes from the current province's list at the city wheel's position.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (areas == null) {
                areas = new String[]{""};
            }
        }

        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            // A province change rebuilds the city wheel; a city change only updates the stored
            // name.
            if (wheel == mViewProvince) {
                updateCities();
            } else if (wheel == mViewCity) {
                updateAreas();
            }
        }

    }

    //设置图片价格
    public class CommunityimgView extends PopupWindow {
        /** The price shown in the picker; money takes it only on confirm. */
        int pick;

        @SuppressLint("NewApi")
        public CommunityimgView(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.commnityimgsz_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(
                    0xb0000000);
            setBackgroundDrawable(dw);

            setContentView(view);
            // Shown centered over the whole window with the same dimmed background as the other
            // popups.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            ImageView commnityimgdel = (ImageView) view.findViewById(R.id.commnityimgdel);
            PickerView show_num_picker = (PickerView) view.findViewById(R.id.show_num_picker);
            TextView commnityimgok = (TextView) view.findViewById(R.id.commnityimgok);

            List<String> prices = new ArrayList<>();
            prices.add("0");
            prices.add("20");
            prices.add("40");
            prices.add("60");
            prices.add("80");
            prices.add("100");

            show_num_picker.setData(prices);
            // pick starts from the picker's initial selection, so confirming without scrolling
            // still sets a price. The choices run from 0 to 100 in steps of 20.
            int num = show_num_picker.mCurrentSelected;
            pick = Integer.valueOf(prices.get(num));
            show_num_picker.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                   pick = Integer.valueOf(text);
                }
            });

            // Closing with the cross leaves money, picture_charge and the label as they were.
            commnityimgdel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            commnityimgok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Example: confirming "40" sets money 40, picture_charge 1 and the label "40"
                    // followed by the money string; confirming "0" sets picture_charge 0 and "免费".
                    money = pick;
                    if(money == 0){
                        picture_charge = 0;
                        invi_imgmoney.setText("免费");
                    }else{
                        picture_charge = 1;
                        invi_imgmoney.setText(money+getResources().getString(R.string.money));
                    }
                    dismiss();
                }
            });

        }

    }

    //vip升级
    public class CommunityimgShowView extends PopupWindow {
        @SuppressLint("NewApi")
        public CommunityimgShowView(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.commnityimg_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(
                    0xb0000000);
            setBackgroundDrawable(dw);

            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            ImageView commnityimgdel = (ImageView) view.findViewById(R.id.commnityimgdel);
            TextView commnityimgts = (TextView) view.findViewById(R.id.commnityimgts);
            TextView commnityimgok = (TextView) view.findViewById(R.id.commnityimgok);
            commnityimgts.setText("您目前还不是VIP用户，不能设置图片价格，升级VIP立享此功能");
            commnityimgok.setText("立即升级");

            commnityimgdel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            commnityimgok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismisses first, then opens VipActivity with request code 1, which
                    // onActivityResult uses to reload the current person.
                    dismiss();
                    Intent intent = new Intent(CommunityReleaseContentActivity.this,VipActivity.class);
                    toActivity(intent,1);
                }
            });

        }

    }

}
