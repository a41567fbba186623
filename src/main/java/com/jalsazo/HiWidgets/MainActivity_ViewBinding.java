/*
 * Connects MainActivity's tab strip, pager and add button to views found under a root view, routes
 * the button's clicks to MainActivity.onClick, and undoes all of it in unbind.
 */
package com.jalsazo.HiWidgets;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View viewBtnAddWidget;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", QMUIViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnAddWidget, "field 'btnAddWidget' and method 'onClick'");
    target.btnAddWidget = Utils.castView(view, R.id.btnAddWidget, "field 'btnAddWidget'", ImageButton.class);
    viewBtnAddWidget = view;
    // The debouncing listener filters rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Because target is nulled just below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.btnAddWidget = null;

    viewBtnAddWidget.setOnClickListener(null);
    viewBtnAddWidget = null;
  }
}
