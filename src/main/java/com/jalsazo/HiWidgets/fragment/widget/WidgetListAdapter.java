/*
 * Binds each Widget to a list row that shows its title and skin image. It also attaches delete and
 * modify listeners that carry the adapter, the row position and the widget.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalsazo.HiWidgets.R;

import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;

import e.n.a.model.Widget;
import app.widgets.core.util.BitmapUtils;

import java.util.List;

public class WidgetListAdapter extends BaseRecyclerAdapter<Widget> {
    /**
     * Gives the listeners access to the fragment's context, adapter, widgetSize and getTableName.
     */
    final SmallWidgetFragment fragment;

    public WidgetListAdapter(SmallWidgetFragment fragment, Context context, List<Widget> data) {
        super(context, data);
        this.fragment= fragment;
    }

    @Override
    public int getItemLayoutId(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.item_recycler_widget_list_small;
    }

    @Override
    public void bindData(BaseViewHolder holder, int position, Widget widget) {

        holder.setText(R.id.tvTitle, widget.getTitle());
        Bitmap bitmap = BitmapUtils.toBitmap(widget.getSkinImage());
        holder.getImageView(R.id.ivCover).setImageBitmap(bitmap);
        // New listeners are created on each bind, so a recycled row always holds the position and
        // widget it was last bound with.
        holder.getImageButton(R.id.btnDelete).setOnClickListener(new DeleteClickListener(this, position, widget));
        holder.getButton(R.id.btnModify).setOnClickListener(new ModifyClickListener(this, position, widget));
    }


}
