/*
 * A dialog fragment warns that the account has been signed in on another device. It shows a title
 * and a message with only a confirm button. Confirming finishes every activity tracked by
 * ActivityCollector and then opens the login screen.
 */
package com.system.prestigeFun.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.loginandregister.LoginActivity;

import zuo.biao.library.offline.ActivityCollector;

/**
 * 提示账号已在其他设备登录的对话框。点击确认退出登录。
 */

public class CloseAccount extends DialogFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.alert_dialog,container);
        TextView tvAlertDialogTitle = (TextView)view.findViewById(R.id.tvAlertDialogTitle);
        TextView tvAlertDialogMessage = (TextView)view.findViewById(R.id.tvAlertDialogMessage);
        Button btnAlertDialogNegative = (Button) view.findViewById(R.id.btnAlertDialogNegative);
        // The negative button is hidden below, so confirming is the only choice these buttons
        // offer.
        Button btnAlertDialogPositive = (Button)view.findViewById(R.id.btnAlertDialogPositive);
        //弹窗的标题
        tvAlertDialogTitle.setText("系统提示");
        //弹窗的内容提示
        tvAlertDialogMessage.setText("该账号已在其他设备登录，如不是自己操作，请修改密码。");
        //设置“取消”不可见
        btnAlertDialogNegative.setVisibility(View.GONE);
        //“确认”按钮的点击事件
        btnAlertDialogPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁所有活动
                ActivityCollector.finishAll();
                //重新启动LoginActivity
                Intent intent = new Intent(getActivity(),LoginActivity.class);
                // finishAll runs before starting LoginActivity, so none of the tracked screens
                // remains behind the login screen.
                startActivity(intent);
            }
        });
        return view;
    }
}
