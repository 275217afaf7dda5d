/*
 * Gives each page a view that is built once and kept: onCreateView inflates it on the first call
 * and reuses it afterwards, then runs the three hooks every time. The host must be a
 * ContentActivity, which onAttach keeps in mActivity for the page's use.
 */
package com.obnelor.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page shown in a ContentActivity. Its view is inflated from getContentViewRes() (unless a
 * subclass set mView itself), then init(), initView() and initViewed() run in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;
    protected ContentActivity mActivity;

    protected abstract int getContentViewRes();

    protected abstract void initView();

    /** After inflation, before initView. */
    protected void init() {
    }

    /** After initView. */
    protected void initViewed() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mActivity = (ContentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view still has its old container as parent, and a view with a parent cannot be
        // added again, so it is taken out first.
        if (mView == null) {
            mView = inflater.inflate(getContentViewRes(), container, false);
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // The hooks run on every call, also when mView is reused, so they must be safe to repeat.
        init();
        initView();
        initViewed();
        return mView;
    }
}
