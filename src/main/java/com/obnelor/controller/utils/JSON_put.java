/*
 * Builds JSON command objects keyed by curMode and curAction, sends them one per line over the
 * device socket held by MyApp, and also calls HTTP form endpoints with OkHttp and song searches
 * through the Xiami SDK. Most builders only return a JSONObject. The caller passes it to a sender,
 * and the senders differ in how they run. putParse, putReset and putTVMsgOutput hand the write to
 * the BirdExcutorService executor and return at once. putParseHeart, putData and
 * putSoundSelf(JSONObject) write on the caller's thread, and the last two then block to read one
 * reply line from MyApp's shared reader. The HTTP helpers use OkHttp's blocking execute, while the
 * song searches start their own thread and report back through Handler messages.
 */
package com.obnelor.controller.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.obnelor.controller.entity.ActivationCode;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.internet.NetURL;
import com.obnelor.controller.view.XListView;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.sdk.XiamiSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields of its own; the socket, the reply reader and the SDK
 * instance all come from MyApp at each call.
 */
public class JSON_put {

    /**
     * Announces the device name and type with curMode 9 and curAction 1 through putParse, so the
     * write is asynchronous and no reply is read; a JSON error is only printed.
     */
    public static void sendCurrentDeviceInfo(String device_name, String device_type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("curMode", "9");
            jsonObject.put("curAction", "1");
            jsonObject.put("device_name", device_name);
            jsonObject.put("device_type", device_type);
            JSON_put.putParse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same curMode 9 and curAction 1 request plus birdos_v, then waits for the reply
     * line. The result starts at 10 and is replaced only when the reply parses and holds an
     * integer birdos_v. For example, with no socket the reply is "", new JSONObject("") throws,
     * and 10 is returned.
     */
    public static int checkCurrentDeviceVersion(String device_name, String device_type) {
        int version = 10;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("curMode", "9");
            jsonObject.put("curAction", "1");
            jsonObject.put("device_name", device_name);
            jsonObject.put("device_type", device_type);
            jsonObject.put("birdos_v", 10);
            // Blocks the calling thread until the device sends back one line, or until the
            // exchange fails and an empty string comes back.
            String data = JSON_put.putSoundSelf(jsonObject);
            JSONObject object = new JSONObject(data);
            version = object.getInt("birdos_v");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    // 处理传递的参数
    public static void sendParam(String curAction, String gesture, String mode) {
        // The socket is checked here so the user gets the longer "connect first" toast instead of
        // putParse's own message. The packet is curMode 4 with the given action and gesture, and
        // mode is added only when it is non-empty.
        if (MyApp.getmSocket() != null) {
            try {
                JSON_put.putParse(JSON_put.put("4", curAction, gesture, mode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DensityUtil.makeText(MyApp.getContext(), "你还没有连接,请先连接");
        }

    }

    /**
     * Posts user_id as a form to NetURL.ACTIVATION_CODE with a blocking call, so a network
     * IOException reaches the caller. The result is an empty list on a non-2xx status, an empty
     * body, a code other than 1 or any parse error. It is null only when code is 1 and data is
     * empty.
     */
    public static List<ActivationCode> getActivationCode(String user_id) throws IOException {
        List<ActivationCode> list;
        ActivationCode activationCode;

        OkHttpClient client = new OkHttpClient();

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("user_id", user_id);
        RequestBody formBody = formEncodingBuilder.build();

        Request request = new Request.Builder().post(formBody).url(NetURL.ACTIVATION_CODE).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {

            String json = response.body().string();
            if (TextUtils.isEmpty(json)) {
                list = new ArrayList<>();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        list = new ArrayList<>();
                        String jsondata = jsonObject.getString("data");
                        if (TextUtils.isEmpty(jsondata)) {
                            list = null;
                        } else {
                            // data is split by hand as flat object text instead of being parsed.
                            // For example, {"a":"1","b":"2"} loses its braces and splits on commas
                            // into "a":"1" and "b":"2". Each piece then splits on its colon, and
                            // the quotes are trimmed to give key a and value 1.
                            jsondata = jsondata.substring(1, jsondata.length() - 1);
                            String[] arrdata = jsondata.split(",");

                            for (int i = 0; i < arrdata.length; i++) {
                                String tempdata = arrdata[i];
                                // Empty pieces are skipped. An empty object {} trims to "", which
                                // splits into a single "" element, so the list stays empty.
                                if (!TextUtils.isEmpty(tempdata)) {
                                    String[] data = tempdata.split(":");
                                    String key = data[0].substring(1, data[0].length() - 1);
                                    String value = data[1].substring(1, data[1].length() - 1);

                                    activationCode = new ActivationCode();
                                    activationCode.setKey(key);
                                    activationCode.setValue(value);
                                    list.add(activationCode);
                                }
                            }

                        }
                    } else {
                        list = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list = new ArrayList<>();
                }
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * 校验激活码请求(是否是有效的)
     *
     * @param url
     * @param id
     * @param name
     * @param content
     * @return
     * @throws IOException
     */
    public static GeRenXiuGaiBean isSuccess(String url, String id, String name, String content) throws IOException {
        GeRenXiuGaiBean bean;

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("id", id);
        formEncodingBuilder.add(name, content);

        RequestBody formBody = formEncodingBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().post(formBody).url(url).build();

        Response response = client.newCall(request).execute();

        if (response.isSuccessful()) {
            String json = response.body().string();
            Gson gson = new Gson();
            bean = gson.fromJson(json, GeRenXiuGaiBean.class);
        } else {
            bean = null;
        }

        return bean;
    }


    /**
     * 音乐搜索
     *
     * @param mHandler
     * @param key
     */
    public static void SoundsSearchSongs(Handler mHandler, String key) {
        //使用xiami的音乐数据时，网络请求要放在子线程中执行
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first page of 10 hits is fixed here; key is captured from the enclosing call
                // and read on the new thread.
                HashMap<String, Object> params = new HashMap<>();
                params.put("key", key);
                params.put("limit", 10);
                params.put("page", 1);
                List<DailySongs> listDetail = null;
                DailySongs temp;
                try {
                    // Each search hit is followed by one song.detail request on this same thread,
                    // so N hits cost N+1 SDK calls. An entry is null when its detail request
                    // threw.
                    List<DailySongs> lists = getSearchSongs(MyApp.getContext().mXiamiSDK.xiamiSDKRequest("search.songs", params));
                    if (lists != null) {
                        listDetail = new ArrayList<>();
                        for (DailySongs de : lists) {
                            temp = SearchSongsDetail(MyApp.getContext().mXiamiSDK, de.getSong_id());
                            listDetail.add(temp);
                        }
                    }

                } catch (NoSuchAlgorithmException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (AuthExpiredException e1) {
                    e1.printStackTrace();
                } catch (ResponseErrorException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Message 1 carries the detail list. Message 3 is sent when the search request
                // threw, which leaves listDetail null, or returned no hits. sendToTarget delivers
                // on the Handler's own thread, so the receiver may touch views there.
                if (listDetail != null && listDetail.size() != 0) {
                    mHandler.obtainMessage(1, listDetail).sendToTarget();
                } else {
                    mHandler.obtainMessage(3).sendToTarget();
                }
            }
        });
        thread.start();
    }


    /**
     * 搜索音乐
     *
     * @param mHandler
     * @param key
     * @param page
     */
    public static void SearchSongs(Handler mHandler, final String key, final int page) {
        //使用xiami的音乐数据时，网络请求要放在子线程中执行
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Follows the same flow as SoundsSearchSongs, but with 20 hits per page and a page
                // chosen by the caller, so a list can load page 2, 3 and so on.
                HashMap<String, Object> params = new HashMap<>();
                params.put("key", key);
                params.put("limit", 20);
                params.put("page", page);
                List<DailySongs> listDetail = null;
                DailySongs temp;
                try {
                    List<DailySongs> lists = getSearchSongs(MyApp.getContext().mXiamiSDK.xiamiSDKRequest("search.songs", params));
                    if (lists != null) {
                        listDetail = new ArrayList<>();
                        for (DailySongs de : lists) {
                            temp = SearchSongsDetail(MyApp.getContext().mXiamiSDK, de.getSong_id());
                            listDetail.add(temp);
                        }
                    }

                } catch (NoSuchAlgorithmException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (AuthExpiredException e1) {
                    e1.printStackTrace();
                } catch (ResponseErrorException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Uses the same message codes as SoundsSearchSongs, so one handler switch can
                // serve both: 1 with the list, 3 when nothing came back.
                if (listDetail != null && listDetail.size() != 0) {
                    mHandler.obtainMessage(1, listDetail).sendToTarget();
                } else {
                    mHandler.obtainMessage(3).sendToTarget();
                }
            }
        });
        thread.start();
    }

    /**
     * 搜索音乐的详细信息
     *
     * @param mXiamiSDK
     * @param song_id
     * @return
     */
    public static DailySongs SearchSongsDetail(XiamiSDK mXiamiSDK, int song_id) {
        // Requests song.detail for one id with quality "l", lyric_type 2 and check_ip false. The
        // call blocks, so it runs on the search threads, and it returns null when the SDK call
        // throws.
        DailySongs dailySongs = null;

        HashMap<String, Object> params = new HashMap<>();
        params.put("song_id", song_id);
        params.put("song_id", song_id);
        params.put("quality", "l");
        params.put("check_ip", false);
        params.put("lyric_type", 2);

        try {
            dailySongs = getSongDetail(mXiamiSDK.xiamiSDKRequest("song.detail", params));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (AuthExpiredException e1) {
            e1.printStackTrace();
        } catch (ResponseErrorException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return dailySongs;

    }

    /**
     * Unwraps the data field and maps it with Gson. An exception leaves the freshly created empty
     * DailySongs in place, so the caller gets an object with unset fields instead of null.
     */
    public static DailySongs getSongDetail(String json) {
        DailySongs songs = new DailySongs();
        try {
            String str = (new JSONObject(json)).getString("data");
            Gson gson = new Gson();
            songs = gson.fromJson(str, DailySongs.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;
    }

    /**
     * Expects {"data":{"songs":[...]}}. Each array element is turned back into text with getString
     * and mapped to DailySongs by Gson. A missing data or songs key gives an empty list instead of
     * null.
     */
    public static List<DailySongs> getSearchSongs(String json) {
        List<DailySongs> lists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("songs");
            Gson gson;
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                DailySongs bean;
                gson = new Gson();
                bean = gson.fromJson(str, DailySongs.class);
                lists.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lists;

    }

    /*停止刷新，显示时间*/
    public static void onLoad(final boolean falg, final XListView mXListView) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread such as the main thread. After 200 ms, falg true calls stopLoadMore and false
        // calls stopLoadMore_ow. Both paths then stop the refresh and stamp the current time as
        // the refresh time.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (falg) {
                    mXListView.stopLoadMore();
                } else {
                    mXListView.stopLoadMore_ow();
                }
                mXListView.stopRefresh();

                String text = DensityUtil.formatDateTime(System.currentTimeMillis());
                mXListView.setRefreshTime(text);
            }
        }, 200);
    }

    /**
     * user_id is skipped for a null id, and tel is added only while MyApp holds a user bean;
     * content and img are always added. Like isSuccess, it blocks, returns null on a non-2xx
     * status and throws IOException on network failure.
     */
    public static GeRenXiuGaiBean sendSuggestion(String url, String id, String content, String img) throws IOException {

        GeRenXiuGaiBean bean;

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        if (id != null) {
            formEncodingBuilder.add("user_id", id);
        }
        formEncodingBuilder.add("content", content);
        if (MyApp.getUerBean() != null) {
            formEncodingBuilder.add("tel", MyApp.getUerBean().getPhone());
        }
        formEncodingBuilder.add("img", img);
        RequestBody formBody = formEncodingBuilder.build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().post(formBody).url(url).build();

        Response response = client.newCall(request).execute();

        if (response.isSuccessful()) {
            String json = response.body().string();
            Gson gson = new Gson();
            bean = gson.fromJson(json, GeRenXiuGaiBean.class);
        } else {
            bean = null;
        }

        return bean;
    }


    /**
     * 发出json
     *
     * @param curMode
     * @param curAction
     * @param gesture
     * @param mode
     * @return
     * @throws JSONException
     */
    public static JSONObject put(String curMode, String curAction, String gesture, String mode) throws JSONException {
        // curMode, curAction and gesture are always put, and mode only when it is non-empty.
        // org.json removes a key whose value is null, so a null gesture sends no gesture key.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("gesture", gesture);
        if (!TextUtils.isEmpty(mode)) {
            jsonObject.put("mode", mode);
        }
        return jsonObject;
    }

    /**
     * 麦克风开关
     *
     * @return
     * @throws JSONException
     */
    public static JSONObject switch_mic() throws JSONException {
        // The toggle packet carries no on or off value, only curMode 9 and curAction 4.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", "9");
        jsonObject.put("curAction", "4");
        return jsonObject;
    }

    /**
     * 麦克风收音音量调节
     *
     * @param voice 麦克风收音音量，值为0--1
     * @return
     */
    public static JSONObject mic_vol(String voice) throws JSONException {
        // Sends curMode 9 and curAction 5 with voice kept as the caller's string, so a value such
        // as "0.5" goes out quoted rather than as a number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", "9");
        jsonObject.put("curAction", "5");
        jsonObject.put("voice", voice);
        return jsonObject;
    }

    /**
     * 设置场景
     *
     * @return scene double 1
     * @throws JSONException
     */
    public static JSONObject sence_choose(String scene, String device_ip, String device_mac, String device_uname) throws JSONException {
        // curMode 9 and curAction 6. A null device_uname is written as "" so that key is always
        // present, because org.json would drop a null value. scene, device_ip and device_mac get
        // no such guard.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", "9");
        jsonObject.put("curAction", "6");
        jsonObject.put("scene", scene);
        jsonObject.put("device_ip", device_ip);
        jsonObject.put("device_mac", device_mac);
        if (device_uname == null) {
            jsonObject.put("device_uname", "");
        } else {
            jsonObject.put("device_uname", device_uname);
        }
        return jsonObject;
    }


    /**
     * @param curMode      1--音乐模式  需要传递参数curAction
     * @param curAction    1--默认歌曲播放，需传递songDict中的sourceType=1和song_dict={'song_id':"1724078897466084361"}
     *                     2--用户songdict传递进来，需传递songDict中的sourceType=2和song_dict={id,mp3_url,album_id,img,name,singers}
     *                     3--播放下一首
     *                     4--播放上一首
     *                     5--停止
     * @param sourceType   sourceType--两种模式，音乐来源
     *                     1---"song_id":"1724078897466084361"
     *                     2---song_dict={'song_id':"1724078897466084361"}
     * @param songId       歌曲id
     * @param songName     歌曲名
     * @param artistName   作者名
     * @param coverUrl     专辑图片
     * @param playUrl      歌曲地址
     * @return
     * @throws JSONException
     */
    public static JSONObject putsongs(String curMode, String curAction, String sourceType, String songId, String songName, String artistName, String coverUrl, String playUrl) throws JSONException {
        // sourceType goes into songDict through putsongDict, and the five song fields go into a
        // second nested object built by putsongDicts.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("songDict", putsongDict(sourceType));
        jsonObject.put("songDict<!--  -->", putsongDicts(songId, songName, artistName, coverUrl, playUrl));
        jsonObject.put("curAction", curAction);
        return jsonObject;
    }

    public static JSONObject putsongDict(String sourceType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sourceType", sourceType);
        return jsonObject;
    }

    public static JSONObject putsongDicts(String songId, String songName, String artistName, String coverUrl, String playUrl) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("songId", songId);
        jsonObject.put("songName", songName);
        jsonObject.put("artistName", artistName);
        jsonObject.put("coverUrl", coverUrl);
        jsonObject.put("playUrl", playUrl);
        return jsonObject;
    }

    /**
     * @param artistId   歌手id
     * @param songId     歌曲id
     * @param playUrl    路径
     * @param albumName  专辑名称
     * @param songName   歌名
     * @param duration   时长
     * @param artistName 歌手名
     * @param coverUrl   歌曲照片
     * @param quality
     * @param sourceType 1----数据来源虾米
     * @param nowProgress
     * @return
     * @throws JSONException
     */
    public static JSONObject putsong2(String curMode, String curAction, String artistId, String songId, String playUrl, String albumName, String songName, int duration, String artistName, String coverUrl, int quality, int sourceType, double nowProgress) throws JSONException {
        // Unlike putsongs, all song fields sit in one songDict built by putsongDict2, and
        // nowProgress is sent beside it as a double.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("songDict", putsongDict2(artistId, songId, playUrl, albumName, songName, duration, artistName, coverUrl, quality, sourceType));
        jsonObject.put("nowProgress", nowProgress);
        return jsonObject;
    }

    public static JSONObject putsong3(String curMode, String curAction, String index, ArrayList<MusicInfo> list, int sourceType, double nowProgress) throws JSONException {
        // index is passed through as a string. songArray lists every MusicInfo with one shared
        // sourceType, and nowProgress goes out as a double.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("index", index);
        jsonObject.put("songArray", parseMusic(list, sourceType));
        jsonObject.put("nowProgress", nowProgress);

        return jsonObject;
    }

    private static JSONArray parseMusic(ArrayList<MusicInfo> list, int sourceType) throws JSONException {
        // Keeps list order, so array element i is list item i. songId becomes a string by
        // concatenation: id 42 gives "42". A null name, image or play URL becomes "", so every
        // element carries all five keys. An empty list gives [].
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            JSONObject temp = new JSONObject();
            MusicInfo musicInfo = list.get(i);
            temp.put("songId", musicInfo.getId() + "");
            temp.put("songName", musicInfo.getName() != null ? musicInfo.getName() : "");
            temp.put("coverUrl", musicInfo.getImg() != null ? musicInfo.getImg() : "");
            temp.put("playUrl", musicInfo.getPlayUrl() != null ? musicInfo.getPlayUrl() : "");
            temp.put("sourceType", sourceType);
            jsonArray.put(i, temp);
        }

        return jsonArray;
    }


    /**
     * duration, quality and sourceType stay JSON numbers while the ids stay strings. Any null
     * string argument is left out of the object by org.json.
     */
    public static JSONObject putsongDict2(String artistId, String songId, String playUrl, String albumName, String songName, int duration, String artistName, String coverUrl, int quality, int sourceType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("artistId", artistId);
        jsonObject.put("songId", songId);
        jsonObject.put("playUrl", playUrl);
        jsonObject.put("albumName", albumName);
        jsonObject.put("songName", songName);
        jsonObject.put("duration", duration);
        jsonObject.put("artistName", artistName);
        jsonObject.put("coverUrl", coverUrl);
        jsonObject.put("quality", quality);
        jsonObject.put("sourceType", sourceType);
        return jsonObject;
    }


    /**
     * 获取本地Wifi连接的wifi WiFiSSID
     *
     * @param context
     * @return
     */
    public static String getLocalWiFiName(Context context) {
        // Returns whatever WifiInfo.getSSID reports for the current connection. The result is null
        // when the service lookup throws or no connection info exists.
        String ssid;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            if (null != info) {
                return info.getSSID();
            }
        } catch (Exception e) {
        }
        ssid = null;
        return ssid;
    }

    /**
     * 获取本地IP
     *
     * @param context
     * @return
     */
    public static String getLocalIpAddress(Context context) {
        String ip;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = int2ip(ipAddress);
            return ip;
        } catch (Exception e) {

        }
        ip = null;
        return ip;
    }

