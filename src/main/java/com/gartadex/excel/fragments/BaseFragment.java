/*
 * Gives each tab page one creation path. onCreateView inflates the subclass's layout, keeps the
 * host activity as the context, binds the views and builds the Api. onViewCreated then calls
 * viewCreated, which by default runs created and then loadData.
 */
package com.gartadex.excel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gartadex.excel.net.Api;

/**
 * Base of the tab pages: inflates getLayoutId(), binds the views and hands over to viewCreated.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Api mApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        mApi = onApiCreate();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated(view, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract Api onApiCreate();

    /**
     * A subclass that overrides this skips created and loadData unless it calls them itself.
     */
    public void viewCreated(View view, Bundle savedInstanceState) {
        created(view);
        loadData();
    }

    public void created(View view) {
    }

    public void loadData() {
    }

    public View getTitleView() {
        return null;
    }
}
