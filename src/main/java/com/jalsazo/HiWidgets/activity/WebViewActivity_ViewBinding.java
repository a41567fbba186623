/*
 * ButterKnife binding for WebViewActivity: the constructor finds btnClose, webView and tvTitle in
 * the decor view or a given root and assigns them to the activity, and routes btnClose clicks to
 * onViewClicked. unbind clears the fields, detaches the click listener and fails if called twice.
 * A missing or wrongly typed view throws during construction, naming the field.
 */
package com.jalsazo.HiWidgets.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's btnClose field is cleared.
   */
  public View btnCloseView;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View, so the same object serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so one tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // The binding can be cleared only once; a second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.webView = null;
    target.tvTitle = null;

    // Detaching the listener lets the button stop referencing the activity through the anonymous
    // class.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
