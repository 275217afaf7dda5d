/*
 * Contract for BaseAsyncTask: call builds the result off the main thread, then onSuccess or
 * onFaild receives it.
 */
package com.obnelor.controller.internet;

public interface CallBackInterface<T> {
    T call();
    void onSuccess(T t);
    void onFaild(Exception exception);
}
