/*
 * Builds the video catalogue's request URLs from channel, cover id, filters or keyword and fetches
 * each with one blocking GET helper that maps the JSON to the requested bean with Gson. The
 * banner, section and sheet getters take full URLs from the caller. Unlike AppUtil, an error
 * status here throws instead of returning null.
 */
package com.obnelor.controller.utils;

import com.obnelor.controller.entity.Cover_Search_Bean;
import com.obnelor.controller.entity.LogoMusic;
import com.obnelor.controller.entity.MoviesBean;
import com.obnelor.controller.entity.MoviesDetail_Bean;
import com.obnelor.controller.entity.MusicSheetBean;
import com.obnelor.controller.entity.VideoListBean;
import com.obnelor.controller.entity.VideoSheetBean;
import com.obnelor.controller.entity.tv_RecomendBean;
import com.obnelor.controller.entity.tv_searchBean;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Reads the video catalogue (channels and their filters, filtered lists, details, similar titles,
 * search) and the vendor's banners, home sections and sheets. Each call blocks and returns the
 * parsed bean; a failed request throws IOException.
 */
public class QQMovies_Data {
    /**
     * Each constant ends with its first query parameter's "=", so the value is appended directly.
     */
    private static final String VIDEO_ADDR = "http://video.example";
    private static final String http_channel_filters = VIDEO_ADDR + "/channel/filters?channel=";
    private static final String http_channel_list = VIDEO_ADDR + "/channel/list?channel=";
    private static final String http_cover = VIDEO_ADDR + "/cover/detail?cid=";
    private static final String http_cover_recommend = VIDEO_ADDR + "/cover/recommend?cid=";
    /**
     * Keyword searches are fixed to page 0; later pages come from the url TV_Search is given.
     */
    private static final String http_search = VIDEO_ADDR + "/search?page=0&q=";

    public static VideoListBean getVideoList(String url) throws IOException {
        return get(url, VideoListBean.class);
    }

    public static LogoMusic getMusic_Logo(String url) throws IOException {
        return get(url, LogoMusic.class);
    }

    public static VideoSheetBean getVideoSheet(String url) throws IOException {
        return get(url, VideoSheetBean.class);
    }

    public static MusicSheetBean getMusicSheet(String url) throws IOException {
        return get(url, MusicSheetBean.class);
    }

    /** The filter rows of a channel (movie, tv, variety, cartoon, children). */
    public static MoviesBean getTwoList(String channel) throws IOException {
        return get(http_channel_filters + channel, MoviesBean.class);
    }

    /**
     * One page of a channel's titles: sortby the sort order, type the list type, patterns the
     * chosen filters joined with "&", page from 0, pagesize titles a page.
     */
    public static MoviesDetail_Bean getThreeList(String channel, String sortby, String type, String patterns,
                                                 int page, int pagesize) throws IOException {
        // Values are appended as given, without URL encoding. Example: channel "movie", sortby
        // "1", type "0", patterns "a=1&b=2", page 0, pagesize 30 gives
        // ".../channel/list?channel=movie&sort=1&type=0&listpage=0&num=30&a=1&b=2"; empty patterns
        // leave a trailing "&".
        return get(http_channel_list + channel + "&sort=" + sortby + "&type=" + type + "&listpage=" + page
                + "&num=" + pagesize + "&" + patterns, MoviesDetail_Bean.class);
    }

    public static Cover_Search_Bean Cover_Video(String cover_id) throws IOException {
        return get(http_cover + cover_id, Cover_Search_Bean.class);
    }

    public static tv_RecomendBean TV_Recomend(String cover_id, String num) throws IOException {
        // num is passed as text and appended unchanged.
        return get(http_cover_recommend + cover_id + "&num=" + num, tv_RecomendBean.class);
    }

    /** The first page for keyword when url is empty, else the page at url (a cgi_url). */
    public static tv_searchBean TV_Search(String keyword, String url) throws IOException {
        if (url == null || url.equals("")) {
            // Only the keyword is URL-encoded; a null keyword searches with an empty query.
            url = http_search + URLEncoder.encode(keyword == null ? "" : keyword, "UTF-8");
        }
        return get(url, tv_searchBean.class);
    }

    private static <T> T get(String url, Class<T> type) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Response response = okHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The message carries the URL and status code, so a failing call can be identified
            // from the log.
            throw new IOException(url + ": " + response.code());
        }
        String data = response.body().string();
        return new Gson().fromJson(data, type);
    }
}
