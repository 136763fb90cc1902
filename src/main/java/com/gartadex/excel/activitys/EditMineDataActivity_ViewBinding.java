/*
 * Connects EditMineDataActivity's views to its fields and routes clicks on the head and save areas
 * to onViewClicked. The constructor looks up six views by id, failing if any is missing or has the
 * wrong type. It then attaches debouncing listeners that pass the clicked view through, so one
 * handler receives which of the two was tapped. unbind nulls the fields, detaches both listeners
 * and clears the target; calling it again throws.
 */
package com.gartadex.excel.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.excel.R;
import com.gartadex.lib_base.views.FontLayout;

public class EditMineDataActivity_ViewBinding implements Unbinder {
  private EditMineDataActivity target;

  /**
   * Kept only so unbind can remove their listeners; neither view is exposed as an activity field.
   */
  private View headClickView;
  private View saveClickView;

  public EditMineDataActivity_ViewBinding(EditMineDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditMineDataActivity_ViewBinding(final EditMineDataActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'usernameEdit'", EditText.class);
    target.signatureEdit = Utils.findRequiredViewAsType(source, R.id.signature_edit, "field 'signatureEdit'", EditText.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.head_click, "method 'onViewClicked'");
    headClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_click, "method 'onViewClicked'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditMineDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.headImg = null;
    target.usernameEdit = null;
    target.signatureEdit = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    headClickView.setOnClickListener(null);
    headClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
