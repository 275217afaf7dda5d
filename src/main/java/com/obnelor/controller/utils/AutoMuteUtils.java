/*
 * Reports this phone's model and brand to a server and fetches a per-model configuration into the
 * static phoneClass. init runs both requests on one new thread, with sendPhone first when asked,
 * so the configuration arrives later and phoneClass stays null until getPhone succeeds. getPhone
 * asks by the combined maker:model string, takes the data member of the JSON reply and lets Gson
 * map it onto PhoneClass by field name.
 */
package com.obnelor.controller.utils;

import android.os.Build;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

public class AutoMuteUtils {

    /**
     * Manufacturer and model joined by a colon; getPhone uses it as the lookup value, while
     * sendPhone posts the two parts separately.
     */
    public static final String Phone= Build.MANUFACTURER +":" + Build.MODEL;

    public static final String model = Build.MODEL;

    public static final String brand = Build.MANUFACTURER;

    /**
     * Shared by all instances and written from the worker thread; null means no fetch has
     * succeeded yet.
     */
    public static PhoneClass phoneClass=null;


    /**
     * 初始化，isUpdatePhone 为 true 时先上报机身码
     * @param isUpdatePhone
     */
    public void init(final boolean isUpdatePhone){

        // Request failures are caught inside run; an error in sendPhone also skips getPhone,
        // because both share one try.
        try {

            new Thread() {
                @Override
                public void run() {
                    try {
                        if(isUpdatePhone){
                            sendPhone();
                        }
                        getPhone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 上传机身码信息
     */
    public void sendPhone() throws Exception {
        OkHttpClient httpClient = new OkHttpClient();
        BLog.e("Build.MODEL", Build.MANUFACTURER +":" + Build.MODEL);
        RequestBody fromBody = new FormEncodingBuilder().add("model", model).add("brand", brand).build();
        Request request = new Request.Builder().url(HttpUtil.http_sendPhone).post(fromBody).build();
        Response response = httpClient.newCall(request).execute();
        // The reply body is not read; success is only logged and a failed status is ignored.
        if (response.isSuccessful()) {
            BLog.e("1", "机械上报成功");
        }

    }


    /**
     * 机型信息
     */
    public static class PhoneClass{
        private String id;
        private String model;
        /**
         * Integer rather than int, so a key missing from the reply stays null instead of becoming
         * 0.
         */
        private Integer c;
        private Integer lfe;
        private Integer r;
        private Integer sl;
        private Integer sr;
        private Integer l;
        private Integer is_config;
        private String info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public Integer getIs_config() {
            return is_config;
        }

        public void setIs_config(Integer is_config) {
            this.is_config = is_config;
        }

        public Integer getC() {
            return c;
        }

        public void setC(Integer c) {
            this.c = c;
        }

        public Integer getLfe() {
            return lfe;
        }

        public void setLfe(Integer lfe) {
            this.lfe = lfe;
        }

        public Integer getR() {
            return r;
        }

        public void setR(Integer r) {
            this.r = r;
        }

        public Integer getSl() {
            return sl;
        }

        public void setSl(Integer sl) {
            this.sl = sl;
        }

        public Integer getSr() {
            return sr;
        }

        public void setSr(Integer sr) {
            this.sr = sr;
        }

        public Integer getL() {
            return l;
        }

        public void setL(Integer l) {
            this.l = l;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * 获取机身码信息
     */
    public void getPhone() throws Exception{
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody fromBody = new FormEncodingBuilder().add("model",model).build();
        Request request=new Request.Builder().url(HttpUtil.http_getPhone+"?model="+Phone).get().build();
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful()){
            String s = response.body().string();

            BLog.e("dada",s);

            JSONObject jsonObject = new JSONObject(s);
            // getString throws when data is absent, so the exception reaches init's catch and
            // phoneClass keeps its earlier value.
            String re=jsonObject.getString("data");

            Gson gson=new Gson();

            // Gson leaves each field that is not in the reply at null.
            phoneClass = gson.fromJson(re,PhoneClass.class);

        }

    }

}
