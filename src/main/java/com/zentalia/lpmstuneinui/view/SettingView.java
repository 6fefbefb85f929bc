/*
 * Settings panel for the TuneIn index page: it shows the account login state, the profile name
 * once it is loaded, and a location switch. Construction inflates the layout, finds the child
 * views and attaches listeners, but fills in no data. A caller has to invoke initData, which reads
 * the account on the main thread and, when a token exists, fetches the profile asynchronously. A
 * tap on the account-state text opens the account page, runs a login-and-bind flow, or opens a web
 * page. The choice depends on the isLogged flag set by initData and on the manager's own login
 * check.
 */
package com.zentalia.lpmstuneinui.view;

import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import resources.FragmentLayoutIds;
import resources.StringIds;
import resources.ViewIds;

import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstuneinui.page.FragTuneInIndex;
import com.zentalia.lpmstuneinui.page.FragTuneInWeb;
import com.zentalia.utils.UiUtils;

import app.async.ErrorCallback;
import app.callbacks2.LoadingCallback;
import app.callbacks2.MusicListCallback;
import app.locale2.CryptoUtils;
import app.ui.nav.FragmentNavigator;
import location.LocationProvider;
import core.AppContext;
import core.MusicServiceCallback;

import java.util.List;

public class SettingView extends RelativeLayout {

    /**
     * Host page, set once in init and used for navigation, as the anchor for account and login
     * pages, and to show and hide its loading indicator.
     */
    private FragTuneInIndex mIndex;

    private TextView mAccountName;
    private Switch mLocationSwitch;
    private TextView mLocation;
    private TextView mAccountState;
    private View mAccountContainer;

    /**
     * Set only by initData, from whether the account token is non-empty. It stays false until
     * initData has run, so earlier taps take the not-logged-in branch.
     */
    private boolean isLogged;

    /**
     * Each constructor uses the application-wide AppContext.context, not the fragment's context.
     */
    public SettingView(FragTuneInIndex index) {
        super(AppContext.context);
        init(index);
    }

    /**
     * The order matters: the layout must be inflated before initView looks up children, and
     * initView must run before initListener attaches listeners to them.
     */
    private void init(FragTuneInIndex index) {
        mIndex = index;
        View.inflate(AppContext.context, FragmentLayoutIds.SETTING_VIEW, this);
        initView();
        initListener();
    }

