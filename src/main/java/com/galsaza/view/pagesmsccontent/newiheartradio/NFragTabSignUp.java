/*
 * A sign-up screen that collects email, password, ZIP code and birth year, plus an optional gender
 * and a terms checkbox, and keeps the sign-up button enabled only while the four text fields are
 * non-blank and the box is checked. Pressing sign-up validates the input locally, shows a loading
 * dialog and calls JalsaLinApi.createUser. On success it logs in through the device-side api with
 * the saved email and encrypted password, then fetches user info. The returned msg either replaces
 * the back stack with the main content fragment or shows a failure dialog. onCreateView runs
 * initView, bindSlots and initUtils in that order, because the later two use the views that
 * initView looks up.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.NIHRSignUpItem;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.ndk.WiimuNDK;
import com.galsaza.view.dlg.DialogManager;
import com.galsaza.view.dlg.msgdlg.MessageDlgItem;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase;

import java.util.Calendar;

import sh.BaseResult;
import sh.LoginResult;
import core.AppContext;
import dialog.DialogUtils;
import app.jalsalin.JalsaLinSession;
import app.parser.JalsaLinApi;
import logging.AppLogger;
import app.ui.nav.FragmentNavigator;
import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.async.AuthSession;
import app.config2.ThemeColors;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

public class NFragTabSignUp extends JalsaLinBase {
    private TextView termsText;
    private Button cancelButton, signUpButton, headerButton;
    private CheckBox agreeCheckBox;
    private EditText emailEdit, passwordEdit, zipEdit, birthYearEdit;
    private TextView genderLabel, titleView;
    private RadioGroup genderGroup;
    private RadioButton maleButton, femaleButton;
    /**
     * Set by the gender radio group and true by default; any checked id other than the female
     * radio, including -1 when the group is cleared, sets it back to true.
     */
    private boolean isMale = true;

    /**
     * Clears focus first so the field gives up the cursor, then hides the soft keyboard for the
     * view's window; the isActive check skips the hide call when no input method is in use.
     */
    private void hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Changes the enabled state and the background drawable together, so the button's look always
     * matches whether it can be clicked.
     */
    private void setSignUpEnabled(boolean enabled) {
        if (enabled) {
            signUpButton.setEnabled(true);
            signUpButton.setBackgroundResource(DrawableIds.signUpEnabledBackground);
        } else {
            signUpButton.setEnabled(false);
            signUpButton.setBackgroundResource(DrawableIds.signUpDisabledBackground);
        }
    }

    @Override
    public void bindSlots() {
        // Each of the four fields is told to hide the keyboard before the fragment is popped, so
        // the keyboard does not stay open over the previous page.
        cancelButton.setOnClickListener(v -> {
            hideKeyboard(emailEdit);
            hideKeyboard(passwordEdit);
            hideKeyboard(zipEdit);
            hideKeyboard(birthYearEdit);
            FragmentNavigator.popBackStack(NFragTabSignUp.this);
        });

        // Every edit in any of the four fields re-evaluates the button through updateSignUpButton;
        // the same watcher instance is shared by all of them.
        emailEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        zipEdit.addTextChangedListener(inputWatcher);
        birthYearEdit.addTextChangedListener(inputWatcher);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String zipCode = zipEdit.getText().toString();
                String birthYear = birthYearEdit.getText().toString();
                // Returns silently, with no toast or dialog, when the base class's handler is
                // absent, since the login callback later posts its work to that handler.
                if (handler == null) {
                    return;
                }
                // The untrimmed text must contain at least one character, an @, then at least one
                // more character: "a@b" passes, while "@b" and "a@" fail and show a toast.
                if (!email.matches(".+[@].+")) {
                    ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Invalid_Email_"));
                    return;
                }
                // The length is checked on the raw text, spaces included, so "abc" fails and
                // "abcd" passes.
                if (!isValidPassword(password)) {
                    ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Password_must_be_4_32_characters_"));
                    return;
                }
                // Format is checked only here; updateSignUpButton checks just that the fields are
                // non-empty, so each rule reports its own toast and returns before any network
                // call.
                if (!isValidBirthYear(birthYear)) {
                    ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Please_enter_a_valid_birth_year_"));
                    return;
                }

                // The 20000 ms value is passed to the loading dialog; each later failure or
                // completion path turns the dialog off again with toggleLoadingDialog.
                ZentaliaApplication.instance.showLoadingDialog(itemInfo.getFragmentActivity(), 20000L, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"));

                // The native encryptPwd result is kept for the device login step; it is not what
                // createUser receives.
                String encryptedPassword = new WiimuNDK().encryptPwd(password);

                // These fields carry the values into signUpLoginListener, which is a separate
                // object and cannot see this method's locals.
                NFragTabSignUp.this.email = email;
                NFragTabSignUp.this.encryptedPassword = encryptedPassword;

                // createUser is given the password text re-read from passwordEdit, together with
                // the untrimmed ZIP code and birth year.
                JalsaLinApi.createUser(email, passwordEdit.getText().toString(), zipCode, birthYear, new JalsaLinApi.SignUpListener() {

                    @Override
                    public void onFailure(String description) {
                        ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                        // An empty failure description is replaced by a generic message. OK
                        // dismisses through DialogUtils, the same helper that shows the
                        // dialog.
                        if (TextUtils.isEmpty(description)) {
                            description = DrawableTextUtils.getDisplayString("sourcemanage_iheart_custom_032");
                        }
                        // Uses an empty title and the alert path through DialogUtils; the
                        // onSuccess failure branch below uses DialogManager instead.
                        showMessageDialog("", description, DrawableTextUtils.getDisplayString("jalsalin_OK"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(NIHRSignUpItem item) {
                        // Alarm mode or the secondary flag switches the target from currentDevice
                        // to selectedDevice; fetchUserInfo repeats this same choice.
                        DeviceItem currentDevice = !bAlarmMode && !AppContext.isSecondary ? ZentaliaApplication.instance.currentDevice : ZentaliaApplication.instance.selectedDevice;
                        // A null item is treated as a failure the same way as success == false.
                        // Only a real success goes on to the login, and that path leaves the
                        // loading dialog showing until a later callback hides it.
                        if (item != null && item.success) {
                            app.jalsalin.JalsaLinApi.getInstance().login(currentDevice, "jalsaLin", NFragTabSignUp.this.email, NFragTabSignUp.this.encryptedPassword, "", signUpLoginListener);
                        } else {
                            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                            MessageDlgItem dlgItem = new MessageDlgItem();
                            dlgItem.activity = itemInfo.getFragmentActivity();
                            dlgItem.title = "";
                            // The server's errors_description is preferred; a null item or an
                            // empty description falls back to the generic display string.
                            if (item != null && !TextUtils.isEmpty(item.errors_description)) {
                                dlgItem.message = item.errors_description;
                            } else {
                                dlgItem.message = DrawableTextUtils.getDisplayString("sourcemanage_iheart_custom_032");
                            }
                            dlgItem.btnConfimText = DrawableTextUtils.getDisplayString("jalsalin_OK");
                            dlgItem.btnConfimColor = ThemeColors.confirmButtonColor;
                            DialogManager.showMessageDialog(dlgItem, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogManager.dismissDialog();
                                }
                            });
                        }
                    }
                });
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares against the radio ids from ResourceIds that initView also used to find
                // maleButton and femaleButton.
                if (checkedId == ResourceIds.maleRadio) {
                    isMale = true;
                } else if (checkedId == ResourceIds.femaleRadio) {
                    isMale = false;
                } else {
                    isMale = true;
                }
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the agreement re-evaluates the button just as a text edit does, since
                // the checkbox is part of the enabling rule.
                updateSignUpButton();
            }
        });

        // Touching the page background dismisses the keyboard. Returning false leaves the touch
        // unconsumed, so the view's normal touch handling still runs.
        cview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // hasFocus is true when the root itself holds focus, so the keyboard is hidden
                // only in that case and taps are otherwise left alone.
                if (cview.hasFocus()) {
                    cview.clearFocus();
                    hideKeyboard(emailEdit);
                    hideKeyboard(passwordEdit);
                    hideKeyboard(zipEdit);
                    hideKeyboard(birthYearEdit);
                }
                return false;
            }
        });
    }

    /**
     * Both start empty and are written by the sign-up click just before createUser, then read by
     * onSuccess when it starts the device login.
     */
    String email = "";
    String encryptedPassword = "";


    /**
     * Handles the result of the device login that follows a successful createUser; on success it
     * saves the login and moves on to fetching user info.
     */
    private app.jalsalin.JalsaLinApi.LoginCallback signUpLoginListener = new app.jalsalin.JalsaLinApi.LoginCallback() {

        @Override
        public void onFailure(Throwable error) {
            // A failed login only logs and hides the loading dialog; no message is shown to the
            // user.
            AppLogger.d("MUZO-UI", "从盒子登录失败！！！");
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }

        @Override
        public void onSuccess(final BaseResult result) {
            if (handler == null) {
                return;
            }
            // The work is posted to the handler so that field reads, session saving and the next
            // request run on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fields are read again at this point, and the plain password text is
                    // stored on the result. The cast below requires the callback to deliver a
                    // LoginResult; any other BaseResult subclass would throw ClassCastException.
                    String email = emailEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    ((LoginResult) result).email = email;
                    ((LoginResult) result).password = password;

                    // The UUID comes from currentDevice's extended info. When that info is null
                    // the login is not saved, but the user info is still fetched.
                    DeviceInfoExt devInfoExt = ZentaliaApplication.instance.currentDevice.devInfoExt;
                    if (devInfoExt != null) {
                        JalsaLinSession.getInstance().saveLoginInfo(result, devInfoExt.getDeviceUUID());
                    }
                    fetchUserInfo();
                }
            });
        }
    };


    /**
     * Uses the same device choice as the login step and routes the answer to userInfoListener.
     */
    private void fetchUserInfo() {
        DeviceItem currentDevice = !bAlarmMode && !AppContext.isSecondary ? ZentaliaApplication.instance.currentDevice : ZentaliaApplication.instance.selectedDevice;
        app.jalsalin.JalsaLinApi.getInstance().fetchUserInfo(currentDevice, "jalsaLin", userInfoListener);
    }

    private app.jalsalin.JalsaLinApi.UserInfoCallback userInfoListener = new app.jalsalin.JalsaLinApi.UserInfoCallback() {

        @Override
        public void onFailure(Throwable error) {
            // As with the login failure, this only logs and hides the loading dialog.
            AppLogger.d("MUZO-UI", "从盒子获取用户信息失败！！！");
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }

        @Override
        public void onSuccess(final NIHeartRadioGetUserInfoItem userInfo) {
            AppLogger.d("MUZO-UI", "从盒子获取用户信息成功！！！");
            // The loading dialog is hidden before the handler check, so it closes even when the
            // posted work is skipped.
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Requires userInfo and its msg to be non-null. Only three msg values are
                    // handled, and any other value ends the flow with nothing shown.
                    if (userInfo.msg.equals("Auto_Define")) {
                        AppLogger.d("MUZO-UI", "盒子已经有iHeartRadio用户登录！！！      msg: " + userInfo.msg + ", name: " + userInfo.name + ", profileId: " + userInfo.profileId);
                        // Saves the info under the base class's selectedUUID and then opens the
                        // main content fragment.
                        JalsaLinSession.getInstance().saveUserInfo(userInfo, selectedUUID);
                        JalsaLinBase fragMain = new NFragPrivateMainContent();
                        if (itemInfo.getFragmentActivity() != null) {
                            fragMain.setItemInfo(itemInfo);
                            // popAllAndReplaceFragment clears the stack, so pressing back after
                            // signing up does not return to this page. The step is skipped when
                            // the activity is gone.
                            FragmentNavigator.popAllAndReplaceFragment(NFragTabSignUp.this, fragMain, true);
                        }
                        return;
                    } else if (userInfo.msg.equals("not login")) {
                        AppLogger.d("MUZO-UI", "盒子没有iHeartRadio用户登录！！！");
                        if (handler == null) {
                            return;
                        }
                        // A second post queues the dialog to run after the current message; the
                        // loading dialog was already toggled off in onSuccess, so the toggle
                        // inside only repeats that.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                                MessageDlgItem dlgItem = new MessageDlgItem();
                                dlgItem.activity = itemInfo.getFragmentActivity();
                                dlgItem.title = "";
                                dlgItem.message = DrawableTextUtils.getDisplayString("jalsalin_Login_failure");
                                dlgItem.btnConfimText = DrawableTextUtils.getDisplayString("jalsalin_OK");
                                dlgItem.btnConfimColor = ThemeColors.confirmButtonColor;
                                DialogManager.showMessageDialog(dlgItem, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogManager.dismissDialog();
                                    }
                                });
                            }
                        });
                    } else if (userInfo.msg.equals("action timeout")) {
                        AppLogger.d("MUZO-UI", "用户登录超时！！！");
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                                MessageDlgItem dlgItem = new MessageDlgItem();
                                dlgItem.activity = itemInfo.getFragmentActivity();
                                dlgItem.title = "";
                                dlgItem.message = DrawableTextUtils.getDisplayString("jalsalin_Login_failed");
                                dlgItem.btnConfimText = DrawableTextUtils.getDisplayString("jalsalin_OK");
                                dlgItem.btnConfimColor = ThemeColors.confirmButtonColor;
                                DialogManager.showMessageDialog(dlgItem, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogManager.dismissDialog();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Wraps DialogUtils.showAlert with the fragment's activity; only the createUser failure path
     * uses it.
     */
    private void showMessageDialog(String title, String message, String confirmText, View.OnClickListener listener) {
        DialogUtils.showAlert(itemInfo.getFragmentActivity(), title, message, confirmText, listener);
    }

    /**
     * Only onTextChanged acts; it fires on every change, including deletions, so clearing a field
     * disables the button at once.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Age is the current calendar year minus the parsed year, and 1 to 100 inclusive is accepted.
     * With current year Y, Y-1 gives age 1 and passes, Y gives 0 and fails, and Y-101 gives 101
     * and fails. Integer.parseInt does not trim, so empty, non-numeric or space-padded text throws
     * and is caught as false.
     */
    public boolean isValidBirthYear(String birthYearStr) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        try {
            int birthYear = Integer.parseInt(birthYearStr);
            int age = currentYear - birthYear;
            return age >= 1 && age <= 100;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts UTF-16 chars, inclusive at both ends (4 and 32 pass, 3 and 33 fail); a null argument
     * would throw.
     */
    public boolean isValidPassword(String password) {
        return password.length() >= 4 && password.length() <= 32;
    }

    @Override
    protected void onFragAnimationEnd() {

    }

    public void onLoginResult(AuthSession result) {

    }

    /**
     * setBackground needs API 16, which the TargetApi annotation declares for this method.
     */
    @Override
    @TargetApi(16)
    public void initView() {
        cview.findViewById(ResourceIds.headerLayout).setBackground(null);
        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        titleView.setTextColor(ThemeColors.titleColor);
        headerButton = (Button) cview.findViewById(ResourceIds.headerRightButton);
        // INVISIBLE rather than GONE keeps the header button's space, so the title keeps its place
        // in the header.
        headerButton.setVisibility(View.INVISIBLE);
        titleView.setText(DrawableTextUtils.getDisplayString("jalsalin_Sign_Up"));

        // cancelButton takes the header's back button; bindSlots and initUtils both rely on these
        // lookups, so this method must run first.
        cancelButton = (Button) cview.findViewById(ResourceIds.backButton);
        signUpButton = (Button) cview.findViewById(ResourceIds.signUpButton);
        emailEdit = (EditText) cview.findViewById(ResourceIds.emailEdit);
        passwordEdit = (EditText) cview.findViewById(ResourceIds.passwordEdit);
        genderLabel = (TextView) cview.findViewById(ResourceIds.genderLabel);
        genderGroup = (RadioGroup) cview.findViewById(ResourceIds.genderGroup);
        maleButton = (RadioButton) cview.findViewById(ResourceIds.maleRadio);
        femaleButton = (RadioButton) cview.findViewById(ResourceIds.femaleRadio);
        zipEdit = (EditText) cview.findViewById(ResourceIds.zipEdit);
        birthYearEdit = (EditText) cview.findViewById(ResourceIds.birthYearEdit);
        agreeCheckBox = (CheckBox) cview.findViewById(ResourceIds.agreeCheckBox);
        termsText = (TextView) cview.findViewById(ResourceIds.termsText);

        // Each label goes through getLocalizedString with the same arguments, which the
        // DrawableTextUtils helper resolves.
        signUpButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Sign_Up"));
        emailEdit.setHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Email_Address"));
        passwordEdit.setHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Password"));
        zipEdit.setHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_ZIP_Code"));
        birthYearEdit.setHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Birth_Year"));
        genderLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Gender__optional_"));
        maleButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Male"));
        femaleButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Female"));
    }

    /**
     * Sends an ACTION_VIEW intent for a fixed web page; startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iheart.com/content/privacy-and-cookie-notice/"));
        startActivity(intent);
    }

    /**
     * Same pattern as openPrivacyPolicy, using the terms page address.
     */
    private void openTermsOfUse() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iheart.com/content/terms-of-use/"));
        startActivity(intent);
    }

    /**
     * Builds the agreement line as prefix, terms link, joining word and privacy link. The local
     * termsText string shadows the field, so the field is always reached through this.termsText.
     */
    private void setupTermsText() {
        String privacyPrefix = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_I_agree_to_the_");
        String termsText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Terms_of_Service");
        String andText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin__and_");
        // The period is added inside the privacy string, so it is part of the clickable span and
        // underlined with it.
        String privacyText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Privacy_Policy") + ".";
        this.termsText.setText(privacyPrefix);

        SpannableString termsOfUseSpan = new SpannableString(termsText);
        termsOfUseSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsOfUse();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true);
            }
        }, 0, termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.termsText.append(termsOfUseSpan);
        this.termsText.append(andText);

        SpannableString privacySpan = new SpannableString(privacyText);
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true);
            }
        }, 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.termsText.append(privacySpan);
        // The transparent highlight stops a colored box from flashing on tap. LinkMovementMethod
        // is what lets the ClickableSpans receive clicks.
        this.termsText.setHighlightColor(Color.TRANSPARENT);
        this.termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs after initView, because setupTermsText and the button styling use the views it found.
     */
    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.applyStyle(cview, true);
        setupTermsText();

        // Starts with the enabled background; onActivityCreated then calls updateSignUpButton,
        // which turns it to the disabled look while fields are empty.
        signUpButton.setBackgroundResource(DrawableIds.signUpEnabledBackground);

        // Tint the back button background with a normal/highlight color pair
        Drawable btnBg = DrawableTextUtils.tintWithColorList(
                DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableIds.buttonBackground)),
                DrawableTextUtils.createPressedColorList(resources.getColor(ColorIds.buttonNormal), resources.getColor(ColorIds.buttonHighlight)));
        // The tinted drawable gives normal and pressed colors. The null checks keep the back
        // button's default background if either the button or the drawable is missing.
        if (cancelButton != null && btnBg != null) {
            cancelButton.setBackground(btnBg);
        }
    }

    /**
     * Only emptiness after trimming is checked here, so an email of three spaces keeps the button
     * disabled, while "x" in every field with the box checked enables it and leaves format checks
     * to the click.
     */
    private void updateSignUpButton() {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String zipCode = zipEdit.getText().toString().trim();
        String birthYear = birthYearEdit.getText().toString().trim();
        boolean isAgreed = agreeCheckBox.isChecked();

        boolean isAllValid = !email.equals("") && !password.equals("")
                && !zipCode.equals("") && !birthYear.equals("") && isAgreed;

        if (isAllValid) {
            setSignUpEnabled(true);
        } else {
            setSignUpEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the starting button state once the views exist, before the user has typed anything.
        updateSignUpButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is kept across view recreation, so inflation and setup run only once and later
        // calls return the same view tree.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragmentTabSignUp, null);
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
        }
        return cview;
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
