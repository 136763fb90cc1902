/*
 * Base adapter whose subclasses supply the row layout and the binding. The list reference is kept
 * as given, so getItemCount and binding read the caller's list live. A single optional click
 * listener serves every row and is looked up at click time, so it may be set before or after rows
 * are bound.
 */
package com.gartadex.excel.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list that the caller owns: change the list in place, then notify.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    /**
     * viewType is 0 unless a subclass overrides getItemViewType, so by default one layout serves
     * all rows.
     */
    protected abstract int getLayoutIdType(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutIdType(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, list.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, not captured at bind, so a row moved since
                // binding reports its current index. A row pending removal reports NO_POSITION
                // (-1).
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
