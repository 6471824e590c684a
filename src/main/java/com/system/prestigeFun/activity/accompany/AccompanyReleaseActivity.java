/*
 * Lets the current user publish an accompany posting, made of a type picked from a server-loaded
 * list plus a title, content, time, city, target value and phone. The posting is sent to the
 * server, and the screen closes with a result once the server accepts it. onCreate shows a
 * progress dialog, binds views, requests the type list under request code 1 and wires the clicks;
 * onHttpResponse handles both that list and the publish reply, which uses code 2. Two popups, a
 * type list and a province/city wheel pair, write their picks back into the form. listsdatinggenre
 * is shared state: the code-1 response fills it and the type popup reads it.
 */
package com.system.prestigeFun.activity.accompany;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterAccompanyTypeName;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.dialog.DateTimePickDialogUtil;
import com.system.prestigeFun.model.Dating_genre;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import widget.OnWheelChangedListener;
import widget.WheelView1;
import widget.adapters.ArrayWheelAdapter;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * Implementing OnHttpResponseListener lets HttpRequest calls be handed this activity; each reply
 * comes back through onHttpResponse tagged with the request code used when sending.
 */
public class AccompanyReleaseActivity extends BaseActivity implements View.OnClickListener,OnHttpResponseListener {

    private static final String TAG = "AccompanyReleaseActivity";

