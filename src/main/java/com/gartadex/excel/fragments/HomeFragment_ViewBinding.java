/*
 * Connects HomeFragment to its layout. The constructor assigns the empty-state layout and the list
 * to the fragment's fields and routes taps on the add_excel view to target.onViewClicked().
 * unbind() undoes both steps.
 */
package com.gartadex.excel.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.excel.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view7f090061;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.notDataRl = Utils.findRequiredViewAsType(source, R.id.not_data_rl, "field 'notDataRl'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // With only one clickable view, the handler takes no argument, so the fragment needs no id
    // check.
    view = Utils.findRequiredView(source, R.id.add_excel, "method 'onViewClicked'");
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notDataRl = null;
    target.recyclerview = null;

    // Removing the listener drops its captured reference to the fragment.
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
  }
}
