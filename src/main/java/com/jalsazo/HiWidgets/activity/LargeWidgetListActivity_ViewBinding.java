/*
 * Attaches LargeWidgetListActivity's recycler view from a root view, defaulting to the window's
 * decor view, and nulls it again in unbind.
 */
package com.jalsazo.HiWidgets.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class LargeWidgetListActivity_ViewBinding implements Unbinder {
  public LargeWidgetListActivity target;

  public LargeWidgetListActivity_ViewBinding(LargeWidgetListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LargeWidgetListActivity_ViewBinding(LargeWidgetListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LargeWidgetListActivity target = this.target;
    // Guards against unbinding twice; target is cleared right after, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
