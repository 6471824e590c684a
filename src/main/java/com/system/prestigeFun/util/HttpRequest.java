/*
 * Builds and sends the app's HTTP requests, one static method per kind of request, and reads no
 * responses. Each method creates a fresh Parameter list and fills it through addExistParameter,
 * which drops any pair whose key or value StringUtil treats as empty. It then passes the list, a
 * URL made from URL_BASE plus a path, and the caller's requestCode and listener to the shared
 * HttpManager singleton as either a GET or a POST. The only values the methods share are the
 * constant URL_BASE and the HttpManager instance; getUser and getUserList also read the current
 * person id from the PureTalkApplication singleton. translate alone sends to a fixed external
 * address instead of URL_BASE.
 */
package com.system.prestigeFun.util;

import com.system.prestigeFun.application.PureTalkApplication;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

/**用来获取http请求的url的管理类
 *
 */
public class HttpRequest {

	/**
	 * Evaluated once, when the class is first initialized, so a server address changed later
	 * through SettingUtil does not reach the URLs built here while this class stays loaded. Paths
	 * below are appended with no separator, so the stored address must end in the slash those
	 * paths need.
	 */
	public static final String URL_BASE = SettingUtil.getCurrentServerAddress();

	/**
	 * Adds one key/value pair only when both pass StringUtil.isNotEmpty with its second argument
	 * true. A rejected pair is dropped with no error, so the request still goes out without that
	 * key. Primitives arrive boxed (int as Integer, double as Double), and values built with +""
	 * arrive as text.
	 */
	public static void addExistParameter(List<Parameter> pList, String key, Object value) {
	    if (pList == null) {
	        pList = new ArrayList<>();
	    }
	    if (StringUtil.isNotEmpty(key, true) && StringUtil.isNotEmpty(value, true)) {
	        pList.add(new Parameter(key, value));
	    }
	}

