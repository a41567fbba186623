/*
 * ButterKnife binding for SmallWidgetListActivity: the constructor looks up the required
 * recyclerView in the decor view or a given root and stores it on the activity; unbind clears it.
 */
package com.jalsazo.HiWidgets.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class SmallWidgetListActivity_ViewBinding implements Unbinder {
  public SmallWidgetListActivity target;

  public SmallWidgetListActivity_ViewBinding(SmallWidgetListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmallWidgetListActivity_ViewBinding(SmallWidgetListActivity target, View source) {
    this.target = target;

    // Throws if R.id.recyclerView is missing from the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SmallWidgetListActivity target = this.target;
    // Calling unbind twice throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
