/*
 * Receives request outcomes; onSuccess does nothing unless overridden, while onFailure must be
 * implemented.
 */
package app.net.http;

import java.util.Map;

/**
 * 请求回调，都在主线程调用
 */
public abstract class ResultCallback {

    public void onSuccess(Map<?, ?> result) {
    }

    public abstract void onFailure(String message);
}
