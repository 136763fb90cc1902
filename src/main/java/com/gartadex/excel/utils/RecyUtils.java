/*
 * Gives a RecyclerView a fresh layout manager: a vertical or horizontal list, or a grid with
 * spanCount columns, none of them reversed.
 */
package com.gartadex.excel.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyUtils {
    public static void setRyLayoutManagerVer(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void setRyLayoutManagerHor(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public static void setRyLaSpanCount(RecyclerView recyclerView, Context context, int spanCount) {
        // ExcelTemplates.showGrid passes 2, giving two tiles per row. Each call replaces any
        // earlier layout manager.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
