/*
 * Reuses AdapterGift unchanged, with the same layout, holder and binding, for the horizontal gift
 * row on a profile page.
 */
package com.system.prestigeFun.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.model.Present;

import java.util.ArrayList;

//个人主页的礼物 (横向一排), 同 AdapterGift
public class AdapterGifts extends AdapterGift {
	public AdapterGifts(Context context,ArrayList<Present> listpresent,ImageLoader imageLoader,DisplayImageOptions options) {
		super(context, listpresent, imageLoader, options);
	}
}
