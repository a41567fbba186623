/*
 * Tells the fragment's list adapter that its data changed, once DeleteWidgetTask has removed a
 * row.
 */
package com.jalsazo.HiWidgets.fragment.widget;

public class NotifyDataChangedTask implements Runnable {
    final DeleteWidgetTask deleteTask;

    public NotifyDataChangedTask(DeleteWidgetTask deleteTask) {
        this.deleteTask = deleteTask;
    }

    @Override
    public void run() {
        deleteTask.confirmListener.clickListener.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