    /**
     * Plain explicit intent with no extras; a caller that wants the success result must start it
     * for a result, because a successful publish answers with setResult(1, ...).
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AccompanyReleaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_release);
        // The dialog stays up until the type-list reply arrives; case 1 of onHttpResponse
        // dismisses it on every outcome, including network errors.
        showProgressDialog();
        // initView must run before initData, because it creates listsdatinggenre and reads
        // b_person, which the response handler and publishing rely on.
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    RelativeLayout headerthemeleft,headertheme;
    // titlebar上的返回按钮
    ImageView user;
    // 标题内容 ，右边确认字体
    TextView headercontent,headconfrim;
    ImageView typelog;
    LinearLayout headerright;

    LinearLayout lin_acc_rel_type;
    TextView acc_rel_type;
    EditText acc_rel_title;
    EditText acc_rel_content;
    TextView acc_rel_sex;
    TextView acc_rel_boy;
    TextView acc_rel_girls;
    LinearLayout lin_acc_rel_time;
    TextView acc_rel_time;
    LinearLayout lin_acc_rel_address;
    TextView acc_rel_address;
    TextView acc_rel_phone;
    ImageView acc_rel_Ok;

    /**
     * Formatted once in initView and used as the time picker's starting value, so it is not
     * refreshed while the screen stays open.
     */
    String nowTime;
    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView) findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);

        headercontent = (TextView) findView(R.id.tvBaseTitle);
        typelog = (ImageView) findView(R.id.typelog);
        headconfrim = (TextView) findView(R.id.headconfrim);
        lin_acc_rel_type = (LinearLayout) findView(R.id.lin_acc_rel_type);
        acc_rel_type = (TextView) findView(R.id.acc_rel_type);
        acc_rel_title= (EditText) findView(R.id.acc_rel_title);
        acc_rel_content= (EditText) findView(R.id.acc_rel_content);
        acc_rel_sex= (TextView) findView(R.id.acc_rel_sex);
        acc_rel_boy= (TextView) findView(R.id.acc_rel_boy);
        acc_rel_girls= (TextView) findView(R.id.acc_rel_girls);
        lin_acc_rel_time= (LinearLayout) findView(R.id.lin_acc_rel_time);
        acc_rel_time= (TextView) findView(R.id.acc_rel_time);
        lin_acc_rel_address= (LinearLayout) findView(R.id.lin_acc_rel_address);
        acc_rel_address= (TextView) findView(R.id.acc_rel_address);
        acc_rel_phone= (TextView) findView(R.id.acc_rel_phone);
        acc_rel_Ok= (ImageView) findView(R.id.acc_rel_Ok);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        typelog.setVisibility(View.GONE);
        headconfrim.setVisibility(View.VISIBLE);
        headercontent.setText("发布");
        user.setImageResource(R.mipmap.goback);

        // Created before initData sends its request, so the code-1 response has a list to append
        // to; the type popup's adapter wraps this same instance.
        listsdatinggenre = new ArrayList<Dating_genre>();

        //获取当前系统时间
        Date date = new Date();
        // The pattern gives year, month and day with Chinese unit characters, then 24-hour hours
        // and minutes; this is the text handed to DateTimePickDialogUtil.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        nowTime = sdf.format(date);
        // Publishing calls getId on this value, so a current user must be present when the
        // activity opens.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
    }
    List<Dating_genre> listsdatinggenre;
    @Override
    public void initData() {
        LoadDatingDataType();
    }

    /**
     * 加载陪玩类型
     */
    public void LoadDatingDataType()
    {
        // The task is named and handed to runThread; the request's reply still comes back through
        // onHttpResponse.
        runThread("AccompanyReleaseActivityLoadDatingDataType", new Runnable() {
            @Override
            public void run() {
                // The 1 is the request code onHttpResponse switches on to recognise the type-list
                // reply.
                HttpRequest.DatingListType(1,AccompanyReleaseActivity.this);
            }
        });
    }

    Persion b_person = null;

    /**
     * 发布陪玩
     * 参数：user_id,dating_genre,dating_motif,dating_content,dating_time,dating_place,dating_object,dating_tel
     *
     */
    public void ReleaseAccompany(final int genre_id, final String dating_motif, final String dating_content, final String dating_time, final String dating_place,final int dating_object,final String dating_tel)
    {
        // The parameters are final so the anonymous Runnable can capture them; the reply arrives
        // as request code 2.
        runThread("AccompanyReleaseActivityReleaseAccompany", new Runnable() {
            @Override
            public void run() {
                // Arguments follow the javadoc order, with the user id first; dating_object
                // receives the sex value chosen in onClick.
                HttpRequest.DatingRelease(2,AccompanyReleaseActivity.this, b_person.getId(), genre_id, dating_motif, dating_content, dating_time, dating_place, dating_object, dating_tel);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Rcode rcode = null;
        switch (requestCode) {
            case 1:
                if (e == null) {
                    rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 means the list came back; any other code leaves the list empty, so
                    // the type popup would show no rows.
                    if (rcode.getCode() == 1) {
                        // getData is serialized back to JSON text and then parsed as a
                        // Dating_genre list, which turns the untyped payload into typed objects.
                        List<Dating_genre> lists = JSON.parseArray(JSON.toJSONString(rcode.getData()), Dating_genre.class);
                        // addAll appends, so each extra load would add the entries again; initData
                        // loads only once.
                        listsdatinggenre.addAll(lists);
                    } else {
                        showShortToast("暂无类型");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Reached on every branch of case 1, so the dialog from onCreate never stays up.
                dismissProgressDialog();
                break;
            case 2://发布
                if (e == null) {
                    rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("发布成功");
                        // The launching intent is reused as the result data rather than building a
                        // new one.
                        Intent intent = getIntent();
                        Bundle datarel = new Bundle();
                        // The result carries sex 0, dating_genre 0 and an empty dating_place.
                        datarel.putInt("sex", 0);
                        datarel.putInt("dating_genre", 0);
                        datarel.putString("dating_place", "");
                        intent.putExtras(datarel);
                        // Result code 1 goes to the caller before finish closes the screen.
                        setResult(1, intent);
                        finish();
                    }else if(rcode.getCode()==2)
                    {
                        showShortToast("您有未结束的活动");
                    } else {
                        showShortToast("发布失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {

        // The header's left area acts as the back button (see the headerthemeleft case).
        headerthemeleft.setOnClickListener(this);
        lin_acc_rel_type.setOnClickListener(this);
        lin_acc_rel_address.setOnClickListener(this);
        lin_acc_rel_time.setOnClickListener(this);
        acc_rel_Ok.setOnClickListener(this);
        acc_rel_sex.setOnClickListener(this);
        acc_rel_boy.setOnClickListener(this);
        acc_rel_girls.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            //选择陪玩类型
            case R.id.lin_acc_rel_type:
                // The keyboard is hidden first so it does not cover the popup.
                closejp();
                // The popup's constructor shows itself, so no reference needs to be kept.
                new AccompanyTypeView(this,lin_acc_rel_type);
                break;
            //性别选择
            case R.id.acc_rel_sex:
                // Exactly one of the three options is highlighted in redhead at a time; the other
                // two return to black.
                acc_rel_sex.setTextColor(getResources().getColor(R.color.redhead));
                acc_rel_boy.setTextColor(getResources().getColor(R.color.black));
                acc_rel_girls.setTextColor(getResources().getColor(R.color.black));
                // sex is 0 for acc_rel_sex, 1 for acc_rel_boy and 2 for acc_rel_girls; the field's
                // default of 0 matches the first option.
                this.sex = 0;
                break;
            case R.id.acc_rel_boy:
                acc_rel_sex.setTextColor(getResources().getColor(R.color.black));
                acc_rel_boy.setTextColor(getResources().getColor(R.color.redhead));
                acc_rel_girls.setTextColor(getResources().getColor(R.color.black));
                this.sex = 1;
                break;
            case R.id.acc_rel_girls:
                acc_rel_sex.setTextColor(getResources().getColor(R.color.black));
                acc_rel_boy.setTextColor(getResources().getColor(R.color.black));
                acc_rel_girls.setTextColor(getResources().getColor(R.color.redhead));
                this.sex = 2;
                break;
            //选择时间
            case R.id.lin_acc_rel_time:
                // A new dialog is built on each tap, seeded with nowTime; dateTimePicKDialog is
                // given acc_rel_time as the view to show the picked value.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(AccompanyReleaseActivity.this, nowTime);
                dateTimePicKDialog.dateTimePicKDialog(acc_rel_time);
                break;
            //选择地点
            case R.id.lin_acc_rel_address:
                closejp();
                // The guard stops a second address popup from stacking on an open one; the popup's
                // dismiss listener sets it back to true.
                if (isCity)
                {
                    isCity = false;
                    new PopupWindows(this, lin_acc_rel_address);
                }
                break;
            //确定发布
            case R.id.acc_rel_Ok:
                // Only the displayed texts are checked here; the type id and sex sent on come from
                // accompany_type and sex.
                String type= acc_rel_type.getText().toString();
                String title = acc_rel_title.getText().toString();
                String content = acc_rel_content.getText().toString();
                String time = acc_rel_time.getText().toString();
                String address= acc_rel_address.getText().toString();
                String  phone =acc_rel_phone.getText().toString();

                // Fields are checked in form order, and only the first empty one gets a toast;
                // nothing is sent until all six are filled.
                if (type.isEmpty())
                {
                    showShortToast("请选择分类");
                }else if (title.isEmpty())
                {
                    showShortToast("请输入标题");
                }else if (content.isEmpty())
                {
                    showShortToast("请输入内容礼物");
                }else if (time.isEmpty())
                {
                    showShortToast("请选择时间");
                }else if (address.isEmpty())
                {
                    showShortToast("请选择地址");
                }else if (phone.isEmpty())
                {
                    showShortToast("请输入手机号");
                }else {
                    // The dialog stays up until the code-2 reply is handled.
                    showProgressDialog();
                    // accompany_type is set together with the acc_rel_type text in the type popup,
                    // so a filled type text means an id was picked there.
                    ReleaseAccompany(accompany_type, title, content, time, address, sex, phone);
                }
                break;
            //后退
            case R.id.headerthemeleft:
                this.finish();
                break;
        }
    }

    /**
     * 关闭虚拟软键盘
     */
    public void closejp()
    {
        //隐藏虚拟键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no content view yet; in that case there
        // is nothing to hide.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * true means no address popup is open, so a new one may be shown.
     */
    private boolean isCity = true;

    /**
     * 地址选择 popupView
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener, OnWheelChangedListener
    {
        WheelView1 mViewProvince;
        WheelView1 mViewCity;
        TextView citydef;
        TextView citycel;
        Context mContext = null;
        /**
         * The constructor builds and shows the full-screen popup at the bottom of parent, then
         * binds the wheels and the two buttons.
         */
        public PopupWindows(Context mContext, View parent)
        {
            this.mContext = mContext;
            View view = View.inflate(mContext, R.layout.persoanl_city, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            // Resize mode makes the popup's layout shrink instead of being covered when a soft
            // keyboard appears.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            // A focusable popup receives the back key, so back dismisses it and runs the dismiss
            // listener below.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // The semi-transparent black ColorDrawable replaces the earlier BitmapDrawable and
            // dims the screen behind the full-size popup.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            this.setBackgroundDrawable(dw);
            this.setContentView(view);
            // 以返回键等方式关闭时也允许再次打开
            this.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isCity = true;
                }
            });
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            mViewProvince = (WheelView1) view.findViewById(R.id.province_id);
            mViewCity = (WheelView1) view.findViewById(R.id.city_id);
            citycel=(TextView) view.findViewById(R.id.citycel);
            citydef = (TextView) view.findViewById(R.id.citydef);
            // Listeners are added before the data is loaded, and setUpData then fills both wheels.
            setUpListener();
            setUpData();
        }

        /**
         * 点击事件处理
         */
        private void setUpListener()
        {
            mViewProvince.addChangingListener(this);
            mViewCity.addChangingListener(this);
            citydef.setOnClickListener(this);
            citycel.setOnClickListener(this);
        }

        /**
         * 初始化视图
         */
        private void setUpData()
        {
            // This runs first because the next line builds the province wheel's adapter from
            // mProvinceDatas.
            initProvinceDatas();
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            // updateCities already ends by calling updateAreas, so this call records the same city
            // name a second time.
            updateCities();
            updateAreas();
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // citydef confirms and writes the city, citycel cancels without writing; both
                // reset isCity, as the dismiss listener also does.
                case R.id.citydef:
                    isCity = true;
                    showSelectedResult();
                    break;
                case R.id.citycel:
                    isCity = true;
                    dismiss();
                    break;
            }
        }

        /**
         * 根据当前的省，更新市WheelView的信息
         */
        private void updateCities()
        {
            // The province wheel's index picks a name, for example index 3 gives
            // mProvinceDatas[3], and that name keys the city map.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            // A province with no cities gets a single empty entry, so the city wheel always has an
            // item 0.
            if (cities == null)
            {
                cities = new String[] { "" };
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
            // Resetting to 0 keeps the city index in range when the new province has fewer cities
            // than the old position.
            mViewCity.setCurrentItem(0);
            updateAreas();
        }

        /**
         * 显示所选的结果
         */
        private void showSelectedResult()
        {
            // Only the city name is written; the province name is not shown in the field.
            acc_rel_address.setText(mCurrentCityName+"");
            dismiss();
        }
        /**
         * 根据当前的市，记录当前城市名
         */
        private void updateAreas()
        {
            // Records mCurrentCityName by indexing the current province's city array with the city
            // wheel's position; showSelectedResult reads that name.
            int pCurrent = mViewCity.getCurrentItem();
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);
            if (areas == null)
            {
                areas = new String[] { "" };
            }
        }
        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            // The wheels are told apart by reference: a province change rebuilds the city wheel,
            // and a city change only records the new name.
            if (wheel == mViewProvince)
            {
                updateCities();
            } else if (wheel == mViewCity)
            {
                updateAreas();
            }
        }
    }
    /**
     * Id of the chosen Dating_genre, sent as genre_id; it stays 0 until a row in the type popup is
     * clicked.
     */
    int accompany_type = 0;
    /**
     * Full-screen popup that lists the loaded types and, on a click, fills both the type text and
     * accompany_type.
     */
    public class AccompanyTypeView extends PopupWindow {
        public AccompanyTypeView(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.accompany_type_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            this.setBackgroundDrawable(dw);
            this.setContentView(view);
            // Centred in the window, unlike the address popup, which is anchored at the bottom.
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            //服务分类
            AdapterAccompanyTypeName adaptersyshobby = new AdapterAccompanyTypeName(AccompanyReleaseActivity.this,listsdatinggenre);
            ListView hobygridview = (ListView) view.findViewById(R.id.functiontypelist);
            hobygridview.setAdapter(adaptersyshobby);
            hobygridview.setFocusable(false);
            // The transparent selector removes the default row highlight on press.
            hobygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            hobygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes the same list the adapter displays, so the clicked row maps
                    // directly to its Dating_genre.
                    dismiss();
                    Dating_genre et= listsdatinggenre.get(position);
                    acc_rel_type.setText(et.getDating_genre());
                    // Type text and id are set together; the submit check reads the text, and the
                    // publish call sends this id.
                    accompany_type = et.getId();
                }
            });
        }
    }

    /**
     * Target sent as dating_object; its values are set in onClick's three option cases.
     */
    int sex = 0;
}
