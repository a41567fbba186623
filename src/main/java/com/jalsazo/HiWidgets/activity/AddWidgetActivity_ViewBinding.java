/*
 * Looks up AddWidgetActivity's dismiss button, tab strip and pager under a root view, sends
 * dismiss clicks to onClick, and clears those fields and the click listener in unbind.
 */
package com.jalsazo.HiWidgets.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.jalsazo.HiWidgets.R;

public class AddWidgetActivity_ViewBinding implements Unbinder {
  public AddWidgetActivity target;

  public View viewBtnDismiss;

  public AddWidgetActivity_ViewBinding(AddWidgetActivity target) {
    // Takes the decor view as the root, so it only finds views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public AddWidgetActivity_ViewBinding(final AddWidgetActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout lacking btnDismiss fails here with a message naming the field
    // and method.
    view = Utils.findRequiredView(source, R.id.btnDismiss, "field 'btnDismiss' and method 'onClick'");
    target.btnDismiss = Utils.castView(view, R.id.btnDismiss, "field 'btnDismiss'", ImageButton.class);
    viewBtnDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", QMUIViewPager.class);
  }

  @Override
  public void unbind() {
    AddWidgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.btnDismiss = null;
    target.tabLayout = null;
    target.viewPager = null;

    viewBtnDismiss.setOnClickListener(null);
    viewBtnDismiss = null;
  }
}
