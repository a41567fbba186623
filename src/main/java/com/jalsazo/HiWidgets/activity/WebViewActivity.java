/*
 * Shows a page in a WebView, titled from the "title" extra until the page's own title arrives. A
 * "url" extra starting with "http" loads as given, and any other value is appended to the server
 * host from ServerConfig. A JsBridge named "JSObj" is exposed only while the shown page has the
 * server's scheme, host and port, and each link navigation re-checks this. The close button
 * finishes the activity.
 */
package com.jalsazo.HiWidgets.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;

import com.orhanobut.logger.Logger;
import app.core.JsBridge;
import app.core.ServerConfig;

/**
 * 使用WebView加载web页面
 * Load web page using WebView
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.btnClose)
    public ImageButton btnClose;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * Taken from the "url" extra, which must be present because startsWith dereferences it.
     */
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        url = getIntent().getStringExtra("url");

        WebSettings webSettings = webView.getSettings();
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //loadurl
        if (url.startsWith("http")){
            // An absolute URL receives the bridge only when isServerUrl matches it against the
            // server host.
            if (isServerUrl(url)) {
                webView.addJavascriptInterface(new JsBridge(this),"JSObj");
            }
            webView.loadUrl(url);
            Logger.d(url);
        }else{
            // A relative path always loads from the server host, so the bridge is added without a
            // check.
            webView.addJavascriptInterface(new JsBridge(this),"JSObj");
            webView.loadUrl(ServerConfig.getJAVAServerHost() + url);
            Logger.d(ServerConfig.getJAVAServerHost() + url);
        }

        //添加WebViewClient
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Leaves certificate errors to WebViewClient's default handling.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.d("onPageStarted");



            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("onPageFinished" + view.getTitle());

                // Replaces the title passed in the intent with the loaded page's own title.
                tvTitle.setText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.d("onReceivedError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge stays only while the server's own pages are shown.
                if (isServerUrl(url)) {
                    view.addJavascriptInterface(new JsBridge(WebViewActivity.this), "JSObj");
                } else {
                    view.removeJavascriptInterface("JSObj");
                }
                // Loading here and returning true means the new page loads with the bridge state
                // just set.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Compares scheme and host ignoring case, plus port, with the server host; for example, if the
     * base names no port, getPort gives -1, so a target writing an explicit 443 does not match,
     * and a target with no host never matches.
     */
    private boolean isServerUrl(String target) {
        Uri base = Uri.parse(ServerConfig.getJAVAServerHost());
        Uri uri = Uri.parse(target);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    /**
     * The close button only finishes the activity.
     */
    @OnClick({R.id.btnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                finish();
                break;
        }
    }


}
