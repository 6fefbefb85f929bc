/*
 * Login screen for a radio account tied to a speaker device. It collects an email and a password,
 * keeps the login button enabled only while both trimmed fields are non-empty, and checks both
 * values on click. It then encrypts the password natively and sends the login through JalsaLinApi
 * for the selected or current device. A successful login with a token is stored under the device
 * UUID and followed by a user-info request; when that reply's msg is "Auto_Define" it is saved and
 * the whole back stack is replaced by NFragPrivateMainContent. A loading dialog stays up while
 * requests run and is hidden by the callbacks or by a task the handler runs after 20000 ms.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.ndk.WiimuNDK;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase;

import java.util.Observable;

import app.jalsalin.JalsaLinApi;
import app.jalsalin.JalsaLinSession;

import dialog.DialogUtils;

import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsSecond;

import app.util.DrawableTextUtils;
import app.async.AuthSession;
import app.ui.nav.FragmentNavigator;
import radioapi.JalsaLinService;
import sh.BaseResult;
import iheartmodel.ClientInfo;
import sh.LoginResult;
import ui.ViewUtils;
import app.config2.ThemeColors;
import logging.AppLogger;
import core.AppContext;

/**
 * Builds on JalsaLinBase, which supplies cview, handler, itemInfo, resources, bAlarmMode and
 * selectedUUID used throughout.
 */
public class NFragTabLoginRequestPage extends JalsaLinBase {

    private Button backButton;
    private TextView titleText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private ImageView passwordToggleView;
    private Button loginButton;

    private Activity activity;
    private Context appContext;
    /**
     * Login info looked up in the session by the current device's UUID in initView; stays null
     * when no device or device info is present.
     */
    private BaseResult savedAccount;

    public NFragTabLoginRequestPage() {
        this.savedAccount = null;
    }

