package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's FinalHttp (net.tsz.afinal, served by no registry): GET, form POST and
 * download over HttpURLConnection on a background thread; the callbacks run on the main thread.
 */
public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params == null ? "" : params.getParamString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request(url, null, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        request(url, params == null ? "" : params.getParamString(), null, callBack);
    }

    public void download(String url, String target, AjaxCallBack<File> callBack) {
        request(url, null, new File(target), callBack);
    }

    @SuppressWarnings("unchecked")
    private void request(final String url, final String form, final File target, AjaxCallBack<?> cb) {
        final AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each request is tried only once here. afinal's FinalHttp retries failed requests through
        // its retry handler, whose count configRequestExecutionRetryCount sets.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (form != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    final int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
                        return;
                    }
                    final long count = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                        if (target != null) {
                            final long c = current;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(count, c);
                                }
                            });
                        }
                    }
                    in.close();
                    out.close();
                    final Object result = target == null
                            ? new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8") : target;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private void fail(final AjaxCallBack<Object> callBack, final Throwable t, final int errorNo, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
