/*
 * Binds the fragment's recyclerView by looking up the required view by id and casting it to
 * RecyclerView; unbind clears both references.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class LargeWidgetFragment_ViewBinding implements Unbinder {
    public LargeWidgetFragment fragment;

    public LargeWidgetFragment_ViewBinding(LargeWidgetFragment fragment, View source) {
        this.fragment = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LargeWidgetFragment fragment = this.fragment;
        // A null fragment means unbind already ran, so a second call throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;
        fragment.recyclerView = null;
    }
}
