/*
 * Runs call() on a background thread and reports back on the main thread. An exception goes to
 * onFaild and a non-null result to onSuccess. A null result with no exception triggers neither
 * callback.
 */
package com.obnelor.controller.internet;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Void, Void> implements CallBackInterface<T> {
    T result;
    private Exception failure;

    @Override
    protected Void doInBackground(Void... params) {
        try {
            result = call();
        }catch (Exception exception){
            failure = exception;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(failure != null){
            onFaild(failure);
        }else if(result != null){
            onSuccess(result);
        }
    }

}
