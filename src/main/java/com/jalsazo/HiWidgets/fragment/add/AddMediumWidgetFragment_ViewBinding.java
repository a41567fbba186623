/*
 * Connects AddMediumWidgetFragment to its inflated layout. The constructor looks up
 * R.id.recyclerView in source and fails if that view is absent or is not a RecyclerView. unbind
 * undoes the connection.
 */
package com.jalsazo.HiWidgets.fragment.add;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class AddMediumWidgetFragment_ViewBinding implements Unbinder {
  public AddMediumWidgetFragment target;

  public AddMediumWidgetFragment_ViewBinding(AddMediumWidgetFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddMediumWidgetFragment target = this.target;
    // A second unbind throws, because the first one set target to null; after unbind the
    // fragment's recyclerView is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
