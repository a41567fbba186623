/*
 * Lists the medium (size 2) widget templates stored in WidgetDatabase and, when one is tapped,
 * attaches it to the home-screen widget instance whose id arrived in the launching intent.
 * onCreate binds views, builds the RecyclerView and adapter, fills it from the database for
 * widgetSize, then reads appWidgetId. A tap writes or overwrites the AppWidget row keyed by
 * appWidgetId, loads the template's detail record by its refWidgetId and passes it to the updater
 * matching the layout code. Each updater gets a completion callback that closes the activity.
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
import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.AppWidget;
import e.n.a.model.CountdownWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import app.widget.CountdownWidgetUpdater;
import app.widget.DialClockWidgetUpdater;
import app.widget.OnCompleteListener;
import app.widget.PicWidgetUpdater;
import app.widgets.core.util.BitmapUtils;

import java.util.List;

/**
 * 中型桌面小部件列表页
 * Medium desktop widget list page
 */
public class MediumWidgetListActivity extends BaseActivity {

    /**
     * Id of the widget instance being configured; it stays AppWidgetManager.INVALID_APPWIDGET_ID
     * when the intent lacks the extra, and the click handler then stores and updates rows under
     * that value.
     */
    public int appWidgetId;
    /**
     * Created in initRecyclerView; loadWidgetList calls setData on it, so initRecyclerView must
     * run first.
     */
    public BaseRecyclerAdapter<Widget> adapter;
    /**
     * Filled by ButterKnife.bind through MediumWidgetListActivity_ViewBinding, so it is null until
     * bind runs in onCreate.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    //小部件尺寸类型
    //Widget size type
    public int widgetSize = 2;

    /**
     * Order matters: the layout must be set before binding, binding before the RecyclerView is
     * configured, and the adapter must exist before the list is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        //Set layout file
        setContentView(R.layout.activity_medium_widget_list);
        //使用ButterKnife框架绑定
        //Bind with ButterKnife framework
        ButterKnife.bind(this);
        //初始化RecyclerView
        //Initialize RecyclerView
        initRecyclerView();
        //加载用户开始设置的小部件列表
        //Load the widget list set by the user at the start
        loadWidgetList();

        // Read after the list is loaded, which is enough because the id is only used once an item
        // is clicked.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Logger.d("MainActivity.appWidgetId=" + appWidgetId);
    }

    /**
     * 初始化RecyclerView容器
     * Initialize the RecyclerView container
     */
    public final void initRecyclerView() {
        // Makes item views created without their own layout params span the list's full width
        // while keeping their content height.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with no data; loadWidgetList supplies the rows.
        adapter = new BaseRecyclerAdapter<Widget>(getActivityContext(), null) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_recycler_widget_list_medium;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, Widget item) {
                holder.setText(R.id.tvTitle, item.getTitle());

                // The skin image is converted to a Bitmap again every time a row is bound or
                // rebound.
                Bitmap bitmap = BitmapUtils.toBitmap(item.getSkinImage());
                holder.getImageView(R.id.ivCover)
                        .setImageBitmap(bitmap);
                // This list only picks a template, so the edit and delete controls from the shared
                // row layout are hidden.
                holder.getView(R.id.btnModify).setVisibility(View.GONE);
                holder.getView(R.id.btnDelete).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped template, which supplies the id, refWidgetId and layout code stored
                // below.
                Widget item = adapter.getItem(position);

                //设置小部件的时钟类型
                //Set the clock type of the widget
                WidgetDatabase widgetDatabase = new WidgetDatabase(getActivityContext());
                // Existing rows for this instance decide between update and insert, so each
                // instance keeps a single binding row.
                List<AppWidget> dbWidgetApps =
                        widgetDatabase.queryWidgetAppByAppWidgetID(appWidgetId);
                ContentValues contentValues = new ContentValues();
                contentValues.put(AppWidget.COLUMN_WIDGET_ID, item.getId());
                contentValues.put(AppWidget.COLUMN_REF_WIDGET_ID
                        , item.getRefWidgetId());
                contentValues.put(AppWidget.COLUMN_APP_WIDGET_ID, appWidgetId);
                contentValues.put(AppWidget.COLUMN_LAYOUT_CODE,item.getLayoutCode());
                        // Picking a second template for the same instance finds one row here and
                        // overwrites it, replacing the earlier choice rather than adding a row.
                        if (dbWidgetApps.size() > 0) {
                            widgetDatabase.updateByAppWidgetID(AppWidget.TABLE_NAME, contentValues, appWidgetId);
                        } else {
                            widgetDatabase.insert(AppWidget.TABLE_NAME, contentValues);
                        }

                // The layout code selects both the detail table and the updater; an unlisted code
                // still stores the binding but redraws nothing and leaves the activity open.
                switch (item.getLayoutCode()){
                    case "digital_clock_default":
                        DigitalClockWidget digitalClockWidget = widgetDatabase.queryDigitalClockWidget(item.getRefWidgetId());
                        // Receives widgetSize 2 together with the clock record that
                        // queryDigitalClockWidget returns for the template's refWidgetId.
                        new DialClockWidgetUpdater(widgetSize, getActivityContext())
                                .update(digitalClockWidget, appWidgetId, new OnCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        // The activity closes only when the updater reports
                                        // completion, not as soon as update is called.
                                        finish();
                                    }
                                });

                        break;
                    case "pic_default":
                        PicWidget picWidget = widgetDatabase.queryPicWidget(item.getRefWidgetId());

                        new PicWidgetUpdater(widgetSize,getActivityContext())
                                .update(picWidget, appWidgetId, new OnCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        finish();
                                    }
                                });
                        break;
                    case "countdown_02":
                        CountdownWidget countdownWidget =
                                widgetDatabase.queryCountdownWidget(item.getRefWidgetId());
                        new CountdownWidgetUpdater(widgetSize,getActivityContext())
                                .update(countdownWidget, appWidgetId, new OnCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        finish();
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
        // Attached last, once the click listener is in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载用户开始设置的小部件列表
     * Load the widget list set by the user at the start
     */
    public final void loadWidgetList() {
        // Only templates matching widgetSize are returned.
        WidgetDatabase widgetDatabase = new WidgetDatabase(getActivityContext());
        List<Widget> widgetList = widgetDatabase.queryWidgetList(widgetSize);
        // Replaces the adapter's contents with the query result.
        adapter.setData(widgetList);
    }
}
