/*
 * Wraps one afinal FinalHttp GET so that callers get a three-way result through onCallbackObi: a
 * non-blank body, a null or blank body, or a transport failure.
 */
package com.obnelor.controller.utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Asynchronous GET to the app store API; the callbacks run on the main thread.
 */
public class SofaUtil {

    public interface onCallbackObi {
        void onSuccess(String t);

        void onError(String t);

        void onFailure(Throwable t, int errorNo, String strMsg);
    }

    /**
     * Sends params as the query of url. An empty reply goes to onError, a failed request to onFailure.
     */
    public static void get(String url, AjaxParams params, final onCallbackObi callback) {
        // A new FinalHttp is made on every call, so requests share nothing.
        new FinalHttp().get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // Whitespace counts as empty: a body of "  " goes to onError as it came,
                // untrimmed.
                if (t == null || t.trim().length() == 0) {
                    callback.onError(t);
                } else {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // errorNo and strMsg are passed on exactly as afinal reports them.
                callback.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
