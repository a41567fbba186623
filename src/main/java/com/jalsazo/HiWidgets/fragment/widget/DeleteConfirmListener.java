/*
 * Starts the delete, after a short delay, once the user picks the confirm button of the dialog.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.os.Handler;
import android.os.Looper;

import app.widget.core.dialog.alert.OnItemClickListener;

public class DeleteConfirmListener implements OnItemClickListener {
    final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(Object item, int pos) {
        // Index 0 is the only entry in the button array built in DeleteClickListener, and no other
        // index starts a delete.
        if (pos == 0) {
            // The handler uses the calling thread's looper, so DeleteWidgetTask runs on that same
            // thread 500 ms later.
            new Handler(Looper.myLooper()).postDelayed(new DeleteWidgetTask(this), 500);
        }
    }

}
