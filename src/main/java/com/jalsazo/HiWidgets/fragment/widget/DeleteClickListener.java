/*
 * Asks the user to confirm deleting one row of the widget list. It then hands itself to the
 * confirm listener, so the later steps can reach the adapter, the row position and the widget
 * record.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.view.View;

import app.widget.core.dialog.alert.MessageDialog;

import e.n.a.model.Widget;

public class DeleteClickListener implements View.OnClickListener {
    final WidgetListAdapter adapter;
     final int position;
     final Widget widget;

    public DeleteClickListener(WidgetListAdapter adapter, int position, Widget widget) {
        this.adapter = adapter;
        this.position = position;
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // The button array has a single entry at index 0, and that is the index
        // DeleteConfirmListener checks before it deletes.
        new MessageDialog("提示", "您确定要删除该组件吗？", "取消", new String[]{"确定"}, null, adapter.fragment.getContext(), MessageDialog.Style.Alert, new DeleteConfirmListener(this))
                .setCancelable(true)
                .show();

    }

}
