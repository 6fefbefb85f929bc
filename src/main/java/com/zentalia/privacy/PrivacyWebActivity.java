/*
 * PrivacyWebActivity shows a web page in a full-screen activity, taking the URL and an optional
 * title from the intent extras "url" and "title". onCreate reads both extras before calling
 * setupWebView, which depends on them. The on-screen back button and the system Back key both step
 * back through the page history first and close the activity only when no history is left. The
 * WebView runs JavaScript and loads mixed content in compatibility mode.
 */
package com.zentalia.privacy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import appres.AppColorIds;
import appres.AppLayoutIds;
import appres.AppViewIds;

import com.galsaza.utils.NavigationBarUtils;

import androidx.core.content.ContextCompat;

import ssl.SslErrorInfo;

public class PrivacyWebActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * onCreate overwrites this with the "url" extra, which is null if the extra is missing.
     */
    private String url = "";
    private String title = null;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The lambda sends clicks to onClick, which checks the view id before acting.
        findViewById(AppViewIds.btnBack).setOnClickListener((View v) -> onClick(v));
        if (title != null) {
            ((TextView) findViewById(AppViewIds.tvTitle)).setText(title);
        }
        webView = findViewById(AppViewIds.webView);
        // With waivedWhenNotVisible set to true, the renderer loses its bound priority while the
        // view is not visible.
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Together with overview mode below, the page uses a wide viewport and starts zoomed out
        // to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(new WebViewClient() {
            // Takes SslErrorInfo rather than SslError, so it does not override
            // onReceivedSslError; the default handling applies.
            public void onSslError(WebView view, SslErrorHandler handler, SslErrorInfo error) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        // Loads the page once, during setup. It is not reloaded in onResume.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // Plays any exit transition before finishing the activity.
            finishAfterTransition();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppViewIds.btnBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content is set. That is why it comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(AppLayoutIds.activityPrivacyWeb);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, AppColorIds.statusBarColor), true);
        // Runs after the extras are read, because setupWebView uses both title and url.
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, not only once in onCreate.
        NavigationBarUtils.INSTANCE.setNavigationBarColor(this);
    }
}
