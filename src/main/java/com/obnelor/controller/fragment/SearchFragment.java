/*
 * Search page that only supplies its activity_search layout to BaseFragment and adds no view setup
 * of its own.
 */
package com.obnelor.controller.fragment;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;

public class SearchFragment extends BaseFragment {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
    }

}
