/*
 * Attaches the required RecyclerView, looked up by id, to the fragment's field, and unbind
 * detaches both the view and the fragment reference.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class MediumWidgetFragment_ViewBinding implements Unbinder {
    public MediumWidgetFragment fragment;

    public MediumWidgetFragment_ViewBinding(MediumWidgetFragment fragment, View source) {
        this.fragment = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MediumWidgetFragment fragment = this.fragment;
        // After a first unbind the fragment is null, so another call throws IllegalStateException.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;
        fragment.recyclerView = null;
    }
}
