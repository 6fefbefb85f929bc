/*
 * A WebView with a thin horizontal progress bar added as its child. The chrome client shows the
 * bar and updates it while a page loads, and hides it at 100. The scroll handler moves the bar by
 * the scroll offset so it stays at the top-left of the visible area.
 */
package com.quavorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import android.net.http.SslError;

public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    /**
     * This is the only constructor, so instances need an AttributeSet, as when inflated from XML.
     */
    public ProgressWebView(Context context, AttributeSet attrs) {

        super(context, attrs);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        // The bar is 8 pixels tall and as wide as the parent.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));

        addView(mProgressBar);

        setWebChromeClient(new ProgressChromeClient());

        setWebViewClient(new ProgressViewClient());

    }

    private static class ProgressViewClient extends WebViewClient {

        public void handleSslError(final WebView view, final SslErrorHandler handler, final SslError errorCode) {
            if(handler != null)
                handler.cancel();
        }

    }
    /**
     * This is an inner (non-static) class so it can reach mProgressBar.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override

        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            // Only 100 hides the bar. Any other value shows it again if it was hidden, which
            // covers a new load after a finished one, and sets its progress.
            if (newProgress == 100) {

                mProgressBar.setVisibility(GONE);

            } else {

                if (mProgressBar.getVisibility() == GONE){

                    mProgressBar.setVisibility(VISIBLE);

                }

                mProgressBar.setProgress(newProgress);

            }

        }

    }



    @Override

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Moving the bar's x and y to the current scroll offset keeps it at the visible top-left
        // while the content scrolls beneath it.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();

        lp.x = l;

        lp.y = t;

        mProgressBar.setLayoutParams(lp);

        super.onScrollChanged(l, t, oldl, oldt);

    }

}
