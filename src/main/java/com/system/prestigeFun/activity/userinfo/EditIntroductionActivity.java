/*
 * Collects a signature text and hands it back to the caller. Leaving through the header back view
 * or the back key runs the same check. When containsEmoji finds nothing, the text goes back in the
 * launching intent under the key sig with result code 3, and the screen closes. Otherwise a toast
 * asks for an edit and the screen stays.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;

import zuo.biao.library.base.BaseActivity;

public class EditIntroductionActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "EditIntroductionActivity";
	RelativeLayout headerthemeleft;
	LinearLayout headerright;
	LinearLayout linheader;
	ImageView user;
	ImageView typelog;
	TextView headconfrim;
	TextView headercontent;
	EditText sig_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_introduction);
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView() {
		linheader = (LinearLayout) findView(R.id.linheader);
		headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
		user = (ImageView) findView(R.id.user);
		headerright = (LinearLayout) findView(R.id.headerright);
		typelog = (ImageView) findView(R.id.typelog);
		headconfrim = (TextView) findView(R.id.headconfrim);
		headercontent = (TextView) findView(R.id.tvBaseTitle);
		sig_text = (EditText) findView(R.id.sig_text);
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.GONE);
		Drawable userPress = context
				.getResources().getDrawable(R.mipmap.goback);
		user.setBackgroundDrawable(userPress);
		headconfrim.setVisibility(View.VISIBLE);
		headercontent.setText("个性签名");
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		headerthemeleft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerthemeleft:
			// The text is returned only when containsEmoji reports false. Otherwise the user
			// stays on the screen.
			if (!containsEmoji(sig_text.getText()
					.toString())) {
				// The launching intent is reused, so any extras it came with go back too, with sig
				// added.
				Intent intent = getIntent();
				Bundle data = new Bundle();
				data.putString("sig", sig_text.getText()
						.toString());
				intent.putExtras(data);
				setResult(3, intent);
				this.finish();
			} else {
				showShortToast("您签名中含有表情，请编辑后再返回！");
			}
			break;
		default:
			break;
		}
	}

	// Returns true when the text contains an emoji character
	private boolean containsEmoji(String source) {
		int len = source.length();
		boolean isEmoji = false;
		if (source.contains("\u07d8")) {
			return isEmoji;
		}
		// Each UTF-16 char is tested alone and the first flagged one ends the scan; an empty
		// string returns false.
		for (int i = 0; i < len; i++) {
			if (isEmojiCharacter(source.charAt(i))) {
				return true;
			}
		}
		return isEmoji;
	}

	/**
	 * True for any char outside NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to
	 * 0xFFFD. So 'a' (0x61) gives false. An emoji such as U+1F600 is stored as the pair 0xD83D
	 * 0xDE00, and 0xD83D lies in neither range, so it gives true. Control chars such as 0x1B are
	 * flagged too.
	 */
	private boolean isEmojiCharacter(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9) // 水平制表符
				|| (codePoint == 0xA) // 换行符
				|| (codePoint == 0xD) // 回车键
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return flag;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!containsEmoji(sig_text.getText()
					.toString())) {
				Intent intent = getIntent();
				Bundle data = new Bundle();
				data.putString("sig", sig_text.getText()
						.toString());
				intent.putExtras(data);
				setResult(3, intent);
				this.finish();
			} else {
				showShortToast("您签名中含有表情，请编辑后再返回！");
				// With emoji present the key returns false and finish is not called, so the screen
				// remains.
				flag = false;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
