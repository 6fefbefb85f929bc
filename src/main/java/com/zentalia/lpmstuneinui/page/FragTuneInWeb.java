/*
 * Embeds a TuneIn web page in webContainer in one of two modes, chosen by whether setIndexFragment
 * was called before loadData. With an index fragment, the login page is shown. When it reports
 * start, the account is bound to the player, then the index settings are refreshed and this page
 * closes; a bind error clears the session and reopens the page. Without one, the auth page is
 * shown, and on start the newTuneIn source is refreshed and a type-6 broadcast is sent, which the
 * index and search pages answer by refetching.
 */
package com.zentalia.lpmstuneinui.page;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.async.ErrorCallback;
import app.callbacks2.LoadingCallback;
import app.locale2.CryptoUtils;
import app.ui.nav.FragmentNavigator;

import res.FragmentLayoutIds;
import res.StringIds;
import res.ViewIds;

import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;

import core.AppContext;

public class FragTuneInWeb extends FragTuneInBase {
    private RelativeLayout webContainer;
    private View closeButton;
    private TextView statusText;
    /**
     * Decides the mode in loadData and, in login mode, receives refreshSettings once the account
     * is bound.
     */
    private FragTuneInIndex indexFragment;

    @SuppressLint("SetTextI18n")
    @Override
    protected void loadData() {
        // Login mode: the title and page differ from auth mode, and success returns to the index
        // page.
        if (indexFragment != null) {
            statusText.setText(AppContext.getString(StringIds.loginPageTitle));
            com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().openLoginPage(webContainer, new LoadingCallback() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onStart() {
                    // With no PlayerManager nothing happens here, and the page stays open.
                    if (AppContext.PlayerManager != null) {
                        AppContext.PlayerManager.bindAccount(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getAccount(), "", new ErrorCallback() {
                            @Override
                            public void onResult(String sourceName, String result) {
                                // The index page may be gone by now, so the reference is checked
                                // again before its settings are refreshed.
                                if (indexFragment != null) {
                                    indexFragment.refreshSettings();
                                }
                                FragmentNavigator.popBackStack(FragTuneInWeb.this);
                            }

                            @Override
                            public void onError(Exception exc) {
                                // The app-side session is cleared before the login page is
                                // reopened. That class differs from the SDK's TuneInManager used
                                // above.
                                app.tunein2.TuneInManager.clearSession();
                                CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.loginFailed));
                                loadData();
                            }
                        });
                    }
                }

                @Override
                public void onComplete() {
                    // Shows the login-failed toast and opens the login page again through
                    // loadData.
                    CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.loginFailed));
                    loadData();
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        statusText.setText(AppContext.getString(StringIds.authPageTitle));
        // Auth mode: no index fragment is attached, and the page stays open after success.
        com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().openAuthPage(webContainer, new LoadingCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onStart() {
                if (AppContext.PlayerManager != null) {
                    // The loading indicator is hidden on both the result and the error path.
                    showLoading();
                    AppContext.PlayerManager.refreshSource("newTuneIn", new ErrorCallback() {
                        @Override
                        public void onResult(String sourceName, String result) {
                            hideLoading();
                            // Type 6 with source newTuneIn triggers a refetch in
                            // FragTuneInIndex.onNotification and a re-search in
                            // FragTuneInSearch.onNotification.
                            NotificationCenter.getInstance().dispatch(LPMSNotification.builder().setSource("newTuneIn").setType(6).build());
                        }

                        @Override
                        public void onError(Exception exc) {
                            hideLoading();
                            UiUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                // Only a toast is shown; unlike login mode, the auth page is not reopened.
                CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.authFailed));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the pop, so it does not stay up over the previous
                // page.
                UiUtils.hideKeyboard(getActivity());
                FragmentNavigator.popBackStack(FragTuneInWeb.this);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findViews() {
        webContainer = (RelativeLayout) rootView.findViewById(ViewIds.webContainer);
        closeButton = rootView.findViewById(ViewIds.closeButton);
        statusText = (TextView) rootView.findViewById(ViewIds.webTitle);
    }

    public void setIndexFragment(FragTuneInIndex indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    protected int getLayoutId() {
        return FragmentLayoutIds.fragTuneInWeb;
    }
}
