package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the radio SDK's CommonRequest (no registry serves that SDK): the calls the app makes,
 * each a GET to the radio data service (RADIO_HOST) on a background thread, its JSON reply parsed
 * into the SDK's models and handed to the callback on the main thread. An error reply
 * ({error_no, error_desc}) or a failed connection goes to onError. Calls fail until init has run.
 */
public class CommonRequest {
    public static final String RADIO_HOST = "http://api.radio.example/";
    private static CommonRequest instance;
    private static final Gson GSON = new Gson();
    private Context context;
    private String appSecret;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        request("categories/list", params, callBack, new Parser<CategoryList>() {
            public CategoryList parse(String json) {
                CategoryList list = new CategoryList();
                list.setCategories((List<Category>) GSON.fromJson(json, new TypeToken<List<Category>>() {
                }.getType()));
                return list;
            }
        });
    }

    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        request("v2/tags/list", params, callBack, new Parser<TagList>() {
            public TagList parse(String json) {
                TagList list = new TagList();
                list.setTagList((List<Tag>) GSON.fromJson(json, new TypeToken<List<Tag>>() {
                }.getType()));
                return list;
            }
        });
    }

    public static void getAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        request("albums/list", params, callBack, new Parser<AlbumList>() {
            public AlbumList parse(String json) {
                return GSON.fromJson(json, AlbumList.class);
            }
        });
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        request("albums/browse", params, callBack, new Parser<TrackList>() {
            public TrackList parse(String json) {
                return GSON.fromJson(json, TrackList.class);
            }
        });
    }

    private interface Parser<T> {
        T parse(String json);
    }

    private static <T> void request(final String path, final Map<String, String> params,
                                    final IDataCallBack<T> callBack, final Parser<T> parser) {
        final Handler main = new Handler(Looper.getMainLooper());
        final CommonRequest self = getInstanse();
        new Thread(new Runnable() {
            public void run() {
                int code;
                String message;
                try {
                    if (self.context == null) {
                        throw new IllegalStateException("CommonRequest.init was not called");
                    }
                    // The radio SDK signs each request with the secret it was given at init. This
                    // stub sends the secret itself as the app_secret query parameter.
                    StringBuilder url = new StringBuilder(RADIO_HOST).append(path).append("?app_secret=")
                            .append(URLEncoder.encode(self.appSecret, "UTF-8"));
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    String body = out.toString("UTF-8");
                    if (code == 200) {
                        final T result = parser.parse(body);
                        main.post(new Runnable() {
                            public void run() {
                                callBack.onSuccess(result);
                            }
                        });
                        return;
                    }
                    JsonObject error = new JsonParser().parse(body).getAsJsonObject();
                    code = error.get("error_no").getAsInt();
                    message = error.get("error_desc").getAsString();
                } catch (Exception e) {
                    code = -1;
                    message = String.valueOf(e);
                }
                final int errorCode = code;
                final String errorMessage = message;
                main.post(new Runnable() {
                    public void run() {
                        callBack.onError(errorCode, errorMessage);
                    }
                });
            }
        }).start();
    }
}
