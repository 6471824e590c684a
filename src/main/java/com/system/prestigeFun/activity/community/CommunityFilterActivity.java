/*
 * Collects search criteria for finding other users and opens ChatFriendsActivityActivity with them
 * as Intent extras. onClick is the hub: tapping an option highlights it, dims its two siblings and
 * records its code in the sex or scope field. Two inner popups write back into the activity's
 * shared state: AgeView sets ageqj and the age label, and PopupWindows sets area, the city label
 * and the isCity flag. The filter button turns ageqj into minAge/maxAge and sends every criterion,
 * but only for users whose vip_state is 2. The keyword button sends just the name and the full age
 * range.
 */
package com.system.prestigeFun.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.ascertainment.ChatFriendsActivityActivity;
import com.system.prestigeFun.adapter.AdapterSysAge;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import widget.OnWheelChangedListener;
import widget.WheelView1;
import widget.adapters.ArrayWheelAdapter;

import zuo.biao.library.base.BaseActivity;

public class CommunityFilterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CommunityFilterActivity";
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
    TextView headconfrim;
    ClearEditText search_edit;
    TextView commsearch;
    TextView homesex;
    TextView homeboy;
    TextView homegirls;
    TextView range;
    TextView rangenearby;
    TextView rangecity;
    LinearLayout agefilterlin;
    TextView agefilter;
    TextView filterbtn;
    /**
     * Captured once in onCreate from the application singleton, so a VIP change made after this
     * screen opens is not seen by the filter button.
     */
    Persion b_person = null;
    private int sex = 0;//0男女通吃 1男 2女
    private int scope = 0;//0全国 1附近 2城市
    /**
     * minAge 0 and maxAge 1000 together mean no age limit; both the keyword search and the "不限"
     * age entry restore this pair.
     */
    private int minAge = 0;
    private int maxAge = 1000;
    /**
     * Stays empty unless the city wheel is confirmed, which stores "province-city"; choosing
     * nationwide or nearby clears it again.
     */
    private String area = "";
    /**
     * Only the keyword button assigns this, so the filter button sends whatever keyword was last
     * searched, or an empty string if none was.
     */
    private String name = "";
    /**
     * True while no city popup is open; it is cleared before a popup is created so a second tap on
     * the city option cannot stack another window.
     */
    private boolean isCity = true;
    /**
     * The label of the last age row picked in AgeView; it stays empty until a row is chosen, and
     * then the filter button keeps the current minAge/maxAge.
     */
    String ageqj = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_filter);
        // Fetched before initView/initEvent so b_person already holds the current user by the time
        // a click handler reads it.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Launch helper; it adds no extras because every filter starts from the field defaults above.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CommunityFilterActivity.class);
    }
    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView)findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);
        headercontent = (TextView)findView(R.id.tvBaseTitle);
        typelog = (ImageView) findView(R.id.typelog);
        headconfrim = (TextView) findView(R.id.headconfrim);
        search_edit = (ClearEditText) findView(R.id.search_edit);
        commsearch = (TextView) findView(R.id.commsearch);
        homesex = (TextView) findView(R.id.homesex);
        homeboy = (TextView) findView(R.id.homeboy);
        homegirls = (TextView) findView(R.id.homegirls);
        range = (TextView) findView(R.id.range);
        rangenearby = (TextView) findView(R.id.rangenearby);
        rangecity = (TextView) findView(R.id.rangecity);
        agefilterlin = (LinearLayout) findView(R.id.agefilterlin);
        agefilter = (TextView) findView(R.id.agefilter);
        filterbtn = (TextView) findView(R.id.filterbtn);
        // Sets up the shared header for this screen: back button and confirm label visible,
        // right-hand icons hidden.
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        headconfrim.setText("确定");
        headercontent.setText("搜索");
        user.setImageResource(R.mipmap.goback);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        homesex.setOnClickListener(this);
        homeboy.setOnClickListener(this);
        homegirls.setOnClickListener(this);
        range.setOnClickListener(this);
        rangenearby.setOnClickListener(this);
        rangecity.setOnClickListener(this);
        commsearch.setOnClickListener(this);
        filterbtn.setOnClickListener(this);
        agefilterlin.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // The sex and range groups each act as a three-way radio group: the tapped view gets the
        // safeguard colour and the selected background, and the other two are reset to black and
        // the unselected background.
        switch (v.getId()){
            //性别筛选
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
            // Keyword search ignores sex, scope and area and sends only the name, resetting the
            // age range to unlimited.
            case R.id.commsearch:
                name = search_edit.getText().toString().trim();
                minAge = 0;
                maxAge = 1000;
                Intent intent = new Intent(context,ChatFriendsActivityActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("minAge",minAge);
                intent.putExtra("maxAge",maxAge);
                toActivity(intent);
                break;
            //  按照范围筛选
            case R.id.range:
                range.setTextColor(getResources().getColor(R.color.safeguard));
                rangenearby.setTextColor(getResources().getColor(R.color.black));
                rangecity.setTextColor(getResources().getColor(R.color.black));
                range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                scope = 0;
                area = "";
                break;
            case R.id.rangenearby:
                range.setTextColor(getResources().getColor(R.color.black));
                rangenearby.setTextColor(getResources().getColor(R.color.safeguard));
                rangecity.setTextColor(getResources().getColor(R.color.black));
                // Leaving city mode puts the placeholder text back on the city option, so a
                // previously chosen city name is no longer shown.
                rangecity.setText("选择城市");
                range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                scope = 1;
                area = "";
                break;
            case R.id.rangecity:
                range.setTextColor(getResources().getColor(R.color.black));
                rangenearby.setTextColor(getResources().getColor(R.color.black));
                rangecity.setTextColor(getResources().getColor(R.color.safeguard));
                range.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangenearby.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilterwxz));
                rangecity.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.homefilteryxz));
                scope = 2;
                // The wheel popup opens only when isCity is true; its dismiss listener and both of
                // its buttons set isCity back to true, so the city option can be tapped again
                // later.
                if (isCity) {
                    isCity = false;
                    new PopupWindows(context,
                            rangecity);
                }
                break;
            case R.id.agefilterlin:
                new AgeView(context, agefilterlin);
                break;
            case R.id.filterbtn:
                // Only vip_state 2 may run the filter; any other value just shows a toast and
                // starts nothing.
                if (b_person.getVip_state()==2){
                    // With no age chosen the current minAge/maxAge stay unchanged, which is
                    // 0..1000 unless a keyword search or an earlier filter changed them.
                    if (ageqj!=null &&!ageqj.equals("")){
                        if (ageqj.equals("不限")){
                            minAge = 0;
                            maxAge = 1000;
                        }else if (ageqj.equals("48岁以上")){
                            minAge = 48;
                            maxAge = 1000;
                        }else {
                            // Any other label is read as "min-max": for example "18-25" splits
                            // into ["18","25"], giving minAge 18 and maxAge 25.
                            String[] agefilterarray = ageqj.split("-");
                            minAge = Integer.valueOf(agefilterarray[0]);
                            maxAge = Integer.valueOf(agefilterarray[1]);
                        }
                    }
                    // Unlike the keyword search, this Intent carries all six criteria, including
                    // the sex code, the scope code and the area string.
                    Intent frientope = new Intent(context,ChatFriendsActivityActivity.class);
                    frientope.putExtra("name",name);
                    frientope.putExtra("sex",sex);
                    frientope.putExtra("scope",scope);
                    frientope.putExtra("area",area);
                    frientope.putExtra("minAge",minAge);
                    frientope.putExtra("maxAge",maxAge);
                    toActivity(frientope);
                }else {
                    showShortToast("您暂且不是VIP，不能使用此功能");
                }
                break;
            case R.id.headerthemeleft://返回
                finish();
                break;
        }
    }
    /**
     * popupwindow 显示年龄
     */
    public class AgeView extends PopupWindow {
        int num = 0;

        List<String> listHobbies;

        /**
         * Opens the popup centred on the screen and fills it with age bands: "不限" first, then
         * every entry of R.array.skillagearray in order, then "48岁以上", which the filter button
         * maps to 48..1000.
         */
        public AgeView(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.age_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.filter));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            // The second setBackgroundDrawable call replaces the empty BitmapDrawable with a
            // semi-transparent black that dims the screen behind the list.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            setBackgroundDrawable(dw);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);

            Resources res = getResources();
            listHobbies = new ArrayList<String>();
            listHobbies.add("不限");
            String[] ages = res.getStringArray(R.array.skillagearray);
            for (int i = 0; i < ages.length; i++) {
                listHobbies.add(ages[i]);
            }
            listHobbies.add("48岁以上");
            AdapterSysAge adaptersyshobby = new AdapterSysAge(context,
                    listHobbies, 1);
            ListView hobygridview = (ListView) view.findViewById(R.id.agelist);
            hobygridview.setAdapter(adaptersyshobby);
            hobygridview.setFocusable(false);
            hobygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // 监听事件
            hobygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row closes the popup and stores its label, so the label shown in
                    // agefilter is exactly the text the filter button parses later.
                    dismiss();
                    ageqj = listHobbies.get(position);
                    agefilter.setText(ageqj);

                }
            });

        }
    }
    /**
     * 选择城市
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
        Context mContext = null;
        WheelView1 mViewProvince,mViewCity;
        TextView  citycel,citydef;

        /**
         * Province/city picker shown at the bottom of the screen: two wheels where turning the
         * province wheel reloads the city wheel, and the confirm button writes the selected pair
         * back into the activity.
         */
        public PopupWindows(Context mContext, View parent) {
            this.mContext = mContext;
            View view = View.inflate(mContext, R.layout.persoanl_city, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            // 点击外部或返回键关闭时也允许再次打开
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    isCity = true;
                }
            });
            // The popup is shown before its wheels are looked up and filled, so it may appear
            // briefly before data is bound.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            mViewProvince = (WheelView1) view.findViewById(R.id.province_id);
            mViewCity = (WheelView1) view.findViewById(R.id.city_id);
            citycel = (TextView) view.findViewById(R.id.citycel);
            citydef = (TextView) view.findViewById(R.id.citydef);
            setUpListener();
            setUpData();

        }

        /**
         * 设置监听事件
         */
        private void setUpListener() {
            mViewProvince.addChangingListener(this);
            mViewCity.addChangingListener(this);
            citydef.setOnClickListener(this);
            citycel.setOnClickListener(this);
        }

        /**
         * 设置数据
         */
        private void setUpData() {
            // Order matters: the province data must be loaded before the adapter wraps it, and
            // updateCities then reads the province wheel's current item to fill the city wheel.
            initProvinceDatas();
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            updateCities();
            updateAreas();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.citycel:
                    // Cancel closes the popup without touching area or the city label; scope has
                    // already been set to 2 by the click that opened it.
                    isCity = true;
                    dismiss();
                    break;
                case R.id.citydef://确定
                    // Confirm re-enables the city option and then saves the current wheel
                    // selection through showSelectedResult, which also dismisses the popup.
                    isCity = true;
                    showSelectedResult();
                    break;
            }

        }

        /**
         * 根据当前的省，更新市WheelView的信息
         */
        private void updateCities() {
            // Looks up the province name at the wheel position, then its city list in
            // mCitisDatasMap; the result also updates the shared mCurrentProviceName used by
            // updateAreas and showSelectedResult.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            // A province with no city list gets a single empty entry so the city wheel still has
            // one item at position 0.
            if (cities == null) {
                cities = new String[] { "" };
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
            // The city wheel is reset to its first entry on each province change, and updateAreas
            // then records that entry as the current city.
            mViewCity.setCurrentItem(0);
            updateAreas();
        }

        private void showSelectedResult() {
            rangecity.setText(""+mCurrentCityName);
            // Example: province "A" and city "B" give area "A-B"; the city label shows only "B".
            area = mCurrentProviceName + "-" + mCurrentCityName;
            dismiss();
        }

        /**
         * 根据当前选中的市，更新当前城市名
         */
        private void updateAreas() {
            // Takes the city at the city wheel's position from the current province's list and
            // stores it in mCurrentCityName, the value confirm later reads.
            int pCurrent = mViewCity.getCurrentItem();
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (areas == null) {
                areas = new String[] { "" };
            }
        }

        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            // Each wheel change routes to the refresh for that level: a province change rebuilds
            // the city list, and a city change only updates the stored city name.
            if (wheel == mViewProvince) {
                updateCities();
            } else if (wheel == mViewCity) {
                updateAreas();
            }
        }
    }
}
