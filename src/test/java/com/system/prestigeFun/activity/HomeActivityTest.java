package com.system.prestigeFun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.ascertainment.InvitationBonusActivity;
import com.system.prestigeFun.activity.home.HomeAdverActivity;
import com.system.prestigeFun.activity.home.HomeFilterActivity;
import com.system.prestigeFun.activity.home.HomeSafeguardActivity;
import com.system.prestigeFun.activity.home.HomeSearchActivity;
import com.system.prestigeFun.activity.userinfo.UserAuthenticationActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void gridPagesByTabAndPullsReloadOrLoadMore() {
        for (int i = 1; i <= 11; i++) {
            JSONObject host = new JSONObject();
            host.put("nick_name", "主播" + i);
            host.put("play_ident", 3);
            host.put("otherkey", 20000 + i);
            host.put("create_date", String.format("2019-01-%02d 10:00:00", i));
            host.put("voice_state", 1);
            host.put("video_state", 2);
            backend.insert("persion", host);
        }
        FooterPageActivity footer = home(1);
        HomeActivity home = (HomeActivity) footer.getSupportFragmentManager().getFragments().get(0);
        assertEquals(10, count(footer, R.id.hot_grid));
        assertEquals("婷婷", name(footer, R.id.hot_grid, 0));
        home.onFooterRefresh(null);
        waitUntil(() -> count(footer, R.id.hot_grid) == 12);
        home.onFooterRefresh(null);
        waitForToast("没有更多数据");
        home.onHeaderRefresh(null);
        waitUntil(() -> count(footer, R.id.hot_grid) == 10);
        click(footer, R.id.headconrel2);
        waitUntil(() -> count(footer, R.id.hot_grid) > 0 && "主播11".equals(name(footer, R.id.hot_grid, 0)));
        assertEquals(View.GONE, footer.findViewById(R.id.headconrel3).getVisibility());
    }

    @Test
    public void bannerShowsTheAdsAndATapOpensTheInvitationBonus() {
        FooterPageActivity footer = home(1);
        ViewGroup banner = footer.findViewById(R.id.homead);
        waitUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(InvitationBonusActivity.class.getName(), nextStarted(footer).getComponent().getClassName());

        backend.table("ad").clear();
        FooterPageActivity noAds = home(1);
        waitUntil(() -> noAds.findViewById(R.id.homead).getVisibility() == View.GONE);
    }

    @Test
    public void withoutTheLocationPermissionTheStartSendsTheSavedLocation() {
        SharedPreferencesUtil.putString(PureTalkApplication.getInstance(), "x", "30.5");
        SharedPreferencesUtil.putString(PureTalkApplication.getInstance(), "y", "114.25");
        devicePosition(23.1, 113.3);
        home(1);
        waitUntil(() -> backend.find("persion", "id", 1).get("login_time") != null);
        assertEquals(114.25, backend.find("persion", "id", 1).getDoubleValue("y"), 0);
        assertEquals("30.5", SharedPreferencesUtil.getString(PureTalkApplication.getInstance(), "x", ""));
    }

    @Test
    public void filterComesBackAndTheListReloadsWithIt() {
        backend.find("persion", "id", 1).put("area", "北京-北京");
        backend.table("black").clear();
        FooterPageActivity footer = home(2);
        assertEquals(2, count(footer, R.id.hot_grid));
        click(footer, R.id.headerright);
        Intent request = nextStarted(footer);
        HomeFilterActivity filter = open(request);
        click(filter, R.id.homegirls);
        click(filter, R.id.chatvoice);
        click(filter, R.id.rangecity);
        latestPopup().getContentView().findViewById(R.id.citydef).performClick();
        assertEquals("北京", ((TextView) filter.findViewById(R.id.rangecity)).getText().toString());
        click(filter, R.id.headerright);
        assertEquals(1, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("北京-北京", result.getStringExtra("area"));
        shadowOf(footer).receiveResult(request, 1, result);
        waitUntil(() -> count(footer, R.id.hot_grid) == 1);
        assertEquals("小雨", name(footer, R.id.hot_grid, 0));
    }

    @Test
    public void searchFindsOthersByNumberAndAPullReloadsItsFirstPage() {
        logIn(1);
        HomeSearchActivity search = open(HomeSearchActivity.class);
        click(search, R.id.homesearch);
        assertEquals("请输入用户ID", latestToast());
        type(search, R.id.search_edit, "1000");
        click(search, R.id.homesearch);
        waitUntil(() -> count(search, R.id.homesearchlist) == 2);
        assertEquals("阿杰", name(search, R.id.homesearchlist, 0));
        PullToRefreshView pull = search.findViewById(R.id.pullhomesearch);
        pullDown(pull);
        TextView header = (TextView) pull.getChildAt(0);
        assertEquals("正在刷新...", header.getText().toString());
        waitUntil(() -> "下拉刷新".equals(header.getText().toString()));
        assertEquals(2, count(search, R.id.homesearchlist));

        type(search, R.id.search_edit, "10001");
        click(search, R.id.homesearch);
        waitUntil(() -> search.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noticePageShowsTheAdsContent() {
        HomeAdverActivity html = open(HomeAdverActivity.createIntent(PureTalkApplication.getInstance(), 2));
        waitUntil(() -> html.findViewById(R.id.advert_web).getVisibility() == View.VISIBLE);
        assertEquals("<p>系统公告: 请文明聊天</p>", shadowOf((WebView) html.findViewById(R.id.advert_web))
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void guardiansListOpensAProfileOrShowsNone() {
        logIn(1);
        HomeSafeguardActivity mine = open(HomeSafeguardActivity.class);
        assertEquals("我的守护", ((TextView) mine.findViewById(R.id.tvBaseTitle)).getText().toString());
        waitUntil(() -> count(mine, R.id.safeguardhomedelist) == 1);
        AdapterView<?> list = mine.findViewById(R.id.safeguardhomedelist);
        list.performItemClick(null, 0, 0);
        assertEquals(2, nextStarted(mine).getIntExtra("userid", 0));

        logIn(3);
        HomeSafeguardActivity none = open(HomeSafeguardActivity.class);
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void verificationPromptSendsTheRequestAndTheTabKnowsItIsPending() {
        FooterPageActivity footer = home(2);
        click(footer, R.id.headerthemeleft);
        latestPopup().getContentView().findViewById(R.id.dialogleft).performClick();
        Intent request = nextStarted(footer);
        UserAuthenticationActivity verify = open(request);
        click(verify, R.id.headerright);
        waitUntil(verify::isFinishing);
        assertEquals(2, backend.find("persion", "id", 2).getIntValue("play_ident"));
        shadowOf(footer).receiveResult(request, shadowOf(verify).getResultCode(), null);
        click(footer, R.id.headerthemeleft);
        assertEquals("申请中，申请通过后再点击吧！", latestToast());
    }

    /** The home tab of the user, with its first page of hosts shown. */
    private FooterPageActivity home(int id) {
        logIn(id);
        FooterPageActivity footer = open(FooterPageActivity.class);
        waitUntil(() -> count(footer, R.id.hot_grid) > 0 || footer.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        return footer;
    }

    /** The device's last known position (gps); the app reads it only with the location permission. */
    public static void devicePosition(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) PureTalkApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The device's address service (Robolectric's answers only for its own instance): every position is in this city. */
    @Implements(Geocoder.class)
    public static class DeviceCity {
        public static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    public static int count(Activity activity, int list) {
        return ((AdapterView<?>) activity.findViewById(list)).getAdapter().getCount();
    }

    public static String name(Activity activity, int list, int position) {
        return ((Persion) ((AdapterView<?>) activity.findViewById(list)).getAdapter().getItem(position)).getNick_name();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow();
    }

    /** Drags the pull view's content down from near its top, as a finger does. */
    public static void pullDown(PullToRefreshView pull) {
        int x = pull.getWidth() / 2, top = pull.getHeight() / 8;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, top}, {MotionEvent.ACTION_MOVE, top * 4}, {MotionEvent.ACTION_MOVE, top * 7},
                {MotionEvent.ACTION_UP, top * 7}}) {
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], x, step[1], 0);
            pull.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
