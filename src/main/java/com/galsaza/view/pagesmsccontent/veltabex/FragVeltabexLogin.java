/*
 * Shows a sign-in screen for a device-linked account and, on success, replaces itself with the
 * main content fragment. onCreateView runs initView, bindSlots and initUtils in that order; the
 * later two use the views looked up in initView, so that order must hold. One shared click
 * listener chooses its action by comparing the clicked view against the stored widget fields.
 * Login strips line breaks from both inputs, checks that neither is empty, encrypts the password
 * and calls the login API through the provider for the chosen device. On success it saves the
 * returned user info and navigates through a Handler post.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.ndk.WiimuNDK;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.DialogManager;
import com.galsaza.view.dlg.msgdlg.MessageDlgItem;

import core.AppContext;
import app.locale2.CryptoUtils;
import app.util.DrawableTextUtils;
import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsSecond;
import app.res.StringIds;
import app.upnp.DlnaProviderPool;
import ui.ViewUtils;

/**
 * State lives in the view fields filled by initView and in userInfo, which holds whatever the
 * session had saved when the view was built.
 */
public class FragVeltabexLogin extends FragVeltabexBase
{

    private TextView title = null;
    private TextView signupLink = null;
    private TextView hintText = null;

    private Button loginButton = null;
    private Button backButton = null;
    private Button skipButton = null;

    /**
     * Created when the fragment is constructed, so posts run on that thread's looper whatever
     * thread the login callback arrives on.
     */
    private Handler handler = new Handler();
    private android.widget.EditText usernameInput = null;
    private android.widget.EditText passwordInput = null;

    private android.widget.ImageView passwordToggle;

