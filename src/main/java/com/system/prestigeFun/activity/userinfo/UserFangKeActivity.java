/*
 * Shows, in a grid, the visitor list that createIntent places in the intent under "fankeplist";
 * nothing is fetched from the network. The list travels as a Serializable extra and is read back
 * with getSerializableExtra in initData.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterPersion;
import com.system.prestigeFun.model.Persion;

import java.util.ArrayList;

import zuo.biao.library.base.BaseActivity;

/**
 * 谁看过我: 个人中心传入的访客
 */
public class UserFangKeActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user;
    TextView headercontent;
    GridView fangkelist;
    /**
     * Read from the intent in initData and handed straight to the adapter.
     */
    ArrayList<Persion> fankeplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fangke);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** The visitors travel under "fankeplist", as in VipAcountActivity. */
    public static Intent createIntent(Context context, ArrayList<Persion> readMeRecords) {
        // Passing an ArrayList selects the Serializable overload of putExtra, so the Persion
        // elements must be serializable for the extra to be written.
        return new Intent(context, UserFangKeActivity.class).putExtra("fankeplist", readMeRecords);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headerright = findView(R.id.headerright);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        fangkelist = findView(R.id.fangkelist);
        headerright.setVisibility(View.GONE);
        headercontent.setText("谁看过我");
        user.setImageResource(R.mipmap.goback);
    }

    @Override
    public void initData() {
        // Unchecked cast of the Serializable extra back to ArrayList<Persion>.
        fankeplist = (ArrayList<Persion>) getIntent().getSerializableExtra("fankeplist");
        fangkelist.setAdapter(new AdapterPersion(context, fankeplist, imageLoader, options));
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
