/*
 * Login page for an ElmeTec account: it collects a username and password and starts the login
 * through the player manager. Depending on the remember-me flag, it then stores the credentials or
 * clears the stored account. loadData restores the flag and, when it is on, fills the fields from
 * the saved account. The flag itself is persisted as soon as it is toggled, while the account is
 * saved or cleared only when login is pressed.
 */
package com.zentalia.lpmscalmradioui.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.locale2.CryptoUtils;
import app.ui.nav.FragmentNavigator;
import com.zentalia.baseui.BaseFragment;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmscalmradio.ElmeTecSession;
import com.zentalia.lpmscalmradioui.R;
import com.zentalia.utils.UiUtils;
import core.AppContext;
import core.MusicServiceCallback;

public class FragElmeTecLogin extends BaseFragment {
    private View backView;
    private EditText usernameInput;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private TextView loginButton;
    private TextView signupLink;
    private TextView rememberView;
    /**
     * Loaded from ElmeTecSession in loadData and saved back on every toggle.
     */
    private boolean rememberMe;

    /**
     * Shows the checked or unchecked checkbox drawable at the start of the remember text, matching
     * rememberMe.
     */
    private void updateRememberIcon() {
        if (rememberMe) {
            rememberView.setCompoundDrawablesWithIntrinsicBounds(AppContext.appContextHolder.getDrawable(R.drawable.share_ic_checkbox_on), null, null, null);
        } else {
            rememberView.setCompoundDrawablesWithIntrinsicBounds(AppContext.appContextHolder.getDrawable(R.drawable.share_ic_checkbox_off), null, null, null);
        }
    }

    @Override
    protected void loadData() {
        rememberMe = ElmeTecSession.isAccountRemembered();
        updateRememberIcon();
        // The fields are filled only when remember-me is on and an account was saved; otherwise
        // they keep the layout's contents.
        if (rememberMe) {
            LPAccount account = ElmeTecSession.getAccount();
            if (account != null) {
                usernameInput.setText(account.getUserName());
                passwordInput.setText(account.getUserPassword());
            }
        }
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(v -> {
            UiUtils.hideKeyboard(getActivity());
            // With useServiceCallback and a player manager, back returns to the source through the
            // manager; otherwise the fragment is popped. The keyboard is hidden first in both
            // cases.
            if (AppContext.useServiceCallback) {
                MusicServiceCallback callback = AppContext.playerManager;
                if (callback != null) {
                    callback.backToSource(this);
                    return;
                }
            }
            FragmentNavigator.popBackStack(this);
        });
        loginButton.setOnClickListener(v -> {
            String userName = CryptoUtils.stripLineBreaks(usernameInput.getText().toString());
            String userPassword = CryptoUtils.stripLineBreaks(passwordInput.getText().toString());
            // The username is checked before the password, so only one toast appears, and nothing
            // is sent while either value is empty after stripLineBreaks.
            if (TextUtils.isEmpty(userName)) {
                CryptoUtils
                        .showLongToast(AppContext.context, AppContext.getString(
                                R.string.music_tidal_inputadc_toast));
                return;
            }
            if (TextUtils.isEmpty(userPassword)) {
                CryptoUtils
                        .showLongToast(AppContext.context, AppContext.getString(
                                R.string.music_tidal_inputpwd_toast));
                return;
            }

            LPAccount account = new LPAccount();
            account.setUserName(userName);
            account.setUserPassword(userPassword);
            // The source is set to ElmeTec, the same value FragElmeTecBase matches when account
            // notifications come back.
            account.setSource("ElmeTec");

            // Without a player manager no login starts and no loading indicator is shown, but the
            // remember-me step below still runs.
            if (AppContext.playerManager != null) {
                showLoading();
                AppContext.playerManager.login(account, "", new LoginCallback(this));
            }

            // The password is run through encryptWithKeystore before the account is saved; when
            // remember-me is off, the stored account is cleared instead.
            if (rememberMe) {
                userPassword = CryptoUtils.encryptWithKeystore(AppContext.context, userPassword);
                account.setUserPassword(userPassword);
                ElmeTecSession.saveAccount(account);
            } else {
                ElmeTecSession.clearAccount();
            }
        });
        rememberView.setOnClickListener(v -> {
            rememberMe = !rememberMe;
            ElmeTecSession.saveAccountRemembered(rememberMe);
            updateRememberIcon();
        });
        // Opens the sign-up page in an external viewer; FLAG_ACTIVITY_NEW_TASK lets the intent
        // start as a new task.
        signupLink.setOnClickListener(v -> {
            Uri path = Uri.parse("https://elmetec.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, path);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        });
        passwordToggle.setOnClickListener(v -> {
            // HideReturnsTransformationMethod means the password is visible, so a tap hides it;
            // from any other state a tap reveals it, and the icon is swapped to match.
            if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(R.mipmap.share_ic_password_invisible);
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(R.mipmap.share_ic_password_visible);
            }
        });
    }

    @Override
    protected void findViews() {
        backView = rootView.findViewById(R.id.calm_radio_back);
        TextView titleView = rootView.findViewById(R.id.title_view);
        titleView.setText(AppContext.getString(R.string.calm_radio_login_title));
        usernameInput = rootView.findViewById(R.id.username_input);
        TextView usernameHint = rootView.findViewById(R.id.username_hint);
        usernameHint.setText(AppContext.getString(R.string.username));
        passwordInput = rootView.findViewById(R.id.password_input);
        passwordToggle = rootView.findViewById(R.id.password_toggle);
        rememberView = rootView.findViewById(R.id.remember_view);
        rememberView.setText(AppContext.getString(R.string.calm_radio_hint_remember_me));
        loginButton = rootView.findViewById(R.id.login_button);
        loginButton.setText(AppContext.getString(R.string.btn_login));
        signupLink = rootView.findViewById(R.id.signup_link);
        signupLink.setText(AppContext.getString(R.string.calm_radio_hint_signup_link));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calm_radio_login;
    }
}
