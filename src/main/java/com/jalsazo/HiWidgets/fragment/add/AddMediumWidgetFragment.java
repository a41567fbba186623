/*
 * Shows a two-column grid of skins grouped into titled sections, and opens an editor activity for
 * the skin the user taps. createView binds the layout, puts an empty sectioned adapter on the
 * grid, then asks the presenter for "/skin/listForAdd" with widgetSize 2. On success each entry of
 * "list" becomes one MediumSectionAdapter. Its click listener reads the tapped skin's layoutCode
 * to choose AddPicWidgetActivity, AddCountdownActivity or AddDigitalClockActivity. The adapter
 * field is shared by the span lookup and the network callback, so it must be created before the
 * request is made.
 */
package com.jalsazo.HiWidgets.fragment.add;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;
import com.jalsazo.HiWidgets.activity.widget.AddDigitalClockActivity;
import com.jalsazo.HiWidgets.activity.widget.AddPicWidgetActivity;

import app.core.EventBusFragment;
import app.net.http.ResultCallback;
import app.widgets.core.util.ToastUtils;

import com.orhanobut.logger.Logger;

import skin.section.MediumSectionAdapter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class AddMediumWidgetFragment extends EventBusFragment {
    /**
     * Filled by ButterKnife.bind in createView and null before that call.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView and refilled on each successful load.
     */
    public SectionedRecyclerViewAdapter adapter;
    /**
     * Columns in the grid; full-width rows use both.
     */
    public int spanCount = 2;
    /**
     * Sent as the widgetSize request parameter and passed as an int extra to every editor
     * activity.
     */
    public int widgetSize = 2;

    @Override
    public View createView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_widget, null);
        // Binding must come first, because setupRecyclerView dereferences recyclerView.
        ButterKnife.bind(this, view);

        setupRecyclerView();

        // Runs after setup, because the success callback writes into adapter.
        loadSkinSections();

        return view;
    }

    public final void setupRecyclerView() {
        //初始化适配器
        adapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        // View types 0 and 1 return spanCount and any other type returns 1, so with 2 columns a
        // row holds either one full-width cell or two single cells.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 0 and 1 span the whole row
                if (adapter.getSectionItemViewType(position) == 0)
                    return spanCount;
                else if (adapter.getSectionItemViewType(position) == 1)
                    return spanCount;
                else
                    return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void loadSkinSections() {
        Map params = new HashMap<>();
        // Sent as a string, here "2".
        params.put("widgetSize", widgetSize + "");
        presenter.getJAVAJsonData(new ResultCallback() {

            @Override
            public void onSuccess(Map<?, ?> result) {
                super.onSuccess(result);

                // Clears earlier sections, so a repeated load replaces the list instead of
                // appending to it.
                adapter.removeAllSections();

                // Expects a JSONArray under "list"; each element gives typeName as the section
                // title and skinList as its items.
                JSONArray array = (JSONArray) result.get("list");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String sectionTitle = jsonObject.getString("typeName");
                    JSONArray skinList = jsonObject.getJSONArray("skinList");
                    adapter.addSection(new MediumSectionAdapter(sectionTitle, skinList, new MediumSectionAdapter.ItemClickListener() {
                        @Override
                        public void onItemRootViewClicked(String sectionTitle, int itemAdapterPosition, int position) {
                            Logger.d("sectionTitle:" + sectionTitle + "size:" + skinList.size() + "itemAdapterPosition：" + itemAdapterPosition + "position：" + position);
                            // position indexes this section's own skinList, which each loop pass
                            // captures separately; itemAdapterPosition is only logged.
                            JSONObject jsonObject = skinList.getJSONObject(position);
                            //获取布局标识去添加到对应的动态组件
                            String layoutCode = jsonObject.getString("layoutCode");
                            // A layoutCode other than the three cases falls through to default,
                            // and the tap does nothing.
                            switch (layoutCode) {
                                case "pic_default":
                                    // The picture editor gets no textColor, unlike the other two
                                    // editors.
                                    AddMediumWidgetFragment.this.startActivity(new Intent(getContext(), AddPicWidgetActivity.class)
                                            .putExtra("bgImage", jsonObject.getString("bgImage"))
                                            .putExtra("widgetSize", widgetSize)
                                    );
                                    break;
                                case "countdown_02":
                                    AddMediumWidgetFragment.this.startActivity(new Intent(getContext(), AddCountdownActivity.class)
                                            .putExtra("textColor", jsonObject.getString("textColor"))
                                            .putExtra("bgImage", jsonObject.getString("bgImage"))
                                            .putExtra("widgetSize", widgetSize));
                                    break;
                                case "digital_clock_default":
                                    AddMediumWidgetFragment.this.startActivity(new Intent(getContext(), AddDigitalClockActivity.class)
                                            .putExtra("textColor", jsonObject.getString("textColor"))
                                            .putExtra("bgImage", jsonObject.getString("bgImage"))
                                            .putExtra("widgetSize", widgetSize));
                                    break;
                                default:
                                    break;
                            }
                        }

                    }, getContext()));
                }

                // One refresh after all sections are added redraws the whole grid.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(getContext(), message);
            }
        }, getContext(), params, "/skin/listForAdd");
    }
}
