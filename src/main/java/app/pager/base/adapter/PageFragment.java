/*
 * onCreateView ignores the inflater and container and returns createView(), which must build a
 * fresh view on each call, since a page's view can be destroyed and recreated.
 */
package app.pager.base.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * ViewPager 的页面，视图由 createView() 创建
 */
public abstract class PageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    public abstract View createView();
}