    private void initListener() {
        // Writes the switch state straight to LocationProvider. Android also fires this listener
        // for the programmatic setChecked in initData when the value changes, which writes back
        // the value just read.
        mLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocationProvider.getInstance().setLocationEnabled(isChecked);
            }
        });
        mAccountState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged in as of the last initData, so this opens the account page for the
                // current account when a player manager exists.
                if (isLogged) {
                    MusicServiceCallback manager = AppContext.PlayerManager;
                    if (manager != null) {
                        manager.openAccountPage(mIndex, TuneInManager.getInstance().getAccount());
                    }
                } else {
                    // The token check says not logged in but the manager reports a login, so the
                    // login flow runs with callbacks that drive the page's loading indicator.
                    if (TuneInManager.getInstance().isLoggedIn()) {
                        TuneInManager.getInstance().login(mIndex.getActivity(), new LoadingCallback() {
                            @Override
                            public void onStart() {
                                MusicServiceCallback manager = AppContext.PlayerManager;
                                if (manager != null) {
                                    // Binds the account with an empty second argument. On success
                                    // initData re-reads the account, so a new token flips isLogged
                                    // and the label.
                                    manager.bindAccount(TuneInManager.getInstance().getAccount(), "", new ErrorCallback() {
                                        @Override
                                        public void onResult(String response, String devJson) {
                                            if (mIndex != null) {
                                                mIndex.hideLoading();
                                            }
                                            initData();
                                        }

                                        @Override
                                        public void onError(Exception ex) {
                                            if (mIndex != null) {
                                                mIndex.hideLoading();
                                            }
                                            // On bind failure the session is cleared through the
                                            // app.tunein2 TuneInManager, a different class from
                                            // the SDK manager used above, before the login-failed
                                            // toast appears.
                                            app.tunein2.TuneInManager.clearSession();
                                            CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.LOGIN_FAILED));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onLoading() {
                                if (mIndex != null) {
                                    mIndex.showLoading();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            // Hides loading and shows the same login-failed toast as the bind
                            // error path.
                            @Override
                            public void onComplete() {
                                if (mIndex != null) {
                                    mIndex.hideLoading();
                                }
                                CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.LOGIN_FAILED));
                            }
                        });
                    } else {
                        // Neither check passed, so the TuneIn web page replaces the index page
                        // through FragmentNavigator and is handed the index page for later use.
                        FragTuneInWeb fragTuneInWeb = new FragTuneInWeb();
                        fragTuneInWeb.setIndexFragment(mIndex);
                        FragmentNavigator.replaceFragment(mIndex, fragTuneInWeb, true);
                    }

                }

            }
        });
    }

    private void initView() {
        mAccountContainer = findViewById(ViewIds.ACCOUNT_CONTAINER);
        mAccountName = (TextView) findViewById(ViewIds.ACCOUNT_NAME);
        mLocationSwitch = (Switch) findViewById(ViewIds.LOCATION_SWITCH);
        mLocation = (TextView) findViewById(ViewIds.LOCATION);
        mAccountState = findViewById(ViewIds.ACCOUNT_STATE);
    }

    /**
     * Every UI update is posted to the main thread, so this can be called from any thread,
     * including the bind callback above.
     */
    public void initData() {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.zentalia.lpmdpkit.bean.LPAccount ac = TuneInManager.getInstance().getAccount();
                // TextUtils.isEmpty treats null and an empty token alike, so both count as not
                // logged in.
                isLogged = !TextUtils.isEmpty(ac.getToken());
                if (mAccountState != null)
                    mAccountState.setText(isLogged ? AppContext.getString(StringIds.LOGGED_IN) : AppContext.getString(StringIds.NOT_LOGGED_IN));
                if (isLogged) {
                    TuneInManager.getInstance().getProfile(new MusicListCallback() {
                        @Override
                        public void onResult(List<LPPlayMusicList> musicList) {
                            // Any missing piece (a null or empty list, a null first entry or a
                            // null header) goes to onError, which hides the account container.
                            if (musicList == null
                                    || musicList.isEmpty()
                                    || musicList.get(0) == null
                                    || musicList.get(0).getHeader() == null) {
                                onError(new Exception("error"));
                                return;
                            }
                            // The callback's thread is not assumed, so the name update is posted
                            // to the main thread again.
                            UiUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAccountContainer.setVisibility(VISIBLE);
                                    mAccountName.setText(musicList.get(0).getHeader().getHeadTitle());
                                }
                            });
                        }

                        @Override
                        public void onError(Exception ex) {
                            UiUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAccountContainer.setVisibility(GONE);
                                }
                            });
                        }
                    });
                } else {
                    mAccountContainer.setVisibility(GONE);
                }
                // The location label and switch are refreshed whatever the login state.
                mLocation.setText(AppContext.getString(StringIds.LOCATION));
                mLocationSwitch.setChecked(LocationProvider.getInstance().isLocationEnabled());
            }
        });
    }

    /**
     * Takes the index page in place of a Context; the context comes from AppContext.context, and
     * attrs and defStyle go to RelativeLayout.
     */
    public SettingView(FragTuneInIndex index, AttributeSet attrs) {
        super(AppContext.context, attrs);
        init(index);
    }

    public SettingView(FragTuneInIndex index, AttributeSet attrs, int defStyle) {
        super(AppContext.context, attrs, defStyle);
        init(index);
    }

}
