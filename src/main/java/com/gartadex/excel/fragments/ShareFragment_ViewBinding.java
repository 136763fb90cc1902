/*
 * Binds ShareFragment's two RecyclerView fields by looking up left_recy and right_recy in the root
 * view, and unbind sets them back to null.
 */
package com.gartadex.excel.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartadex.excel.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  public ShareFragment_ViewBinding(ShareFragment target, View source) {
    this.target = target;

    target.leftRecy = Utils.findRequiredViewAsType(source, R.id.left_recy, "field 'leftRecy'", RecyclerView.class);
    target.rightRecy = Utils.findRequiredViewAsType(source, R.id.right_recy, "field 'rightRecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareFragment target = this.target;
    // Clearing target makes unbind single-use; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRecy = null;
    target.rightRecy = null;
  }
}
