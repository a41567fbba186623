/*
 * Deletes a widget's two database rows together in one transaction. Only when each delete removes
 * exactly one row does it drop the list row and schedule a redraw.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import e.n.a.db.WidgetDatabase;

public class DeleteWidgetTask implements Runnable {
    final DeleteConfirmListener confirmListener;

    public DeleteWidgetTask(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        Logger.d("btnDelete==" + confirmListener.clickListener.position);
        WidgetDatabase db = new WidgetDatabase(confirmListener.clickListener.adapter.fragment.getContext());
        int deletedRows = 0;
        long deletedWidgets = 0;
        // Both deletes run between beginTransaction and endTransaction. An exception skips
        // setTransactionSuccessful, so neither delete is kept.
        db.beginTransaction();
        try {
            deletedRows = db.delete(confirmListener.clickListener.adapter.fragment.getTableName(confirmListener.clickListener.widget.getLayoutCode()), confirmListener.clickListener.widget.getRefWidgetId());
            deletedWidgets = db.deleteWidget(confirmListener.clickListener.widget.getId());
            // The transaction is marked successful only when each count is exactly 1. Otherwise
            // endTransaction rolls both deletes back.
            if (deletedRows == 1 && deletedWidgets == 1) {
                db.getDb().setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
        db.close();
        // A rolled-back delete keeps its row in the list too.
        if (deletedRows != 1 || deletedWidgets != 1) {
            return;
        }
        // This uses the position captured when the row was bound, so it must still match the
        // adapter's current data.
        confirmListener.clickListener.adapter.fragment.adapter.remove(confirmListener.clickListener.position);
        // The list is redrawn 500 ms later, on this thread's looper, by NotifyDataChangedTask.
        new Handler(Looper.myLooper()).postDelayed(new NotifyDataChangedTask(this), 500);
    }

}
