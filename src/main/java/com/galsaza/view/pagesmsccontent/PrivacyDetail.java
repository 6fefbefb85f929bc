/*
 * Shows a web page in a fragment. The address and a page type come from the arguments, the type
 * picks one of two fixed titles, and the button ends the hosting activity. The view is inflated
 * once and kept in rootView.
 */
package com.galsaza.view.pagesmsccontent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.net.http.SslError;

import ids.ResourceIds;
import app.ids.ResourceIds2;
import logging.AppLogger;

public class PrivacyDetail extends Fragment {
    private View rootView = null;
    private WebView webView;
    Button submitButton;
    TextView titleView;
    private String url = "";
    private String extraText = "";
    private int pageType;

    /**
     * The button clears the keep-screen-on flag and finishes the whole hosting activity, not just
     * this fragment; it does nothing once the fragment is detached.
     */
    private void bindSlots() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    getActivity().finish();
                }
            }
        });
    }

    private void initUtils() {
    }

    private void initView() {
        webView = (WebView) rootView.findViewById(ResourceIds.webView);
        submitButton = (Button) rootView.findViewById(ResourceIds.submitButton);
        titleView = (TextView) rootView.findViewById(ResourceIds.titleView);

        // Types 0 and 1 select one of two fixed titles; any other value leaves the layout's own
        // title.
        if (pageType == 0) {
            titleView.setText("服务协议");
        } else if (pageType == 1) {
            titleView.setText("隐私政策");
        }

        // Any SSL certificate error cancels the load instead of proceeding.
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        });


        // JavaScript and DOM storage are enabled for the loaded page.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();
        // setLoadWithOverviewMode用来设置当一个网页载入时，如果页面大小比webView组件大，就进行缩放，缩放到页面大小=WebView大小  
        webSettings.setLoadWithOverviewMode(true);
        // setSupportZoom用来设置WebView组件是否可以缩放  
        webSettings.setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        // An empty address loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the same rootView, so the
        // page is not reloaded.
        if (rootView == null) {
            // The page's address and type come from the fragment's arguments "url" and "pageType".
            if (getArguments() != null) {
                url = getArguments().getString("url", "");
                pageType = getArguments().getInt("pageType");
            }
            // Inflated with a null parent, so the container's layout parameters are not applied to
            // the root view.
            rootView = inflater.inflate(ResourceIds2.fragPrivacyDetail, null);
            initView();
            bindSlots();
            initUtils();
        }
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        return rootView;
    }

}
