/*
 * Shows the splash screen, then moves on either to the legal privacy page or to the home screen.
 * onCreate finds the views, stores screen size on the application singleton and shows the device
 * version as the title. It then calls setupTimedStart, which with the current flags hides the
 * search button and posts onDelayedStart after 2.5 seconds. That call reaches proceedToNext, which
 * starts the next screen and sets splashFinished. onResume then finishes the splash once the user
 * comes back to it.
 */
package com.galsaza.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import logging.AppLogger;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import app.util.StateDrawableFactory;
import app.util2.StatusBarUtil;
import app.config2.ThemeColors;

import com.quavorio.home.HomePagesActivity;
import com.quavorio.legallib.LegalManager;
import com.quavorio.log.DebugLog;
import com.menucontroller.drawermenu.library.MenuDrawer;
import com.galsaza.action.lan.LocaleLanConfigUtil;
import com.galsaza.utils.NavigationBarUtils;
import com.galsaza.view.pagesmsccontent.ContainerActivity;

/**
 * Splash Screen Activity
 */
public class Splash2Activity extends AppCompatActivity {

    /**
     * Created with the activity, so it posts to the main looper. It holds the delayed start, and
     * onDestroy clears it so no navigation runs after the activity is gone.
     */
    private Handler handler = new Handler();
    private ImageView splashImage = null;
    private Button actionButton;
    private TextView titleText;
    private Button searchButton;
    ImageView backgroundImage;
    private Context activityContext;
    /**
     * Checked in onActivityResult: if a result returns with this code and overlay permission is
     * still not granted, the whole app exits.
     */
    private final int OVERLAY_REQUEST_CODE = 1234;
    /**
     * Set only after the next screen has been started. onResume reads it so a splash left behind
     * in the back stack finishes itself.
     */
    private boolean splashFinished = false;

    private RelativeLayout signUpLayout;
    private Button signUpButton;
    private TextView signUpText;

    private void setupPrivacyButton() {
        if (actionButton != null) {
            actionButton.setOnClickListener(
                    v -> {
                    });
        }
    }

