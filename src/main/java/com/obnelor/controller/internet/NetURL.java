/*
 * Holds the server addresses the app requests: account endpoints, app-store queries, banners, and
 * video and music lists. The final constants are built from one private base address. The http_
 * fields are public, non-final statics that repeat the host literally, so any code can reassign
 * them at run time. Several of them end in "?" or "&" so callers can append query parameters
 * directly.
 */
package com.obnelor.controller.internet;

public class NetURL {
	/**
	 * Changing this base moves only the final account endpoints; the http_ strings below keep
	 * their own copy of the host.
	 */
	private static final String BIRDADDR = "http://app.vendor.example";
	public static final String REGISTER = BIRDADDR + "/user/register";
	public static final String ISREG = BIRDADDR + "/user/check";
	public static final String SENDMES = BIRDADDR + "/sms/send";
	public static final String CHANGE_USER_PWD = BIRDADDR + "/user/updatePassword";
	public static final String SEND_SUGGEST = BIRDADDR + "/user/sendSuggestion";
	public static final String SELECT_USER_MES = BIRDADDR + "/user/info";
	public static final String ACTIVATION_CODE = BIRDADDR + "/vip/getVipByUid";
	public static final String LOGIN = BIRDADDR + "/user/login";
	public static final String CHANGE_USER_MES = BIRDADDR + "/user/edit";
	public static final String CHANGE_USER_HEADIMG = BIRDADDR + "/user/setFace";

	/**
	 * A trailing "?" means callers append "key=value" pairs directly without adding a separator.
	 */
	public static String http_app_hot = "http://app.vendor.example/app/getHotList?";
	public static String http_app_recommend = "http://app.vendor.example/app/getTopList?";
	// 获取应用详情url
	public static String http_app_detail = "http://openapi.shafa.com/v1/app.json";

	// 获取商店类型url
	public static String http_app_sorts = "http://openapi.shafa.com/v1/schemas/kind.json";
	// 应用列表url
	public static String http_app_list = "http://openapi.shafa.com/v1/list.json";

	public static String http_app_search = "http://openapi.shafa.com/v1/search.json";

	/**
	 * The three banner addresses differ only in the type parameter: music, video or app.
	 */
	public static String http_musiclogo = "http://app.vendor.example/banner?type=music";
	public static String http_videologo = "http://app.vendor.example/banner?type=video";
	// Application web链接
    public static String http_applogo = "http://app.vendor.example/banner?type=app";
	//Video web链接
	public static String http_videoList = "http://app.vendor.example/video/getRecommend?device=mobile&";

	// Music web链接
	public static String http_musicRecommend = "http://app.vendor.example/music/getRecommend?";
	public static String http_videosheet = "http://app.vendor.example/video/getVideoSheet?";
	public static String http_mosicsheet = "http://app.vendor.example/music/getSheet?";

	/**
	 * These two build exactly the same strings as CHANGE_USER_MES and CHANGE_USER_HEADIMG.
	 */
	public static String http_gerenxiugai = BIRDADDR + "/user/edit";
	public static String http_gerentouxian = BIRDADDR + "/user/setFace";
}