    /**
     * Within this class only getUserList sends this key; the other paging methods spell their keys
     * pageIndex or page_Index literally.
     */
    public static final String PAGE_NUM = "pageNum";
	/**版本更新接口
	 * @param type
	 * @param requestCode
	 * @param listener
	 */
	public static void VersionUpdate( int type,int requestCode, OnHttpResponseListener listener) {
		// Each method starts from its own new list, so concurrent calls never share parameters.
		List<Parameter> pList = new ArrayList<>();
		// type is passed boxed, not as text; compare Myranking, which converts its ints with +"".
		addExistParameter(pList, "type", type);
		// Sent as GET carrying only type; requestCode and listener go to HttpManager unchanged.
		HttpManager.getInstance().get(pList, URL_BASE + "version",requestCode, listener);
	}
/**动态加载接口
 * @param id
 * @param pageIndex
 * @param orderCondition
 * @param chat
 * @param other_key
 * @param sex
 * @param scope
 * @param area
 * @param requestCode
 * @param listener
 */
public static void Loadactive(int id, int pageIndex, int orderCondition, int chat, int other_key, int sex, int scope, String area,int requestCode, OnHttpResponseListener listener) {
		// Eight filters go out in the order added here; any value StringUtil rejects, such as an
		// empty area, is omitted instead of sent blank.
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "id", id );
		// pageIndex and orderCondition are converted to text here (page 3 becomes "3"), while id,
		// chat, other_key, sex and scope go in as boxed Integers.
		addExistParameter(pList, "pageIndex", pageIndex+"" );
		addExistParameter(pList, "orderCondition", orderCondition+"" );
		addExistParameter(pList, "chat", chat );
		addExistParameter(pList, "other_key", other_key );
		addExistParameter(pList, "sex", sex );
		addExistParameter(pList, "scope", scope );
		addExistParameter(pList, "area", area );
		// LoadNearbyUserData also queries this path, with orderCondition fixed at 4 and only id
		// and pageIndex besides.
		HttpManager.getInstance().get(pList, URL_BASE + "user/persion_query",requestCode, listener);
	}
	// 广告的查询接口
	public static void LoadAdData( int requestCode, OnHttpResponseListener listener) {
	    List<Parameter> pList = new ArrayList<>();
	    // No parameters are added, so the GET carries only the path.
	    HttpManager.getInstance().get(pList, URL_BASE + "ad/ad_query",requestCode, listener);
	}
	// 用户重新登录接口
	public static void UpdateUserAgainData(int requestCode, OnHttpResponseListener listener, int id, double x, double y) {
	    List<Parameter> pList = new ArrayList<>();
	    // Added in the order id, x, y; x and y are doubles boxed as Double.
	    addExistParameter(pList, "id", id);
	    addExistParameter(pList, "x", x);
	    addExistParameter(pList, "y", y);
	    // Sent by POST, unlike most of the list queries in this class.
	    HttpManager.getInstance().post(pList, URL_BASE + "user/login_again?", requestCode, listener);
	}
	// 用户获取排行榜接口
	public static void RankingLoading(int requestCode, OnHttpResponseListener listener, int persion_id, int time_type, int flag, int pageIndex) {
	    List<Parameter> pList = new ArrayList<>();
	    // The four ints go in boxed; time_type and flag are passed through as the caller supplies
	    // them, with no range check here.
	    addExistParameter(pList, "persion_id", persion_id);
	    addExistParameter(pList, "time_type", time_type);
	    addExistParameter(pList, "flag", flag);
	    addExistParameter(pList, "pageIndex", pageIndex);
	    HttpManager.getInstance().get(pList, URL_BASE + "user/persion_board", requestCode, listener);
	}

	//获取个人排行榜接口
	public static void Myranking(int requestCode, OnHttpResponseListener listener, int id, int time_type, int flag) {
		List<Parameter> pList = new ArrayList<>();
		// All three ints are sent as text, e.g. flag 1 becomes "1"; RankingLoading sends the same
		// time_type and flag keys boxed instead.
		addExistParameter(pList, "id", id+"");
		addExistParameter(pList, "time_type", time_type+"");
		addExistParameter(pList, "flag", flag+"");
		HttpManager.getInstance().get(pList, URL_BASE + "user/ranking",requestCode, listener);
	}
	
	// 获得技能列表
	public static void SkillListType( int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<>();
		// Empty parameter list: the label list is fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "user/label",requestCode, listener);
	}
	
	// 首页获取标签
	public static void LoadHomeSearch(int requestCode, OnHttpResponseListener listener, int persion_id, int otherkey, int pageIndex) {
		List<Parameter> pList = new ArrayList<>();
		// The key is spelled otherkey, without the underscore that Loadactive's other_key has;
		// each endpoint's own spelling must be kept.
		addExistParameter(pList, "persion_id", persion_id+"");
		addExistParameter(pList, "otherkey", otherkey+"");
		addExistParameter(pList, "pageIndex", pageIndex+"");
		HttpManager.getInstance().get(pList, URL_BASE + "user/selectbyotherkey",requestCode, listener);
	}

	// 登录
	public static void login (int requestCode, OnHttpResponseListener listener ,String phone, String password) {
		List<Parameter> pList = new ArrayList<>();
		// The phone number travels under key tel and the password under pwd, the same keys
		// updatePwd and register use.
		addExistParameter(pList, "tel", phone);
		addExistParameter(pList, "pwd", password);
		// The password string is handed to HttpManager exactly as given, by POST.
		HttpManager.getInstance().post(pList, URL_BASE + "user/login",requestCode, listener);
	}
	// 第三方登录注册

	public static void third_login(int requestCode, OnHttpResponseListener listener, String third_login, String nick_name,
								   String birth_day, int sex, String photo, int yaotel) {
		List<Parameter> pList = new ArrayList<>();
		// ThirdLoginPd sends this same third_login key on its own to user/reg_third_exist.
		addExistParameter(pList, "third_login", third_login);
		addExistParameter(pList, "nick_name", nick_name);
		addExistParameter(pList, "birth_day", birth_day);
		addExistParameter(pList, "sex", sex);
		addExistParameter(pList, "photo", photo);
		// yaotel is sent under other_share, the key register also uses for it.
		addExistParameter(pList, "other_share", yaotel);
		// register posts to this same path but adds reg_type 1, tel and pwd; this method sends no
		// reg_type at all.
		HttpManager.getInstance().post(pList, URL_BASE + "user/reg_and_third", requestCode, listener);
	}
	//第三方登录判断
	public static void ThirdLoginPd( int requestCode, OnHttpResponseListener listener, String third_login) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "third_login", third_login);
		// Only the identifier is posted; an empty one is dropped, leaving the parameter list
		// empty.
		HttpManager.getInstance().post(pList, URL_BASE + "user/reg_third_exist", requestCode, listener);
	}

	// 获取他人信息
	public static void loaduserinfo(int requestCode, OnHttpResponseListener listener, int self_id, int other_id) {
		List<Parameter> pList = new ArrayList<>();
		// Both ids are plain ints in positional order, so swapping self_id and other_id at a call
		// site compiles but asks about the wrong person.
		addExistParameter(pList, "self_id", self_id);
		addExistParameter(pList, "other_id", other_id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/otherPersionInfo",requestCode, listener);
	}
	// 查询礼物表
	public static void getpresent( int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<>();
		// No parameters; the gift table is fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "present/present_query",requestCode, listener);
	}
	
	// 查询是否能视频聊天
	public static void vstart( int requestCode, OnHttpResponseListener listener, int buy_id, int sell_id, String type) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "buy_id", buy_id);
		addExistParameter(pList, "sell_id", sell_id);
		// type is taken as a String here, unlike the int type elsewhere; an empty string drops the
		// key.
		addExistParameter(pList, "type", type);
		HttpManager.getInstance().post(pList, URL_BASE + "im/v_start",requestCode, listener);
	}

	// 赠送礼物（开始聊天赠送礼物，文字聊天，语音聊天）
	public static void sendpresent(int requestCode, OnHttpResponseListener listener, int buy_id, int sell_id, int id, int present_type) {
		// This six-argument overload omits invitation_id; the seven-argument one below posts to
		// the same im/give_present path with it, and Java picks between them by argument count.
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "buy_id", buy_id);
		addExistParameter(pList, "sell_id", sell_id);
		addExistParameter(pList, "present_type", present_type);
		HttpManager.getInstance().post(pList, URL_BASE + "im/give_present",requestCode, listener);
	}
	// 赠送礼物（视频聊天）
	public static void sendpresent(int requestCode, OnHttpResponseListener listener, int buy_id, int sell_id, int id, int invitation_id, int present_type) {
		// Adds invitation_id between sell_id and present_type; otherwise identical to the overload
		// above.
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "buy_id", buy_id);
		addExistParameter(pList, "sell_id", sell_id);
		addExistParameter(pList, "invitation_id", invitation_id);
		addExistParameter(pList, "present_type", present_type);
		HttpManager.getInstance().post(pList, URL_BASE + "im/give_present",requestCode, listener);
	}
	// 取消粘贴
	public static void unsubscribe( int requestCode, OnHttpResponseListener listener, int id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Only the record id is sent, by GET; addpaste instead posts persion_id and accept_id to
		// user/add_paste.
		addExistParameter(pList, "id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/cancel_paste",requestCode, listener);
	}
	// 添加收藏
	public static void addpaste( int requestCode, OnHttpResponseListener listener, int persion_id, int accept_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "accept_id", accept_id);
		// Posted; the reverse call, unsubscribe, uses a GET with a single id.
		HttpManager.getInstance().post(pList, URL_BASE + "user/add_paste",requestCode, listener);
	}
	// 添加黑名单
	public static void featuresblack( int requestCode, OnHttpResponseListener listener, int persion_id, int other_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "other_id", other_id);
		// Sent by GET to user/add_black; Featuresblack, whose name differs only in case, posts the
		// same two keys to the same path.
		HttpManager.getInstance().get(pList, URL_BASE + "user/add_black",requestCode, listener);
	}
	// 获取广告内容
	public static void advertingdetial( int requestCode, OnHttpResponseListener listener, int id
	) {
		List<Parameter> pList = new ArrayList<>();
		// The caller's id is renamed to ad_id in the request.
		addExistParameter(pList, "ad_id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "ad/findtop_ad_details",requestCode, listener);
	}
	// 获取(用户)邀请珍惜
	public static void HomeInvitationData( int requestCode, OnHttpResponseListener listener, int persion_id, int page_Index
	) {
		List<Parameter> pList = new ArrayList<>();
		// The paging key here is spelled page_Index; other methods use pageIndex, so keys must be
		// copied per endpoint rather than shared.
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "page_Index", page_Index);
		HttpManager.getInstance().get(pList, URL_BASE + "user/persionMoreBar",requestCode, listener);
	}
	
	// 获取(用户)守护列表
	public static void HomeSafeguardData( int requestCode, OnHttpResponseListener listener, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// persion_id is sent under key id.
		addExistParameter(pList, "id", persion_id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/defender",requestCode, listener);
	}
	
	
	
	// 获取(用户)等级查询
	public static void UserGradelistData( int requestCode, OnHttpResponseListener listener
	) {
		List<Parameter> pList = new ArrayList<>();
		// No parameters; the level list is fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "user/level_list",requestCode, listener);
	}
	
	// 获取(用户)奖励查询
	public static void UserSafeguardData( int requestCode, OnHttpResponseListener listener
	) {
		List<Parameter> pList = new ArrayList<>();
		// No parameters; the award settings are fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "user/award_parameter",requestCode, listener);
	}
	
	// 获取（用户远行）接口
	public static void AccompanyData( int requestCode, OnHttpResponseListener listener, int page_Index, int sex, String dating_place, int dating_genre
	) {
		List<Parameter> pList = new ArrayList<>();
		// The page_Index argument is sent as pageIndex, the opposite spelling from
		// HomeInvitationData.
		addExistParameter(pList, "pageIndex", page_Index);
		addExistParameter(pList, "sex", sex);
		// dating_place is a String; when empty it is dropped, so the request carries no place
		// filter.
		addExistParameter(pList,"dating_place",dating_place);
		addExistParameter(pList, "dating_genre", dating_genre);
		HttpManager.getInstance().get(pList, URL_BASE + "accompany/acco_list",requestCode, listener);
	}
	
	// 获取(发布同行主题类型)数据
	public static void  DatingListType( int requestCode, OnHttpResponseListener listener
	) {
		List<Parameter> pList = new ArrayList<>();
		// No parameters; the theme types are fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "homepage/gain_alldating_genre",requestCode, listener);
	}
	
	// 用户发布同行
	public static void DatingRelease( int requestCode, OnHttpResponseListener listener, int persion_id, int genre_id, String dating_motif, String dating_content, String dating_time
			, String dating_place, int dating_object, String dating_tel
	) {
		// Eight fields are posted; Strings such as dating_tel are dropped when empty, and ints go
		// in boxed.
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "genre_id", genre_id);
		addExistParameter(pList,"dating_motif",dating_motif);
		addExistParameter(pList, "dating_content", dating_content);
		addExistParameter(pList, "dating_time", dating_time);
		addExistParameter(pList, "dating_place", dating_place);
		addExistParameter(pList, "dating_object", dating_object);
		addExistParameter(pList, "dating_tel", dating_tel);
		HttpManager.getInstance().post(pList, URL_BASE + "accompany/release_accompany",requestCode, listener);
	}
	
	// 获取同行邀约详情
	public static void InvitationDetailsData( int requestCode, OnHttpResponseListener listener, int persion_id, int dating_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Both ids go by GET, persion_id first.
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "dating_id", dating_id);
		HttpManager.getInstance().get(pList, URL_BASE + "accompany/dating_xiangqing",requestCode, listener);
	}
	
	// 同行 (结束同行，取消同行)
	public static void UserAccompanyEnd( int requestCode, OnHttpResponseListener listener, int dating_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "dating_id", dating_id);
		// flag is fixed at 2 for every call; callers cannot choose another value through this
		// method.
		addExistParameter(pList, "flag", 2);
		HttpManager.getInstance().post(pList, URL_BASE + "accompany/undercarriage",requestCode, listener);
	}
	
	// 动态评论点赞
	public static void CommunityCommentZan( int requestCode, OnHttpResponseListener listener, int liked_id, int zan_persion_id, int zan_state
	) {
		List<Parameter> pList = new ArrayList<>();
		// zan_state is passed through unchanged, so the caller decides the like state, not this
		// method.
		addExistParameter(pList, "liked_id", liked_id);
		addExistParameter(pList, "zan_persion_id", zan_persion_id);
		addExistParameter(pList, "zan_state", zan_state);
		HttpManager.getInstance().post(pList, URL_BASE + "bar/like_zan",requestCode, listener);
	}
	
	// 动态界面打开图片扣费
	public static void CommunityCommentImgfufei( int requestCode, OnHttpResponseListener listener, int bar_id, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// bar_id goes as text and persion_id boxed, so this one request mixes both value forms.
		addExistParameter(pList, "bar_id", bar_id+"");
		addExistParameter(pList, "persion_id", persion_id);
		HttpManager.getInstance().post(pList, URL_BASE + "bar/check_photo",requestCode, listener);
	}
	
	// 获取动态
	public static void InvitationData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id, int type
		, String city
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "page_Index", page_Index);
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "type", type);
		// The city argument is sent under key area, the same key Loadactive uses.
		addExistParameter(pList, "area", city);
		HttpManager.getInstance().get(pList, URL_BASE + "bar/bar_list",requestCode, listener);
	}

	// 获取动态详情
	public static void CommunityDetailedData( int requestCode, OnHttpResponseListener listener, int invitation_id, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Both ids are converted to text before being added.
		addExistParameter(pList, "invitation_id", invitation_id+"");
		addExistParameter(pList, "persion_id", persion_id+"");
		HttpManager.getInstance().get(pList, URL_BASE + "bar/bar_invitation_content",requestCode, listener);
	}
	
	// 发表动态评论（包括回复）
	public static void CommunityCommentData( int requestCode, OnHttpResponseListener listener, int backed_id, int back_persion_id, String back_content, int backed_persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Every value is converted to text; the ""+x form used for backed_id gives the same result
		// as x+"".
		addExistParameter(pList, "backed_id", ""+backed_id);
		addExistParameter(pList, "back_persion_id", back_persion_id+"");
		// Concatenating with "" turns a null back_content into the text "null" rather than leaving
		// it null.
		addExistParameter(pList, "back_content", back_content+"");
		addExistParameter(pList, "backed_persion_id", backed_persion_id+"");
		HttpManager.getInstance().post(pList, URL_BASE + "bar/invitation_reply",requestCode, listener);
	}

	// 动态评论分页
	public static void CommunityCommentList( int requestCode, OnHttpResponseListener listener, int invitation_id , int page_Index
	) {
		List<Parameter> pList = new ArrayList<>();
		// The paging key is page_Index, matching HomeInvitationData.
		addExistParameter(pList, "invitation_id", invitation_id);
		addExistParameter(pList, "page_Index", page_Index);
		HttpManager.getInstance().get(pList, URL_BASE + "bar/invitation_comment",requestCode, listener);
	}
	
	
	
	// 拉入黑名单
	public static void Featuresblack( int requestCode, OnHttpResponseListener listener, int persion_id, int other_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "other_id", other_id);
		// POST form of the user/add_black call; see featuresblack for the GET form with the same
		// keys.
		HttpManager.getInstance().post(pList, URL_BASE + "user/add_black",requestCode, listener);
	}

	// 举报
	public static void Complaint( int requestCode, OnHttpResponseListener listener, int self_id, int other_id, String reason, int type
			, int bar_id, int video_order, String complaint_photo
	) {
		List<Parameter> pList = new ArrayList<>();
		// self_id is renamed buy_id and other_id sell_id, the keys vstart and sendpresent use for
		// the two parties.
		addExistParameter(pList, "buy_id", self_id);
		addExistParameter(pList, "sell_id", other_id);
		addExistParameter(pList, "reason", reason);
		addExistParameter(pList, "type", type);
		addExistParameter(pList, "bar_id", bar_id);
		addExistParameter(pList, "video_order", video_order);
		// complaint_photo is a String dropped when empty; the ints bar_id and video_order go in
		// boxed as given.
		addExistParameter(pList, "complaint_photo", complaint_photo);
		HttpManager.getInstance().post(pList, URL_BASE + "user/complaint",requestCode, listener);
	}
	
	// 发布动态
	public static void CommunityRelease( int requestCode, OnHttpResponseListener listener, int persion_id, String invitation_site, String invitation_content
			                             , String invitation_photo, int picture_charge, int picture_price
	) {
		List<Parameter> pList = new ArrayList<>();
		// persion_id and picture_price are sent as text, picture_charge boxed.
		addExistParameter(pList, "persion_id", persion_id+"");
		addExistParameter(pList, "invitation_site", invitation_site);
		addExistParameter(pList, "invitation_content", invitation_content);
		addExistParameter(pList, "invitation_photo", invitation_photo);
		addExistParameter(pList, "picture_charge", picture_charge);
		addExistParameter(pList, "picture_price", picture_price+"");
		// CommunityReleaseVoice posts to this same path with invitation_video, video_duration and
		// bar_motif instead of the text and picture fields.
		HttpManager.getInstance().post(pList, URL_BASE + "bar/bar_create_invitation",requestCode, listener);
	}

	// 发布语音动态
	public static void CommunityReleaseVoice( int requestCode, OnHttpResponseListener listener, int persion_id, String invitation_video, int video_duration
			                             , int bar_motif
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "persion_id", persion_id+"");
		addExistParameter(pList, "invitation_video", invitation_video);
		addExistParameter(pList, "video_duration", video_duration);
		addExistParameter(pList, "bar_motif", bar_motif);
		// Shares bar/bar_create_invitation with CommunityRelease; only the parameter set differs.
		HttpManager.getInstance().post(pList, URL_BASE + "bar/bar_create_invitation",requestCode, listener);
	}

	// 获取动态类别
	public static void LoadCommunityDataType( int requestCode, OnHttpResponseListener listener
	) {
		List<Parameter> pList = new ArrayList<>();
		// No parameters; the category list is fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "bar/bar_barmotif",requestCode, listener);
	}

	// 个人修改界面加载数据
	public static void LoadDataUpdate( int requestCode, OnHttpResponseListener listener, int id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Fetched by GET here; loginupdage posts the same id key to the same user/persionOne path.
		addExistParameter(pList, "id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/persionOne",requestCode, listener);
	}

	// 获取用户同行数据
	public static void LoadUserAccompanyData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Same pageIndex and persion_id pair as the grab-chat list calls, sent to
		// accompany/my_release.
		addExistParameter(pList, "pageIndex", page_Index);
		addExistParameter(pList, "persion_id", persion_id);
		HttpManager.getInstance().get(pList, URL_BASE + "accompany/my_release",requestCode, listener);
	}
	
	// 删除用户同行数据
	public static void DeleteUserAccompanyData( int requestCode, OnHttpResponseListener listener, int dating_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Only dating_id is posted; UserAccompanyEnd posts the same key with flag 2 to
		// accompany/undercarriage instead.
		addExistParameter(pList, "dating_id", dating_id);
		HttpManager.getInstance().post(pList, URL_BASE + "accompany/delete_accompany",requestCode, listener);
	}
	
	// 获取用户动态数据
	public static void UserCommunityData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "pageIndex", page_Index);
		// persion_id is sent under key id, paged by pageIndex.
		addExistParameter(pList, "id", persion_id);
		HttpManager.getInstance().get(pList, URL_BASE + "bar/my_Dynamic",requestCode, listener);
	}
	
	// 动态删除接口
	public static void DeleteUserCommunityData( int requestCode, OnHttpResponseListener listener, int bar_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// The bar_id argument is sent under key invitation_id.
		addExistParameter(pList, "invitation_id", bar_id);
		HttpManager.getInstance().post(pList, URL_BASE + "bar/deleteInvitation",requestCode, listener);
	}
	
	// 获取抢聊接单
	public static void LoadUserGrabchatData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Same two parameters as LoadUserChattingData; only the path differs.
		addExistParameter(pList, "pageIndex", page_Index);
		addExistParameter(pList, "persion_id", persion_id);
		HttpManager.getInstance().get(pList, URL_BASE + "request_rob_chat/my_loot_chat",requestCode, listener);
	}
	
	// 获取抢聊请求
	public static void LoadUserChattingData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Same two parameters as LoadUserGrabchatData; only the path differs.
		addExistParameter(pList, "pageIndex", page_Index);
		addExistParameter(pList, "persion_id", persion_id);
		HttpManager.getInstance().get(pList, URL_BASE + "request_rob_chat/my_request_chat",requestCode, listener);
	}
	
	// 删除抢聊
	public static void DeleteGrabchat( int requestCode, OnHttpResponseListener listener, int b_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// b_id identifies the grab-chat record; the same key drives GrabchatOrderDetailes,
		// VideoChatDetection and GrabChatOrderAccept.
		addExistParameter(pList, "b_id", b_id);
		HttpManager.getInstance().post(pList, URL_BASE + "request_rob_chat/delete_chat",requestCode, listener);
	}
	
	// 抢聊订单详情
	public static void GrabchatOrderDetailes( int requestCode, OnHttpResponseListener listener, int b_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "b_id", b_id);
		// The details come from user/balanceone, not from the request_rob_chat paths the other
		// grab-chat calls use.
		HttpManager.getInstance().get(pList, URL_BASE + "user/balanceone",requestCode, listener);
	}
	
	// 视频聊天时扣币
	public static void VideoChatDetection( int requestCode, OnHttpResponseListener listener, int b_id
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "b_id", b_id);
		// Sent as GET with b_id as its only parameter.
		HttpManager.getInstance().get(pList, URL_BASE + "im/prepare_money",requestCode, listener);
	}
	
	
	// 红包领取接口
	public static void RedEnvelopeAdd( int requestCode, OnHttpResponseListener listener, int personid) {
		List<Parameter> pList = new ArrayList<>();
		// personid is sent under key id; RedEnvelope sends the same value under persion_id.
		addExistParameter(pList, "id", personid);
		HttpManager.getInstance().post(pList, URL_BASE + "user/red_addtoken",requestCode, listener);
	}
	
	// 抢聊订单评价
	public static void GrabchatOrderEvaluation( int requestCode, OnHttpResponseListener listener, int other_id, int appraise_value
	) {
		List<Parameter> pList = new ArrayList<>();
		// Both values are posted boxed; appraise_value is not range-checked here.
		addExistParameter(pList, "other_id", other_id);
		addExistParameter(pList, "appraise_value", appraise_value);
		HttpManager.getInstance().post(pList, URL_BASE + "user/appraise_value",requestCode, listener);
	}
	//修改用户资料（json）
	public static void editDate(int requestCode, OnHttpResponseListener listener, String p) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// p is sent whole as one parameter named json, so the caller must build the JSON text; an
		// empty p is dropped, leaving no parameters at all.
		addExistParameter(pList, "json", p);

		HttpManager.getInstance().post(pList, URL_BASE + "user/editDate",requestCode, listener);

	}
	//删除图片
	public static void delAlbum(int requestCode, OnHttpResponseListener listener, String album, int id) {
		List<Parameter> pList = new ArrayList<Parameter>();
		// album is a String dropped when empty, while id goes in boxed.
		addExistParameter(pList, "album", album);
		addExistParameter(pList, "id", id);
		HttpManager.getInstance().post(pList, URL_BASE + "user/delAlbum",requestCode, listener);

	}
	//查询用户的完整资料
	public static void selectByPersionId(int requestCode, OnHttpResponseListener listener, int pid) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// The person id travels under key pid, the same key selectWithdrawByPid and
		// applicationWithdraw use.
		addExistParameter(pList, "pid", pid);

		HttpManager.getInstance().get(pList, URL_BASE + "user/selectByPersionId",requestCode, listener);

	}
	//查询用户的代币信息
	public static void selecttokeninfo(int requestCode, OnHttpResponseListener listener, int persion_id) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// The packages are looked up for one persion_id by GET.
		addExistParameter(pList, "persion_id", persion_id);

		HttpManager.getInstance().get(pList, URL_BASE + "token/token_package",requestCode, listener);

	}
	//查询代币充值
	public static void tokenasrmb(int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// No parameters; the conversion table is fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "token/tokenasrmb",requestCode, listener);

	}
	//查询红包信息
	public static void RedEnvelope(int requestCode, OnHttpResponseListener listener, int personid) {
		List<Parameter> pList = new ArrayList<>();
		// personid is sent under persion_id here, unlike RedEnvelopeAdd.
		addExistParameter(pList, "persion_id", personid);
		HttpManager.getInstance().get(pList, URL_BASE + "user/red_packet",requestCode, listener);

	}
	//查询vip充值代币
	public static void selecttokeninfovip(int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// No parameters; the VIP package list is fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "token/token_package_vip",requestCode, listener);

	}
	//充值
	public static void PayIns(int requestCode, OnHttpResponseListener listener, int tokenid, int id) {
		List<Parameter> pList = new ArrayList<>();
		// tokenid is renamed token_package_id; WEIXINPAY sends the same two keys.
		addExistParameter(pList, "token_package_id", tokenid);
		addExistParameter(pList, "persion_id", id);



		// Same parameters as WEIXINPAY; only the payment path differs.
		HttpManager.getInstance().post(pList, URL_BASE + "ALiPay/getaliorder",requestCode, listener);

	}
	//微信支付下单
	public static void WEIXINPAY(int requestCode, OnHttpResponseListener listener, int tokenid, int id) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "token_package_id", tokenid);
		addExistParameter(pList, "persion_id", id);



		// Posted to WXPay/pay_before with the same keys PayIns posts to ALiPay/getaliorder.
		HttpManager.getInstance().post(pList, URL_BASE + "WXPay/pay_before",requestCode, listener);

	}
	//用户刷新信息
	public static void loginupdage(int requestCode, OnHttpResponseListener listener, int id) {
		List<Parameter> pList = new ArrayList<Parameter>();
		addExistParameter(pList, "id", id);
		// Posted here, whereas LoadDataUpdate reaches the same path by GET.
		HttpManager.getInstance().post(pList, URL_BASE + "user/persionOne",requestCode, listener);

	}
	//添加提现账号
	public static void AddAliCount(int requestCode, OnHttpResponseListener listener, int persion_id, String account, String realname) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// Three fields are posted; an empty account or realname is dropped rather than sent blank.
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "account", account);
		addExistParameter(pList, "realname", realname);

		HttpManager.getInstance().post(pList, URL_BASE + "user/AddAliCount",requestCode, listener);

	}
	//申请提现
	public static void applicationWithdraw(int requestCode, OnHttpResponseListener listener, int pid, String money) {
		List<Parameter> pList = new ArrayList<Parameter>();
		addExistParameter(pList, "pid", pid);
		// money is the caller's String, unconverted, so its format is whatever the caller
		// produced.
		addExistParameter(pList, "money", money);
		HttpManager.getInstance().post(pList, URL_BASE + "token/applicationWithdraw",requestCode, listener);


	}
	//代币明细流水
	public static void balance(int requestCode, OnHttpResponseListener listener, int persion_id, int state, int pageIndex, String flag) {
		List<Parameter> pList = new ArrayList<>();
		// flag is a String while state and pageIndex are ints; balance2 queries the same
		// user/balance path with an extra other_id and every int converted to text.
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "state", state);
		addExistParameter(pList, "pageIndex", pageIndex);
		addExistParameter(pList, "flag", flag);
		HttpManager.getInstance().get(pList, URL_BASE + "user/balance",requestCode, listener);

	}
	//代币明细流水
	public static void balance2(int requestCode, OnHttpResponseListener listener, int persion_id, int oid, int state, int pageIndex, String flag) {
		List<Parameter> pList = new ArrayList<>();
		// oid is renamed other_id, and all ints are converted to text, e.g. state 2 becomes "2".
		addExistParameter(pList, "persion_id", persion_id+"");
		addExistParameter(pList, "other_id", oid + "");
		addExistParameter(pList, "state", state+"");
		addExistParameter(pList, "pageIndex", pageIndex+"");
		addExistParameter(pList, "flag", flag);
		HttpManager.getInstance().get(pList, URL_BASE + "user/balance",requestCode, listener);

	}
	//退款明细查询
	public static void refundList(int requestCode, OnHttpResponseListener listener, int buy_id, int pageIndex) {
		List<Parameter> pList = new ArrayList<>();
		// Refunds are paged by pageIndex for one buy_id.
		addExistParameter(pList, "buy_id", buy_id);
		addExistParameter(pList, "pageIndex", pageIndex);
		HttpManager.getInstance().get(pList, URL_BASE + "user/refundList",requestCode, listener);
	}

	//用户p端订单支付完成
	public static void Recharge(int requestCode, OnHttpResponseListener listener, int persion_id, int type) {
		List<Parameter> pList = new ArrayList<>();
		// Sent by GET, unlike the POST used by PayIns and WEIXINPAY.
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "type", type);
		HttpManager.getInstance().get(pList, URL_BASE + "user/recharge",requestCode, listener);

	}
	//查询用户提现账号
	public static void selectWithdrawByPid(int requestCode, OnHttpResponseListener listener, int pid) {
		List<Parameter> pList = new ArrayList<>();
		// One pid, by GET.
		addExistParameter(pList, "pid", pid);
		HttpManager.getInstance().get(pList, URL_BASE + "user/selectWithdrawByPid",requestCode, listener);
	}
	//我的私聊好友
	public static void friends(int requestCode, OnHttpResponseListener listener, int id, int flag, int pageIndex) {
		List<Parameter> pList = new ArrayList<>();
		// id, flag and pageIndex go in boxed, in that order.
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "flag", flag);
		addExistParameter(pList, "pageIndex", pageIndex);
		HttpManager.getInstance().get(pList, URL_BASE + "user/friend",requestCode, listener);
		
	}
	//获取奖励人数
	public static void awardpeople(int requestCode, OnHttpResponseListener listener, int id, int pageIndex, int type) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "pageIndex", pageIndex);
		// The type argument is sent under key flag.
		addExistParameter(pList, "flag", type);

		HttpManager.getInstance().get(pList, URL_BASE + "user/award_people",requestCode, listener);
		
	}
	//获取总人数
	public static void sumpeple(int requestCode, OnHttpResponseListener listener, int id, int pageIndex) {
		List<Parameter> pList = new ArrayList<>();
		// Paged by pageIndex for one id.
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "pageIndex", pageIndex);
		HttpManager.getInstance().get(pList, URL_BASE + "user/sum_people",requestCode, listener);
		
	}
	//邀请人数统计
	public static void invitepeople(int requestCode, OnHttpResponseListener listener, int id) {
		List<Parameter> pList = new ArrayList<>();
		// Only the id is sent; no paging here, unlike sumpeple.
		addExistParameter(pList, "id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/invite_people",requestCode, listener);
		
	}
	//获取在线时长
	public static void onlinerecord(int requestCode, OnHttpResponseListener listener, int id, int pageIndex) {
		List<Parameter> pList = new ArrayList<>();
		// Paged by pageIndex under the im path, not user.
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "pageIndex", pageIndex);
		HttpManager.getInstance().get(pList, URL_BASE + "im/onlinerecord",requestCode, listener);
		
	}
	//获取通知消息查询
	public static void getnotice(int requestCode, OnHttpResponseListener listener, int id) {
		List<Parameter> pList = new ArrayList<Parameter>();
		// id is sent under key persion_id.
		addExistParameter(pList, "persion_id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/notice_query",requestCode, listener);
		
	}
	//删除已读消息
	public static void delnotice(int requestCode, OnHttpResponseListener listener, int id, int persion_id, int flag) {
		List<Parameter> pList = new ArrayList<>();
		// All three ints are posted; flag is passed through as given.
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "flag", flag);
		HttpManager.getInstance().post(pList, URL_BASE + "user/del_notice",requestCode, listener);
		
	}
	public static void getcharge(int requestCode, OnHttpResponseListener listener, int level) {
		List<Parameter> pList = new ArrayList<>();
		// The level is the only parameter, sent by GET to user/getcharge.
		addExistParameter(pList, "level", level);
		HttpManager.getInstance().get(pList, URL_BASE + "user/getcharge",requestCode, listener);
		
	}
	//提现额度限制
	public static void Withdrawallowerlimit(int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<Parameter>();

		// No parameters; the limits are fetched with a bare GET.
		HttpManager.getInstance().get(pList, URL_BASE + "user/withdraw",requestCode, listener);

	}
	//开启勿扰模式
	public static void alowed_to_answer(int requestCode, OnHttpResponseListener listener, int id, int voice_state, int video_state) {
		List<Parameter> pList = new ArrayList<Parameter>();
		// Both modes are set in one request, so the caller supplies voice_state and video_state
		// together.
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "voice_state", voice_state);
		addExistParameter(pList, "video_state", video_state);

		HttpManager.getInstance().post(pList, URL_BASE + "user/alowed_to_answer",requestCode, listener);

	}
	//修改在线状态
	public static void onlineupdate(int requestCode, OnHttpResponseListener listener, int id, int online) {
		List<Parameter> pList = new ArrayList<Parameter>();
		// id and online are posted boxed.
		addExistParameter(pList, "id", id);
		addExistParameter(pList, "online", online);
		HttpManager.getInstance().post(pList, URL_BASE + "user/onlineupdate",requestCode, listener);
	}
	//隐身模式
	public static void update_hide(int requestCode, OnHttpResponseListener listener, int id, int invisibility) {
		List<Parameter> pList = new ArrayList<>();
		// id is sent under key persion_id.
		addExistParameter(pList, "persion_id", id);
		addExistParameter(pList, "invisibility", invisibility);
		HttpManager.getInstance().post(pList, URL_BASE + "user/update_hide",requestCode, listener);
		
	}
	//查询黑名单
	public static void myblacklist(int requestCode, OnHttpResponseListener listener, int id) {
		List<Parameter> pList = new ArrayList<>();
		// One id, by GET.
		addExistParameter(pList, "id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/myblacklist",requestCode, listener);
	}
	//取消拉黑
	public static void cancelPullBlack(int requestCode, OnHttpResponseListener listener, int id) {
		List<Parameter> pList = new ArrayList<>();
		// A single id is sent by GET to user/del_black, the path add_black's counterpart uses.
		addExistParameter(pList, "id", id);
		HttpManager.getInstance().get(pList, URL_BASE + "user/del_black",requestCode, listener);
	}
	//修改密码
	public static void updatePwd(int requestCode, OnHttpResponseListener listener, String tel, String password) {
		List<Parameter> pList = new ArrayList<>();
		// Same tel and pwd keys as login, posted to user/find_pwd.
		addExistParameter(pList, "tel", tel);
		addExistParameter(pList, "pwd", password);
		HttpManager.getInstance().post(pList, URL_BASE + "user/find_pwd",requestCode, listener);
	}
	
	//判断手机号是否存在
	public static void isPhone(int requestCode, OnHttpResponseListener listener, String tel) {
		List<Parameter> pList = new ArrayList<>();
		// One tel, by GET.
		addExistParameter(pList, "tel", tel);
		HttpManager.getInstance().get(pList, URL_BASE + "user/reg_tel_exist",requestCode, listener);
	}
	
	// 用户注册
	public static void register (int requestCode, OnHttpResponseListener listener, String u_tel, String password, String birthday, String photo,
			                     int sex, String nick_name, int yaotel, String sup_ability) {
		List<Parameter> pList = new ArrayList<>();
		// u_tel and password go under tel and pwd, the same keys login uses.
		addExistParameter(pList, "tel", u_tel);
		addExistParameter(pList, "pwd", password);
		addExistParameter(pList, "birthday", birthday);
		addExistParameter(pList, "photo", photo);
		addExistParameter(pList, "sex", sex);
		addExistParameter(pList, "other_share", yaotel);
		// reg_type is fixed at 1 here; third_login posts to the same path without it.
		addExistParameter(pList, "reg_type", 1);
		addExistParameter(pList, "nick_name", nick_name);
		// sup_ability is sent under key skill.
		addExistParameter(pList, "skill", sup_ability);
		
		// Posted to user/reg_and_third, shared with third_login.
		HttpManager.getInstance().post(pList, URL_BASE + "user/reg_and_third",requestCode, listener);
	}

	// 获取附近人数据接口
	public static void LoadNearbyUserData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Reuses Loadactive's user/persion_query path with orderCondition fixed at 4 and
		// persion_id sent under id.
		addExistParameter(pList, "pageIndex", page_Index);
		addExistParameter(pList, "id", persion_id);
		addExistParameter(pList, "orderCondition", 4);
		HttpManager.getInstance().get(pList, URL_BASE + "user/persion_query",requestCode, listener);
	}
	
	// 在线聊天获取用户数据接口
	public static void LoadChatUserData( int requestCode, OnHttpResponseListener listener, int page_Index, int persion_id, int sex, String name, int scope, int begin, int end
	, String city
	) {
		List<Parameter> pList = new ArrayList<>();
		// Eight filters; name and city are Strings dropped when empty, and begin and end are
		// passed as given with no check that begin is not above end.
		addExistParameter(pList, "pageIndex", page_Index);
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "sex", sex);
		addExistParameter(pList, "name", name);
		addExistParameter(pList, "scope", scope);
		addExistParameter(pList, "begin", begin);
		addExistParameter(pList, "end", end);
		addExistParameter(pList, "city", city);
		// Sent by GET to user/screen_persion.
		HttpManager.getInstance().get(pList, URL_BASE + "user/screen_persion",requestCode, listener);
	}
	
	// 抢聊订单发布
	public static void GrabChatOrderRelease( int requestCode, OnHttpResponseListener listener, int persion_id, int chat_object, int chat_type, int state
	) {
		List<Parameter> pList = new ArrayList<>();
		addExistParameter(pList, "persion_id", persion_id);
		addExistParameter(pList, "chat_object", chat_object);
		addExistParameter(pList, "chat_type", chat_type);
		addExistParameter(pList, "state", state);
		// type is fixed at 5 for every order posted through this method.
		addExistParameter(pList, "type", 5);
		HttpManager.getInstance().post(pList, URL_BASE + "request_rob_chat/request_chat",requestCode, listener);
	}
	
	// 抢聊订单查询
	public static void GrabChatOrderData( int requestCode, OnHttpResponseListener listener, int pageIndex, int sex
	) {
		List<Parameter> pList = new ArrayList<>();
		// pageIndex and sex are the only filters.
		addExistParameter(pList, "pageIndex", pageIndex);
		addExistParameter(pList, "sex", sex);
		HttpManager.getInstance().get(pList, URL_BASE + "request_rob_chat/select_chat_list",requestCode, listener);
	}
	
	// 抢聊订单接单
	public static void GrabChatOrderAccept( int requestCode, OnHttpResponseListener listener, int b_id, int other_id
	) {
		List<Parameter> pList = new ArrayList<>();
		// Both ids are sent by GET to request_rob_chat/loot_chat.
		addExistParameter(pList, "b_id", b_id);
		addExistParameter(pList, "other_id", other_id);
		HttpManager.getInstance().get(pList, URL_BASE + "request_rob_chat/loot_chat",requestCode, listener);
	}

	//有道翻译<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	public static void translate(String word, int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<>();
		// word becomes the q parameter; when empty it is dropped and the fixed parameters below
		// are still sent.
		addExistParameter(pList, "q", word);
		// keyfrom, key, type, doctype and version are constants sent unchanged with every call.
		addExistParameter(pList, "keyfrom", "YOUR_KEYFROM");
		addExistParameter(pList, "key", "YOUR_API_KEY");
		addExistParameter(pList, "type", "data");
		addExistParameter(pList, "doctype", "json");
		addExistParameter(pList, "version", "1.1");
		// This call targets an absolute external address instead of URL_BASE, so changing the
		// app's server leaves it unaffected.
		HttpManager.getInstance().get(pList, "http://fanyi.youdao.com/openapi.do", requestCode, listener);
	}

	//获取聊天用户信息<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	public static final String CURRENT_USER_ID = "currentUserId";
	/**
	 * Key names are shared constants so getUser and getUserList spell them identically.
	 */
	public static final String USER_ID = "userId";
	public static void getUser(long userId, int requestCode, OnHttpResponseListener listener) {
		List<Parameter> pList = new ArrayList<>();
		// The current person's id is read from the PureTalkApplication singleton when the request
		// is built, so it reflects whoever is current at call time.
		addExistParameter(pList, CURRENT_USER_ID, PureTalkApplication.getInstance().getCurrentPersionId());
		// userId is a long, boxed as Long.
		addExistParameter(pList, USER_ID, userId);
		HttpManager.getInstance().get(pList, URL_BASE + "user/information", requestCode, listener);
	}

	public static final String RANGE = "range";
	/**
	 * The two range values getUserList is meant to receive: 0 for all users, 1 for recommended.
	 */
	public static final int USER_LIST_RANGE_ALL = 0;
	public static final int USER_LIST_RANGE_RECOMMEND = 1;
	public static final int RESULT_GET_USER_SUCCEED = 100;
	public static final int RESULT_GET_USER_LIST_SUCCEED = 110;
	/**
	 * range is sent as given, so values other than the two constants above are not rejected here.
	 */
	public static void getUserList(int range, int pageNum, int requestCode, OnHttpResponseListener listener){
		List<Parameter> pList = new ArrayList<>();
		// As in getUser, the current person id is added first, before range and pageNum.
		addExistParameter(pList, CURRENT_USER_ID, PureTalkApplication.getInstance().getCurrentPersionId());
		addExistParameter(pList, RANGE, range);
		addExistParameter(pList, PAGE_NUM, pageNum);
		HttpManager.getInstance().get(pList, URL_BASE + "user/list", requestCode, listener);
	}

	/**
	 * PHONE and PASSWORD hold key names; login and register in this class spell their keys tel and
	 * pwd directly instead.
	 */
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";



}
