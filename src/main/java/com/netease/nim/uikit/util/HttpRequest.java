/*
 * Builds requests for a remote server as lists of name/value Parameter objects and hands each list
 * to the HttpManager singleton as a GET or a POST. Each request method creates a fresh list, fills
 * it through addExistParameter, then joins URL_BASE with an endpoint path. The caller's
 * requestCode and listener go straight through to HttpManager, so one listener can tell replies
 * apart by their code.
 */
package com.netease.nim.uikit.util;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

/**
 * 网络请求
 */
public class HttpRequest {

	/**
	 * Read from SettingUtil once, when the class is first loaded. A server change made later is
	 * not seen by this constant, and every endpoint path below is appended directly to it.
	 */
	public static final String URL_BASE = SettingUtil.getCurrentServerAddress();

	/**
	 * Parameter-name and value constants shared with callers; the methods in this class use only
	 * ID from them and spell their other names inline.
	 */
	public static final String PAGE_NUM = "pageNum";
	public static final String RANGE = "range";

	public static final String PASSWORD = "password";
	public static final String PHONE = "phone";

	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String USER_ID = "userId";
	public static final String SEX = "sex";
	public static final String AUTH_CODE = "authCode";
	public static final String ID = "id";
	public static final String NAME = "name";

	public static final int SEX_MAIL = 1;// 男
	public static final int SEX_FEMAIL = 2;// 女
	public static final int SEX_ALL = 3;// 男+女

	/**
	 * 向请求添加参数，键或值为空时不添加
	 * @param parameterList
	 * @param name
	 * @param value
	 */
	public static void addExistParameter(List<Parameter> parameterList, String name, Object value) {
		if (parameterList == null) {
			parameterList = new ArrayList<>();
		}
		// Both the name and the value must pass StringUtil's non-empty check (trimmed, by its
		// second argument); otherwise nothing is added and the request goes out without that key.
		if (StringUtil.isNotEmpty(name, true) && StringUtil.isNotEmpty(value, true)) {
			parameterList.add(new Parameter(name, value));
		}
	}

	/**
	 * 加载用户信息
	 */
	public static void loaduserinfo(int requestCode, OnHttpResponseListener listener, int self_id,int other_id) {
		List<Parameter> parameterList = new ArrayList<>();
		// The int ids are boxed to Integer here because addExistParameter takes an Object value.
		addExistParameter(parameterList,"self_id",self_id);
		addExistParameter(parameterList,"other_id",other_id);
		HttpManager.getInstance().get(parameterList, URL_BASE + "user/otherPersionInfo", requestCode, listener);
	}

	/**
	 * 获取礼物列表
	 */
	public static void getpresent(int requestCode, OnHttpResponseListener listener) {
		List<Parameter> parameterList = new ArrayList<>();
		// The list stays empty, so the GET carries no query parameters.
		HttpManager.getInstance().get(parameterList, URL_BASE + "present/present_query", requestCode, listener);
	}

	/**
	 * 更新对方的信息
	 */
	public static void loginupdage(int requestCode, OnHttpResponseListener listener, int id) {
		List<Parameter> parameterList = new ArrayList<>();
		// The target user's id is sent under the shared ID key.
		addExistParameter(parameterList,ID,id);
		HttpManager.getInstance().get(parameterList, URL_BASE + "user/persionOne", requestCode, listener);
	}

	/**
	 * 发送礼物
	 */
	public static void sendpresent(int requestCode, OnHttpResponseListener listener, int buy_id, int sell_id, int id,int present_type) {
		List<Parameter> parameterList = new ArrayList<>();
		// The ID key carries the present's id, alongside the two user ids and the present type.
		addExistParameter(parameterList,ID,id);
		addExistParameter(parameterList,"buy_id",buy_id);
		addExistParameter(parameterList,"sell_id",sell_id);
		addExistParameter(parameterList,"present_type",present_type);
		// Sent as a POST, unlike the lookups above, which use GET.
		HttpManager.getInstance().post(parameterList, URL_BASE + "im/give_present", requestCode, listener);
	}

	/**
	 * 获取所有关键字
	 * @param requestCode
	 * @param listener
	 */
	public static void LoadTheKeyword(int requestCode, OnHttpResponseListener listener) {
		List<Parameter> parameterList = new ArrayList<>();
		HttpManager.getInstance().get(parameterList, URL_BASE + "user/all_keyword", requestCode, listener);
	}

	/**
	 * 添加标签
	 * @param requestCode
	 * @param listener
	 */
	public static void addusertag(int requestCode, OnHttpResponseListener listener,int buy_id,int sell_id) {
		List<Parameter> parameterList = new ArrayList<>();
		addExistParameter(parameterList,"buy_id",buy_id);
		addExistParameter(parameterList,"sell_id",sell_id);
		// Posts the two user ids as buy_id and sell_id.
		HttpManager.getInstance().post(parameterList, URL_BASE + "user/chat_prevention", requestCode, listener);
	}

	/**
	 * 删除标签
	 * @param requestCode
	 * @param listener
	 */
	public static void deleteusertag(int requestCode, OnHttpResponseListener listener,int tagid) {
		List<Parameter> parameterList = new ArrayList<>();
		// The tag id goes out under the generic ID key rather than a tag-specific name.
		addExistParameter(parameterList,ID,tagid);
		HttpManager.getInstance().post(parameterList, URL_BASE + "user/delete_persionchat", requestCode, listener);
	}
}