    @Override
    protected void onFragAnimationEnd() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has found the edit texts, so the button's first state matches
        // the field contents; with both fields empty it starts disabled.
        updateLoginButtonState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // appContext must be set here before checkFirstLaunch, which reads shared preferences
        // through it; hideKeyboardFor also relies on it.
        this.appContext = getActivity().getApplicationContext();
        checkFirstLaunch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is kept across view recreation, so inflating and binding happen once and listeners
        // are not attached twice; initView must run before bindSlots and initUtils because both
        // use the views it finds.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragLoginRequest, null);
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
        }
        return cview;
    }

    // =========================================================================
    // UI Initialization
    // =========================================================================

    @Override
    @TargetApi(16)
    public void initView() {
        cview.findViewById(ResourceIds.backgroundView).setBackground(null);

        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        titleText.setTextColor(ThemeColors.titleColor);
        titleText.setText(DrawableTextUtils.getString("jalsalin_Log_In"));

        emailEditText = (EditText) cview.findViewById(ResourceIds.emailEditText);
        passwordEditText = (EditText) cview.findViewById(ResourceIds.passwordEditText);
        passwordToggleView = (ImageView) cview.findViewById(ResourceIds.passwordToggle);
        loginButton = (Button) cview.findViewById(ResourceIds.loginButton);

        emailEditText.setHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Email_Address"));
        passwordEditText.setHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Password"));
        loginButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Log_In"));

        // With no current device, both fields are emptied and savedAccount stays null.
        DeviceInfoExt deviceInfo = getCurrentDeviceInfo();
        if (deviceInfo == null) {
            emailEditText.setText("");
            passwordEditText.setText("");
            return;
        }

        String uuid = deviceInfo.getDeviceUUID();
        BaseResult loginInfo = JalsaLinSession.getInstance().getLoginInfo(uuid);
        this.savedAccount = loginInfo;

        // Only a LoginResult carries email and password, so any other stored result type fills
        // nothing.
        if (loginInfo == null || !(loginInfo instanceof LoginResult)) {
            emailEditText.setText("");
            passwordEditText.setText("");
        } else {
            String email = ((LoginResult) loginInfo).email;
            String password = ((LoginResult) loginInfo).password;
            emailEditText.setText(email);
            passwordEditText.setText(password);
        }

        // The fields always end up empty, even when stored credentials were found.
        emailEditText.setText("");
        passwordEditText.setText("");
    }

    @Override
    public void initUtils() {
        super.initUtils();

        ViewUtils.applyStyle(cview, true);

        loginButton.setBackgroundResource(DrawableIds.loginButtonEnabled);

        // The back icon is copied, then tinted with a color list that uses the normal color at
        // rest and the pressed color while touched; pressedColor is the same value as
        // normalColorEnd.
        Drawable backIcon = resources.getDrawable(DrawableIds.backIcon);
        Drawable wrapped = DrawableTextUtils.mutateCopy(backIcon);
        int normalColorStart = resources.getColor(ColorIds.backIconNormal);
        int normalColorEnd = resources.getColor(ColorIds.backIconPressed);
        int pressedColor = normalColorEnd;

        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(normalColorStart, pressedColor);
        Drawable tintedIcon = DrawableTextUtils.tintWithColorList(wrapped, colorStateList);

        // Tinting may yield null, in which case the button keeps its layout background.
        if (backButton != null && tintedIcon != null) {
            backButton.setBackground(tintedIcon);
        }
    }

    public void onAccountLoaded(AuthSession session) {
    }

    @Override
    public void bindSlots() {
        loginButton.setOnClickListener(loginClickListener);
        passwordToggleView.setOnClickListener(loginClickListener);

        // Back hides the keyboard for both fields before popping this fragment off the navigator's
        // stack.
        backButton.setOnClickListener((View v) -> {
            hideKeyboard(emailEditText);
            hideKeyboard(passwordEditText);
            FragmentNavigator.popBackStack(NFragTabLoginRequestPage.this);
        });

        emailEditText.addTextChangedListener(credentialsWatcher);
        passwordEditText.addTextChangedListener(credentialsWatcher);

        // Touching the root view while it holds focus drops focus and hides the keyboard;
        // returning false lets the touch reach other handlers.
        cview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cview.hasFocus()) {
                    cview.clearFocus();
                    hideKeyboard(emailEditText);
                    hideKeyboard(passwordEditText);
                }
                return false;
            }
        });
    }

    // =========================================================================
    // Helper Methods
    // =========================================================================

    private void hideKeyboard(View view) {
        // Focus is cleared first, then the keyboard is hidden using this view's own window token.
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns null when there is no current device or that device has no extended info.
     */
    private DeviceInfoExt getCurrentDeviceInfo() {
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        return currentDevice != null ? currentDevice.devInfoExt : null;
    }

    /**
     * The enabled flag and the background drawable always change together, so the look matches
     * whether clicks are accepted.
     */
    private void setLoginEnabled(boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(DrawableIds.loginButtonEnabled);
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(DrawableIds.loginButtonDisabled);
        }
    }

    private void showErrorDialog(String title, String message, String buttonText, View.OnClickListener onDismiss) {
        DialogUtils.showAlert(itemInfo.getFragmentActivity(), title, message, buttonText, onDismiss);
    }

    /**
     * Whitespace-only input counts as empty: email "a@b" with password " " trims to "" and
     * disables the button.
     */
    private void updateLoginButtonState() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        email = email.trim();
        password = password.trim();

        if (email.equals("") || password.equals("")) {
            setLoginEnabled(false);
        } else {
            setLoginEnabled(true);
        }
    }

    // Registers the client only once, tracked by the "index" preference.
    private void checkFirstLaunch() {
        // The preferences file and the counter key are both named "index"; a stored 0 means the
        // first run.
        SharedPreferences sharedPref = appContext.getSharedPreferences("index", Activity.MODE_PRIVATE);
        int launchCount = sharedPref.getInt("index", 0);

        if (launchCount == 0) {
            // The counter is written synchronously with commit before the registration request,
            // and both registration callbacks are empty, so a failed registration is not retried
            // on a later launch.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("index", launchCount + 1);
            editor.commit();

            JalsaLinService.RegistrationListener registrationListener = new JalsaLinService.RegistrationListener() {
                @Override
                public void onSuccess(ClientInfo result) {
                }

                @Override
                public void onFailure(Throwable t) {
                }
            };
            JalsaLinService.registerRadioClient(registrationListener);
        }
    }

    /**
     * Called after a successful login. Without a handler nothing is requested; otherwise a
     * fallback hides the loading dialog after 20000 ms, and the result arrives in
     * userInfoCallback.
     */
    private void fetchUserInfo() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            }
        }, 20000);

        // Alarm mode or AppContext.useSelectedDevice picks the selected device; otherwise the
        // current device is used, the same rule the login request follows.
        DeviceItem deviceItem = bAlarmMode || AppContext.useSelectedDevice
            ? ZentaliaApplication.instance.selectedDevice
            : ZentaliaApplication.instance.currentDevice;
        JalsaLinApi.getInstance().fetchUserInfo(deviceItem, "jalsaLin", userInfoCallback);
    }

    // =========================================================================
    // Listeners & Callbacks
    // =========================================================================

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboardFor(emailEditText);
            hideKeyboardFor(passwordEditText);

            // One listener serves both the login button and the password toggle, branching on
            // which view was clicked.
            if (loginButton == v) {
                String email = emailEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString();

                // The whole string must hold an @ with at least one character before and after it:
                // "a@b" passes, while "@b" and "ab" show the invalid-email dialog.
                boolean isValidEmail = email.matches(".+[@].+");
                if (!isValidEmail) {
                    String title = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Invalid_Email_Address");
                    String message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Please_enter_a_valid_address");
                    String buttonText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Retry");
                    showErrorDialog(title, message, buttonText, errorDismissListener);
                    return;
                }

                // True when the password is rejected: it is empty, or its trimmed length is under
                // 4 or over 32. For example "abc" (3) is rejected and "abcd" (4) passes; the
                // untrimmed text is what gets encrypted and sent.
                boolean isValidPassword = StringUtils.isEmpty(password)
                        || password.trim().length() < 4
                        || password.trim().length() > 32;
                if (isValidPassword) {
                    String title = DrawableTextUtils.toTitleCase(DrawableTextUtils.getString("jalsalin_Invalid_Password"));
                    String message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Password_must_be_4_32_characters_long__consisting_of_letters_or_numbers__with_no_spaces_");
                    String buttonText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Retry");
                    showErrorDialog(title, message, buttonText, errorDismissListener);
                    return;
                }

                ZentaliaApplication.instance.toggleLoadingDialog(activity,
                        true,
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_Loading____"));

                // Without a handler no timeout can be scheduled, so the request is not sent.
                if (handler == null) {
                    return;
                }

                // The password is encrypted by the native WiimuNDK before sending; the field keeps
                // the plain text, which loginCallback later copies into the stored result.
                String encodedPassword = new WiimuNDK().encryptPwd(password);
                String loadingMessage = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                        "jalsalin_Loading____");
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), true, loadingMessage);

                // Hides the loading dialog after 20000 ms in case no callback arrives; it is not
                // cancelled when a callback hides the dialog first.
                Runnable timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                    }
                };
                if (handler != null) {
                    handler.postDelayed(timeoutTask, 20000);
                }

                DeviceItem deviceItem = bAlarmMode || AppContext.useSelectedDevice
                    ? ZentaliaApplication.instance.selectedDevice
                    : ZentaliaApplication.instance.currentDevice;

                // The reply arrives in loginCallback, which either reports failed authentication
                // or saves the session and goes on to fetchUserInfo.
                JalsaLinApi.getInstance().login(deviceItem,
                        "jalsaLin",
                        email,
                        encodedPassword,
                        "",
                        loginCallback);
            } else if (v == passwordToggleView) {
                // Only HideReturnsTransformationMethod counts as "shown", so any other method,
                // including none, is treated as masked and the tap reveals the text.
                TransformationMethod currentMethod = passwordEditText.getTransformationMethod();
                if (currentMethod instanceof HideReturnsTransformationMethod) {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggleView.setImageResource(ResourceIdsSecond.passwordHiddenIcon);
                } else {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggleView.setImageResource(ResourceIdsSecond.passwordShownIcon);
                }
            }
        }
    };

    private View.OnClickListener errorDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.dismiss();
        }
    };

    private JalsaLinApi.LoginCallback loginCallback = new JalsaLinApi.LoginCallback() {
        @Override
        public void onFailure(Throwable error) {
            // A transport failure is logged, its localized message is shown as a toast, and the
            // loading dialog is hidden.
            AppLogger.d("MUZO-UI", "从盒子登录失败！！！" + error.getLocalizedMessage());
            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(),
                    true,
                    error.getLocalizedMessage());
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }

        @Override
        public void onSuccess(final BaseResult result) {
            LoginResult loginResult = (LoginResult) result;
            String accessToken = loginResult.accessToken;

            // A token that is null, empty or the literal text "null" counts as failed
            // authentication. The error dialog is posted through the handler, the session entry is
            // overwritten with an empty LoginResult, and the dialog is hidden.
            if (accessToken == null || accessToken.length() == 0 || accessToken.equals("null")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String title = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_Authentication_Failed");
                        String message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_The_email_password_does_not_match_our_records__Please_try_again_");
                        String buttonText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_OK");
                        showErrorDialog(title, message, buttonText, errorDismissListener);
                    }
                });

                LoginResult emptyLoginResult = new LoginResult();
                JalsaLinSession.getInstance().saveLoginInfo(emptyLoginResult);
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                return;
            }

            // The entered email and raw password are attached to the result so that initView can
            // read them back later from the session.
            String email = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            loginResult.email = email;
            loginResult.password = password;

            DeviceInfoExt deviceInfo = getCurrentDeviceInfo();
            // The result is stored only when a current device with info exists, keyed by its UUID;
            // login otherwise continues without saving.
            if (deviceInfo != null) {
                JalsaLinSession.getInstance().saveLoginInfo(result, deviceInfo.getDeviceUUID());
            }

            if (handler == null) {
                return;
            }

            AppLogger.d("MUZO-UI", "从盒子登录成功！！！");
            // Login succeeded with a token, so the account's user info is requested next to decide
            // where to navigate.
            fetchUserInfo();
        }
    };

    private JalsaLinApi.UserInfoCallback userInfoCallback = new JalsaLinApi.UserInfoCallback() {
        @Override
        public void onFailure(Throwable error) {
            AppLogger.d("MUZO-UI", "从盒子获取用户信息失败！！！");
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }

        @Override
        public void onSuccess(NIHeartRadioGetUserInfoItem userInfo) {
            AppLogger.d("MUZO-UI", "从盒子获取用户信息成功！！！");
            // The loading dialog is hidden as soon as any user-info reply arrives, before the msg
            // is examined.
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);

            if (handler == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Three msg values are handled: "Auto_Define" opens the private content, while
                    // "not login" and "action timeout" only log and hide the dialog. Any other msg
                    // does nothing further.
                    if (userInfo.msg.equals("Auto_Define")) {
                        AppLogger.d("MUZO-UI", "盒子已经有iHeartRadio用户登录！！！      msg: "
                                + userInfo.msg + ", name: " + userInfo.name
                                + ", sessionId: " + userInfo.sessionId
                                + ", profileId: " + userInfo.profileId);

                        // User info is stored under selectedUUID from the base class, not the UUID
                        // used to store the login result.
                        JalsaLinSession.getInstance().saveUserInfo(userInfo, selectedUUID);

                        // The new fragment takes this page's itemInfo, and
                        // popAllAndReplaceFragment clears the back stack so Back cannot return to
                        // the login page; nothing happens if the activity is gone.
                        JalsaLinBase privateContentFragment = new NFragPrivateMainContent();
                        if (itemInfo.getFragmentActivity() != null) {
                            privateContentFragment.setItemInfo(itemInfo);
                            FragmentNavigator.popAllAndReplaceFragment(NFragTabLoginRequestPage.this, privateContentFragment, true);
                        }
                    } else if (userInfo.msg.equals("not login")) {
                        AppLogger.d("MUZO-UI", "盒子没有iHeartRadio用户登录！！！");
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                                }
                            });
                        }
                    } else if (userInfo.msg.equals("action timeout")) {
                        AppLogger.d("MUZO-UI", "用户登录超时！！！");
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                                }
                            });
                        }
                    }
                }
            });
        }
    };

    private TextWatcher credentialsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit to either field re-runs the empty-field check, so the button tracks the
            // input as it is typed.
            updateLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    protected void hideKeyboardFor(EditText editText) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the application context's input manager and HIDE_NOT_ALWAYS, unlike hideKeyboard,
        // which also clears focus.
        if (imm != null & imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The base class handles the notification first; this page then looks for a menu message
        // of the first-UUID-init type.
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            MessageMenuType msgType = ((MessageMenuObject) data).getType();
            if (msgType == MessageMenuType.TYPE_UUID_FIRST_INIT) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
