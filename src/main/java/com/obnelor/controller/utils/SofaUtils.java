package com.obnelor.controller.utils;

import net.tsz.afinal.http.AjaxParams;

/**
 * Asynchronous GET to the app store's search; the callbacks run on the main thread.
 */
public class SofaUtils {

    public interface onCallbackObi {
        void onSuccess(String t);

        void onError(String t);

        void onFailure(Throwable t, int errorNo, String strMsg);
    }

    public static void get(String url, AjaxParams params, final onCallbackObi callback) {
        SofaUtil.get(url, params, new SofaUtil.onCallbackObi() {
            @Override
            public void onSuccess(String t) {
                callback.onSuccess(t);
            }

            @Override
            public void onError(String t) {
                callback.onError(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callback.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
