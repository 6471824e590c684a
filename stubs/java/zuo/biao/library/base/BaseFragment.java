// Stand-in for ZBLibrary's zuo.biao.library.base.BaseFragment (no registry serves ZBLibrary): the members the app calls.
package zuo.biao.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /** The host activity. */
    protected BaseActivity context;
    protected View view;
    protected LayoutInflater inflater;
    protected ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        this.inflater = inflater;
        this.container = container;
        return view;
    }

    public void setContentView(int layoutResID) {
        view = inflater.inflate(layoutResID, container, false);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) view.findViewById(id);
    }

    public void showShortToast(String text) {
        context.showShortToast(text);
    }

    public void showProgressDialog() {
        context.showProgressDialog();
    }

    public void dismissProgressDialog() {
        context.dismissProgressDialog();
    }

    public void runThread(String name, Runnable runnable) {
        context.runThread(name, runnable);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    /** The answer reaches this fragment's onActivityResult. */
    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