    /**
     * 将获取到的int转成IP
     *
     * @param ipInt
     * @return
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 优酷视频,以json方式传数据
     *
     * @param curMode
     * @param curAction
     * @param vid
     * @return
     */
    public static JSONObject putMovies(String curMode, String curAction, String vid) throws JSONException {
        // Puts the vid string beside the mode and action; a null vid is dropped by org.json.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("vid", vid);
        return jsonObject;
    }

    /**
     * 音效设置（默认设置）
     */
    public static JSONObject putSounds(String curMode, String curAction, JSONObject vid) throws JSONException {
        // The caller's whole JSONObject is nested under val as one value, not merged into the
        // packet.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("val", vid);
        return jsonObject;
    }

    /**
     * 音效设置（自定义设置）
     */
    public static JSONObject putZNSound(String curMode, String curAction, JSONArray julis) throws JSONException {
        // The caller's array goes out unchanged under the distance key.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("distance", julis);
        return jsonObject;
    }

    /**
     * 音效设置（自定义设置）
     */
    public static JSONObject putInZNSound(int curMode, int curAction, int julis, int val) throws JSONException {
        // Unlike the string-based builders, every field here is a JSON number, and julis is sent
        // under the device key.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("device", julis);
        jsonObject.put("val", val);
        return jsonObject;
    }

