/*
 * Talks to the app's own history and favourites endpoints using the OkHttp 2 client and Gson. The
 * get and remove methods make a blocking call on the caller's thread and return the parsed bean,
 * or null when the HTTP status is not successful, so they must not run on the Android main thread.
 * The put methods check that a user is logged in, build a form body from a music, radio, app or
 * video bean, and post it on a new thread through isOK. The static flag falg chooses between
 * recording history and recording a like. The static handlers field lets one caller be told once
 * that a like succeeded.
 */
package com.obnelor.controller.utils;

import android.os.Handler;

import com.obnelor.controller.entity.AppDetailBean;
import com.obnelor.controller.entity.AppHistoryBean;
import com.obnelor.controller.entity.Cover_Search_Bean;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.RadioHistoryBean;
import com.obnelor.controller.entity.RadioLikeBean;
import com.obnelor.controller.entity.VideoHistoryBean;
import com.obnelor.controller.entity.VideoLikeBean;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HistoryLikeData {
    static final int music_show_like  =3;
    /**
     * Set by the put methods that take a Handler. isOK sends it one message when a like succeeds
     * and then clears it, so each stored handler is notified at most once.
     */
    static Handler handlers;

    /**
     * Makes a blocking GET to the URL passed in. A 2xx body is parsed as AppHistoryBean, any other
     * status gives null, and network errors propagate as IOException.
     */
    public static AppHistoryBean getApp_History(String http_app_history) throws IOException {
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(http_app_history)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful()){
            String data=response.body().string();
            Gson gson=new Gson();
            return gson.fromJson(data,AppHistoryBean.class);
        }
        return null;
    }

    /**
     * Does nothing when no user is logged in. Otherwise it posts every field of the bean to
     * HttpUtil.http_app_history on a new thread, so the caller returns before the request ends and
     * never sees its result. Lists such as kinds, hid and screenshots are sent as their toString
     * text.
     */
    public static void putAppAddHistory( AppDetailBean.DataBean dataBeen) {
        if (MyApp.getUerBean()==null){
            return;
        }
        FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
        formEncodingBuilder.add("user_id",MyApp.getUerBean().getId());
        formEncodingBuilder.add("app_id",dataBeen.getId());
        formEncodingBuilder.add("package_name",dataBeen.getPackage_name());
        formEncodingBuilder.add("icon",dataBeen.getIcon());
        formEncodingBuilder.add("title",dataBeen.getTitle());
        formEncodingBuilder.add("type",dataBeen.getType()+"");
        formEncodingBuilder.add("kinds",dataBeen.getKinds().toString());
        formEncodingBuilder.add("hid",dataBeen.getHid().toString());
        formEncodingBuilder.add("version_code",dataBeen.getVersion_code()+"");
        formEncodingBuilder.add("version_name",dataBeen.getVersion_name());
        formEncodingBuilder.add("sdk_version",dataBeen.getSdk_version()+"");
        formEncodingBuilder.add("file_size",dataBeen.getFile_size()+"");
        formEncodingBuilder.add("compatibility",dataBeen.getCompatibility()+"");
        formEncodingBuilder.add("download_url",dataBeen.getDownload_url());
        formEncodingBuilder.add("description",dataBeen.getDescription());
        formEncodingBuilder.add("change_logs",dataBeen.getChange_logs());
        formEncodingBuilder.add("publisher",dataBeen.getPublisher());
        formEncodingBuilder.add("screenshots",dataBeen.getScreenshots().toString());
        formEncodingBuilder.add("update_time",dataBeen.getUpdate_time()+"");
        RequestBody formBody = formEncodingBuilder.build();

        final OkHttpClient okHttpClient=new OkHttpClient();
        final Request request=new Request.Builder()
                .post(formBody)
                .url(HttpUtil.http_app_history)
                .build();
       // isOK runs the call synchronously on this thread and shows the server message only if falg
       // is true at that moment.
       new Thread(){
           @Override
           public void run() {
               super.run();
               isOK(okHttpClient,request);
           }
       }.start();

    }


    /**
     * Uses the same blocking GET pattern as getApp_History, parses MusicLikeBean, and logs the URL
     * and the raw body through BLog.
     */
    public static MusicLikeBean getMusic_History(String http_music_history) throws IOException {
        BLog.e("this",http_music_history);
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(http_music_history)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful())
        {
            String data=response.body().string();
            BLog.e("this",data);
            Gson gson=new Gson();
            return gson.fromJson(data,MusicLikeBean.class);
        }
        return null;
    }

    /**
     * The body is parsed as RadioHistoryBean; getVideo_History2 is the variant that parses
     * VideoHistoryBean.
     */
    public static RadioHistoryBean getVideo_History(String sync_favorites) throws IOException {
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(sync_favorites)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful())
        {
            String data=response.body().string();
            Gson gson=new Gson();
            return gson.fromJson(data,RadioHistoryBean.class);
        }
        return null;

    }

    /**
     * Message code that isOK posts to handlers after a successful like.
     */
    public static int islike=260;

    /**
     * When false, putHistoryLike posts to the history endpoints and isOK shows nothing; when true,
     * it posts to the like endpoints and shows the server message. The shown code only ever sets
     * it back to false, at the end of isOK and whenever no user is logged in, so a like request
     * lasts for one request. isOK reads it when the response arrives, not when the request was
     * queued.
     */
    public static boolean falg=false;//当前是否喜欢置反

    /** 喜欢或收听这首歌曲，未登录时提示
     * */
    public static void putHistoryLike(MusicInfo infoBean) {


        // With no user, no request is sent. The not-logged-in message appears only if a like was
        // requested, and falg is cleared so the next call records history.
        if (MyApp.getUerBean()==null){
            if (falg) {
                DensityUtil.makeText("你还未登录");
            }
            falg=false;
        }else {
            if (!falg) {
                // A getMusicFrom() value of 2 routes to the radio endpoints and any other value to
                // the music endpoints, while falg picks history or like. For example, a value of 2
                // with falg true posts to HttpUtil.http_radio_like.
                if (infoBean.getMusicFrom()==2){
                    putRadio(getRequestBody(infoBean),HttpUtil.http_radio_history);
                }else {
                    putMusic(getRequestBody(infoBean),HttpUtil.http_music_history);
                }
            }else {

                if (infoBean.getMusicFrom()==2){
                    putRadio(getRequestBody(infoBean),HttpUtil.http_radio_like);
                }else {
                    putMusic(getRequestBody(infoBean),HttpUtil.http_music_like);
                }
            }
        }

    }

    /** 喜欢这首歌曲  , 收听，以及判定是否登录状态
     * */
    public static void putHistoryLike(MusicInfo infoBean,Handler handler) {
        // The handler is stored before the login check, so it is kept even when no request is
        // sent.
        handlers=handler;

        if (MyApp.getUerBean()==null){
            if (falg) {
                DensityUtil.makeText("你还未登录");
            }

            falg=false;
        }else {
            if (!falg) {
                if (infoBean.getMusicFrom()==2){
                    putRadio(getRequestBody(infoBean),HttpUtil.http_radio_history);
                }else {
                    putMusic(getRequestBody(infoBean),HttpUtil.http_music_history);

                }
            }else {

                if (infoBean.getMusicFrom()==2){
                    putRadio(getRequestBody(infoBean),HttpUtil.http_radio_like);
                }else {
                    putMusic(getRequestBody(infoBean),HttpUtil.http_music_like);
                }

            }
        }
    }



    /**
     * Parses VideoHistoryBean. As in the other getters except getVideo_Like2, a malformed body
     * makes Gson throw to the caller.
     */
    public static VideoHistoryBean getVideo_History2(String sync_favorites) throws IOException {
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(sync_favorites)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful())
        {
            String data=response.body().string();
            Gson gson=new Gson();
            return gson.fromJson(data,VideoHistoryBean.class);
        }
        return null;
    }

    /**
     * Posts the form on a new thread and hands the call to isOK, so the caller returns at once.
     */
    private static void putMusic(RequestBody formBody ,String url) {
        final OkHttpClient okHttpClient=new OkHttpClient();
        final Request request=new Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        new Thread(){
            @Override
            public void run() {
                super.run();
                isOK(okHttpClient,request);
            }
        }.start();
    }



    /**
     * Runs the request synchronously on the worker thread. On success it parses the reply as
     * GeRenXiuGaiBean; if a like was requested, it shows the server's msg and notifies and clears
     * the stored handler. A non-2xx status is only logged. Every exception, parse errors included,
     * is caught and printed, so callers never learn that a request failed.
     */
    private static void isOK(OkHttpClient okHttpClient,Request request) {
            try {
            Response response=okHttpClient.newCall(request).execute();
            if (response.isSuccessful()){
                String data=response.body().string();
                BLog.e("this","播放历史、 喜欢true生成成功？ "+data+"  "+falg);
                Gson gson=new Gson();
                GeRenXiuGaiBean getUerBeens=gson.fromJson(data, GeRenXiuGaiBean.class);
                if (falg){
                    DensityUtil.makeText(getUerBeens.getMsg());
                    if (handlers !=null){
                        handlers.obtainMessage(islike).sendToTarget();
                        handlers =null;
                    }
                }

            }else {
                BLog.e("this","播放历史、 喜欢true生成失败  "+falg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line sits after the try, so falg returns to false whether the request succeeded,
        // failed or threw.
        falg=false;
    }


    /**
     * A body that Gson cannot parse yields null instead of an exception. Null here therefore means
     * either an unsuccessful status or an unreadable body.
     */
    public static VideoLikeBean getVideo_Like2(String sync_favorites) throws IOException {
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(sync_favorites)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful())
        {
            String data=response.body().string();
            Gson gson=new Gson();
            VideoLikeBean bean=null;
            try {
               bean= gson.fromJson(data, VideoLikeBean.class);
            }catch (Exception e){
                return null;
            }
            return bean;
        }
        return null;
    }

    /**
     * The radio counterpart of putMusic, with the same threading and result handling.
     */
    private static void putRadio(RequestBody formBody,String url) {
        final OkHttpClient okHttpClient=new OkHttpClient();
        final Request request=new Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        new Thread(){
            @Override
            public void run() {
                super.run();
                isOK(okHttpClient,request);
            }
        }.start();
    }

    /**
     * Builds the form for putHistoryLike. It calls MyApp.getUerBean().getId() without a check, so
     * callers must first confirm a user is logged in. Radio items (getMusicFrom 2) send radio_id,
     * play_url_32, title, album_cover and cover; all others send song_id, title, artist_name, an
     * empty artist_logo and album_logo.
     */
    private static RequestBody getRequestBody(MusicInfo infoBean) {

        FormEncodingBuilder formEncodingBuilder=null;
        RequestBody formBody=null;
        if (infoBean.getMusicFrom()==2){
            formEncodingBuilder=new FormEncodingBuilder();
            formEncodingBuilder.add("user_id",MyApp.getUerBean().getId());
            // The id is turned into text by string concatenation, so an id of 42 is sent as 42.
            formEncodingBuilder.add("radio_id",infoBean.getId()+"");
            formEncodingBuilder.add("play_url_32",infoBean.getPlayUrl());
            formEncodingBuilder.add("title",infoBean.getName());
            formEncodingBuilder.add("album_cover",infoBean.getAlbume());
            formEncodingBuilder.add("cover",infoBean.getImg());
            formBody = formEncodingBuilder.build();
        }else {
            formEncodingBuilder=new FormEncodingBuilder();
            formEncodingBuilder.add("user_id",MyApp.getUerBean().getId());
            formEncodingBuilder.add("song_id",infoBean.getId()+"");
            formEncodingBuilder.add("title",infoBean.getName());
            formEncodingBuilder.add("artist_name",infoBean.getSinger()+"");
            formEncodingBuilder.add("artist_logo","");
            formEncodingBuilder.add("album_logo",infoBean.getImg());
            formBody = formEncodingBuilder.build();
        }
        return formBody;
    }

    /**
     * Records a video in history or likes, depending on the url the caller passes. With no user it
     * returns early, showing a login message only when falg is set, and resets falg. Otherwise it
     * stores the handler and posts the video's fields on a new thread through isOK.
     */
    public static void putVideoAddHistoryLike(Cover_Search_Bean.DataBean dataBeen,String url,Handler handler) {
        if (MyApp.getUerBean()==null){
            if (falg) {
                DensityUtil.makeText("请先登录用户");
            }
            falg=false;
            return;
        }else {
            handlers=handler;
            FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
            formEncodingBuilder.add("user_id",MyApp.getUerBean().getId());
            formEncodingBuilder.add("video_id",dataBeen.getC_id());
            formEncodingBuilder.add("type",dataBeen.getC_type()+"");
            formEncodingBuilder.add("title",dataBeen.getTitle());
            // The actor and director lists are sent as their toString text.
            formEncodingBuilder.add("actor",dataBeen.getLeading_actors().toString());
            formEncodingBuilder.add("director",dataBeen.getDirectors().toString());
            formEncodingBuilder.add("sub_title",dataBeen.getS_title());
            formEncodingBuilder.add("profile",dataBeen.getC_description());
            formEncodingBuilder.add("bg_image",dataBeen.getHori_pic_url());
            formEncodingBuilder.add("image",dataBeen.getVer_pic_url());
            formEncodingBuilder.add("score",dataBeen.getScore()+"");
            formEncodingBuilder.add("is_5_1",dataBeen.getIs_trailer()+"");
            RequestBody formBody = formEncodingBuilder.build();

            final OkHttpClient okHttpClient=new OkHttpClient();
            final Request request=new Request.Builder()
                    .post(formBody)
                    .url(url)
                    .build();
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    isOK(okHttpClient,request);
                }
            }.start();
        }

    }


    /**
     * Makes a blocking POST that removes likes. type is both the form key for song_ids and the
     * endpoint selector: for example, type radio_id with song_ids 7 posts user_id and radio_id=7
     * to HttpUtil.http_removeradiolike. A type other than song_id, radio_id or video_id leaves url
     * null.
     */
    public static GeRenXiuGaiBean putRemoveLike(String id,String song_ids,String type) throws IOException {
        String url=null;
        FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
        formEncodingBuilder.add("user_id",id);
        formEncodingBuilder.add(type,song_ids);
        RequestBody formBody = formEncodingBuilder.build();

        if (type.equals("song_id")){
            url= HttpUtil.http_removemusiclike;
        }
        else if (type.equals("radio_id")) {
            url= HttpUtil.http_removeradiolike;
        }
        else if (type.equals("video_id")){
            url= HttpUtil.http_removevideolike;
        }

        OkHttpClient okHttpClient=new OkHttpClient();
        final Request request=new Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        // Returns the parsed reply on a 2xx status and null otherwise; network failures surface as
        // IOException.
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful()){
            String data=response.body().string();
            Gson gson=new Gson();
            GeRenXiuGaiBean getUerBeens=gson.fromJson(data, GeRenXiuGaiBean.class);
            return getUerBeens;
        }
        return null;
    }


    /**
     * Clears history by posting only user_id to the URL given, so the caller decides which history
     * list is cleared. It logs the URL with the raw body, or with null when the status is not
     * successful.
     */
    public static GeRenXiuGaiBean putRemoveHistory(String sync_favorites,String userid) throws IOException {
        FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
        formEncodingBuilder.add("user_id",userid);
        RequestBody formBody = formEncodingBuilder.build();
        OkHttpClient okHttpClient=new OkHttpClient();
        final Request request=new Request.Builder()
                .post(formBody)
                .url(sync_favorites)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful()){
            String data=response.body().string();
            Gson gson=new Gson();
            GeRenXiuGaiBean getUerBeens=gson.fromJson(data, GeRenXiuGaiBean.class);
            BLog.e("this",sync_favorites+"   "+data);
            return getUerBeens;
        }
        BLog.e("this",sync_favorites+"    null");
        return null;
    }


    /**
     * Makes a blocking GET for liked music and parses it into MusicLikeBean, the same bean type
     * that getMusic_History returns.
     */
    public static MusicLikeBean getMusic_Like(String http_music_like) throws IOException {
        BLog.e("this",http_music_like);
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(http_music_like)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful())
        {
            String data=response.body().string();
            BLog.e("this",data);
            Gson gson=new Gson();
            return gson.fromJson(data,MusicLikeBean.class);
        }
        return null;
    }


    /**
     * Makes a blocking GET for liked radio items, parses it into RadioLikeBean, and logs the URL
     * and body.
     */
    public static RadioLikeBean getRadioLike(String http_music_like) throws IOException {
        BLog.e("this",http_music_like);
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .get()
                .url(http_music_like)
                .build();
        Response response=okHttpClient.newCall(request).execute();
        if (response.isSuccessful())
        {
            String data=response.body().string();
            BLog.e("this",data);
            Gson gson=new Gson();
            return gson.fromJson(data,RadioLikeBean.class);

        }
        return null;
    }
}
