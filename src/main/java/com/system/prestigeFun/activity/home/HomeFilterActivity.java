/*
 * Lets the user pick three home-page filters: gender, chat type and range. Each filter is a group
 * of three TextViews, and only one per group is highlighted. Starting choices come from the extras
 * that createIntent writes. onClick updates the highlight and the matching int field. Tapping
 * headerright, or pressing the back key, packs sex, chat, scope and area into the launching intent
 * and returns result code 1. Choosing the city range opens the inner PopupWindows, which has a
 * province wheel and a city wheel. Confirming it writes into the outer rangecity label and the
 * area field, and isCity stops a second popup opening while one is showing.
 */
package com.system.prestigeFun.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.util.HttpRequest;

import widget.OnWheelChangedListener;
import widget.WheelView1;
import widget.adapters.ArrayWheelAdapter;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;

/**
 * 首页筛选器
 */
public class HomeFilterActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {
    private static final String TAG = "HomeFilterActivity";
    //初始化View
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
    TextView headconfrim;
    TextView homesex;
    TextView homeboy;
    TextView homegirls;
    TextView chattype;
    TextView chatvideo;
    TextView chatvoice;
    TextView range;
    TextView rangenearby;
    TextView rangecity;
    /**
     * Only 0, 1 and 2 have a matching highlight branch in initView. Any other value from the
     * intent leaves all three gender views as the layout draws them, but that value is still
     * returned unchanged.
     */
    private int sex = 0;// 0性别不限 1男 2女
    private int chat = 0;// 0不限 1视频 2语音
    /**
     * Set to 2 as soon as the city option is tapped, before any city is confirmed in the popup.
     * Cancelling the popup leaves scope at 2 and area as it was.
     */
    private int scope = 0;// 0范围 1附近 2城市
    /**
     * Holds "province-city" after a confirmed popup choice. It is cleared back to "" whenever the
     * all or nearby range option is picked, so a stale city is never returned with scope 0 or 1.
     */
    private String area = "";// 选择城市的文本
    /**
     * Cleared just before a popup is created. It is set true again by the popup's dismiss listener
     * and by both popup buttons, so at most one city popup is open at a time.
     */
    private boolean isCity = true;// 是否可以弹出选择城市对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_filter);
        // The order matters: initView assigns every view field and initEvent then sets listeners
        // on them. Swapping the two calls would dereference null fields.
        initView();
        initData();
        initEvent();
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The extra keys here must match the ones initView reads back with getIntExtra. No area is
     * passed in, so the city label always starts with its layout text even when scope is 2.
     */
    public static Intent createIntent(Context context, int sex, int chat, int scope) {
        return new Intent(context, HomeFilterActivity.class).putExtra("sex", sex).putExtra("chat", chat).putExtra("scope", scope);
    }

