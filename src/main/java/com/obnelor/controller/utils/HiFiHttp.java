/*
 * Wraps HiFiApi so callers pass only business arguments: each method builds a signature, calls the
 * Retrofit service, and returns an Observable that runs the request on the RxJava io scheduler and
 * delivers on the Android main thread. The signed text joins the request's parameters in
 * alphabetical order of name, then goes through HiFiUtil.StringFilter, HiFiUtil.generator with a
 * key, and StringFilter again. The Retrofit service is created once when the class loads and is
 * shared by every call. If signing throws UnsupportedEncodingException, the method returns a
 * one-item Observable instead of failing, so subscribers can receive null.
 */
package com.obnelor.controller.utils;

import com.obnelor.controller.entity.Album;
import com.obnelor.controller.entity.BooleanResponse;
import com.obnelor.controller.entity.HiFiUser;
import com.obnelor.controller.entity.Monthly;
import com.obnelor.controller.entity.MoreAlbum;
import com.obnelor.controller.entity.MusicList;
import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.entity.MyApp;

import java.io.UnsupportedEncodingException;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class HiFiHttp {
    /**
     * These static field initializers run in textual order before the static block below, so all
     * three factories exist when Retrofit is built.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
    private static HiFiApi hiFiApi;

    private HiFiHttp() {
    }

    static {
        // Relative paths in HiFiApi resolve against this base URL; Retrofit requires it to end in
        // a slash, and the slash keeps the ws segment.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("http://if2.zhenxian.fm/interface2/ws/")
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();

        hiFiApi = retrofit.create(HiFiApi.class);
    }

    public static Observable<HiFiUser> getUser(String uniqueId, String avatar, String userName) {
        try {
            String apiKey = "guest";
            // This call signs with the literal guest key rather than HiFiUtil.getApiKey, and
            // derives its key from HiFiUtil.MD5 of the salt text joined with that key.
            String pKey = HiFiUtil.MD5("YOUR_SIGN_SALT" + apiKey);
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey=" + apiKey + "terminaltype=20&version=new"), pKey));

            return hiFiApi.getUser(apiKey, signature, uniqueId, avatar, userName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Observable.just(null) emits one null item and completes on the subscribing thread,
            // since no scheduler is applied on this path; subscribers must check for null.
            return Observable.just(null);
        }
    }

    public static Observable<MusicMenu> getMenu() {
        try {
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey=" + HiFiUtil.getApiKey() + "terminaltype=20&version=new"), HiFiUtil.getpKey()));
            return hiFiApi.getMenu(HiFiUtil.getApiKey() + "", signature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Observable.just(null);
        }
    }

    public static Observable<Album> getMenuDetail(long id) {
        try {
            // Example: for id 15 the text before filtering is apikey= followed by the key, then
            // id15terminaltype=20&version=new.
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey=" + HiFiUtil.getApiKey() + "id" + id + "terminaltype=20&version=new"), HiFiUtil.getpKey()));
            return hiFiApi.getMenuDetail(id, HiFiUtil.getApiKey() + "", signature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Observable.just(null);
        }
    }

    public static Observable<MusicList> getMusicListDetail(long id) {
        try {
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey=" + HiFiUtil.getApiKey() + "id" + id + "terminaltype=20&version=new"), HiFiUtil.getpKey()));
            return hiFiApi.getMusicListDetail(id, HiFiUtil.getApiKey() + "", signature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Observable.just(null);
        }
    }

    public static Observable<Boolean> checkProductAlreadyBuy(String type, String id, String userName) {
        try {
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey=" + MyApp.getContext().user.getAccountNo() + "terminaltype=20&version=new"), HiFiUtil.getpKey()));
            return hiFiApi.checkProductAlreadyBuy(HiFiUtil.getApiKey() + "", signature, type, id, userName)
                    .flatMap(new Func1<BooleanResponse, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(BooleanResponse s) {
                            return Observable.just(Boolean.valueOf(s.getResult()));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Observable.just(false);
        }
    }

    public static Observable<Monthly> getNewMonthlyProduct() {
        try {
            // MyApp.getContext().user must be set before this runs, because its account number is
            // both signed and sent; accountNo sorts before apikey, so it leads the signed text.
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("accountNo" + MyApp.getContext().user.getAccountNo() + "apikey=" + HiFiUtil.getApiKey() + "terminaltype=20&version=new"), HiFiUtil.getpKey()));
            return hiFiApi.getNewMonthlyProduct(MyApp.getContext().user.getAccountNo() + "", HiFiUtil.getApiKey() + "", signature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Observable.just(null);
        }
    }

    public static Observable<MoreAlbum> getMoreAlbum(String id, String start, String items, String type) {
        try {
            // Example: id 3, start 0, items 20 and type 1 give apikey= then the key, then
            // id3maxitems20startitem0terminaltype=20type1version=new. The fixed
            // terminaltype=20&version=new is split around type to keep the names sorted.
            String signature = HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey=" + HiFiUtil.getApiKey() + "id" + id + "maxitems" + items + "startitem" + start + "terminaltype=20type" + type + "version=new"), HiFiUtil.getpKey()));
            return hiFiApi.getMoreAlbum(id, start, items, type, HiFiUtil.getApiKey() + "", signature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Observable.just(null);
        }
    }
}
