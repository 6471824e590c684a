// Stand-in for ZBLibrary's zuo.biao.library.base.BaseActivity (no registry serves ZBLibrary): the members the app calls.
package zuo.biao.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.system.prestigeFun.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.offline.ActivityCollector;

public abstract class BaseActivity extends FragmentActivity {

    protected BaseActivity context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    protected DisplayImageOptions roundptions;
    protected ProgressDialog loadingDialog;

    protected String[] mProvinceDatas;
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.prestigefunlogload)
                .showImageForEmptyUri(R.drawable.prestigefunlogload).showImageOnFail(R.drawable.prestigefunlogload)
                .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
        roundptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.prestigefunlogloadr)
                .showImageForEmptyUri(R.drawable.prestigefunlogloadr).showImageOnFail(R.drawable.prestigefunlogloadr)
                .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(360)).build();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /** Safe from any thread. */
    public void showShortToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Safe from any thread. */
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /** Safe from any thread, and when no dialog shows. */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    /** Runs the body on a new background thread. */
    public void runThread(String name, Runnable runnable) {
        new Thread(runnable, name).start();
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Reads the province / city table from assets/province.txt: a province, then its cities, on each line. */
    protected void initProvinceDatas() {
        List<String> provinces = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("province.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] names = line.trim().split("\\s+");
                provinces.add(names[0]);
                mCitisDatasMap.put(names[0], Arrays.copyOfRange(names, 1, names.length));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProvinceDatas = provinces.toArray(new String[0]);
    }
}