    /**
     * 音效设置  curMode=9  curAction=3device=左右声道、EQ等，device_name=3dAudio
     * device = 选择调整音效  "is3dAudio":true,是否是3d模式
     * "val":49,    	 //3d音强度
     * "valleft":10,    //左声道，负值表示衰减，log(输出功率/输入功率*100)*(-1)
     * "valright":10,    //右声道，负值表示衰减，log(输出功率/输入功率*100)*(-1)
     * "valEQ":[        //均衡 为数组
     * 30,
     * 27,
     * 6,
     * 4,
     * 4,
     * 1,
     * 1,
     * 1,
     * 1],
     * "deepness":0,    //深度，暂时不用
     * "lowSound":10,    //低音
     * "middleSound":10//中音 高音：curMode1 curAction3 0-30（暂无）
     * "mode":"1"  音效模式，0--增益，1--保真，默认是1
     * volume : 音量（0-16）
     * *****************************************
     */
    public static JSONObject putSound(String curMode, String curAction, String device, String key, String val) throws JSONException {
        // device is left out when null. When key is set, val becomes a nested object {key: val}:
        // key "volume" with val "8" gives "val":{"volume":"8"}. A null val leaves that nested
        // object empty, and a null key sends no val at all.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        if (device != null) {
            jsonObject.put("device", device);
        }
        if (key != null) {

            JSONObject jsonObjectv = new JSONObject();
            jsonObjectv.put(key, val);
            jsonObject.put("val", jsonObjectv);
        }

