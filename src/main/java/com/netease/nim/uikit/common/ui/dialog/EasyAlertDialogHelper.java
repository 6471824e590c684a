/*
 * Builds and shows a one-button AlertDialog and forwards the button press to an optional View
 * click listener.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 简单的提示对话框
 */
public class EasyAlertDialogHelper {

    /** 只有一个按钮的对话框, 点击按钮关闭对话框并回调 listener (可为 null) */
    public static void showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                           CharSequence buttonText, boolean cancelable, final View.OnClickListener listener) {
        // When cancelable is true, the back key can close the dialog without the listener ever
        // running.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, and the listener
                        // receives a null View because no view was clicked.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
