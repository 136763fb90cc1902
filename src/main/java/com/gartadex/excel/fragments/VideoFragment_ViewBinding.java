/*
 * Wires VideoFragment to its layout: the constructor finds the four required views and stores them
 * in the fragment's fields. It then gives each of the three group buttons a click listener that
 * forwards to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.gartadex.excel.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.excel.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * The three button views are kept so unbind can detach their listeners.
   */
  private View view7f090193;

  private View view7f090194;

  private View view7f090195;

  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or of another type; the quoted text
    // names the field in that error.
    target.selEdit = Utils.findRequiredViewAsType(source, R.id.sel_edit, "field 'selEdit'", EditText.class);
    target.topRecyclerview = Utils.findRequiredViewAsType(source, R.id.top_recyclerview, "field 'topRecyclerview'", RecyclerView.class);
    target.bottomRecyclerview = Utils.findRequiredViewAsType(source, R.id.bottom_recyclerview, "field 'bottomRecyclerview'", RecyclerView.class);
    target.historyLl = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'historyLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_1_rb, "method 'onViewClicked'");
    view7f090193 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap rebuilds the list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_2_rb, "method 'onViewClicked'");
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_3_rb, "method 'onViewClicked'");
    view7f090195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A null target means bindings were already cleared, so a second call throws rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields and the button listeners drops the references between fragment
    // and views.
    target.selEdit = null;
    target.topRecyclerview = null;
    target.bottomRecyclerview = null;
    target.historyLl = null;

    view7f090193.setOnClickListener(null);
    view7f090193 = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f090195.setOnClickListener(null);
    view7f090195 = null;
  }
}
