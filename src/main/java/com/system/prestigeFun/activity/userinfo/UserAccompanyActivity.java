/*
 * Shows the current person's accompany entries in a paged pull-to-refresh list, opens an entry's
 * detail page on tap, and deletes an entry from a swipe menu. onCreate reads the current person
 * and then builds the views, loads page one and wires the back button. Loads and deletes are
 * started through runThread with HttpRequest. Their replies come back through onHttpResponse, told
 * apart by request code 1 (list page) or 2 (delete). The adapter, item clicks and menu clicks all
 * share listpersion, and the load and refresh handlers share pageIndex.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.accompany.AccompanyDetailedActivity;
import com.system.prestigeFun.adapter.AdapterAccompany;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Accompany;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;
import com.system.prestigeFun.widget.SwipeMenu;
import com.system.prestigeFun.widget.SwipeMenuCreator;
import com.system.prestigeFun.widget.SwipeMenuItem;
import com.system.prestigeFun.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class UserAccompanyActivity extends BaseActivity implements
        View.OnClickListener, OnHttpResponseListener ,PullToRefreshView.OnHeaderRefreshListener ,
        PullToRefreshView.OnFooterRefreshListener{
    private static final String TAG = "UserAccompanyActivity";





    RelativeLayout headertheme;
    RelativeLayout headerthemeleft;
    TextView headercontent;
    LinearLayout headerright;

    ImageView user;
    ImageView typelog;

    PullToRefreshView pulluseraccompany;
    SwipeMenuListView useraccompany_list;
    RelativeLayout rela_error;


    AdapterAccompany adapteraccompany;
    List<Accompany> listpersion;


    /**
     * This is the 1-based page sent with each load. A footer refresh raises it, and a header
     * refresh or a successful delete resets it to 1. A failed later page lowers it again.
     */
    int pageIndex = 1;
    /**
     * This is read once in onCreate and must not be null before initData runs, because every load
     * calls getId on it.
     */
    Persion b_person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_accompany);
        // The progress dialog stays up until the first list reply reaches onHttpResponse.
        showProgressDialog();
        b_person = PureTalkApplication.getInstance().getCurrentPersion();

        // initView must run before initData, because the list reply writes into the list, adapter
        // and views that initView creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UserAccompanyActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        pulluseraccompany = (PullToRefreshView)findView(R.id.pulluseraccompany);
        useraccompany_list = (SwipeMenuListView)findView(R.id.useraccompany_list);
        rela_error = (RelativeLayout)findView(R.id.rela_error);



        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);

        headercontent.setText("我的陪伴");
        user.setImageResource(R.mipmap.goback);

        // The list is created once and handed to the adapter. Later code changes it in place
        // (addAll, clear) and never replaces it, so the adapter keeps showing the same list
        // object.
        listpersion = new ArrayList<Accompany>();
        pulluseraccompany.setOnHeaderRefreshListener(this);
        pulluseraccompany.setOnFooterRefreshListener(this);

        adapteraccompany = new AdapterAccompany(listpersion,context,imageLoader, options);
        useraccompany_list.setAdapter(adapteraccompany);

        // set creator
        useraccompany_list.setMenuCreator(creator);


        useraccompany_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserAccompanyActivity.this,AccompanyDetailedActivity.class);
                // position indexes listpersion directly. This holds only while the adapter shows
                // that list unchanged.
                intent.putExtra("peibanid",listpersion.get(position).getId());
                intent.putExtra("useristrue",1);
                toActivity(intent);
            }
        });

        // listen for swipe menu item clicks
        useraccompany_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds exactly one menu item, so index 0 is the delete item. The
                // dialog shown here is closed in the code-2 branch of onHttpResponse.
                switch (index) {
                    case 0:
                         Accompany accompany = listpersion.get(position);
                         showProgressDialog();
                        DeleteAccompany(accompany.getId());

                        break;

                }
            }
        });
    }

    /**
     * Every row gets the same single delete item, with its width given in dp and converted by
     * dp2px. For example, 90 dp at a density of 2.0 becomes 180 px.
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(R.color.graywhite);
            // set item width
            deleteItem.setWidth(dp2px(90));
            // set item title
            deleteItem.setTitle("删除");
            // set item title fontsize
            deleteItem.setTitleSize(18);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };
    @Override
    public void initData() {
        LoadUserAccompanyData();

    }


    public void LoadUserAccompanyData(){


        // pageIndex is read when the runnable runs, not when it is queued.
        runThread("UserAccompanyActivityLoadUserAccompanyData", new Runnable() {
            @Override
            public void run() {

                // Request code 1 sends the reply to the list branch of onHttpResponse, along with
                // the current page and the person's id.
                HttpRequest.LoadUserAccompanyData(1, UserAccompanyActivity.this,pageIndex,b_person.getId());
            }
        });


    }

    public void DeleteAccompany(final int accept_id){
        runThread("UserAccompanyActivityLoadUserAccompanyData", new Runnable() {
            @Override
            public void run() {

                // Request code 2 sends the reply to the delete branch.
                HttpRequest.DeleteUserAccompanyData(2, UserAccompanyActivity.this,accept_id);
            }
        });

    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:

                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    // Code 1 means the page has data. Its items are appended, so the pages build
                    // up one after another.
                    if (rcode.getCode() == 1){
                        List<Accompany> list = JSON.parseArray(JSON.toJSONString(rcode.getData()),Accompany.class);
                        listpersion.addAll(list);
                        pulluseraccompany.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    }else{
                        // An empty first page hides the list and shows the error view. A later
                        // empty page instead undoes the footer increment. For example, a pull-up
                        // to page 3 that finds nothing drops pageIndex back to 2, so the next
                        // pull-up asks for page 3 again.
                        if (pageIndex == 1){
                            pulluseraccompany.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        }
                        else {
                            pageIndex--;
                            showShortToast("没有更多数据");
                        }
                    }
                } else {
                    // An exception or null reply shows the error view without hiding the list. The
                    // page is lowered only above 1, so pageIndex never drops below 1.
                    rela_error.setVisibility(View.VISIBLE);
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                // These steps run for every code-1 reply. Both refresh animations are ended
                // because either a header or a footer refresh could have started the load.
                adapteraccompany.notifyDataSetChanged();
                pulluseraccompany.onFooterRefreshComplete();
                pulluseraccompany.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
            case 2:

                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("删除成功");
                        // After a delete succeeds, the whole list is cleared and reloaded from
                        // page 1 instead of removing one row. That way the positions used by the
                        // click handlers match the server again.
                        listpersion.clear();
                        adapteraccompany.notifyDataSetChanged();
                        pageIndex = 1;
                        LoadUserAccompanyData();
                    }else{
                        showShortToast("删除失败");
                    }
                }else {
                    showShortToast("网络异常");
                }
                // The dialog is closed here, even though a reload may already be running after a
                // successful delete.
                dismissProgressDialog();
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
            case R.id.headerthemeleft:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageIndex is raised before the request and lowered again when that page fails or comes
        // back empty, so the next pull-up asks for the same page.
        pageIndex = pageIndex +1;
        LoadUserAccompanyData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
       // The page is reset and the list cleared before loading. Without this, page 1 would be
       // appended to the rows already shown and duplicate them.
       pageIndex = 1;
        listpersion.clear();
        adapteraccompany.notifyDataSetChanged();
        LoadUserAccompanyData();
    }

    /**
     * The conversion uses the display density, and the cast truncates any fractional pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