        return jsonObject;
    }

    /**
     * 声道模式  0-全部  1-左   2-右   3-混音
     * 设备在线查询  device=online_device
     * 查询wifi列表  device=wifi_list
     */
    public static JSONObject putUpDown(String curMode, String curAction) throws JSONException {
        // Carries only curMode and curAction; no device or val key is added here.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        return jsonObject;
    }

    /**
     * 1)调整设备oled屏上下的位置
     * curMode=1  curAction=2device=0/1  “val”:"up"/"down"
     * 2)重置设备
     * curMode=1  curAction=2device=2/3  “val”:"reset"
     */
    public static JSONObject putUpDownReset(String curMode, String curAction, String device, String val) throws JSONException {
        // device is always put, but org.json drops it if null. val is added only when non-empty,
        // so a call with empty val sends just the first three keys.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("device", device);
        if (!TextUtils.isEmpty(val)) {

            jsonObject.put("val", val);
        }

        return jsonObject;
    }

    /**
     * 音量下调上调    device=
     * "curMode": 8,
     * "curAction": 2,
     * "device": 1,
     * "key": "basevolume",
     * "val": "2"
     */
    public static JSONObject putInAdjust(String curMode, String curAction, String device, String key, String val) throws JSONException {
        // All five keys are written unconditionally, with val kept as a string such as "2".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("device", device);
        jsonObject.put("key", key);
        jsonObject.put("val", val);
        return jsonObject;
    }

    /**
     * 当前所有配置
     *
     * @param curMode
     * @param curAction
     * @return
     */
    public static JSONObject getConf(String curMode, String curAction, String device) throws JSONException {
        // Only builds the three-key query; nothing here sends it or reads a reply.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("device", device);
        return jsonObject;
    }


    /**
     * 发送明网端口的数据
     *
     * @param jsonObject
     */
    public static void putParse(JSONObject jsonObject) {
        // The send is asynchronous because the write happens later on BirdExcutorService. This
        // returns before any bytes go out and reads no reply. Without a socket it only shows the
        // "not connected" toast.
        if (MyApp.getmSocket() != null) {
            final Socket socket = MyApp.getmSocket();
            try {
                sendTwo(socket, jsonObject);
            } catch (Exception e) {
                sendTwo(socket, jsonObject);
                e.printStackTrace();
            }
        } else {

            try {
                DensityUtil.makeText("你还没有连接");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The writer is flushed but never closed, because closing an OutputStreamWriter closes the
     * socket's output stream and, with it, the socket. Write errors appear only in the log because
     * they happen inside the task.
     */
    static void sendTwo(final Socket socket, final JSONObject jsonObject) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    OutputStreamWriter sw2 = new OutputStreamWriter(out, "UTF-8");
                    // The trailing newline ends the message, matching the line-by-line readLine
                    // replies that other methods here read back.
                    sw2.write(jsonObject.toString() + "\n");
                    sw2.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        BirdExcutorService.init().getExecute().execute(runnable);
    }


    /**
     * Works like putParse, but the socket is fetched inside the task. The write therefore uses
     * whichever socket MyApp holds when the executor runs it, and the sent text is logged.
     */
    public static void putReset(final JSONObject jsonObject) {

        if (MyApp.getmSocket() != null) {

            Runnable resetrun = new Runnable() {
                @Override
                public void run() {
                    final Socket socket = MyApp.getmSocket();
                    try {

                        OutputStream out = socket.getOutputStream();
                        OutputStreamWriter sw2 = new OutputStreamWriter(out, "UTF-8");
                        BufferedWriter sw3 = new BufferedWriter(sw2);
                        sw3.write(jsonObject.toString() + "\n");

                        // The BufferedWriter must be flushed first to push its buffer into sw2 and
                        // out. Without it the text could stay buffered and never reach the socket.
                        sw3.flush();
                        sw2.flush();
                        out.flush();
                        BLog.e("now_123", "index：" + jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            BirdExcutorService.init().getExecute().execute(resetrun);
        } else {

            try {
                DensityUtil.makeText("你还没有连接");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes on the caller's thread and lets any IOException reach the caller. With no socket it
     * does nothing and shows no toast.
     */
    public static void putParseHeart(JSONObject jsonObject) throws Exception {

        if (MyApp.getmSocket() != null) {
            final Socket socket = MyApp.getmSocket();
            OutputStream out = socket.getOutputStream();
            OutputStreamWriter sw2 = new OutputStreamWriter(out, "UTF-8");
            BufferedWriter sw3 = new BufferedWriter(sw2);
            sw3.write(jsonObject.toString() + "\n");

            sw3.flush();
            sw2.flush();
            out.flush();
            BLog.e("now_123", "index：" + jsonObject.toString());
        }
    }

    /**
     * Packs the app URL, version, id and name beside the mode and action; each null argument is
     * left out by org.json.
     */
    public static JSONObject putAppAdd(String curMode, String curAction, String appUrl, String version, String id, String appName) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        jsonObject.put("appUrl", appUrl);
        jsonObject.put("version", version);
        jsonObject.put("id", id);
        jsonObject.put("appName", appName);
        return jsonObject;
    }

    /**
     * curMode  curAction sourceType songDict
     *
     * @param curMode
     * @param curAction
     * @param songId    1-音乐为7的时候传
     * @param songDict  2-音乐来源为7，songDict 是百川搜歌搜出来的四条线id
     * @return
     * @throws JSONException
     */
    public static JSONObject putisplaymusic(String curMode, String curAction, String songId, String songDict) throws JSONException {
        // songId sets sourceType "1" and songDict sets "2". When both are given the later put
        // wins, so the packet holds songId, songDict and sourceType "2". With neither, only
        // curMode and curAction go out.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("curMode", curMode);
        jsonObject.put("curAction", curAction);
        if (songId != null) {

            jsonObject.put("songId", songId);
            jsonObject.put("sourceType", "1");
        }
        if (songDict != null) {
            jsonObject.put("songDict", songDict);
            jsonObject.put("sourceType", "2");
        }
        return jsonObject;
    }

    /**
     * 上传自定义音效
     *
     * @param url
     * @param id
     * @param name
     * @param content
     * @param soundId
     * @return
     * @throws IOException
     */
    public static GeRenXiuGaiBean putSoundSelf(String url, String id, String name, String content, String soundId) throws IOException {
        // The form carries user_id, name and soundPackage, plus id only when soundId is non-empty.
        // The call blocks, returns null on a non-2xx status and throws IOException on network
        // failure.
        GeRenXiuGaiBean bean;

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("user_id", id);
        formEncodingBuilder.add("name", name);
        if (!TextUtils.isEmpty(soundId)) {
            formEncodingBuilder.add("id", soundId);
        }
        formEncodingBuilder.add("soundPackage", content);
        RequestBody formBody = formEncodingBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().post(formBody).url(url).build();

        Response response = client.newCall(request).execute();

        if (response.isSuccessful()) {
            String json = response.body().string();
            Gson gson = new Gson();
            bean = gson.fromJson(json, GeRenXiuGaiBean.class);
        } else {
            bean = null;
        }

        return bean;
    }

    /**
     * Writes one newline-terminated JSON request and returns the first reply line the device sends
     * back, or an empty string when there is no socket or the exchange throws.
     */
    public static String putSoundSelf(JSONObject jsonObject) throws IOException {

        StringBuffer sb = new StringBuffer();
        // Both the write and the read run on the caller's thread, so the caller waits until the
        // device answers or the read fails.
        if (MyApp.getmSocket() != null) {

            final Socket socket = MyApp.getmSocket();
            OutputStream out;
            try {
                out = socket.getOutputStream();

                OutputStreamWriter sw2 = new OutputStreamWriter(out, "UTF-8");
                BufferedWriter sw3 = new BufferedWriter(sw2);
                sw3.write(jsonObject.toString() + "\n");

                sw3.flush();
                sw2.flush();
                out.flush();

                BLog.e("data:", jsonObject.toString());
                // Reads one reply line decoded as UTF-8, since the device ends each message with a
                // newline and keeps the connection open.
                String line = MyApp.getmReader().readLine();
                if (line != null) {
                    sb.append(line);
                }
                // Returns straight after the first line. The return at the end is reached only
                // with no socket or after an exception, and it gives an empty string.
                return sb.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                DensityUtil.makeText("你还没有连接");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();

    }

    /**
     * Writes the request and waits on the calling thread for one reply line; returns null when
     * there is no socket or the box closed the connection.
     */
    public static String putData(JSONObject jsonObject) throws IOException {
        // Unlike putSoundSelf(JSONObject), I/O errors are thrown to the caller, and a missing
        // socket returns null without a toast.
        String msg = null;
        if (MyApp.getmSocket() != null) {

            final Socket socket = MyApp.getmSocket();
            OutputStream out = socket.getOutputStream();

            OutputStreamWriter sw2 = new OutputStreamWriter(out, "UTF-8");
            BufferedWriter sw3 = new BufferedWriter(sw2);
            sw3.write(jsonObject.toString() + "\n");

            sw3.flush();
            sw2.flush();
            out.flush();

            // The connection's shared reader, so a line read ahead stays for the next read.
            BufferedReader in = MyApp.getmReader();
            // 等待读到第一行回复; null when the box closed the connection
            msg = in.readLine();
        }

        return msg;
    }

    /**
     * Blocks until a full line arrives on the socket; an IOException is thrown when the stream has
     * ended before a line was read.
     */
    public static String getOutputString(Socket socket) throws Exception {

        // Wraps the socket stream in a new reader on every call, decoding with the platform
        // default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String msg = in.readLine();
        if (msg == null) {
            throw new IOException("connection closed");
        }
        BLog.e("getOutputString:", msg);
        return msg;
    }

    /**
     * 将搜索的文字传给设备,让设备去执行任务
     *
     * @param msg
     */
    public static void putTVMsg(String msg) {
        // Packs the search text as msg under curMode 9 and curAction 3, then hands it to
        // putTVMsgOutput. Errors are only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("curMode", "9");
            jsonObject.put("curAction", "3");
            jsonObject.put("msg", msg);
            putTVMsgOutput(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putTVMsgOutput(final JSONObject jsonObject) throws Exception {
        try {
            // Works like putReset, except that a missing socket is ignored silently instead of
            // showing a toast. Every Exception is caught here, so callers see none despite the
            // throws clause.
            if (MyApp.getmSocket() != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final Socket socket = MyApp.getmSocket();
                            OutputStream out = socket.getOutputStream();

                            OutputStreamWriter sw2 = new OutputStreamWriter(out, "UTF-8");
                            BufferedWriter sw3 = new BufferedWriter(sw2);
                            sw3.write(jsonObject.toString() + "\n");

                            sw3.flush();
                            sw2.flush();
                            out.flush();
                            BLog.e("now_123", "index：" + jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                BirdExcutorService.init().getExecute().execute(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 搜索
    public static void searchScene(final String key, final Handler handler) {
        // The params map is built on the caller's thread and read by the new thread. The result
        // goes to the handler as message 11 even when the list is empty. On one of the four caught
        // SDK exceptions no message is sent at all, so no reply arrives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("limit", 10);
        params.put("page", 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("search.songs", params);
                    List<DailySongs> list = getSearchSongs(result);
                    handler.obtainMessage(11, list).sendToTarget();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AuthExpiredException e) {
                    e.printStackTrace();
                } catch (ResponseErrorException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
