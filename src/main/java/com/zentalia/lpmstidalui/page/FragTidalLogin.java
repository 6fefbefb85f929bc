/*
 * Signs the user in to Tidal, either through an embedded WebView or, when TidalManager says to use
 * a proxy, through TidalManager's own login flow. Both routes report to loginListener. Its
 * onAuthCode hands the code to loginWithAuthCode, which sends it through AppContext.playerManager.
 * When the response carries an access token, the session is stored and this page is replaced with
 * FragTidalIndex. pendingResume is set when the proxy flow starts and cleared when a code arrives,
 * so onResume leaves the page if the user comes back without one.
 */
package com.zentalia.lpmstidalui.page;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalUserInfo;
import com.zentalia.utils.UiUtils;

import app.async.ErrorCallback;
import app.locale2.CryptoUtils;
import app.locale2.JsonUtils;
import app.tidal.TidalSessionManager;
import app.tidal.WebLoginHelper;
import app.ui.nav.FragmentNavigator;
import app.ui.nav.ProgressWebChromeClient;

import listener.LoginListener;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import core.AppContext;

import api.TidalUrls;

public class FragTidalLogin extends BaseFragment {

    private LinearLayout webContainer;
    private ImageView closeButton, reloadButton;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Bound to the main looper so login callbacks, which may arrive on another thread, can update
     * views through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String loginUrl;
    /**
     * True while a proxy login is in progress and no auth code has arrived; onResume reads it to
     * decide whether to leave the page.
     */
    private boolean pendingResume;

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onAuthCode(String authCode) {
            // Cleared before the code is exchanged, so the next onResume does not close the page
            // while the login request is running.
            pendingResume = false;
            loginWithAuthCode(authCode);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(Exception exception) {

        }
    };

    private void loginWithAuthCode(String authCode) {
        // Without a player manager nothing happens: no request is sent and no loading indicator is
        // shown.
        if (AppContext.playerManager != null) {
            showLoading();
            AppContext.playerManager.login(TidalManager.getInstance().getAccount(), authCode, new ErrorCallback() {
                @Override
                public void onResult(String response, String token) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            TidalUserInfo userInfo = JsonUtils.fromJson(response, TidalUserInfo.class);
                            // A response counts as success only when it parses and carries a
                            // non-empty access token; anything else, including JSON that does not
                            // parse, goes to the error path.
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccess_token())) {
                                TidalSessionManager.refreshAccessToken(userInfo, token);
                                FragmentNavigator.popBackStackAndReplace(FragTidalLogin.this, new FragTidalIndex(), true, 1);
                            } else {
                                // Resolves to this ErrorCallback's own onError, since Runnable has
                                // none, so a bad response gets the same toast and page reload as a
                                // failed request.
                                onError(new Exception("Login Failed"));
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            CryptoUtils.showLongToast(getContext(), AppContext.getString(StringIds.loginFailed));
                            // Only the WebView route reloads the login page so the user can try
                            // again; in proxy mode nothing is reloaded.
                            if (!TidalManager.getInstance().shouldUseProxy()) {
                                webView.loadUrl(loginUrl);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void loadData() {
        loginUrl = TidalUrls.getLoginUrl();
        if (TidalManager.getInstance().shouldUseProxy()) {
            pendingResume = true;
            TidalManager.getInstance().login(getActivity(), loginListener);
        } else {
            WebLoginHelper.setupLoginWebView(getActivity(), webView, loginListener);
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
            webView.loadUrl(loginUrl);
        }
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getActivity());
                if (AppContext.serviceAvailable && AppContext.playerManager != null) {
                    AppContext.playerManager.handleBack(FragTidalLogin.this);
                } else {
                    FragmentNavigator.popBackStack(FragTidalLogin.this);
                }
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs whichever login route applies; in proxy mode this starts the external
                // login again and sets pendingResume again.
                loadData();
            }
        });
    }

    @Override
    protected void findViews() {
        webContainer = rootView.findViewById(ViewIds.webContainer);
        closeButton = rootView.findViewById(ViewIds.closeButton);
        TextView titleView = rootView.findViewById(ViewIds.loginTitle);
        titleView.setText(AppContext.getString(StringIds.loginPageTitle));
        reloadButton = rootView.findViewById(ViewIds.reloadButton);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        webView = rootView.findViewById(ViewIds.webView);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalLogin;
    }

    @Override
    public void onDestroy() {
        if (webContainer != null && webView != null) {
            // The WebView is detached from its container before destroy() is called on it.
            webContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reached when the page resumes after a proxy login was started; if no code came through
        // onAuthCode, the page closes the same way the close button closes it.
        if (pendingResume) {
            if (AppContext.serviceAvailable && AppContext.playerManager != null) {
                AppContext.playerManager.handleBack(this);
            } else {
                FragmentNavigator.popBackStack(this);
            }
        }
    }
}