    /**
     * Posts proceedToNext instead of calling it directly, so navigation runs after the current
     * click has finished dispatching.
     */
    private void scheduleProceed() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                proceedToNext();
            }
        });
    }


    /**
     * Returns false as written, so setupTimedStart takes the timed path and applyTheme skips the
     * search-button styling.
     */
    private boolean shouldShowSearch() {
        return false;
    }

    /**
     * Either waits for a search click or hides the button with GONE, so it takes no layout space,
     * and schedules onDelayedStart 2500 ms later on the shared handler.
     */
    private void setupTimedStart() {
        if (shouldShowSearch()) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(this::onSearchClick);
        } else {
            searchButton.setVisibility(View.GONE);

            handler.postDelayed(this::onDelayedStart, 2500);
        }
    }

    /**
     * Navigation comes first and the flag is set last, so splashFinished is already true when
     * onResume runs on the return to this activity.
     */
    @SuppressLint("CheckResult")
    private void proceedToNext() {
        navigateToNextScreen();
        if(splashImage != null){
            splashImage.setVisibility(View.INVISIBLE);
        }
        splashFinished = true;
    }

    private void onSearchClick(View view) {
        scheduleProceed();
    }

    /**
     * signUpLayout is only looked up in onCreate when isSignUpEnabled is true, so the visible
     * branch relies on the same check. With it returning false, this always proceeds.
     */
    private void onDelayedStart() {
        if (isSignUpEnabled()) {
            signUpLayout.setVisibility(View.VISIBLE);
        } else {
            proceedToNext();
        }
    }

    private boolean isSignUpEnabled() {
        return false;
    }

    /**
     * If the legal terms have a newer version, it opens ContainerActivity on the "privacy_details"
     * fragment and returns without going home. Otherwise CLEAR_TOP with SINGLE_TOP reuses an
     * existing home activity and drops anything above it, instead of stacking a second copy.
     */
    private void navigateToNextScreen() {
        boolean hasNewVersion = LegalManager.INSTANCE.hasNewVersion(getApplicationContext());
        AppLogger.d("MUZO-UI", "startPrivacy:hasNewVersion:" + hasNewVersion);
        if (hasNewVersion) {
            startActivity(new Intent(this, ContainerActivity.class)
                    .putExtra("FRAGMENT_TAG", "privacy_details"));
            return;
        }
        DebugLog.debug("Splash2Activity", "to HomePagesActivity");
        Intent toHome = new Intent(activityContext, HomePagesActivity.class);
        toHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(toHome);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the app's chosen language before it is attached, so every
        // resource this activity loads uses that locale. A null context is passed through
        // unchanged.
        if (null != newBase) {
            LocaleLanConfigUtil localeLanConfigUtil = LocaleLanConfigUtil.INSTANCE;
            super.attachBaseContext(localeLanConfigUtil.changeAppLan(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==OVERLAY_REQUEST_CODE){
            if(!Settings.canDrawOverlays(this)){
                ZentaliaApplication.instance.exitApp();
                return;
            }
        }else if(requestCode== 100){
            proceedToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the immersive style is in place before
        // the window shows content.
        StatusBarUtil.applyImmersiveStyle(this);

        // Kept for navigateToNextScreen, which builds the home intent from it.
        activityContext = this;
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, ResourceIds2.activity_splash, null));
        NavigationBarUtils.INSTANCE.setNavigationBarColor(this);
        backgroundImage = this.findViewById(ResourceIds.splash_background);
        // Stores the device index and screen width and height on the application singleton, so
        // other code can read them without measuring again.
        ZentaliaApplication.instance.deviceIndex = MenuDrawer.ScreenInfo.getDeviceIndex(this);
        ZentaliaApplication.instance.drawerSizeA = MenuDrawer.ScreenInfo.getScreenWidth(this);
        ZentaliaApplication.instance.drawerSizeB = MenuDrawer.ScreenInfo.getScreenHeight(this);
        // On screens taller than 1920 pixels the background is centre-cropped to fill the view.
        // Smaller screens keep the layout's own scale type.
        if (ZentaliaApplication.instance.drawerSizeB > 1920  && backgroundImage != null) {
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        titleText = (TextView) findViewById(ResourceIds.splash_title);
        searchButton = (Button) findViewById(ResourceIds.splash_search);

        splashImage = ((ImageView)findViewById(ResourceIds.splash_image));

        if (isSignUpEnabled()){
            signUpLayout = (RelativeLayout) findViewById(ResourceIds.sign_up_layout);
            signUpButton = (Button) findViewById(ResourceIds.sign_up_button);
            signUpText = (TextView) findViewById(ResourceIds.sign_up_text);
            String str = (String) signUpText.getText();
            // The span starts at the first "Sign up" and covers its 7 characters. If the text
            // lacks that phrase, indexOf gives -1 and setSpan throws, so the layout text must
            // contain it.
            int i = str.indexOf("Sign up");
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ThemeColors.linkColor);
                    ds.setUnderlineText(true);
                }
            }, i, i + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Transparent highlight, so tapping the link shows no coloured background.
            signUpText.setHighlightColor(Color.TRANSPARENT);
            signUpText.setText(spannableString);
        }


        String deviceName = ZentaliaApplication.instance.getDeviceVersion();
        // Drops everything from the last dot onward: "3.1.7" becomes "3.1". The version must
        // contain a dot, because lastIndexOf returns -1 and substring(0, -1) throws.
        deviceName = deviceName.substring(0, deviceName.lastIndexOf("."));
        titleText.setText(deviceName);

        // Both calls need titleText and searchButton, which are looked up above. setupTimedStart
        // also starts the 2.5 second timer.
        applyTheme();
        setupTimedStart();

        splashImage.setVisibility(View.VISIBLE);
        // 确保居中
        if(splashImage!=null){
            // The cast assumes the image's parent is a RelativeLayout. Adding CENTER_IN_PARENT and
            // setting the params again centres it in both directions.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)splashImage.getLayoutParams();
            if(params!=null){
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                splashImage.setLayoutParams(params);

            }
        }

        setupPrivacyButton();
    }

    /**
     * On destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.f("MUZO-UI", "Splash2Activity onDestroy");
        // A null token removes every pending callback and message, including the delayed
        // onDelayedStart, so it cannot start a screen after destroy.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * On key down
     *
     * @param keyCode  key code event
     * @param keyEvent key event
     * @return key down
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Back sends the user to the launcher's home screen, which puts the app in the background
        // instead of finishing the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addCategory("android.intent.category.HOME");
            startActivity(localIntent);
            return (false);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.f("MUZO-UI", "Splash2Activity onResume");
        // The next screen has already been launched, so returning here closes the splash.
        if(splashFinished){
            this.finish();
        }
    }

    // 应用主题
    public void applyTheme() {
        // The search button gets its text and a state drawable built from the default and
        // highlighted button images, only when search is shown.
        if (shouldShowSearch()) {
            searchButton.setText(DrawableTextUtils.getDisplayString("content_Search"));
            // 初始化搜索按钮样式
            android.graphics.drawable.StateListDrawable drawableButton = StateDrawableFactory.getInstance(this.getApplicationContext()).createStateDrawable(getResources(), ResourceIdHelper.getAppPackageName(), "global_button_default", "global_button_highlighted");
            if (drawableButton != null && searchButton != null)
                searchButton.setBackgroundDrawable(drawableButton);
        }

        if (titleText != null) {
            titleText.setTextColor(ThemeColors.titleColor);
        }

    }
}
