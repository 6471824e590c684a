/*
 * Lets the user pick up to three skill tags from a grid loaded by HttpRequest.SkillListType, with
 * request code 1. Every loaded Skill starts with stIsselect 1 (not selected), and each tap
 * switches it to 2 (selected) or back to 1. The counter num limits how many tags can be picked. On
 * leaving, by the header back button or the back key, the labels of the selected skills are joined
 * with "_" and returned as the "hobbytype" extra with result code 3.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterServes2;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.model.Skill;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 *  编辑技能标签
 */

public class SkillsAcitivity extends BaseActivity implements OnHttpResponseListener,View.OnClickListener{
    private static final String TAG = "SkillsAcitivity";
    LinearLayout linheader;
    RelativeLayout headerthemeleft,headconrel1;
    LinearLayout headerright;
    ImageView typelog,user;
    TextView headconfrim,headercontent;
    MyGridView skilltypeselectgv;
    List<Skill> listskill;
    AdapterServes2 adapterserves;
    /**
     * One more than the number of selected skills, starting at 1.
     */
    int num = 1;
    /**
     * Joined labels built when the screen closes. It stays empty if nothing is selected.
     */
    String hobbytype="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills);
        showProgressDialog();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }
    @Override
    public void initView() {
        linheader = (LinearLayout) findView(R.id.linheader);
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        headconfrim = (TextView) findView(R.id.headconfrim);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headconrel1 = (RelativeLayout)findView(R.id.headconrel1);
        skilltypeselectgv = (MyGridView) findView(R.id.skilltypeselectgv);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.GONE);
        headercontent.setText("编辑技能标签");
        Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        typelog.setVisibility(View.GONE);
        headconfrim.setText("确定");
        // The confirm text is set but hidden, so results are returned only when the screen is
        // left.
        headconfrim.setVisibility(View.GONE);
        listskill = new ArrayList<>();
        adapterserves = new AdapterServes2(context,listskill,imageLoader,options,1);
        skilltypeselectgv.setAdapter(adapterserves);
        // The selector is transparent, so the grid draws no pressed highlight of its own; the
        // selected state is carried by stIsselect.
        skilltypeselectgv.setFocusable(false);
        skilltypeselectgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        skilltypeselectgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Skill stype = listskill.get(position);
                // Selecting is allowed while num is at most 3. Tracing from 1: the first pick
                // makes num 2, the second 3, the third 4, and a fourth tap is refused with a
                // toast. So at most three tags can be selected.
                if (stype.getStIsselect()==1){
                    if (num<=3){
                        num++;
                        stype.setStIsselect(2);
                    }else{
                        showShortToast("最多选择3个");
                    }
                }else{
                    // Deselecting lowers num, which frees a slot for another pick.
                    num--;
                    stype.setStIsselect(1);
                }
                listskill.set(position,stype);
                adapterserves.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        LoadSkillDataType();
    }
    private void LoadSkillDataType()
    {
        runThread("SkillsAcitivityLoadSkillDataType", new Runnable() {
            @Override
            public void run() {
                HttpRequest.SkillListType(1,SkillsAcitivity.this);
            }
        });
    }
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e==null&&resultJson!=null){
                    Rcode rtype = JSON.parseObject(resultJson,Rcode.class);
                    if (rtype.getCode()==1){
                        // Each skill from the server is reset to "not selected" before it is
                        // added, whatever the response held.
                        List<Skill> lists = JSON.parseArray(JSON.toJSONString(rtype.getData()),Skill.class);
                        for (int i=0;i<lists.size();i++){
                            Skill st = lists.get(i);
                            st.setStIsselect(1);//未选
                            listskill.add(st);
                        }
                    }else{
                        // A code other than 1 leaves the grid empty and only shows a toast.
                        showShortToast("暂无类型");
                    }
                }else{
                    showShortToast("网络异常");
                }
                adapterserves.notifyDataSetChanged();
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
        switch (v.getId()) {
            case  R.id.headerthemeleft:
                // Builds, for example, "a_b_c" from three selected labels, in grid order.
                for (int i=0;i<listskill.size();i++){
                    Skill skill = listskill.get(i);
                    if (skill.getStIsselect()==2){
                        if (hobbytype.equals("")){
                            hobbytype = skill.getSkill_lable();
                        }else{
                            hobbytype +="_" + skill.getSkill_lable();
                        }
                    }
                }
                // The launching intent is reused to carry the result, and the result code 3 tells
                // the caller where it came from.
                Intent intent = getIntent();
                Bundle data = new Bundle();
                data.putString("hobbytype",hobbytype);
                intent.putExtras(data);
                setResult(3, intent);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public   boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here, so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return  true  ;
        }   else   if  (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i=0;i<listskill.size();i++){
                Skill skill = listskill.get(i);
                if (skill.getStIsselect()==2){
                    if (hobbytype.equals("")){
                        hobbytype = skill.getSkill_lable();
                    }else{
                        hobbytype +="_" + skill.getSkill_lable();
                    }
                }
            }
            Intent intent = getIntent();
            Bundle data = new Bundle();
            if (hobbytype.equals("")){
                data.putString("hobbytype","1");
            }else{
                data.putString("hobbytype",hobbytype);
            }
            intent.putExtras(data);
            setResult(3, intent);
            finish();
            return  true;
        }   else   {
            // All other keys keep the default behaviour.
            return   super .onKeyDown(keyCode, event);
        }
    }
}
