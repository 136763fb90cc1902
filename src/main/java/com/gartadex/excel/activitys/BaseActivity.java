package com.gartadex.excel.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gartadex.excel.R;
import com.gartadex.excel.net.Api;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of every screen: sets the layout, binds the views and hands over to onBaseCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Api mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        ButterKnife.bind(this);
        mApi = onApiCreate();
        onBaseCreate(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract Api onApiCreate();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    /**
     * The view that the status bar is laid above, or null when the screen has no title bar.
     */
    public View getTitleView() {
        return null;
    }

    public void setStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(true);
        if (getTitleView() != null) {
            bar.titleBar(getTitleView());
        }
        bar.init();
    }

    /**
     * Shows text in the title bar and makes its back arrow close the screen.
     */
    public void setBackTitle(String text) {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(text);
        findViewById(R.id.iv_nav_back).setOnClickListener(v -> finish());
    }
}
