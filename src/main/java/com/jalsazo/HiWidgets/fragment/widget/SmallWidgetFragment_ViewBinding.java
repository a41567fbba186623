/*
 * Finds SmallWidgetFragment's RecyclerView in the inflated view and clears the reference again on
 * unbind. Unbind can succeed only once.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class SmallWidgetFragment_ViewBinding implements Unbinder {
    public SmallWidgetFragment target;

    public SmallWidgetFragment_ViewBinding(SmallWidgetFragment target, View source) {
        this.target = target;

        // Butterknife throws if the inflated view has no view with this id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SmallWidgetFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
