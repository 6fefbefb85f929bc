/*
 * Runs a login page for a music service account. attemptLogin reads the username and password,
 * encrypts the password through the native helper, and sends it with selectedUUID and the source
 * name to the account manager. A login reply without an error code saves the credentials and then
 * fetches user info. An "Auto_Define" user-info reply stores that info, requests tracks and
 * replaces the whole stack with the main content page. Setup runs once per inflated view in the
 * order initView, bindSlots, initUtils. initView prefills both fields from saved credentials, and
 * a loading dialog stays up from attemptLogin until a callback or a 20-second timer hides it.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.locale2.CryptoUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsSecond;
import app.res.StringIds;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.RhapsodyAccountManager;
import app.rhapsody.RhapsodyApi;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.RhapsodyLoginBaseItem;
import com.galsaza.model.rhapsody.RhapsodyLoginItem;
import com.galsaza.ndk.WiimuNDK;
import com.galsaza.utils.StringUtils;

import com.galsaza.utils.DialogHelper;

import ui.ViewUtils;
import logging.AppLogger;
import core.AppContext;

public class FragRhapsodyLogin extends FragRhapsodyBase {

    /**
     * Set by attemptLogin from the input fields; loginCallback saves these values on success, so
     * they must be filled in before the login request is sent.
     */
    String username;
    String password;

    private Button cancelButton = null;
    private Button helpButton;
    private TextView titleView = null;
    private EditText usernameField = null;
    private EditText passwordField = null;
    private ImageView passwordToggle = null;

    private Button loginButton = null;
    private TextView signUpView = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Closes the alert opened by showAlert.
     */
    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogHelper.dismissDialog();
        }
    };

    /**
     * One listener serves the cancel button, the login button and the password toggle, telling
     * them apart by object identity.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view == cancelButton) {
                hideKeyboard();
                FragRhapsodyLogin.this.goBack();
            } else if (view == loginButton) {
                attemptLogin();
            } else if (view == passwordToggle) {
                // HideReturnsTransformationMethod means the password is currently shown in plain
                // text. Each tap swaps the mask on or off and switches the icon with it.
                if (passwordField.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(ResourceIdsSecond.showPasswordIcon);
                } else {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(ResourceIdsSecond.hidePasswordIcon);
                }
            }
        }
    };

    RhapsodyAccountManager.LoginCallback loginCallback = new RhapsodyAccountManager.LoginCallback() {
        @Override
        public void onSuccess(RhapsodyLoginBaseItem baseItem) {
            RhapsodyLoginItem loginItem = (RhapsodyLoginItem) baseItem;
            AppLogger.debug("MUZO-UI", "RHAPSODY getUserLogin Success" + " item: " + loginItem.toString());
            // A reply carrying both a code and a message counts as a refusal. The stored
            // credentials are overwritten with empty strings, the dialog is hidden and the server
            // message is shown. Any other reply saves the entered credentials, and the dialog
            // stays up until fetchUserInfo's callbacks handle it.
            if (!StringUtils.isEmpty(loginItem.code) && !StringUtils.isEmpty(loginItem.message)) {
                saveUserInfo("", "", getSourceName());
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                ZentaliaApplication.instance.showAlertDialog(getActivity(), true, loginItem.message, Gravity.CENTER);
                return;
            }
            saveUserInfo(username, password, getSourceName());
            fetchUserInfo();
        }

        @Override
        public void onError(Throwable throwable) {
            // Any transport error hides the dialog and shows the generic localized login-failed
            // text.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            String loginFailed = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Login_failed");
            ZentaliaApplication.instance.showAlertDialog(getActivity(), true, loginFailed, Gravity.CENTER);
        }
    };

    /**
     * Requests user info for selectedUUID and the current source, and moves the success handling
     * onto the fragment's handler.
     */
    private void fetchUserInfo() {
        RhapsodyAccountManager.getInstance().fetchUserInfo(selectedUUID, getSourceName(), new RhapsodyAccountManager.UserInfoCallback() {
            @Override
            public void onSuccess(RhapsodyGetUserInfoItem userItem) {
                // Without a handler the reply is dropped and nothing on the page changes.
                if (handler == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is hidden first; the remaining steps are skipped if the
                        // fragment is no longer attached to an activity.
                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                        if (getActivity() == null)
                            return;
                        // Only "Auto_Define" completes the login. The timeout and "not login"
                        // replies are only logged, so the user stays on this page.
                        if (userItem.msg.equals("Auto_Define")) {
                            AppLogger.debug("MUZO-UI", "RHAPSODY " + "盒子已经有RHAPSODY用户登录！！！      " + "msg: " + userItem.toString());
                            MusicServiceAccounts.getInstance().saveUserInfo(userItem, selectedUUID, getSourceName());
                            // Starts a track request before leaving the page.
                            RhapsodyApi.getTracks("", 999, 0, null, false);
                            // Clears the back stack while showing the main content page, so
                            // pressing back does not return to this login page.
                            FragmentNavigator.popAllAndReplaceFragment(FragRhapsodyLogin.this, new FragRhapsodyMainContent(), true);
                        } else if (userItem.msg.equals("action timeout")) {//超时
                            AppLogger.debug("MUZO-UI", "RHAPSODY " + "用户登录超时！！！");
                        } else if (userItem.msg.equals("not login")) {
                            AppLogger.debug("MUZO-UI", "RHAPSODY " + "盒子没有RHAPSODY用户登录！！！");
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed fetch shows a toast rather than an alert, then hides the loading
                // dialog.
                AppLogger.debug("MUZO-UI", "RHAPSODY " + "从盒子获取用户信息失败！！！");
                String loginFailed = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Login_failed");
                ZentaliaApplication.instance.showToast(getActivity(), true, loginFailed);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        });
    }

    private RhapsodyGetUserInfoItem loadSavedUserInfo(String serviceName) {
        return MusicServiceAccounts.getInstance().getUserInfo(serviceName);
    }

    private void saveUserInfo(String username, String password, String serviceName) {
        MusicServiceAccounts.getInstance().saveCredentials(username, password, serviceName);
    }

    /**
     * Builds the prompt text followed by a space and then a link, with only the link part
     * clickable.
     */
    private void setupSignUpText() {
        // raw text
        String text = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Don_t_have_an_account_");
        // link text
        String link = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Sign_up_now");

        signUpView.setText(text + " ");
        signUpView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorText));

        SpannableString link2 = new SpannableString(link);
        // The span covers the whole link string, from 0 to its length.
        link2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the accent color and without an underline.
                ds.setColor(AppContext.AppContextHolder.getColor(StringIds.colorAccent));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View textView) {
                FragRhapsodyLogin.this.openSignUpPage();
            }
        }, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        signUpView.append(link2);

        // The transparent highlight stops a tap from leaving a colored box on the text.
        // LinkMovementMethod is what lets the ClickableSpan receive taps at all.
        signUpView.setHighlightColor(Color.TRANSPARENT);
        signUpView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showAlert(String title, String message, String ok) {
        DialogHelper.showAlert(getActivity(), title, message, ok, dismissClickListener);
    }

    private void openSignUpPage() {
        // Opens a web page with a VIEW intent; the address depends on
        // FragRhapsodyBase.isRhapsody(). Any exception, for example when no app can open the page,
        // is swallowed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = FragRhapsodyBase.isRhapsody() ? Uri.parse("https://order.rhapsody.com/checkout/rdp") : Uri.parse("https://www.aldilife.com/de/aktion");
            intent.setData(contentUrl);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Strips line breaks from both fields and checks the username before the password, so only the
     * first problem is reported. For example, an empty username shows only the username alert and
     * sends no request.
     */
    private void attemptLogin() {

        username = CryptoUtils.stripLineBreaks(usernameField.getText().toString());
        password = CryptoUtils.stripLineBreaks(passwordField.getText().toString());

        String error = null;

        if (username == null || username.length() == 0) {
            error = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_The_username_can_t_be_empty");
            showAlert(
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Hint"),
                    error,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Confirm")
            );
            return;
        }
        if (password == null || password.length() == 0) {
            error = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_The_password_can_t_be_empty");
            showAlert(
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Hint"),
                    error,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Confirm")
            );
            return;
        }
        // Only the encrypted password goes to the account manager; the plain value stays in the
        // password field for saveUserInfo.
        WiimuNDK ndk = new WiimuNDK();
        String encryptedPassword = ndk.encryptPwd(password);

        String loginStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Log_in____");
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, loginStr);
        // 20000 ms is a 20-second fallback that hides the loading dialog even if no callback ever
        // arrives.
        if (handler != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            }, 20000L);

        RhapsodyAccountManager.getInstance().login(selectedUUID, getSourceName(), username, encryptedPassword, "", loginCallback);
    }

    /**
     * Hides the keyboard using the window token of the username field if it is activated,
     * otherwise the password field's token.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null & imm.isActive()) {
            imm.hideSoftInputFromWindow(usernameField.isActivated() ? usernameField
                            .getWindowToken() : passwordField.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void bindSlots() {
        cancelButton.setOnClickListener(actionClickListener);
        loginButton.setOnClickListener(actionClickListener);
        passwordToggle.setOnClickListener(actionClickListener);

        // Touching the page background clears focus and hides the keyboard. The listener returns
        // false, so the touch is not consumed and still reaches other handlers.
        cview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cview.hasFocus()) {
                    cview.clearFocus();
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    @TargetApi(21)
    @Override
    public void initUtils() {
        ViewUtils.configure(cview, true);

        super.initUtils();

        Resources resources = ZentaliaApplication.instance.getResources();
        Drawable ico = resources.getDrawable(DrawableIds.usernameIcon);
        Drawable tintedIco = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, ico, AppContext.AppContextHolder.getColor(StringIds.colorText));
        // setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
        // variant.
        if (tintedIco != null)
            usernameField.setCompoundDrawables(tintedIco, null, null, null);
        usernameField.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorText));

        ico = resources.getDrawable(DrawableIds.passwordIcon);
        tintedIco = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, ico, AppContext.AppContextHolder.getColor(StringIds.colorText));
        if (tintedIco != null)
            passwordField.setCompoundDrawables(tintedIco, null, null, null);
        passwordField.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorText));

        // The login button background is a copy of the drawable resource, tinted with a
        // pressed-state color list built from the button start and end colors.
        Drawable buttonBack = resources.getDrawable(DrawableIds.loginButtonBackground);
        buttonBack = DrawableTextUtils.mutateCopy(buttonBack);

        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(
                AppContext.AppContextHolder.getColor(StringIds.colorButtonStart),
                AppContext.AppContextHolder.getColor(StringIds.colorButtonEnd)
        );
        buttonBack = DrawableTextUtils.tintWithColorList(buttonBack, colorStateList);
        loginButton.setBackground(buttonBack);
        loginButton.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorButtonText));

        // title text
        String text;
        // Uses a localized title for one source and a fixed English title for the other.
        if (FragRhapsodyBase.isRhapsody()) {
            text = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Torraria_Login");
            titleView.setText(text);
        } else {
            titleView.setText("ALDI LIFE MUSIK LOGIN");
        }
    }

    @Override
    public void initView() {
        cancelButton = (Button) cview.findViewById(ResourceIds.backButton);
        helpButton = (Button) cview.findViewById(ResourceIds.rightButton);
        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        usernameField = (EditText) cview.findViewById(ResourceIds.usernameInput);
        passwordField = (EditText) cview.findViewById(ResourceIds.passwordInput);
        passwordToggle = (ImageView) cview.findViewById(ResourceIds.passwordToggle);

        loginButton = (Button) cview.findViewById(ResourceIds.loginButton);
        signUpView = (TextView) cview.findViewById(ResourceIds.signUpText);

        // field hints
        String hint = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Email_Username");
        usernameField.setHint(hint);
        hint = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Password");
        passwordField.setHint(hint);
        // button text
        hint = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Login");
        loginButton.setText(hint);

        // The right-hand title button is hidden but still keeps its place in the layout.
        helpButton.setVisibility(View.INVISIBLE);
        initPageView(cview);

        // sign up
        setupSignUpText();

        // load user info
        RhapsodyGetUserInfoItem userInfo = loadSavedUserInfo(
                getSourceName());
        // Prefills the fields only when both the saved username and password are non-empty. After
        // a refused login has stored empty strings, the fields start blank.
        if (userInfo != null) {
            if (!StringUtils.isEmpty(userInfo.username) && !StringUtils.isEmpty(userInfo.passwd)) {
                usernameField.setText(userInfo.username);
                passwordField.setText(userInfo.passwd);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Cached view: setup runs only on the first inflation.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutLogin, null);
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }
}
