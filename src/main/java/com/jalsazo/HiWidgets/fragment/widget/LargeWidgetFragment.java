/*
 * Lists the stored widgets of size class 3 in a RecyclerView and lets the user edit or delete each
 * one. createView binds the view, builds the adapter and loads rows from WidgetDatabase, and a
 * WidgetSize event with a matching size reloads them. Each bound row gets a modify listener, which
 * opens the editor chosen by the widget's layout code, and a delete listener. The delete listener
 * starts a chain of nested classes: a confirmation dialog, a delayed delete in one transaction,
 * removal from the list and a delayed refresh. The nested classes are static and reach the
 * fragment through explicit back-references instead of an outer instance.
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

public class LargeWidgetFragment extends EventBusFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public BaseRecyclerAdapter<Widget> adapter;
    /**
     * Size class shown here; it filters the database query, decides which WidgetSize events cause
     * a reload, and is passed to the editor activities as the "widgetSize" extra.
     */
    public int widgetSize = 3;


    @Override
    public View createView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_widget, null);
        // The order matters: ButterKnife.bind fills recyclerView, which initRecyclerView needs,
        // and initRecyclerView creates the adapter that loadData fills; swapping either pair would
        // touch a null field.
        ButterKnife.bind(this, view);

        initRecyclerView();
        loadData();

        return view;
    }

    public final void initRecyclerView() {
        // Item views that carry no layout params of their own get full width and wrapped height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        //设置adapter
        adapter = new WidgetListAdapter(this, getContext(), null);
        // The adapter above is built with a null list; rows arrive only through loadData's setData
        // call.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void loadData() {
        // Opens the database for this single query and closes it before passing the list to the
        // adapter, so every load reads the stored rows for widgetSize afresh.
        WidgetDatabase db = new WidgetDatabase(getContext());
        List<Widget> widgetList = db.queryWidgetList(widgetSize);
        db.close();
        adapter.setData(widgetList);
    }

    /**
     * Maps a layout code to the type-specific table holding that widget's details, e.g.
     * "pic_default" gives PicWidget.TABLE_NAME. A code outside the three cases returns the initial
     * empty string, and a null code throws NullPointerException from the String switch.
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
     * EventBus delivers this on the main thread; only an event carrying this fragment's size
     * reloads, e.g. a WidgetSize of 3 refreshes this list while 2 leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(WidgetSize widgetSize) {
        if (widgetSize.getWidgetSize() == this.widgetSize) {
            loadData();
        }
    }

    /**
     * Binds Widget rows to the large item layout and keeps the owning fragment so row listeners
     * can start activities, read widgetSize and reach the fragment's adapter.
     */
    static class WidgetListAdapter extends BaseRecyclerAdapter<Widget> {
        private LargeWidgetFragment fragment;

        public WidgetListAdapter(LargeWidgetFragment fragment, Context context, List<Widget> lstData) {
            super(context, lstData);
            this.fragment = fragment;
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_recycler_widget_list_large;
        }

        /**
         * Every bind builds new delete and modify listeners that capture this row's position and
         * Widget; the cover is the widget's skin image converted by BitmapUtils.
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
         * Opens the editor for an existing widget, chosen by layout code, passing the widget id,
         * the id of its type-specific row and the size class; a code matching none of the three
         * cases does nothing.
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
                        widgetListAdapter.fragment.startActivity(new Intent(widgetListAdapter.fragment.getContext(), AddCountdownActivity.class).
                                putExtra("widgetID", widget.getId()).
                                putExtra("refWidgetID", widget.getRefWidgetId()).
                                putExtra("widgetSize", widgetListAdapter.fragment.widgetSize));
                        break;
                    case "digital_clock_default":
                        widgetListAdapter.fragment.startActivity(new Intent(widgetListAdapter.fragment.getContext(), AddDigitalClockActivity.class).
                                putExtra("widgetID", widget.getId()).
                                putExtra("refWidgetID", widget.getRefWidgetId()).
                                putExtra("widgetSize", widgetListAdapter.fragment.widgetSize));
                        break;
                    case "pic_default":
                        widgetListAdapter.fragment.startActivity(new Intent(widgetListAdapter.fragment.getContext(), AddPicWidgetActivity.class).
                                putExtra("widgetID", widget.getId()).
                                putExtra("refWidgetID", widget.getRefWidgetId()).
                                putExtra("widgetSize", widgetListAdapter.fragment.widgetSize));
                        break;
                }
            }
        }


        /**
         * Asks before deleting; the cancelable dialog gets a DeleteConfirmListener that points
         * back here, so later steps can read this position and widget.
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
                    // Only index 0, the place of the lone entry in the button array given to the
                    // dialog, leads to a delete. The work is posted 500 ms later on the calling
                    // thread's looper, so this callback returns before any database access.
                    if (index == 0) {
                        // 延迟执行
                        new Handler(Looper.myLooper()).postDelayed(new DeleteRunnable(this), 500);
                    }
                }


                /**
                 * Deletes the widget from two tables in one transaction: its type-specific row,
                 * found through layoutCodeToPath and refWidgetId, and its entry in the widget
                 * list, found by id.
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
                            // The transaction is marked successful only when each delete removed
                            // exactly one row; counts of 1 and 1 commit, while 0 and 1 leave it
                            // unmarked and deleted false.
                            if (deletedRows == 1 && deletedWidgets == 1L) {
                                db.getDb().setTransactionSuccessful();
                                deleted = true;
                            }
                        } finally {
                            // In finally so the transaction is ended even if a delete throws.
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
                     * Posted 500 ms after the row is taken out of the adapter's list by position;
                     * it then redraws the whole list through notifyDataSetChanged.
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
