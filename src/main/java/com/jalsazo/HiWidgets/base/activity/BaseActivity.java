/*
 * Base for screens. onCreate registers the activity with the event bus, creates an API client and
 * styles the status bar white with dark icons, and onDestroy unregisters the activity and cancels
 * its requests. The activity also handles the back key and the toolbar home button. It lazily
 * builds a LoadingAndRetryManager, and subclasses call showLoading, showContent, showEmpty or
 * showRetry to switch the visible state. When the retry layout appears, its close button finishes
 * the activity and its retry button calls the stored RetryListener.
 */
package com.jalsazo.HiWidgets.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.net.http.ApiClient;
import com.app.base.core.loading.LoadingAndRetryManager;
import com.app.base.core.loading.LoadingCallback;
import app.widgets.core.util.EventBusUtils;
import app.widgets.core.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.jalsazo.HiWidgets.R;
import com.orhanobut.logger.Logger;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {


    /**
     * Created in onCreate and used in onDestroy, so it is null before onCreate runs.
     */
    public ApiClient requestHelper;
    /**
     * Built on first use by getLoadingAndRetryManager; go through that getter rather than reading
     * this field.
     */
    public LoadingAndRetryManager loadingAndRetryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
        requestHelper = ApiClient.newInstance();
        //动态设置状态栏颜色
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        //沉浸式相关设置，图标和字体的黑白色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Passes this activity to the client created in onCreate.
        requestHelper.cancelRequest(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(Object object) {

    }

    /**
     * These wrappers call the framework methods directly and set no transition. Being final, they
     * cannot be overridden.
     */
    public final void animFinish() {
        super.finish();
    }

    public final void startAnimActivity(Intent intent) {
        super.startActivity(intent);
    }

    public final void startAnimActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public final Context getActivityContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press acts, because a held key repeats with getRepeatCount above 0. It
        // finishes with RESULT_CANCELED and an empty Intent, and false is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the toolbar Up button through the normal back handling.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public LoadingAndRetryManager getLoadingAndRetryManager() {

        // Created once and then reused. Each time the manager calls setRetryEvent with the retry
        // layout's root, the buttons are wired again.
        if (loadingAndRetryManager == null) {
            loadingAndRetryManager = new LoadingAndRetryManager(this, new LoadingCallback() {
                @Override
                public void setRetryEvent(View rootView) {
                    Logger.d("setRetryEvent==");
                    bindRetryEvent(BaseActivity.this, rootView);
                }
            });
        }
        return loadingAndRetryManager;
    }

    public static void bindRetryEvent(final BaseActivity activity, View rootView) {
        activity.bindRetryButtons(rootView);
    }

    /**
     * Null until setOnRetryListener or showRetry is given a listener.
     */
    public RetryListener retryListener;

    public void setOnRetryListener(RetryListener listner) {
        this.retryListener = listner;

    }

    public static RetryListener getRetryListener(BaseActivity activity) {
        return activity.retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * rootView must contain views with ids btnClose and btnRetry, or the setOnClickListener calls
     * throw NullPointerException.
     */
    public final void bindRetryButtons(View rootView) {
        Logger.d("====setRetryEvent");
        rootView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rootView.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is read when the button is clicked, so one set after binding still
                // applies. With none set, a short toast is shown instead.
                if (getRetryListener(BaseActivity.this) != null) {
                    getRetryListener(BaseActivity.this).onRetry();
                } else {
                    ToastUtils.showShort(getActivityContext(), "请绑定重试事件");
                }
            }
        });

    }


    /**
     * A null listener keeps whichever listener was set before. msg is passed to the manager as it
     * is.
     */
    public final void showRetry(RetryListener listener, String msg) {
        if (listener != null) {
            Logger.d("showRetry======");
            setOnRetryListener(listener);
        }
        getLoadingAndRetryManager().showRetry(msg);
    }


    /**
     * Unlike the other state switches, this one is not final, so subclasses may override it.
     */
    public void showContent() {
        getLoadingAndRetryManager().showContent();
    }

    public final void showLoading() {
        getLoadingAndRetryManager().showLoading();
    }


    public final void showEmpty() {
        getLoadingAndRetryManager().showEmpty();
    }

}
