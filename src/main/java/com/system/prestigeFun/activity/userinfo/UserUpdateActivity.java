/*
 * Loads the signed-in user's profile, lets it be edited, and sends the edits back. onCreate takes
 * the current person from the application, and initData fetches the full profile (request 1) into
 * persion, which showPersion puts on screen. Head photo and sex changes are stored in persion,
 * while the other fields live in the views; the save click combines both into a new Persion
 * (request 2). Tapping an album photo deletes it on the server (request 3) and redraws the album
 * from the reply. All replies arrive in onHttpResponse, told apart by request code.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Address;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.PhotoUtils;
import com.system.prestigeFun.util.UploadUtil;

import java.io.File;
import java.util.Calendar;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SettingUtil;

/**
 * 编辑资料: 头像, 昵称, 性别, 生日, 职业, 个性签名 (EditIntroductionActivity), 技能 (SkillsAcitivity), 相册;
 * 保存后返回个人中心
 */
public class UserUpdateActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user;
    ImageView typelog;
    TextView headercontent;
    TextView headconfrim;
    ImageView updatephoto;
    EditText updatenick;
    TextView updatesex;
    TextView updatebirthday;
    EditText updateprofession;
    TextView updatesign;
    TextView updateskill;
    LinearLayout updatealbum;
    /**
     * The current person from the application; only its id is used, in every request this screen
     * makes.
     */
    Persion b_person;
    /** The profile being edited, as the server sent it. */
    Persion persion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update);
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UserUpdateActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headerright = findView(R.id.headerright);
        user = findView(R.id.user);
        typelog = findView(R.id.typelog);
        headercontent = findView(R.id.tvBaseTitle);
        headconfrim = findView(R.id.headconfrim);
        updatephoto = findView(R.id.updatephoto);
        updatenick = findView(R.id.updatenick);
        updatesex = findView(R.id.updatesex);
        updatebirthday = findView(R.id.updatebirthday);
        updateprofession = findView(R.id.updateprofession);
        updatesign = findView(R.id.updatesign);
        updateskill = findView(R.id.updateskill);
        updatealbum = findView(R.id.updatealbum);
        headercontent.setText("编辑资料");
        user.setImageResource(R.mipmap.goback);
        typelog.setVisibility(View.GONE);
        headconfrim.setText("保存");
        headconfrim.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        showProgressDialog();
        runThread("UserUpdateActivitySelectByPersionId", new Runnable() {
            @Override
            public void run() {
                HttpRequest.selectByPersionId(1, UserUpdateActivity.this, b_person.getId());
            }
        });
    }

    /** Shows the profile; the album as one photo each, a tap deletes it. */
    private void showPersion() {
        // The head photo is drawn with roundptions and album pictures with options, both display
        // settings from the base class.
        imageLoader.displayImage(persion.getPhoto(), updatephoto, roundptions);
        updatenick.setText(persion.getNick_name());
        // Sex 1 shows the male label; 2, any other number and null show the female label.
        updatesex.setText(persion.getSex() != null && persion.getSex() == 1 ? "男" : "女");
        updatebirthday.setText(persion.getBirthday());
        updateprofession.setText(persion.getProfession());
        updatesign.setText(persion.getSign());
        updateskill.setText(persion.getSkill());
        showAlbum();
    }

    private void showAlbum() {
        // Clears the old thumbnails first, so calling this again after a delete redraws the album
        // instead of adding to it.
        updatealbum.removeAllViews();
        if (persion.getAlbum() != null) {
            // The album is one string of photo addresses joined by underscores; "a.jpg__b.jpg"
            // splits into "a.jpg", "" and "b.jpg", and the empty piece is skipped, so two
            // thumbnails appear.
            for (final String photo : persion.getAlbum().split("_")) {
                if (photo.isEmpty()) {
                    continue;
                }
                ImageView image = new ImageView(context);
                // Each thumbnail is a fixed 160 by 160 pixels.
                image.setLayoutParams(new ViewGroup.LayoutParams(160, 160));
                imageLoader.displayImage(photo, image, options);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap deletes the photo at once, with no confirmation step.
                        DelAlbum(photo);
                    }
                });
                updatealbum.addView(image);
            }
        }
    }

    private void DelAlbum(final String photo) {
        showProgressDialog();
        runThread("UserUpdateActivityDelAlbum", new Runnable() {
            @Override
            public void run() {
                // Request code 3; the reply carries the remaining album, which onHttpResponse
                // stores in persion before redrawing.
                HttpRequest.delAlbum(3, UserUpdateActivity.this, photo, b_person.getId());
            }
        });
    }

    /** Uploads the picked photo; the new head photo is saved with the rest. */
    private void PhotoUpload(final String path) {
        showProgressDialog();
        runThread("UserUpdateActivityPhotoUpload", new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread started by runThread and posts the file to the
                // user/fileUpload path under the server address SettingUtil currently returns.
                final String result = UploadUtil.uploadFile(new File(path), SettingUtil.getCurrentServerAddress() + "user/fileUpload");
                // The reply is handled on the UI thread because it changes the photo view and
                // shows toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null upload result is treated the same as a failed reply.
                        Rcode rcode = result == null ? null : JSON.parseObject(result, Rcode.class);
                        if (rcode != null && rcode.getCode() == 1) {
                            // The data is read as an Address, and its return path becomes the
                            // photo address in persion, which EditDate later sends.
                            persion.setPhoto(JSON.parseObject(JSON.toJSONString(rcode.getData()), Address.class).getReturnPath());
                            imageLoader.displayImage(persion.getPhoto(), updatephoto, roundptions);
                        } else {
                            showShortToast("上传失败");
                        }
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void EditDate() {
        // Only the id and these fields are sent; the album is left out, because the delete request
        // alone changes it.
        Persion p = new Persion();
        p.setId(b_person.getId());
        // Photo and sex are read from persion because the upload and the sex toggle store their
        // changes there; the other fields are read from the views.
        p.setPhoto(persion.getPhoto());
        p.setNick_name(updatenick.getText().toString());
        p.setSex(persion.getSex());
        p.setBirthday(updatebirthday.getText().toString());
        p.setProfession(updateprofession.getText().toString());
        p.setSign(updatesign.getText().toString());
        p.setSkill(updateskill.getText().toString());
        // Serialized here on the UI thread, so the worker only sends a finished string.
        final String json = JSON.toJSONString(p);
        showProgressDialog();
        runThread("UserUpdateActivityEditDate", new Runnable() {
            @Override
            public void run() {
                HttpRequest.editDate(2, UserUpdateActivity.this, json);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // A reply is parsed only when there is no exception and the body is non-null. Otherwise
        // rcode is null, and this single network toast covers every request code.
        Rcode rcode = e == null && resultJson != null ? JSON.parseObject(resultJson, Rcode.class) : null;
        if (rcode == null) {
            showShortToast("网络异常");
        }
        switch (requestCode) {
            case 1:
                if (rcode != null && rcode.getCode() == 1) {
                    // Until this runs, persion is null and onClick ignores every tap except back.
                    persion = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                    showPersion();
                } else if (rcode != null) {
                    showShortToast("信息获取失败");
                }
                break;
            case 2:
                if (rcode != null && rcode.getCode() == 1) {
                    // The server's copy of the saved profile is passed to saveCurrentPersion,
                    // after the application's logout is called.
                    PureTalkApplication.getInstance().logout();
                    PureTalkApplication.getInstance().saveCurrentPersion(JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class));
                    showShortToast("保存成功");
                    // Result code 1 tells the calling screen that the profile was saved.
                    setResult(1);
                    finish();
                } else if (rcode != null) {
                    showShortToast("保存失败");
                }
                break;
            case 3:
                if (rcode != null && rcode.getCode() == 1) {
                    // Only the album is taken from the reply, so unsaved edits in the other fields
                    // stay on screen.
                    persion.setAlbum(JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class).getAlbum());
                    showAlbum();
                    showShortToast("删除成功");
                } else if (rcode != null) {
                    showShortToast("删除失败");
                }
                break;
            default:
                break;
        }
        // Closes the dialog for all three request codes, on success or failure.
        dismissProgressDialog();
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        headerright.setOnClickListener(this);
        updatephoto.setOnClickListener(this);
        updatesex.setOnClickListener(this);
        updatebirthday.setOnClickListener(this);
        updatesign.setOnClickListener(this);
        updateskill.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every handler below except back reads persion, so nothing but back goes through before
        // the profile has loaded.
        if (persion == null && v.getId() != R.id.headerthemeleft) {
            return;
        }
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.headerright:
                EditDate();
                break;
            case R.id.updatephoto:
                // Request code 3 opens the picture picker, and the chosen image comes back through
                // onActivityResult.
                PhotoUtils.openPic(this, 3);
                break;
            case R.id.updatesex:
                // Toggles the sex between 1 and 2: 1 becomes 2, while 2 or null becomes 1.
                persion.setSex(persion.getSex() != null && persion.getSex() == 1 ? 2 : 1);
                updatesex.setText(persion.getSex() == 1 ? "男" : "女");
                break;
            case R.id.updatebirthday: {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, hence month + 1. Picking 5 March 1999
                        // passes month 2 and gives "1999-03-05".
                        updatebirthday.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
            case R.id.updatesign:
                // Request code 1; the signature comes back in onActivityResult.
                toActivity(new Intent(context, EditIntroductionActivity.class), 1);
                break;
            case R.id.updateskill:
                toActivity(new Intent(context, SkillsAcitivity.class), 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image's content address is turned into a file path before the upload starts.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            PhotoUpload(Uri.parse(PhotoUtils.getPath(context, data.getData())).getPath());
        }
        // The signature and skill screens must answer with result code 3 and data; any other
        // result leaves both fields unchanged.
        if (resultCode != 3 || data == null) {
            return;
        }
        if (requestCode == 1) {
            updatesign.setText(data.getStringExtra("sig"));
        } else if (requestCode == 2 && !"1".equals(data.getStringExtra("hobbytype"))) {
            updateskill.setText(data.getStringExtra("hobbytype"));
        }
    }
}
