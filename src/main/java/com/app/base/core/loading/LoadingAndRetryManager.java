/*
 * Switches an Activity's screen between its own content and loading, empty or retry views. The
 * constructor records the views already inside android.R.id.content and adds one full-size
 * FrameLayout after them, so the state views draw on top. Each show method inflates its view into
 * that frame once and then calls show, which hides every other view.
 */
package com.app.base.core.loading;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsazo.HiWidgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 Activity 的内容之上切换 加载中 / 空数据 / 重试 / 内容 四种状态。
 * 三个状态布局在第一次显示时才加载。
 */
public class LoadingAndRetryManager {
    /**
     * These fields are shared by every instance and read at first inflation, so they must be set
     * before showLoading, showEmpty or showRetry first runs.
     */
    public static int retryLayoutId;
    public static int loadingLayoutId;
    public static int emptyLayoutId;

    public Activity activity;
    public LoadingCallback callback;
    public List<View> contentViews = new ArrayList<>();
    public FrameLayout stateLayout;
    public View loadingView;
    public View emptyView;
    public View retryView;

    public LoadingAndRetryManager(Activity activity, LoadingCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Only the children present now are toggled later, so this must run after setContentView;
        // views added afterwards stay visible in every state.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        for (int i = 0; i < contentParent.getChildCount(); i++) {
            contentViews.add(contentParent.getChildAt(i));
        }
        stateLayout = new FrameLayout(activity);
        stateLayout.setVisibility(View.GONE);
        contentParent.addView(stateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(loadingLayoutId);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayoutId);
        }
        show(emptyView);
    }

    public void showRetry(String msg) {
        if (retryView == null) {
            retryView = inflate(retryLayoutId);
            // setRetryEvent runs only on first inflation, so retry listeners are bound once, while
            // the message is updated on every call.
            callback.setRetryEvent(retryView);
        }
        ((TextView) retryView.findViewById(R.id.tvMessage)).setText(msg);
        show(retryView);
    }

    public void showContent() {
        show(null);
    }

    public final View inflate(int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, stateLayout, false);
        stateLayout.addView(view);
        return view;
    }

    /**
     * 只显示 view；view 为 null 时显示内容
     */
    public final void show(View view) {
        for (View contentView : contentViews) {
            contentView.setVisibility(view == null ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < stateLayout.getChildCount(); i++) {
            View child = stateLayout.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
        stateLayout.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }
}
