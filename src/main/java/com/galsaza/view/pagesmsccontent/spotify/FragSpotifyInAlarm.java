/*
 * Shows a fixed four-step guide for storing Spotify content on a preset, with a back button and a
 * button that opens the installed Spotify app or else the Play Store listing for it. onCreateView
 * inflates the layout once and then runs initView, bindSlots and initUtils in that order. initView
 * looks up every view the other two use, so a different order would leave those fields null.
 * getSpotifyLaunchIntent checks whether Spotify is installed: once to pick the button label, and
 * again on every click to pick the action.
 */
package com.galsaza.view.pagesmsccontent.spotify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;

import app.config2.ThemeColors;

import app.util.TextStyleHelper;

import app.util.DrawableTextUtils;

import res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

public class FragSpotifyInAlarm extends FragTabBackBase {
    private View rootView;

    private Button backButton;

    private TextView titleText;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;
    private TextView step4Text;
    private Button getSpotifyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later onCreateView call on the same instance
        // returns that view without rebinding listeners or reapplying the theme.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsMain.spotifyInAlarmLayout, container, false);
            initView();
            bindSlots();
            initUtils();
        }
        return rootView;
    }

    @Override
    public void bindSlots() {
        // Back closes the hosting activity rather than a single fragment; when the fragment is
        // detached, getActivity() is null and the click does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        getSpotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check is repeated at click time, so the action follows the current
                // state even if the label chosen in initView is stale, for example when Spotify
                // was installed after the page opened.
                Intent launchIntent = getSpotifyLaunchIntent();
                if (launchIntent != null) {
                    // After Spotify starts, the host activity is finished, so this guide no longer
                    // sits on the back stack.
                    startActivity(launchIntent);
                    getActivity().finish();
                } else {
                    // Without a launch intent, a plain VIEW intent opens the web listing for the
                    // Spotify package in whichever app handles it, and the host activity stays
                    // open.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initUtils() {
        updateTheme();
    }

    @Override
    public void initView() {
        backButton = (Button) rootView.findViewById(ResourceIds.backButton);
        titleText = (TextView) rootView.findViewById(ResourceIds.titleText);
        step1Text = (TextView) rootView.findViewById(ResourceIds.infoText1);
        step2Text = (TextView) rootView.findViewById(ResourceIds.infoText2);
        step3Text = (TextView) rootView.findViewById(ResourceIds.infoText3);
        step4Text = (TextView) rootView.findViewById(ResourceIds.infoText4);
        getSpotifyButton = (Button) rootView.findViewById(ResourceIds.spotifyButton);

        titleText.setText(DrawableTextUtils.getDisplayString("PRESET SPOTIFY"));
        // COMPLEX_UNIT_PX is used because getDimension already returns a pixel value scaled for
        // the screen density.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(
                        DimenIds.titleTextSize));
        // The label reflects install state only at creation: the open text when a launch intent
        // exists, and the get-it-free text otherwise.
        if (getSpotifyLaunchIntent() != null) {
            TextStyleHelper.setButtonTextAndFont(getSpotifyButton, DrawableTextUtils.getDisplayString("spotify_OPEN_SPOTIFY"), "");
        } else {
            TextStyleHelper.setButtonTextAndFont(getSpotifyButton, DrawableTextUtils.getDisplayString("spotify_GET_SPOTIFY_FREE"), "");
        }
        rootView.findViewById(ResourceIds.titleBarLayout).setBackgroundColor(ThemeColors.headerBackgroundColor);
        titleText.setTextColor(ThemeColors.headerTextColor);

        setStepTexts();
    }

    /**
     * Forces all four step views visible regardless of their visibility in the layout, then fills
     * each with a fixed sentence passed through getDisplayString.
     */
    private void setStepTexts() {
        step1Text.setVisibility(View.VISIBLE);
        step2Text.setVisibility(View.VISIBLE);
        step3Text.setVisibility(View.VISIBLE);
        step4Text.setVisibility(View.VISIBLE);

        step1Text.setText(DrawableTextUtils.getDisplayString("1. Open up the Spotify app on your phone, tablet or laptop using the same WiFi network."));
        step2Text.setText(DrawableTextUtils.getDisplayString("2. Play a song and select your device."));
        step3Text.setText(DrawableTextUtils.getDisplayString("3. Open this app, the Spotify content that is playing shows in the Now Playing view."));
        step4Text.setText(DrawableTextUtils.getDisplayString("4. From the Now Playing view, press the preset button to store the Spotify content to desired preset number."));
    }

    /**
     * Asks the application context's package manager for the Spotify package's launcher intent.
     * The result is null when the package is not installed or has no launcher activity, and both
     * callers read null as not installed.
     */
    private Intent getSpotifyLaunchIntent() {
        ZentaliaApplication app = ZentaliaApplication.instance;

        Context ctx = app.getApplicationContext();

        PackageManager packageManager = ctx.getPackageManager();
        return packageManager.getLaunchIntentForPackage("com.spotify.music");
    }

    /**
     * Sets the back button background to the backButtonBackground drawable tinted with the color
     * list built from headerButtonColor and headerButtonPressedColor; the old background stays if
     * tinting returns null or the button was not found.
     */
    private void updateTheme() {

        Drawable backBtnDrawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.backButtonBackground);
        Drawable tinted = DrawableTextUtils.tintWithColorList(backBtnDrawable, DrawableTextUtils.createPressedColorList(ThemeColors.headerButtonColor, ThemeColors.headerButtonPressedColor));
        if (tinted != null && backButton != null) {
            backButton.setBackground(tinted);
        }
    }
}
