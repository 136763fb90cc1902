/*
 * Holder with an unchecked generic view lookup and a chainable setText. Each call searches the
 * item view's tree again, and a mismatched type fails with ClassCastException where the result is
 * used.
 */
package com.gartadex.excel.utils.baserecycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    public RecyclerViewHolder setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }
}
