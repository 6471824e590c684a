/*
 * Base for an input-panel action that opens the system content picker for images, copies each
 * picked item into a File in the activity's cache directory, and hands it to the subclass's
 * onPicked(File). It takes its activity, session and message sending from the MessageFragment
 * passed to setFragment, so setFragment must run before onClick or any getter. Picker results
 * arrive through onActivityResult, which the fragment forwards.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.system.prestigeFun.model.Present;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 输入面板的选图按钮: 打开图库选图 (multiSelect 时可选多张), 每张图存成文件后交给 onPicked
 */
public abstract class PickImageAction {

    /**
     * Request code used to recognize the picker's reply; onActivityResult ignores results with any
     * other code.
     */
    private static final int PICK_IMAGE_REQUEST = 4;

    private final int iconResId;
    private final int titleId;
    private final boolean multiSelect;

    private MessageFragment fragment;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        this.iconResId = iconResId;
        this.titleId = titleId;
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    // 选中礼物时要发的消息
    public abstract IMMessage giftsonClick(Present present);

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setFragment(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    public String getAccount() {
        return fragment.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return fragment.getSessionType();
    }

    public void sendMessage(IMMessage message) {
        fragment.sendMessage(message);
    }

    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        getActivity().startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // With multiple selection the picker returns its items in ClipData; a single pick may
        // arrive only through getData.
        ClipData images = data.getClipData();
        if (images == null) {
            onPicked(data.getData());
            return;
        }
        for (int i = 0; i < images.getItemCount(); i++) {
            onPicked(images.getItemAt(i).getUri());
        }
    }

    private void onPicked(Uri uri) {
        // The copy is named after the URI's last path segment, so two picks with the same segment
        // write to the same file.
        File file = new File(getActivity().getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks, and try-with-resources closes both streams whether or not
            // copying succeeds.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return;// 读不出的图片不发送
        }
        onPicked(file);
    }
}
