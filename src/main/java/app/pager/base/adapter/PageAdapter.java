/*
 * Supplies ViewPager pages from createFragment. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
 * the visible page is resumed and the others stay started. FragmentPagerAdapter calls getItem only
 * when no fragment exists yet for a position.
 */
package app.pager.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 页面由 createFragment(position) 提供
 */
public abstract class PageAdapter extends FragmentPagerAdapter {

    public PageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public abstract PageFragment createFragment(int position);
}
