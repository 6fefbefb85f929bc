/*
 * Login page that hosts a WebView pointed at the authorize URL. BelreNoManager wires the WebView
 * to an AuthListener. When the flow completes, checkLogin verifies the account through the player
 * manager. On "OK" the WebView is torn down and the page is replaced by FragAMIndex; any other
 * result or an error restarts loadData.
 */
package com.zentalia.lpmsamazonmusicui.page;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.utils.UiUtils;

import app.async.ErrorCallback;

import listener.AuthListener;

import yd.LayoutIds;
import yd.StringIds;
import yd.ViewIds;

import core.AppContext;

import amazon.music.BelreNoManager;
import ellator.AmazonUrls;
import app.ui.nav.FragmentNavigator;
import app.ui.nav.ProgressWebChromeClient;

public class FragAMLogin extends BaseFragment {

    private LinearLayout container;
    private ImageView backButton;
    private ImageView refreshButton;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void loadData() {
        // onCancel clears the web cache and restarts the whole setup; onFailure only clears the
        // stored login state.
        BelreNoManager.getInstance().setupWebView(webView, new AuthListener() {
            @Override
            public void onRegister() {

            }

            @Override
            public void onComplete() {
                checkLogin();
            }

            @Override
            public void onFailure() {
                if (AppContext.PlayerManager != null) {
                    AppContext.PlayerManager.clearLoginState();
                }
            }

            @Override
            public void onCancel() {
                UiUtils.clearWebCache();
                loadData();
            }
        });
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        webView.loadUrl(AmazonUrls.getAuthorizeUrl());
    }

    private void checkLogin() {
        // Without a player manager, a completed login leads to no navigation.
        if (AppContext.PlayerManager != null) {
            showLoading();
            AppContext.PlayerManager.verifyAccount(BelreNoManager.getInstance().getAccount(), "", new ErrorCallback() {
                @Override
                public void onResult(String result, String message) {
                    hideLoading();
                    if ("OK".equalsIgnoreCase(result)) {
                        // The WebView is detached from its container and destroyed before
                        // navigating away.
                        if (container != null && webView != null) {
                            webView.clearFocus();
                            container.removeView(webView);
                            webView.destroy();
                        }
                        // Replaces this page with the index list after popping the back stack.
                        FragmentNavigator.popBackStackAndReplace(FragAMLogin.this, new FragAMIndex(), true, 1);
                    } else {
                        // Any result other than "OK", ignoring case, reloads the login page from
                        // the start.
                        loadData();
                    }
                }

                @Override
                public void onError(Exception e) {
                    hideLoading();
                    loadData();
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getActivity());
                // With login enabled, back asks the player manager for a login instead of leaving.
                if (AppContext.loginEnabled && AppContext.PlayerManager != null) {
                    AppContext.PlayerManager.requestLogin(FragAMLogin.this);
                } else {
                    FragmentNavigator.popBackStack(FragAMLogin.this);
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the authorize URL in the same WebView without registering the listener
                // again.
                webView.loadUrl(AmazonUrls.getAuthorizeUrl());
            }
        });
    }

    @Override
    protected void findViews() {
        container = rootView.findViewById(ViewIds.loginContainer);
        backButton = rootView.findViewById(ViewIds.loginBackButton);
        TextView titleView = rootView.findViewById(ViewIds.loginTitle);
        titleView.setText(AppContext.getString(StringIds.loginTitle));
        refreshButton = rootView.findViewById(ViewIds.loginRefresh);
        progressBar = rootView.findViewById(ViewIds.loginProgress);
        webView = rootView.findViewById(ViewIds.loginWebView);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.am_login;
    }
}
