/*
 * Shows a pager of three add-widget fragments (small, medium, large) with a synchronized tab strip
 * and a dismiss button. onCreate sets the layout, binds the views and builds the pager before the
 * tabs, whose count and titles come from the pager adapter. The page closes either from the
 * dismiss button or when a WidgetSize event reaches refreshData.
 */
package com.jalsazo.HiWidgets.activity;

import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;
import com.jalsazo.HiWidgets.fragment.add.AddLargeWidgetFragment;
import com.jalsazo.HiWidgets.fragment.add.AddMediumWidgetFragment;
import com.jalsazo.HiWidgets.fragment.add.AddSmallWidgetFragment;

import com.orhanobut.logger.Logger;
import app.pager.base.adapter.PageAdapter;
import app.pager.base.adapter.PageFragment;
import e.n.a.size.WidgetSize;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：添加组件页面
 */
public class AddWidgetActivity extends BaseActivity {

    @BindView(R.id.btnDismiss)
    public ImageButton btnDismiss;
    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    public QMUIViewPager viewPager;
    /**
     * The page count comes from this array's length, and createFragment indexes fragments by the
     * same position, so both must hold three entries in matching order.
     */
    public String[] pageTitles = {"小号组件 2x2", "中号组件 2x4", "大号组件 4x4"};
    public ArrayList<PageFragment> fragments = new ArrayList<>();

    public final void setupViewPager() {
        fragments.add(new AddSmallWidgetFragment());
        fragments.add(new AddMediumWidgetFragment());
        fragments.add(new AddLargeWidgetFragment());

        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public PageFragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        };
        viewPager.setAdapter(pageAdapter);

    }


    public final void setupTabs() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps straight to the page without animating.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Needs the adapter set in setupViewPager, which initPagerAndTabs calls first.
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
    }

    public final void initPagerAndTabs() {
        setupViewPager();
        setupTabs();
    }


    @OnClick(R.id.btnDismiss)
    public void onClick() {
        finish();
    }

    /**
     * Receives WidgetSize events posted on EventBus, delivered on the main thread, only while this
     * instance is registered; it logs the reported size and closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程
    public void refreshData(WidgetSize widgetSize) {
        Logger.d("refreshData:" + widgetSize.getWidgetSize());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_widget);
        ButterKnife.bind(this);
        initPagerAndTabs();
    }

}
