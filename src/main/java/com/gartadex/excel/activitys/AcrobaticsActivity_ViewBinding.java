/*
 * Wires AcrobaticsActivity's list, tab bar and back view from a given root view, and undoes that
 * wiring on unbind. A view missing from the layout fails at once, with the quoted field or method
 * name in the message. The back view is kept so that unbind can detach its click listener.
 */
package com.gartadex.excel.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.excel.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds AcrobaticsActivity's list and tabs, and routes the back view's click to onViewClicked().
 */
public class AcrobaticsActivity_ViewBinding implements Unbinder {
  private AcrobaticsActivity target;

  private View backIvView;

  public AcrobaticsActivity_ViewBinding(AcrobaticsActivity target) {
    // Searches the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AcrobaticsActivity_ViewBinding(final AcrobaticsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    // The debouncing listener passes the back view's clicks to the activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AcrobaticsActivity target = this.target;
    // A second unbind throws instead of clearing twice, because the first unbind sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tablayout = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
