/*
 * Constant addresses of the vendor server and app store. Some reuse NetURL's constants, so
 * changing NetURL changes them too; the rest are BIRDADDR plus a path.
 */
package com.obnelor.controller.utils;

import com.obnelor.controller.internet.NetURL;

/**
 * The vendor server's and app store's addresses (NetURL's where it has the same path).
 * List getters take "?page=N&user_id=U" after the address.
 */
public class HttpUtil {
    /**
     * Plain http without a trailing slash; every path appended here begins with "/".
     */
    private static final String BIRDADDR = "http://app.vendor.example";

    // user
    public static final String http_login = NetURL.LOGIN;
    /**
     * Register, reset, profile read, profile edit, avatar and suggestion addresses all come from
     * NetURL.
     */
    public static final String http_register = NetURL.REGISTER;
    public static final String http_reset = NetURL.CHANGE_USER_PWD;
    public static final String http_gerendetails = NetURL.SELECT_USER_MES;
    public static final String http_gerenxiugai = NetURL.http_gerenxiugai;
    public static final String http_gerentouxian = NetURL.http_gerentouxian;
    public static final String http_sendSuggestion = NetURL.SEND_SUGGEST;
    /**
     * The only user address built on BIRDADDR rather than taken from NetURL.
     */
    public static final String http_getmessage = BIRDADDR + "/message/getList";

    // banners, recommendations, sheets
    public static final String http_musiclogo = NetURL.http_musiclogo;
    /**
     * The banner, recommendation and sheet addresses in this group are all NetURL's.
     */
    public static final String http_videologo = NetURL.http_videologo;
    public static final String http_videoList = NetURL.http_videoList;
    public static final String http_videosheet = NetURL.http_videosheet;
    public static final String http_mosicsheet = NetURL.http_mosicsheet;

    // music likes and history
    public static final String http_music_like = BIRDADDR + "/music/addLike";
    /**
     * Each media kind has the same seven paths (addLike, getLike, removeLike, isLike, addHistory,
     * getHistory, removeHistory) under its own prefix; radio and video repeat the pattern below.
     */
    public static final String http_music_getlike = BIRDADDR + "/music/getLike";
    public static final String http_removemusiclike = BIRDADDR + "/music/removeLike";
    public static final String http_islikemusic = BIRDADDR + "/music/isLike";
    public static final String http_music_history = BIRDADDR + "/music/addHistory";
    public static final String http_music_gethistory = BIRDADDR + "/music/getHistory";
    public static final String http_removemusichistory = BIRDADDR + "/music/removeHistory";

    // radio likes and history
    public static final String http_radio_like = BIRDADDR + "/radio/addLike";
    /**
     * Same seven paths as music, under /radio.
     */
    public static final String http_radio_getlike = BIRDADDR + "/radio/getLike";
    public static final String http_removeradiolike = BIRDADDR + "/radio/removeLike";
    public static final String http_islikeradio = BIRDADDR + "/radio/isLike";
    public static final String http_radio_history = BIRDADDR + "/radio/addHistory";
    public static final String http_radio_gethistory = BIRDADDR + "/radio/getHistory";
    public static final String http_removeradiohistory = BIRDADDR + "/radio/removeHistory";

    // video likes and history
    public static final String http_video_like = BIRDADDR + "/video/addLike";
    /**
     * Same seven paths as music, under /video.
     */
    public static final String http_video_getlike = BIRDADDR + "/video/getLike";
    public static final String http_removevideolike = BIRDADDR + "/video/removeLike";
    public static final String http_islikevideo = BIRDADDR + "/video/isLike";
    public static final String http_video_history = BIRDADDR + "/video/addHistory";
    public static final String http_video_gethistory = BIRDADDR + "/video/getHistory";
    public static final String http_removevideohistory = BIRDADDR + "/video/removeHistory";

    // app store and app history
    public static final String http_app_detail = NetURL.http_app_detail;
    /**
     * Store detail, sorts, list and search come from NetURL; only the three history paths are on
     * BIRDADDR, and apps have no like paths.
     */
    public static final String http_app_sorts = NetURL.http_app_sorts;
    public static final String http_app_list = NetURL.http_app_list;
    public static final String http_app_search = NetURL.http_app_search;
    public static final String http_app_history = BIRDADDR + "/app/addHistory";
    public static final String http_app_gethistory = BIRDADDR + "/app/getHistory";
    public static final String http_removeapphistory = BIRDADDR + "/app/removeHistory";

    // sound packages and phone records
    public static final String http_getsoundself = BIRDADDR + "/sound/getList";
    /**
     * The phone model pair sits under /app/ although it is grouped with sound packages.
     */
    public static final String http_putsoundself = BIRDADDR + "/sound/save";
    public static final String http_delSoundPackage = BIRDADDR + "/sound/delete";
    public static final String http_addFavorite = BIRDADDR + "/sound/addFavorite";
    public static final String http_getPhone = BIRDADDR + "/app/getPhoneModel";
    public static final String http_sendPhone = BIRDADDR + "/app/savePhoneModel";
}