    @Override
    public void initView() {
        //初始化View
        headerthemeleft = findView(R.id.headerthemeleft);
        headertheme = findView(R.id.headertheme);
        user = findView(R.id.user);
        headerright = findView(R.id.headerright);
        headercontent = findView(R.id.tvBaseTitle);
        typelog = findView(R.id.typelog);
        headconfrim = findView(R.id.headconfrim);

        homesex = findView(R.id.homesex);
        homeboy = findView(R.id.homeboy);
        homegirls = findView(R.id.homegirls);


        chattype = findView(R.id.chattype);
        chatvideo = findView(R.id.chatvideo);
        chatvoice = findView(R.id.chatvoice);


        range = findView(R.id.range);
        rangenearby = findView(R.id.rangenearby);
        rangecity = findView(R.id.rangecity);

        //设置Leftview
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        headconfrim.setText("确定");
        headercontent.setText("筛选");
        user.setImageResource(R.mipmap.goback);

        // Restores the range highlight from the caller. For example, scope 1 colours rangenearby
        // with safeguard and gives it the homefilteryxz background, while range and rangecity get
        // black text and homefilterwxz. The same pattern repeats for sex and chat below.
        scope = getIntent().getIntExtra("scope", 0);//获取scope
        if (scope == 0) {
            range.setTextColor(getResources().getColor(R.color.safeguard));
            rangenearby.setTextColor(getResources().getColor(R.color.black));
            rangecity.setTextColor(getResources().getColor(R.color.black));

            range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
            rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
        } else if (scope == 1) {
            range.setTextColor(getResources().getColor(R.color.black));
            rangenearby.setTextColor(getResources().getColor(R.color.safeguard));
            rangecity.setTextColor(getResources().getColor(R.color.black));

            range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
            rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
        } else if (scope == 2) {
            range.setTextColor(getResources().getColor(R.color.black));
            rangenearby.setTextColor(getResources().getColor(R.color.black));
            rangecity.setTextColor(getResources().getColor(R.color.safeguard));
            range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
        }

        // Defaults to 0 when the extra is absent, so a plain launch starts on the first option of
        // each group.
        sex = getIntent().getIntExtra("sex", 0);//获取sex
        if (sex == 0) {
            homesex.setTextColor(getResources().getColor(R.color.safeguard));
            homeboy.setTextColor(getResources().getColor(R.color.black));
            homegirls.setTextColor(getResources().getColor(R.color.black));

            homesex.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
            homeboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            homegirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
        } else if (sex == 1) {
            homesex.setTextColor(getResources().getColor(R.color.black));
            homeboy.setTextColor(getResources().getColor(R.color.safeguard));
            homegirls.setTextColor(getResources().getColor(R.color.black));

            homesex.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            homeboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
            homegirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
        } else if (sex == 2) {
            homesex.setTextColor(getResources().getColor(R.color.black));
            homeboy.setTextColor(getResources().getColor(R.color.black));
            homegirls.setTextColor(getResources().getColor(R.color.safeguard));

            homesex.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            homeboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            homegirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
        }

        chat = getIntent().getIntExtra("chat", 0);//获取chat
        if (chat == 0) {
            chattype.setTextColor(getResources().getColor(R.color.safeguard));
            chatvideo.setTextColor(getResources().getColor(R.color.black));
            chatvoice.setTextColor(getResources().getColor(R.color.black));

            chattype.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
            chatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            chatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
        } else if (chat == 1) {
            chattype.setTextColor(getResources().getColor(R.color.black));
            chatvideo.setTextColor(getResources().getColor(R.color.safeguard));
            chatvoice.setTextColor(getResources().getColor(R.color.black));

            chattype.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            chatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
            chatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
        } else if (chat == 2) {
            chattype.setTextColor(getResources().getColor(R.color.black));
            chatvideo.setTextColor(getResources().getColor(R.color.black));
            chatvoice.setTextColor(getResources().getColor(R.color.safeguard));

            chattype.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            chatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
            chatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
        }
    }


    @Override
    public void initData() {
        // The request runs off the main thread. Its reply arrives in onHttpResponse, which has an
        // empty body, so nothing on this screen depends on the result.
        LoadSkillDataType();//加载数据
    }

    private void LoadSkillDataType() {

        runThread("HomeFilterActivityLoadSkillDataType", new Runnable() {
            @Override
            public void run() {
                // HomeFilterActivity.this is passed as the OnHttpResponseListener, so the response
                // is routed to onHttpResponse below.
                HttpRequest.SkillListType(1, HomeFilterActivity.this);//请求数据
            }
        });
    }


    @Override
    public void initEvent() {
        //初始化事件
        headerthemeleft.setOnClickListener(this);
        // The confirm click is bound to the headerright container rather than to headconfrim
        // itself. That is why onClick matches R.id.headerright.
        headerright.setOnClickListener(this);

        homesex.setOnClickListener(this);
        homeboy.setOnClickListener(this);
        homegirls.setOnClickListener(this);

        chattype.setOnClickListener(this);
        chatvideo.setOnClickListener(this);
        chatvoice.setOnClickListener(this);

        range.setOnClickListener(this);
        rangenearby.setOnClickListener(this);
        rangecity.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each option case repaints all three views of its group before storing the code. This
        // keeps exactly one highlighted option per group whatever was selected before.
        switch (v.getId()) {
            case R.id.homesex:
                homesex.setTextColor(getResources().getColor(R.color.safeguard));
                homeboy.setTextColor(getResources().getColor(R.color.black));
                homegirls.setTextColor(getResources().getColor(R.color.black));

                homesex.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                homeboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                homegirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));

