/*
 * Lets the user pick which saved large widget a home-screen widget instance should show. onCreate
 * builds the list, loads the large widgets from WidgetDatabase and reads the home-screen widget id
 * from the launching intent. Tapping a row records the pairing between that id and the chosen
 * widget in the AppWidget table, then hands the widget's stored data to the updater matching its
 * layout code, which closes the page on completion.
 */
package com.jalsazo.HiWidgets.activity;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;

import com.orhanobut.logger.Logger;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.AppWidget;
import e.n.a.model.CountdownWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;
import app.widget.CountdownWidgetUpdater;
import app.widget.DialClockWidgetUpdater;
import app.widget.OnCompleteListener;
import app.widget.PicWidgetUpdater;
import app.widgets.core.util.BitmapUtils;

import java.util.List;

/**
 * 描述：大号组件列表页面
 */
public class LargeWidgetListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<Widget> adapter;
    public int widgetSize = 3;//3是大号组件
    /**
     * Set from the intent in onCreate; stays AppWidgetManager.INVALID_APPWIDGET_ID when the intent
     * carries no id.
     */
    public int appWidgetId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_widget_list);
        ButterKnife.bind(this);
        // setupRecyclerView has to come before loadWidgetList, which pushes rows into the adapter
        // it creates.
        setupRecyclerView();
        loadWidgetList();
        //获取组件ID--->AppWidgetId
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Logger.d("MainActivity.appWidgetId=" + appWidgetId);
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //让每个Item的宽度填满RecyclerView
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with no data; loadWidgetList supplies the rows.
        adapter = new BaseRecyclerAdapter<Widget>(getActivityContext(), null) {

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_recycler_widget_list_large;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, Widget item) {
                holder.setText(R.id.tvTitle, item.getTitle());
                Bitmap bitmap = BitmapUtils.toBitmap(item.getSkinImage());
                holder.getImageView(R.id.ivCover).setImageBitmap(bitmap);

                // This list only picks a widget, so the edit and delete buttons of the row layout
                // are hidden.
                holder.getView(R.id.btnModify).setVisibility(View.GONE);
                holder.getView(R.id.btnDelete).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Widget item = adapter.getItem(position);
                //保存组件和应用关系
                WidgetDatabase widgetDatabase = new WidgetDatabase(getActivityContext());

                // Existing rows for this home-screen id decide between updating and inserting, so
                // picking again for the same id goes through updateByAppWidgetID instead of adding
                // another row.
                List<AppWidget> widgetAppList = widgetDatabase.queryWidgetAppByAppWidgetID(appWidgetId);

                // The row links the picked widget's id, the record it refers to, the home-screen
                // id and the layout code used below to choose an updater.
                ContentValues values = new ContentValues();
                values.put(AppWidget.COLUMN_WIDGET_ID, item.getId());
                values.put(AppWidget.COLUMN_REF_WIDGET_ID, item.getRefWidgetId());
                values.put(AppWidget.COLUMN_APP_WIDGET_ID, appWidgetId);
                values.put(AppWidget.COLUMN_LAYOUT_CODE, item.getLayoutCode());
                if (widgetAppList.size() > 0) {
                    widgetDatabase.updateByAppWidgetID(AppWidget.TABLE_NAME, values, appWidgetId);//更新
                } else {
                    widgetDatabase.insert(AppWidget.TABLE_NAME, values);//插入
                }

                //切换组件皮肤
                switch (item.getLayoutCode()) {
                    case "pic_default":
                        PicWidget picWidget = widgetDatabase.queryPicWidget(item.getRefWidgetId());
                        // finish runs from the completion callback, so the page stays open until
                        // the updater reports it is done.
                        new PicWidgetUpdater(widgetSize, getActivityContext()).update(picWidget, appWidgetId, new OnCompleteListener() {
                            @Override
                            public void OnComplete() {
                                finish();
                            }
                        });
                        break;
                    case "countdown_02":
                        CountdownWidget countdownWidget = widgetDatabase.queryCountdownWidget(item.getRefWidgetId());
                        new CountdownWidgetUpdater(widgetSize, getActivityContext()).update(countdownWidget, appWidgetId, new OnCompleteListener() {
                            @Override
                            public void OnComplete() {
                                finish();
                            }
                        });
                        break;
                    case "digital_clock_default":
                        DigitalClockWidget dialWidget = widgetDatabase.queryDigitalClockWidget(item.getRefWidgetId());
                        new DialClockWidgetUpdater(widgetSize, getActivityContext()).update(dialWidget, appWidgetId, new OnCompleteListener() {
                            @Override
                            public void OnComplete() {
                                finish();
                            }
                        });
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public final void loadWidgetList() {
        //获取数据库中的组件列表
        WidgetDatabase widgetDatabase = new WidgetDatabase(getActivityContext());
        // Only widgets of this page's size, 3, are listed.
        List<Widget> widgetList = widgetDatabase.queryWidgetList(widgetSize);
        adapter.setData(widgetList);
    }
}
