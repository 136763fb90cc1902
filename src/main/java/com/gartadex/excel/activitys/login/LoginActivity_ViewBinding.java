/*
 * Connects LoginActivity to its layout. The constructor looks up nine views and assigns them to
 * the activity's fields. It then attaches a click listener to seven clickable views, and each
 * listener passes the tapped view to target.onViewClicked(v), which must tell the buttons apart by
 * id. The View fields keep those seven views so unbind() can detach the listeners later. unbind()
 * may run only once, since a second call throws.
 */
package com.gartadex.excel.activitys.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gartadex.excel.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the activity's fields; unbind() sets it to null, which also marks
   * the binding as spent.
   */
  private LoginActivity target;

  /**
   * Each View field below keeps one clicked view, only so unbind() can remove its listener.
   */
  private View view7f090149;

  private View view7f090081;

  private View view7f0901e7;

  private View view7f090142;

  private View view7f09029f;

  private View view7f090265;

  private View view7f09006b;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the ids can be found anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view has another type. A layout missing any of these ids therefore
    // fails here at bind time rather than later through a null field.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.loginPhoneEdit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'loginPhoneEdit'", EditText.class);
    target.loginPasswordEdit = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'loginPasswordEdit'", EditText.class);
    target.registerPhoneEdit = Utils.findRequiredViewAsType(source, R.id.register_phone_edit, "field 'registerPhoneEdit'", EditText.class);
    target.registerCodeEdit = Utils.findRequiredViewAsType(source, R.id.register_code_edit, "field 'registerCodeEdit'", EditText.class);
    target.registerPasswordEdit = Utils.findRequiredViewAsType(source, R.id.register_password_edit, "field 'registerPasswordEdit'", EditText.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.loginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLl'", LinearLayout.class);
    target.registerLl = Utils.findRequiredViewAsType(source, R.id.register_ll, "field 'registerLl'", LinearLayout.class);
    // The get-code button is both a field and a click target. It is found once as a plain View,
    // cast separately to TextView for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.get_code_click, "field 'getCodeClick' and method 'onViewClicked'");
    target.getCodeClick = Utils.castView(view, R.id.get_code_click, "field 'getCodeClick'", TextView.class);
    view7f090149 = view;
    // The debouncing listener drops further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining buttons are not stored on the activity and share one handler, so onViewClicked
    // must branch on v's id.
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_click, "method 'onViewClicked'");
    view7f0901e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_click, "method 'onViewClicked'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_click, "method 'onViewClicked'");
    view7f09029f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy_click, "method 'onViewClicked'");
    view7f090265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_click, "method 'onViewClicked'");
    view7f09006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Nulling this.target before anything else makes a second unbind() throw here instead of
    // dereferencing the already cleared View fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.loginPhoneEdit = null;
    target.loginPasswordEdit = null;
    target.registerPhoneEdit = null;
    target.registerCodeEdit = null;
    target.registerPasswordEdit = null;
    target.check = null;
    target.loginLl = null;
    target.registerLl = null;
    target.getCodeClick = null;

    // Each anonymous listener captured target, so leaving it on its view would keep the activity
    // reachable from the view tree; removing it breaks that link.
    view7f090149.setOnClickListener(null);
    view7f090149 = null;
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f0901e7.setOnClickListener(null);
    view7f0901e7 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f09029f.setOnClickListener(null);
    view7f09029f = null;
    view7f090265.setOnClickListener(null);
    view7f090265 = null;
    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
  }
}