                sex = 0;

                break;
            case R.id.homeboy:
                homesex.setTextColor(getResources().getColor(R.color.black));
                homeboy.setTextColor(getResources().getColor(R.color.safeguard));
                homegirls.setTextColor(getResources().getColor(R.color.black));

                homesex.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                homeboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                homegirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));

                sex = 1;

                break;
            case R.id.homegirls:
                homesex.setTextColor(getResources().getColor(R.color.black));
                homeboy.setTextColor(getResources().getColor(R.color.black));
                homegirls.setTextColor(getResources().getColor(R.color.safeguard));

                homesex.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                homeboy.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                homegirls.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));


                sex = 2;

                break;
            // Choosing the whole range resets rangecity's text to the default city prompt and
            // clears area, so an earlier popup choice is dropped.
            case R.id.range:
                range.setTextColor(getResources().getColor(R.color.safeguard));
                rangenearby.setTextColor(getResources().getColor(R.color.black));
                rangecity.setTextColor(getResources().getColor(R.color.black));

                range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                scope = 0;

                area = "";
                rangecity.setText("选择城市");

                break;
            case R.id.rangenearby:
                range.setTextColor(getResources().getColor(R.color.black));
                rangenearby.setTextColor(getResources().getColor(R.color.safeguard));
                rangecity.setTextColor(getResources().getColor(R.color.black));

                range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                scope = 1;

                area = "";
                rangecity.setText("选择城市");
                break;
            // The highlight and scope change even when no popup opens because one is already
            // showing.
            case R.id.rangecity:
                range.setTextColor(getResources().getColor(R.color.black));
                rangenearby.setTextColor(getResources().getColor(R.color.black));
                rangecity.setTextColor(getResources().getColor(R.color.safeguard));

                range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                //选择地址
                scope = 2;
                // isCity is flipped before the popup is built. A second tap on rangecity while the
                // popup is open therefore skips creating another one.
                if (isCity) {//是否点击选择地址
                    isCity = false;
                    new PopupWindows(context, rangecity);//弹出选择城市对话框
                }
                break;
            case R.id.chattype:
                chattype.setTextColor(getResources().getColor(R.color.safeguard));
                chatvideo.setTextColor(getResources().getColor(R.color.black));
                chatvoice.setTextColor(getResources().getColor(R.color.black));

                chattype.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                chatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                chatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));

                chat = 0;

                break;
            case R.id.chatvideo:
                chattype.setTextColor(getResources().getColor(R.color.black));
                chatvideo.setTextColor(getResources().getColor(R.color.safeguard));
                chatvoice.setTextColor(getResources().getColor(R.color.black));

                chattype.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                chatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                chatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));

                chat = 1;

                break;
            case R.id.chatvoice:
                chattype.setTextColor(getResources().getColor(R.color.black));
                chatvideo.setTextColor(getResources().getColor(R.color.black));
                chatvoice.setTextColor(getResources().getColor(R.color.safeguard));

                chattype.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                chatvideo.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                chatvoice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));


                chat = 2;

                break;
            // This finishes without calling setResult, so the caller gets the default cancelled
            // result with no filter data. The hardware back key, by contrast, returns the
            // selections.
            case R.id.headerthemeleft:
                finish();//关闭当前页面
                break;
            // The launching intent is reused, so its incoming extras are overwritten by the
            // current choices under the same keys, plus area. Result code 1 is not
            // Activity.RESULT_OK (-1), so the caller must test for 1.
            case R.id.headerright:
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putInt("sex", sex);
                bundle.putInt("chat", chat);
                bundle.putInt("scope", scope);
                bundle.putString("area", area);
                intent.putExtras(bundle);
                setResult(1, intent);//返回
                finish();//关闭当前页面
                break;
        }
    }

    /**
     * 事件处理：屏蔽音量键，返回键时带回筛选结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they have no effect on this screen. Back on ACTION_DOWN
        // returns the same bundle as the confirm button, and all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putInt("sex", sex);
            bundle.putInt("chat", chat);
            bundle.putInt("scope", scope);
            bundle.putString("area", area);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Receives the reply to the SkillListType request started in LoadSkillDataType. The body is
     * empty, so the reply is discarded.
     */
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {

    }


    /**
     * 自定义选择城市对话框
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
        /**
         * Being a non-static inner class, the popup reads and writes the outer activity's
         * rangecity, area and isCity directly.
         */
        Context mContext = null;

        WheelView1 mViewProvince;
        WheelView1 mViewCity;
        TextView citycel;
        TextView citydef;

        /**
         * parent is used only to find the window to attach to. The popup fills that window and
         * sits at its bottom.
         */
        public PopupWindows(Context mContext, View parent) {
            this.mContext = mContext;
            final View view = View.inflate(mContext, R.layout.persoanl_city, null);

            // The filter animation is applied to the content view, not to the popup window, so it
            // plays on the inflated layout as it appears.
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            {//初始化对话框宽高，背景
                // Both sizes are set to MATCH_PARENT, so the dimmed background covers the whole
                // screen behind the wheels.
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                // Alpha 0xb0 is 176 of 255, about 69 percent opaque black. This drawable replaces
                // the BitmapDrawable set just above, so only the dim colour shows.
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                setBackgroundDrawable(dw);
                setContentView(view);
                // 任何方式关闭对话框后都允许再次弹出
                setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isCity = true;
                    }
                });
                // The popup is shown before the wheels are looked up and filled. Data setup
                // therefore happens on a window that is already visible.
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }

            {
                mViewProvince = (WheelView1) view.findViewById(R.id.province_id);
                mViewCity = (WheelView1) view.findViewById(R.id.city_id);
                citycel = (TextView) view.findViewById(R.id.citycel);
                citydef = (TextView) view.findViewById(R.id.citydef);

                // The listeners are attached before any adapter or current item is set. This is
                // the only place in the popup that looks up views from the inflated layout.
                setUpListener();
                setUpData();
            }
        }

        private void setUpListener() {
            mViewProvince.addChangingListener(this);
            mViewCity.addChangingListener(this);
            citydef.setOnClickListener(this);
            citycel.setOnClickListener(this);
        }

        /**
         * Fills the province wheel first, then updateCities fills the city wheel for the current
         * province. updateAreas sets mCurrentCityName, which showSelectedResult later reads. Seven
         * rows are visible on each wheel.
         */
        private void setUpData() {
            initProvinceDatas();
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(mContext, mProvinceDatas));
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            updateCities();
            updateAreas();
        }

        @Override
        public void onClick(View v) {
            // Confirm (citydef) writes the chosen city back and dismisses the popup. Cancel
            // (citycel) only dismisses it, so area and the label keep their previous values.
            switch (v.getId()) {
                case R.id.citydef:
                    isCity = true;
                    showSelectedResult();
                    break;
                case R.id.citycel:
                    isCity = true;
                    PopupWindows.this.dismiss();
                    break;
                default:
                    break;
            }
        }

        /**
         * Reads the province by wheel index; for example, index 3 selects mProvinceDatas[3] and
         * its city array from mCitisDatasMap. A missing array becomes a single empty entry, so the
         * wheel is never empty. The city wheel is reset to item 0 so a city from the previous
         * province is never kept.
         */
        private void updateCities() {
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new String[]{""};
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<>(mContext, cities));
            mViewCity.setCurrentItem(0);
            updateAreas();
        }

        /**
         * The label shows only the city name, while area joins province and city with a hyphen.
         * For example, province P and city C give "P-C".
         */
        private void showSelectedResult() {
            rangecity.setText("" + mCurrentCityName);
            area = mCurrentProviceName + "-" + mCurrentCityName;
            PopupWindows.this.dismiss();
        }

        /**
         * Uses the city wheel's current index into the current province's city array, so it must
         * run after updateCities has set mCurrentProviceName. The district lookup is replaced with
         * a single empty entry when absent.
         */
        private void updateAreas() {
            int pCurrent = mViewCity.getCurrentItem();
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (areas == null) {
                areas = new String[]{""};
            }
        }

        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            if (wheel == mViewProvince) {
                updateCities();
            } else if (wheel == mViewCity) {
                updateAreas();
            }
        }
    }

}