    /**
     * Read in initView only to prefill the inputs; the success callback works on its own parameter
     * of the same name, not this field.
     */
    private VeltabexGetUserInfoItem userInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The root view is inflated once and kept across view recreations, but the three setup
        // steps below still run on every call, so listeners and colours are applied again to the
        // same views.
        if (cview == null)
        {
            // Inflated with a null parent, so it is not attached to the container here.
            cview = inflater.inflate(ResourceIdsMain.fragVeltabexLogin, null);
        }
        initView();
        bindSlots();
        initUtils();
        return cview;
    }

    @Override
    public void initView()
    {
        // Find views
        title = (TextView) cview.findViewById(ResourceIds.title);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        skipButton = (Button) cview.findViewById(ResourceIds.skipButton);
        usernameInput = (EditText) cview.findViewById(ResourceIds.usernameInput);
        passwordInput = (EditText) cview.findViewById(ResourceIds.passwordInput);
        passwordToggle = (ImageView) cview.findViewById(ResourceIds.passwordToggle);
        loginButton = (Button) cview.findViewById(ResourceIds.loginButton);
        signupLink = (TextView) cview.findViewById(ResourceIds.signupLink);
        hintText = (TextView) cview.findViewById(ResourceIds.signupHint);
        loginButton.setText(DrawableTextUtils.getDisplayString("veltabex_Login"));

        title.setText(DrawableTextUtils.getDisplayString("veltabex_Veltabex"));
        initPageView(cview);
        skipButton.setVisibility(View.INVISIBLE);
        skipButton.setBackgroundResource(DrawableIds.skipButtonBackground);

        usernameInput.setHint(DrawableTextUtils.getDisplayString("veltabex_Email_Username"));
        passwordInput.setHint(DrawableTextUtils.getDisplayString("veltabex_Password"));

        // If the session returns no saved info, both inputs keep whatever text the layout gives
        // them.
        userInfo = VeltabexSession.getInstance().loadLoginInfo();
        if (userInfo != null) {
            usernameInput.setText(userInfo.username);
            passwordInput.setText(userInfo.password);
        }
        initSignupText();
    }

    /**
     * Colours the prompt with the normal text colour and the tappable link with the accent colour.
     */
    private void initSignupText() {

        String signupNOW = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Don_t_have_an_account_");
        String signupClick = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Sign_up_now");
        hintText.setText(signupNOW);
        hintText.setTextColor(AppContext.resources.getColor(StringIds.textColor));
        signupLink.setText(signupClick);
        signupLink.setTextColor(AppContext.resources.getColor(StringIds.accentColor));
    }

    @Override
    public void bindSlots()
    {
        backButton.setOnClickListener(clickListener);
        skipButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        passwordToggle.setOnClickListener(clickListener);
        // Tapping empty space on the page hides the keyboard, but only when the root or a child
        // currently holds focus. It returns false so the touch still reaches other handlers.
        cview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (cview.hasFocus()) {
                    cview.clearFocus();
                    hideKeyboard(usernameInput);
                    hideKeyboard(passwordInput);
                }
                return false;
            }
        });
        signupLink.setOnClickListener(clickListener);
    }

    /**
     * Clears focus before hiding, so the field loses its cursor even if no input method is active.
     * The hide request uses the field's window token, and the null and isActive checks skip it
     * when there is no keyboard to close.
     */
    private void hideKeyboard(EditText input) {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (backButton == v)
            {
                // Focus and keyboard are cleared before goBack so the soft keyboard does not stay
                // up over the previous page.
                cview.clearFocus();
                hideKeyboard(usernameInput);
                hideKeyboard(passwordInput);
                goBack();
            }
            else if (skipButton == v)
            {
            }
            else if (loginButton == v)
            {
                // Line breaks are removed before the emptiness check, so a field holding only line
                // breaks counts as empty.
                final String username = CryptoUtils.stripLineBreaks(usernameInput.getText().toString());
                final String password = CryptoUtils.stripLineBreaks(passwordInput.getText().toString());

                // Username is checked first. If both fields are empty, only the username dialog
                // appears and the method returns before the password check.
                if (StringUtils.isEmpty(username)) {
                    MessageDlgItem item = new MessageDlgItem();
                    item.activity = getActivity();
                    item.title = DrawableTextUtils.getDisplayString("veltabex_Hint");
                    item.message = DrawableTextUtils.getDisplayString("veltabex_The_username_can_t_be_empty");
                    item.btnConfimText = DrawableTextUtils.getDisplayString("veltabex_Confirm");
                    item.btnConfimColor = AppContext.resources.getColor(StringIds.accentColor);
                    DialogManager.showMessageDialog(item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogManager.dismissDialog();
                        }
                    });
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    MessageDlgItem item = new MessageDlgItem();
                    item.activity = getActivity();
                    item.title = DrawableTextUtils.getDisplayString("veltabex_Hint");
                    item.message = DrawableTextUtils.getDisplayString("veltabex_The_password_can_t_be_empty");
                    item.btnConfimText = DrawableTextUtils.getDisplayString("veltabex_Confirm");
                    item.btnConfimColor = AppContext.resources.getColor(StringIds.accentColor);
                    DialogManager.showMessageDialog(item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogManager.dismissDialog();
                        }
                    });
                    return;
                }
                // The loading dialog is hidden again in both callback branches, so neither outcome
                // leaves it on screen.
                String text = DrawableTextUtils.getDisplayString("veltabex_Loading____");
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, text);

                // Only the encrypted form of the password is passed to userLogin; the plain value
                // stays in the final local used by the success callback.
                WiimuNDK n = new WiimuNDK();
                String encryptedPassword = n.encryptPwd(password);
                // The device is chosen by the global flag: selectedDevice when useSelectedDevice
                // is true, otherwise currentDevice. It is captured as final because onSuccess
                // reads its device info later.
                final DeviceItem currentDev = AppContext.useSelectedDevice ? ZentaliaApplication.instance.selectedDevice : ZentaliaApplication.instance.currentDevice;
                // The provider is looked up by the chosen device's uuid, so the request goes
                // through that device's provider.
                VeltabexApi.userLogin(DlnaProviderPool.getInstance().getProvider(currentDev.uuid), "Veltabex", username, encryptedPassword, "", new VeltabexApi.UserInfoCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Only a generic failure message is shown; the throwable's details are not
                        // displayed.
                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                        String message = DrawableTextUtils.getDisplayString("veltabex_Login_failed");
                        ZentaliaApplication.instance.showAlertDialog(getActivity(), true, message, Gravity.CENTER);
                    }

                    @Override
                    public void onSuccess(VeltabexGetUserInfoItem userInfo) {
                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                        // Before saving, the returned item is tagged with the device UUID and the
                        // username and password that were typed.
                        userInfo.guid = currentDev.devInfoExt.getDeviceUUID();
                        userInfo.password = password;
                        userInfo.username = username;
                        // The same item is passed to both the user-info and login-info saves.
                        VeltabexSession.getInstance().saveUserInfo(userInfo);
                        VeltabexSession.getInstance().saveLoginInfo(userInfo);
                        // Navigation is posted rather than run directly, so it executes on the
                        // handler's thread after the callback returns.
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                // Replaces this login fragment with the main content fragment
                                // after popping the back stack, using the flag and count given
                                // here.
                                FragmentNavigator.popBackStackAndReplace(FragVeltabexLogin.this, new FragVeltabexMainContent(), true, 1);
                            }
                        });
                    }
                });
            }
            else if (v == passwordToggle) {
                // A HideReturns method means the password is currently readable. In that case the
                // tap masks it and shows the hidden icon; any other state, including the masked
                // one, is switched to readable text with the shown icon.
                if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(ResourceIdsSecond.passwordHiddenIcon);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(ResourceIdsSecond.passwordShownIcon);
                }
            } else if (v == signupLink) {
                try {
                    Intent t = new Intent();
                    t.setAction("android.intent.action.VIEW");
                    Uri u = Uri.parse("https://www.veltabex.com/signup");
                    t.setData(u);
                    startActivity(t);
                } catch (Exception e) {

                }

            }
        }
    };

    @Override
    public void initUtils()
    {
        // Applies the app theme to the whole tree first, so the tints set below are not
        // overwritten by it.
        ViewUtils.applyTheme(cview, true);

        // The background is mutated before tinting so this button's pressed-state colours do not
        // change other users of the same drawable resource.
        Drawable d = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.loginButtonBackground);
        d = DrawableTextUtils.mutateCopy(d);
        // Builds a colour list from the normal and pressed button colours, so the button switches
        // colour while pressed.
        d = DrawableTextUtils.tintWithColorList(d, DrawableTextUtils.createPressedColorList(AppContext.resources.getColor(StringIds.buttonNormalColor), AppContext.resources.getColor(StringIds.buttonPressedColor)));
        loginButton.setBackground(d);
        loginButton.setTextColor(AppContext.resources.getColor(StringIds.buttonTextColor));


        Drawable userd = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.usernameIcon);
        // The user icon is tinted with the same text colour as the input text so both match.
        Drawable usern = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance,
                userd,
                AppContext.resources.getColor(StringIds.textColor));
        // If tinting returns null, the field keeps its existing left drawable instead of losing
        // it.
        if (usern != null) {
            usernameInput.setCompoundDrawables(usern, null, null, null);
        }
        usernameInput.setTextColor(AppContext.resources.getColor(StringIds.textColor));

        Drawable passwordd = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.passwordIcon);
        Drawable passw = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance,
                passwordd,
                AppContext.resources.getColor(StringIds.textColor));
        // Same null guard as the username icon: a failed tint leaves the password field's current
        // drawable in place.
        if (passw != null) {
            passwordInput.setCompoundDrawables(passw, null, null, null);
        }
        passwordInput.setTextColor(AppContext.resources.getColor(StringIds.textColor));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }



}
