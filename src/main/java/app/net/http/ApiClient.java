/*
 * Runs GET requests against the host from ServerConfig and hands the parsed JSON back on the main
 * thread. getJAVAJsonData builds the URL, tags the request with the caller's Context and enqueues
 * it on the shared static client. OkHttp's callbacks run off the main thread and send every
 * outcome either through fail or through a posted onSuccess. Because all instances share one
 * client and dispatcher, cancelRequest on any instance finds calls started by another.
 */
package app.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.ServerConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 后端接口请求：GET ServerConfig 主机 + path，参数拼在查询串里，JSON 结果在主线程回调
 */
public class ApiClient {
    /**
     * Shared by every ApiClient, so all requests use one connection pool and one dispatcher;
     * connecting and each read time out after 10 seconds.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static ApiClient newInstance() {
        return new ApiClient();
    }

    /**
     * 请求以 context 为 tag，cancelRequest(context) 可取消；取消的请求不再回调
     */
    public void getJAVAJsonData(final ResultCallback callback, Context context, Map params, String path) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl.Builder url = HttpUrl.get(ServerConfig.getJAVAServerHost() + path).newBuilder();
        if (params != null) {
            for (Object key : params.keySet()) {
                url.addQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        Request request = new Request.Builder().url(url.build()).tag(context).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, handler, callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(call, handler, callback, "HTTP " + response.code());
                        return;
                    }
                    final JSONObject result = JSON.parseObject(body.string());
                    if (result == null) {
                        fail(call, handler, callback, "empty response");
                        return;
                    }
                    // The cancel check runs inside the posted task, so a cancelRequest made after
                    // the body arrived but before the main thread runs the task still suppresses
                    // the callback.
                    handler.post(() -> {
                        if (!call.isCanceled()) {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Also catches fastjson's parse errors, which are RuntimeExceptions, so bad
                    // JSON reaches onFailure instead of escaping on OkHttp's thread.
                    fail(call, handler, callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public static void fail(Call call, Handler handler, ResultCallback callback, String message) {
        handler.post(() -> {
            if (!call.isCanceled()) {
                callback.onFailure(message);
            }
        });
    }

    /**
     * 取消 tag 为 context 的排队中和进行中的请求
     */
    public void cancelRequest(Context context) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // Matches by reference, so only calls tagged with this very Context object are
            // cancelled, whether still queued or already running.
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
    }
}
