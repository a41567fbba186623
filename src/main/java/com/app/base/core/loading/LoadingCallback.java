/*
 * Single-method callback that hands implementers the root View of the loaded layout so they can
 * bind its controls.
 */
package com.app.base.core.loading;

import android.view.View;

/**
 * 重试布局第一次加载时回调，用来绑定重试、关闭按钮
 */
public interface LoadingCallback {
    void setRetryEvent(View rootView);
}
