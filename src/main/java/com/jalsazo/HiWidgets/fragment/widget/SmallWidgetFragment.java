/*
 * Shows the stored widgets of one size in a RecyclerView and reloads them when a WidgetSize event
 * for that size arrives. createView binds the views, builds a WidgetListAdapter and fills it from
 * WidgetDatabase. The delete and modify listeners reach back into this fragment for its adapter,
 * widgetSize and getTableName.
 */
package com.jalsazo.HiWidgets.fragment.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsazo.HiWidgets.R;

import com.orhanobut.logger.Logger;
import app.core.EventBusFragment;
import app.ui.holder.BaseRecyclerAdapter;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.CountdownWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import e.n.a.size.WidgetSize;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallWidgetFragment extends EventBusFragment {
    public BaseRecyclerAdapter<Widget> adapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * This size code both filters the database query and selects which WidgetSize events cause a
     * reload. Its value 1 matches SmallAppWidget.
     */
    public int widgetSize =1;

    @Override
    public View createView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_widget, null);
        // Binding must come first because initRecyclerView uses recyclerView. initRecyclerView
        // must in turn run before loadData, which fills the adapter it creates.
        ButterKnife.bind(this, view);
        initRecyclerView();
        loadData();
        return view;
    }

    public final void initRecyclerView() {
        // Overriding the default layout params makes each row fill the list's width, with its
        // height set by its content.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // The adapter starts with null data, and loadData supplies the list right after.
        adapter = new WidgetListAdapter(this,getContext(), null);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void loadData() {
        WidgetDatabase db = new WidgetDatabase(getContext());
        // Only widgets of this fragment's size are queried. The connection is closed before the
        // adapter receives the list.
        List<Widget> widgets =  db.queryWidgetList(widgetSize);
        db.close();
        adapter.setData(widgets);
    }

    /**
     * Maps a layout code to the table that holds that widget type's details. An unknown code
     * returns an empty string.
     */
    public final String getTableName(String layoutCode) {
        String tableName = "";
        switch (layoutCode) {
            case "pic_default":
                tableName = PicWidget.TABLE_NAME;
                break;
            case "countdown_02":
                tableName = CountdownWidget.TABLE_NAME;
                break;
            case "digital_clock_default":
                tableName = DigitalClockWidget.TABLE_NAME;
                break;
            default:
        }
        return tableName;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where loadData updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(WidgetSize event) {
        Logger.d("refreshData:" + event.getWidgetSize());
        // Events carrying another size are ignored, so each fragment reloads only its own list.
        if (event.getWidgetSize() == widgetSize) {
            loadData();
        }
    }
}
