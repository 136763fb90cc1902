/*
 * Connects MineFragment to its layout. The constructor assigns six display views plus the
 * vip_click layout to the fragment's fields, then gives each of eleven clickable views its own
 * debouncing listener, all passing the tapped view to target.onViewClicked(v). Because every
 * button shares that handler, the fragment tells them apart by v's id. The View fields keep the
 * clicked views so unbind() can take the listeners off again; unbind() may run once, and a second
 * call throws.
 */
package com.gartadex.excel.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.excel.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(); a null value means the bindings are already gone.
   */
  private MineFragment target;

  /**
   * One field per clickable view, kept only for detaching its listener in unbind().
   */
  private View view7f09044d;

  private View view7f09043d;

  private View view7f0900d3;

  private View view7f090044;

  private View view7f09010c;

  private View view7f090244;

  private View view7f090290;

  private View view7f0900c9;

  private View view7f090022;

  private View view7f090130;

  private View view7f090121;

  /**
   * source must be the fragment's inflated root. Every id below has to be found within it, or the
   * lookup throws IllegalStateException naming the quoted field or method.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mineHeadImg = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mineHeadImg'", ImageView.class);
    target.mineNameTv = Utils.findRequiredViewAsType(source, R.id.mine_name_tv, "field 'mineNameTv'", TextView.class);
    target.mineSignTv = Utils.findRequiredViewAsType(source, R.id.mine_sign_tv, "field 'mineSignTv'", TextView.class);
    target.videoNumber = Utils.findRequiredViewAsType(source, R.id.video_number, "field 'videoNumber'", TextView.class);
    target.excelNumber = Utils.findRequiredViewAsType(source, R.id.excel_number, "field 'excelNumber'", TextView.class);
    target.modeNumber = Utils.findRequiredViewAsType(source, R.id.mode_number, "field 'modeNumber'", TextView.class);
    // vip_click is both stored and clickable, so it is found as a View and then cast to
    // LinearLayout for the field. A different view type at that id fails the cast with an
    // exception at bind time rather than a later crash.
    view = Utils.findRequiredView(source, R.id.vip_click, "field 'vipClick' and method 'onViewClicked'");
    target.vipClick = Utils.castView(view, R.id.vip_click, "field 'vipClick'", LinearLayout.class);
    view7f09044d = view;
    // Debouncing drops further clicks until the main thread runs the re-enable the listener posts,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are not stored on the fragment; each listener exists only to forward
    // the click.
    view = Utils.findRequiredView(source, R.id.video_click, "method 'onViewClicked'");
    view7f09043d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_click, "method 'onViewClicked'");
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acrobatics_click, "method 'onViewClicked'");
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_click, "method 'onViewClicked'");
    view7f09010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_click, "method 'onViewClicked'");
    view7f090244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_click, "method 'onViewClicked'");
    view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_click, "method 'onViewClicked'");
    view7f0900c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_click, "method 'onViewClicked'");
    view7f090022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_click, "method 'onViewClicked'");
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.encourage_click, "method 'onViewClicked'");
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so this.target can be nulled at once while the clearing below
    // still works on the fragment.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old views be released once the fragment's view is
    // gone while the fragment itself lives on.
    target.mineHeadImg = null;
    target.mineNameTv = null;
    target.mineSignTv = null;
    target.videoNumber = null;
    target.excelNumber = null;
    target.modeNumber = null;
    target.vipClick = null;

    // Each removed listener held the fragment, so clearing them stops the detached views from
    // keeping it reachable.
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f09043d.setOnClickListener(null);
    view7f09043d = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
    view7f09010c.setOnClickListener(null);
    view7f09010c = null;
    view7f090244.setOnClickListener(null);
    view7f090244 = null;
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
    view7f090022.setOnClickListener(null);
    view7f090022 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
  }
}
