package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal, served by no registry): FinalHttp calls these
 * on the main thread.
 */
public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
