/*
 * Shows the list of levels fetched from the server in one list view. onCreate binds the views and
 * gives the adapter an empty list. initData then asks for the data on a background thread while a
 * progress dialog shows. onHttpResponse, for request code 1, appends the parsed levels to that
 * same list and tells the adapter to redraw. The back area in the header closes the screen.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterGradeList;
import com.system.prestigeFun.model.Level;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 等级列表: 各等级的价值范围, 最高收费和分成比例
 */
public class UserGradelistlActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user;
    TextView headercontent;
    ListView gradelist;
    /**
     * Shared with the adapter made in initView, so it is filled in place and never replaced.
     */
    List<Level> levels;
    AdapterGradeList adaptergradelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gradelistl);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UserGradelistlActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headerright = findView(R.id.headerright);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        gradelist = findView(R.id.gradelist);
        // The header's right-hand area is hidden, which leaves back as the only header action.
        headerright.setVisibility(View.GONE);
        headercontent.setText("等级列表");
        user.setImageResource(R.mipmap.goback);
        levels = new ArrayList<Level>();
        adaptergradelist = new AdapterGradeList(context, levels);
        gradelist.setAdapter(adaptergradelist);
    }

    @Override
    public void initData() {
        showProgressDialog();
        runThread("UserGradelistlActivityUserGradelistData", new Runnable() {
            @Override
            public void run() {
                // Request code 1 must match the case in onHttpResponse that handles the reply.
                HttpRequest.UserGradelistData(1, UserGradelistlActivity.this);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                // An exception and a null body both count as a network failure.
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // getData is turned back into JSON and parsed as a Level array; the levels
                        // are appended to the list rather than replacing what it holds.
                        levels.addAll(JSON.parseArray(JSON.toJSONString(rcode.getData()), Level.class));
                        adaptergradelist.notifyDataSetChanged();
                    } else {
                        showShortToast("暂无等级数据");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Reached on success and on both failure paths, so the dialog opened in initData
                // closes in every outcome.
                dismissProgressDialog();
                break;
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
        if (v.getId() == R.id.headerthemeleft) {
            finish();
        }
    }
}
