/*
 * Shows the stored widgets of size class 2 in a RecyclerView, with edit and delete actions on each
 * row. createView binds the layout, builds the adapter and loads rows from WidgetDatabase, and
 * WidgetSize events with a matching size reload them. Each row's modify listener opens the editor
 * picked by layout code. Its delete listener runs a chain: confirmation dialog, delayed delete
 * inside one transaction, removal from the adapter, then a delayed refresh. These static nested
 * classes reach the fragment only through the explicit references each one holds.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;
import com.jalsazo.HiWidgets.activity.widget.AddDigitalClockActivity;
import com.jalsazo.HiWidgets.activity.widget.AddPicWidgetActivity;

import com.orhanobut.logger.Logger;
import app.core.EventBusFragment;
import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;
import e.n.a.db.WidgetDatabase;
import app.widget.core.dialog.alert.MessageDialog;
import e.n.a.size.WidgetSize;
import e.n.a.model.CountdownWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import app.widgets.core.util.BitmapUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediumWidgetFragment extends EventBusFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public BaseRecyclerAdapter<Widget> adapter;
    /**
     * Size class of this list; it filters the query, gates WidgetSize reloads and travels to the
     * editors as the "widgetSize" extra.
     */
    public int widgetSize = 2;

    @Override
    public View createView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_widget, null);
        // Binding must come first because initRecyclerView uses recyclerView, and initRecyclerView
        // must precede loadData because it creates the adapter that loadData fills.
        ButterKnife.bind(this, view);

        initRecyclerView();
        loadData();

        return view;
    }

    public final void initRecyclerView() {
        // Children lacking layout params are laid out at full width with wrapped height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        //设置adapter
        adapter = new WidgetListAdapter(this, getContext(), null);
        // The adapter is created with a null list; loadData fills it through setData.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void loadData() {
        // One short-lived database per load: query by widgetSize, close, then hand the list to the
        // adapter.
        WidgetDatabase db = new WidgetDatabase(getContext());
        List<Widget> widgetList = db.queryWidgetList(widgetSize);
        db.close();
        adapter.setData(widgetList);
    }

    /**
     * Turns a layout code into the table name for that widget type, e.g. "countdown_02" gives
     * CountdownWidget.TABLE_NAME. Unknown codes leave the initial empty string, and a null code
     * makes the String switch throw NullPointerException.
     */
    public final String layoutCodeToPath(String layoutCode) {
        String path = "";
        switch (layoutCode) {
            case "digital_clock_default":
                path = DigitalClockWidget.TABLE_NAME;
                break;
            case "pic_default":
                path = PicWidget.TABLE_NAME;
                break;
            case "countdown_02":
                path = CountdownWidget.TABLE_NAME;
                break;
        }

        return path;
    }

    /**
     * Runs on the main thread; a WidgetSize of 2 reloads this list, while any other size leaves it
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(WidgetSize widgetSize) {
        if (widgetSize.getWidgetSize() == this.widgetSize) {
            loadData();
        }
    }

    /**
     * Binds Widget rows to the medium item layout; the fragment reference lets row listeners start
     * activities, read widgetSize and reach the adapter.
     */
    static class WidgetListAdapter extends BaseRecyclerAdapter<Widget> {
        MediumWidgetFragment fragment;

        public WidgetListAdapter(MediumWidgetFragment fragment, Context context, List<Widget> lstData) {
            super(context, lstData);
            this.fragment = fragment;
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_recycler_widget_list_medium;
        }

        /**
         * Each bind creates new listeners holding this row's position and Widget, and decodes the
         * skin image through BitmapUtils for the cover.
         */
        @Override
        public void bindData(BaseViewHolder holder, int position, Widget widget) {
            holder.setText(R.id.tvTitle, widget.getTitle());
            Bitmap bitmap = BitmapUtils.toBitmap(widget.getSkinImage());
            holder.getImageView(R.id.ivCover).setImageBitmap(bitmap);
            holder.getImageButton(R.id.btnDelete).setOnClickListener(new DeleteClickListener(this, position, widget));
            holder.getButton(R.id.btnModify).setOnClickListener(new ModifyClickListener(this, position, widget));
        }

        /**
         * Starts the editor matching the layout code with the widget id, its type-specific row id
         * and the size class; an unmatched code starts nothing.
         */
        static class ModifyClickListener implements View.OnClickListener {
            WidgetListAdapter widgetListAdapter;
            int position;
            Widget widget;

            public ModifyClickListener(WidgetListAdapter widgetListAdapter, int position, Widget widget) {
                this.widgetListAdapter = widgetListAdapter;
                this.position = position;
                this.widget = widget;
            }

            @Override
            public void onClick(View v) {
                Logger.d("btnModify==" + position);
                switch (widget.getLayoutCode()) {
                    case "countdown_02":
                        widgetListAdapter.fragment.startActivity(new Intent(widgetListAdapter.fragment.getContext(), AddCountdownActivity.class)
                                .putExtra("widgetID", widget.getId())
                                .putExtra("refWidgetID", widget.getRefWidgetId())
                                .putExtra("widgetSize", widgetListAdapter.fragment.widgetSize));
                        break;
                    case "digital_clock_default":
                        widgetListAdapter.fragment.startActivity(new Intent(widgetListAdapter.fragment.getContext(), AddDigitalClockActivity.class)
                                .putExtra("widgetID", widget.getId())
                                .putExtra("refWidgetID", widget.getRefWidgetId())
                                .putExtra("widgetSize", widgetListAdapter.fragment.widgetSize));
                        break;
                    case "pic_default":
                        widgetListAdapter.fragment.startActivity(new Intent(widgetListAdapter.fragment.getContext(), AddPicWidgetActivity.class)
                                .putExtra("widgetID", widget.getId())
                                .putExtra("refWidgetID", widget.getRefWidgetId())
                                .putExtra("widgetSize", widgetListAdapter.fragment.widgetSize));
                        break;
                }
            }
        }


        /**
         * Shows a cancelable confirmation whose listener keeps a reference back to this one for
         * the position and widget.
         */
        static class DeleteClickListener implements View.OnClickListener {
            WidgetListAdapter widgetListAdapter;
            int position;
            Widget widget;

            public DeleteClickListener(WidgetListAdapter widgetListAdapter, int position, Widget widget) {
                this.widgetListAdapter = widgetListAdapter;
                this.position = position;
                this.widget = widget;
            }

            @Override
            public void onClick(View v) {
                MessageDialog dialog = new MessageDialog("提示", "您确定要删除该组件吗？", "取消",
                        new String[]{"确定"}, null, widgetListAdapter.fragment.getContext(), MessageDialog.Style.Alert, new DeleteConfirmListener(this));
                dialog.setCancelable(true).show();
            }


            static class DeleteConfirmListener implements app.widget.core.dialog.alert.OnItemClickListener {
                DeleteClickListener deleteClickListener;

                public DeleteConfirmListener(DeleteClickListener deleteClickListener) {
                    this.deleteClickListener = deleteClickListener;
                }

                @Override
                public void onItemClick(Object item, int index) {
                    // Index 0 matches the single entry of the button array passed to the dialog;
                    // only it posts the delete, 500 ms later on the calling thread's looper, after
                    // this callback has returned.
                    if (index == 0) {
                        // 延迟执行
                        new Handler(Looper.myLooper()).postDelayed(new DeleteRunnable(this), 500);
                    }
                }


                /**
                 * Removes the widget's type-specific row, located by the table from
                 * layoutCodeToPath and refWidgetId, and its widget-list entry by id, both within
                 * one transaction.
                 */
                static class DeleteRunnable implements Runnable {
                    DeleteConfirmListener deleteConfirmListener;

                    public DeleteRunnable(DeleteConfirmListener deleteConfirmListener) {
                        this.deleteConfirmListener = deleteConfirmListener;
                    }

                    @Override
                    public void run() {
                        Logger.d("btnDelete==" + deleteConfirmListener.deleteClickListener.position);

                        WidgetDatabase db = new WidgetDatabase(deleteConfirmListener.deleteClickListener.widgetListAdapter.fragment.getContext());
                        boolean deleted = false;
                        db.beginTransaction();
                        try {
                            String path = deleteConfirmListener.deleteClickListener.widgetListAdapter.fragment.layoutCodeToPath(deleteConfirmListener.deleteClickListener.widget.getLayoutCode());
                            int deletedRows = db.delete(path, deleteConfirmListener.deleteClickListener.widget.getRefWidgetId());
                            long deletedWidgets = db.deleteWidget(deleteConfirmListener.deleteClickListener.widget.getId());
                            // Marked successful only when both deletes report exactly one row,
                            // e.g. 1 and 1; a result of 1 and 0 leaves deleted false.
                            if (deletedRows == 1 && deletedWidgets == 1L) {
                                db.getDb().setTransactionSuccessful();
                                deleted = true;
                            }
                        } finally {
                            // The transaction is ended even when a delete throws.
                            db.endTransaction();
                        }
                        db.close();
                        // A rolled-back delete keeps its row in the list too.
                        if (!deleted) {
                            return;
                        }

                        //删除数据
                        deleteConfirmListener.deleteClickListener.widgetListAdapter.fragment.adapter.remove(deleteConfirmListener.deleteClickListener.position);
                        // 延迟执行
                        new Handler(Looper.myLooper()).postDelayed(new NotifyDataChangedRunnable(this), 500);
                    }


                    /**
                     * Runs 500 ms after the row leaves the adapter's list and redraws the whole
                     * list with notifyDataSetChanged.
                     */
                    static class NotifyDataChangedRunnable implements Runnable {
                        DeleteRunnable deleteRunnable;

                        public NotifyDataChangedRunnable(DeleteRunnable deleteRunnable) {
                            this.deleteRunnable = deleteRunnable;
                        }

                        @Override
                        public void run() {
                            deleteRunnable.deleteConfirmListener.deleteClickListener.widgetListAdapter.fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
