package com.gartadex.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gartadex.excel.R;

/**
 * The title bar: a back arrow (iv_nav_back), a title (tv_nav_title) and a right-hand text
 * (tv_nav_right).
 */
public class FontLayout extends RelativeLayout {
    public FontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_font_title, this);
    }
}
