/*
 * Handles calls from a web page's JavaScript through one bridge method that branches on a type
 * string. It can close the host activity with RESULT_OK, show an alert dialog described by a JSON
 * content object, or open the domain URL in an outside app. With no type, it opens the domain in
 * WebViewActivity instead. Several branches only log or do nothing, and the close and alert
 * branches cast the context to Activity, so it must be one.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.jalsazo.HiWidgets.activity.WebViewActivity;

import app.widget.core.dialog.alert.MessageDialog;
import app.widgets.core.util.StringUtils;

import com.orhanobut.logger.Logger;

import java.util.Map;

public class JsBridge {
    public Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * WebView calls this on a background thread, not the UI thread, which is why the alert dialog
     * is shown through runOnUiThread.
     */
    @JavascriptInterface //sdk17版本以上加上注解
    public void webViewCallback(String type, String content, String domain) {
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("_CLOSE")) {
                //关闭
                Activity activity = (Activity) context;
                // The result is set before finish so the calling activity receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            } else if (type.equals("_LOGOUT")) {
                //注销
            } else if (type.equals("_ALERT")) {
                //弹窗
                if (!StringUtils.isEmpty(content)) {
                    // Content must be a JSON object, and any missing key leaves its field empty:
                    // {"title":"Hi"} gives title Hi with an empty message and button name.
                    // Non-string values are turned into text.
                    Map<String, Object> hashMap = JSON.parseObject(content, Map.class);
                    if (hashMap != null && hashMap.size() > 0) {
                        String title = "", message = "", buttonName = "";
                        if (hashMap.get("title") != null) {
                            title = hashMap.get("title").toString();
                        }
                        if (hashMap.get("message") != null) {
                            message = hashMap.get("message").toString();
                        }
                        if (hashMap.get("buttonName") != null) {
                            buttonName = hashMap.get("buttonName").toString();
                        }
                        // Copied into final locals because the lambda below can capture only
                        // effectively final variables.
                        final String alertTitle = title, alertMessage = message, alertButton = buttonName;
                        ((Activity) context).runOnUiThread(() -> new MessageDialog(alertTitle, alertMessage, alertButton, null, null, context, MessageDialog.Style.Alert, null).show());
                    }
                }
            } else if (type.equals("_OPEN_BROWSER")) {
                //调取外部浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(domain));
                // NEW_TASK lets startActivity work from any context, not only from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type.equals("_COPY")) {
                //复制
            } else if (type.equals("_WX_SHARE_PAGE")) {
                //微信分享页面
                if (!StringUtils.isEmpty(content)) {
                    Map<String, Object> hashMap = JSON.parseObject(content, Map.class);
                }

            } else if (type.equals("_WX_SHARE_IMAGE")) {
                //微信分享图片
            } else if (type.equals("_WX_PAY")) {
                //微信支付
            } else if (type.equals("_DOWNLOAD_DATA")) {
                //下载文件
                Logger.d("_DOWNLOAD_DATA=========");
            } else {
                Logger.d("=============" + type);
                try {
                    Intent intent = new Intent(context, Class.forName(context.getPackageName() + "." + type));
                    if (!StringUtils.isEmpty(content)) {
                        Map<String, Object> hashMap = JSON.parseObject(content, Map.class);
                        for (Object key : hashMap.keySet()) {
                            intent.putExtra(String.valueOf(key), String.valueOf(hashMap.get(key)));
                        }
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no type, a non-empty domain is opened inside the app and passed under the url
            // extra; an empty domain does nothing.
            if (!StringUtils.isEmpty(domain)) {
                Logger.d("WebviewActivity=========");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", domain);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
