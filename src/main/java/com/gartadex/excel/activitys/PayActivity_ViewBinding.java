/*
 * Binds PayActivity's title layout and three navigation views by id, and wires the pay view to the
 * no-argument onViewClicked. Each lookup fails at bind time if the id is missing or the view has
 * another type. unbind nulls the four fields, removes the pay listener and clears the target,
 * throwing if called a second time.
 */
package com.gartadex.excel.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.excel.R;
import com.gartadex.lib_base.views.FontLayout;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * The pay view has no activity field, so the binding keeps it in order to detach its listener in
   * unbind.
   */
  private View toPayClickView;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.tvNavRight = Utils.findRequiredViewAsType(source, R.id.tv_nav_right, "field 'tvNavRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_pay_click, "method 'onViewClicked'");
    toPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The debouncing listener lets a quick double tap reach the handler only once.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;
    target.tvNavRight = null;

    toPayClickView.setOnClickListener(null);
    toPayClickView = null;
  }
}
