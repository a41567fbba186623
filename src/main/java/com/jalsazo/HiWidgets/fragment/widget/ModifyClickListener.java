/*
 * Opens the editor screen that matches a widget's layout code when its modify button is clicked.
 * It passes along the widget's id, its referenced record id and the fragment's size. The three
 * layout codes are the same as those in SmallWidgetFragment.getTableName, so a new widget type
 * needs a case in both places.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.content.Intent;
import android.view.View;

import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;
import com.jalsazo.HiWidgets.activity.widget.AddDigitalClockActivity;
import com.jalsazo.HiWidgets.activity.widget.AddPicWidgetActivity;

import com.orhanobut.logger.Logger;
import e.n.a.model.Widget;

public class ModifyClickListener implements View.OnClickListener {
   final WidgetListAdapter adapter;
    final int position;
    final Widget widget;

    public ModifyClickListener(WidgetListAdapter adapter, int position, Widget widget) {
        this.adapter = adapter;
        this.position = position;
        this.widget = widget;
    }
    @Override
    public void onClick(View v) {
        Logger.d("btnModify==" + position);
        // Each case starts a different activity with the same three extras: widgetID from getId,
        // refWidgetID from getRefWidgetId, and widgetSize from the fragment (1 by default in
        // SmallWidgetFragment).
        switch (widget.getLayoutCode()) {
            case "pic_default":
                adapter.fragment.startActivity(new Intent(adapter.fragment.getContext(), AddPicWidgetActivity.class)
                        .putExtra("widgetID", widget.getId())
                        .putExtra("refWidgetID", widget.getRefWidgetId())
                        .putExtra("widgetSize", adapter.fragment.widgetSize));
                break;
            case "countdown_02":
                adapter.fragment.startActivity(new Intent(adapter.fragment.getContext(), AddCountdownActivity.class)
                        .putExtra("widgetID", widget.getId())
                        .putExtra("refWidgetID", widget.getRefWidgetId())
                        .putExtra("widgetSize", adapter.fragment.widgetSize));
                break;
            case "digital_clock_default":
                adapter.fragment.startActivity(new Intent(adapter.fragment.getContext(), AddDigitalClockActivity.class)
                        .putExtra("widgetID", widget.getId())
                        .putExtra("refWidgetID", widget.getRefWidgetId())
                        .putExtra("widgetSize", adapter.fragment.widgetSize));
                break;
            // Any other layout code starts no activity, so the click has no effect.
            default:
        }
    }
}
