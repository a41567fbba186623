/*
 * Hosts the main screen: a three-page pager of small, medium and large widget fragments kept in
 * step with a sliding tab strip, plus a button that opens AddWidgetActivity. onCreate inflates the
 * layout, binds the views, then builds the pager before the tabs, since the tabs read their count
 * and titles from the pager's adapter. While the stored protocol flag is still false it shows a
 * ProtocolDialog on launch; accepting stores the flag, declining closes the activity.
 */
package com.jalsazo.HiWidgets;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.jalsazo.HiWidgets.activity.AddWidgetActivity;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;
import com.jalsazo.HiWidgets.fragment.widget.LargeWidgetFragment;
import com.jalsazo.HiWidgets.fragment.widget.MediumWidgetFragment;
import com.jalsazo.HiWidgets.fragment.widget.SmallWidgetFragment;

import app.pager.base.adapter.PageAdapter;
import app.pager.base.adapter.PageFragment;
import app.ui.dialog.ProtocolDialog;
import app.ui.dialog.ProtocolDialog.ActionListener;
import app.widgets.core.util.PreferenceUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity
{

    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    public QMUIViewPager viewPager;
    @BindView(R.id.btnAddWidget)
    public ImageButton btnAddWidget;

    /**
     * Titles for the three pages; the array's length is the page count, so it must stay the same
     * size as fragments, which is matched by index (position 2 gives LargeWidgetFragment with the
     * third title).
     */
    public String[] pageTitles = {"小号组件 2x2", "中号组件 2x4", "大号组件 4x4"};
    public ArrayList<PageFragment> fragments = new ArrayList<>();

    /**
     * Each call appends three fragments, and the adapter hands back those same instances by
     * position rather than building new ones.
     */
    public final void setupViewPager() {
        fragments.add(new SmallWidgetFragment());
        fragments.add(new MediumWidgetFragment());
        fragments.add(new LargeWidgetFragment());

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
                // Passing false switches pages without the smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Builds the tabs from the pager's adapter, which is why setupViewPager has to run first.
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
    }

    public final void initPagerAndTabs() {
        setupViewPager();
        setupTabs();
    }


    @OnClick(R.id.btnAddWidget)
    public void onClick() {
        startAnimActivity(new Intent(MainActivity.this, AddWidgetActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initPagerAndTabs();

        //判断是否已经同意过协议
        final boolean isKnowProtocolTip = (boolean) PreferenceUtils.get(this, "isKnowProtocolTip", false);
        if (!isKnowProtocolTip) {
            //展示协议
            ActionListener actionListener = new ActionListener() {
                @Override
                public void okClick() {
                    PreferenceUtils.put(getActivityContext(), "isKnowProtocolTip", true);
                }

                @Override
                public void cancelClick() {
                    finish();
                }
            };
            new ProtocolDialog(getActivityContext(), actionListener).show();
        }

    }


}
