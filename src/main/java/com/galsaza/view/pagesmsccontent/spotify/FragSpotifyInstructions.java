/*
 * Shows a Spotify information page whose content depends on the current device. When the device
 * reports Alexa support, voice-control and remote-control sections appear with a link button that
 * opens an AlexaLaunchDialog; otherwise a single generic section is shown. onCreateView inflates
 * the layout once and runs initView, bindSlots and initUtils in that order, since the latter two
 * use the views initView finds. An open-or-get button, a learn-more link, and a back button and
 * back key complete the page; both back paths finish the host activity when one is attached.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.view.dlg.AlexaLaunchDialog;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;

import app.config2.ThemeColors;

import app.util.TextStyleHelper;

import app.util.DrawableTextUtils;

import res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import ui.ViewUtils;

public class FragSpotifyInstructions extends FragTabBackBase {
    private View rootView;

    private RelativeLayout backgroundLayout;

    private Button backButton;

    private TextView titleText;
    private TextView voiceTitleText;
    private TextView voiceDescText;
    private TextView remoteTitleText;
    private TextView remoteDescText;
    private TextView learnMoreText;
    private Button getSpotifyButton;
    private Button linkSpotifyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The view is inflated with no parent and cached in rootView, so later calls reuse it
            // without running setup again.
            rootView = inflater.inflate(ResourceIdsMain.spotifyInstructionsLayout, null);
            initView();
            bindSlots();
            initUtils();
        }
        return rootView;
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        // The learn-more text acts as a link: each tap starts a VIEW intent for the Spotify
        // Connect web page.
        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://spotify.com/connect");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        getSpotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install state is re-read on each click. A launch intent starts Spotify and
                // finishes the host activity; otherwise the Play Store web listing opens and this
                // page stays.
                Intent launchIntent = getSpotifyLaunchIntent();
                if (launchIntent != null) {
                    startActivity(launchIntent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });

        // A new dialog is built for the current activity on every tap; the button is only made
        // visible in Alexa mode.
        linkSpotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlexaLaunchDialog dialog = new AlexaLaunchDialog(getActivity());
                dialog.show();
            }
        });
    }

    @Override
    public void initUtils() {
        // After the theme colors are applied, the root is set to fit system windows and the status
        // bar of the activity from getActivity() gets the same backgroundColor that updateTheme
        // gives the title bar.
        updateTheme();
        ViewUtils.setFitsSystemWindows(rootView, true);
        int color = ZentaliaApplication.appResources.getColor(StringIds.backgroundColor);
        ViewUtils.setStatusBarColor(getActivity(), true, color);
    }

    @Override
    public void initView() {
        // The titleBarLayout view is held as backgroundLayout for coloring; infoText1 to infoText4
        // carry the voice and remote sections, and infoText5 carries the learn-more link.
        backgroundLayout = (RelativeLayout) rootView.findViewById(ResourceIds.titleBarLayout);
        backButton = (Button) rootView.findViewById(ResourceIds.backButton);
        titleText = (TextView) rootView.findViewById(ResourceIds.titleText);
        voiceTitleText = (TextView) rootView.findViewById(ResourceIds.infoText1);
        voiceDescText = (TextView) rootView.findViewById(ResourceIds.infoText2);
        remoteTitleText = (TextView) rootView.findViewById(ResourceIds.infoText3);
        remoteDescText = (TextView) rootView.findViewById(ResourceIds.infoText4);
        learnMoreText = (TextView) rootView.findViewById(ResourceIds.infoText5);
        getSpotifyButton = (Button) rootView.findViewById(ResourceIds.spotifyButton);
        linkSpotifyButton = (Button) rootView.findViewById(ResourceIds.linkButton);

        titleText.setText(DrawableTextUtils.getDisplayString("Spotify"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(
                        DimenIds.titleTextSizeAlt));
        if (getSpotifyLaunchIntent() != null) {
            TextStyleHelper.setButtonTextAndFont(getSpotifyButton, DrawableTextUtils.getDisplayString("spotify_OPEN_SPOTIFY"), "");
        } else {
            TextStyleHelper.setButtonTextAndFont(getSpotifyButton, DrawableTextUtils.getDisplayString("spotify_GET_SPOTIFY_FREE"), "");
        }

        TextStyleHelper.setButtonTextAndFont(linkSpotifyButton, DrawableTextUtils.getDisplayString("spotify_Link_Spotify"), "");

        ZentaliaApplication app = ZentaliaApplication.instance;
        DeviceItem current = app.currentDevice;
        // With no current device neither mode runs, so the section views and the link button keep
        // the visibility and text they were inflated with.
        if (current != null) {
            // The device status's isSupportAmazonAlexa picks the mode: true shows both sections
            // and the link button, false shows only the generic section.
            if (current.devStatus.isSupportAmazonAlexa()) {
                setInstructionsMode(true);
            } else {
                setInstructionsMode(false);
            }
        }

        TextStyleHelper.setTextViewAndFont(learnMoreText, DrawableTextUtils.getDisplayString("spotify_Learn_More"), "");
    }

    /**
     * Alexa mode shows all four section views and the link button. The other mode hides the remote
     * pair with GONE, so it takes no space, and reuses the voice pair for a ready-to-play title
     * and the remote-control description; it leaves the link button's visibility unchanged.
     */
    private void setInstructionsMode(boolean alexa) {
        if (alexa) {
            voiceTitleText.setVisibility(View.VISIBLE);
            voiceDescText.setVisibility(View.VISIBLE);
            remoteTitleText.setVisibility(View.VISIBLE);
            remoteDescText.setVisibility(View.VISIBLE);

            TextStyleHelper.setTextViewAndFont(voiceTitleText, DrawableTextUtils.getDisplayString("spotify_Use_your_voice_to_control_Spotify_"), "");
            voiceDescText.setText(DrawableTextUtils.getDisplayString("spotify_Ask_Alexa_to_play_your_favourite_playlists__artists_and_genres__For_example__just_say____Alexa__play"));
            TextStyleHelper.setTextViewAndFont(remoteTitleText, DrawableTextUtils.getDisplayString("spotify_Remote_control_"), "");
            remoteDescText.setText(DrawableTextUtils.getDisplayString("spotify_Listen_on_your_speakers_or_TV__using_the_Spotify_app_as_a_remote_"));

            linkSpotifyButton.setVisibility(View.VISIBLE);
        } else {
            voiceTitleText.setVisibility(View.VISIBLE);
            voiceDescText.setVisibility(View.VISIBLE);
            remoteTitleText.setVisibility(View.GONE);
            remoteDescText.setVisibility(View.GONE);

            TextStyleHelper.setTextViewAndFont(voiceTitleText, DrawableTextUtils.getDisplayString("spotify_Ready_to_play_some_music_"), "");
            voiceDescText.setText(DrawableTextUtils.getDisplayString("spotify_Listen_on_your_speakers_or_TV__using_the_Spotify_app_as_a_remote_"));
        }
    }

    @Override
    public void onBackKeyDown() {
        super.onBackKeyDown();
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Returns the Spotify launcher intent from the application context's package manager, or null
     * when the package is absent or has no launcher activity. Null is read as not installed, both
     * for the label and on click.
     */
    private Intent getSpotifyLaunchIntent() {
        ZentaliaApplication app = ZentaliaApplication.instance;

        Context ctx = app.getApplicationContext();

        PackageManager packageManager = ctx.getPackageManager();
        return packageManager.getLaunchIntentForPackage("com.spotify.music");
    }

    /**
     * Each view is null-checked, so this cannot fail on a view missing from the layout. The back
     * button gets the drawable returned by mutateCopy, tinted with headerTextColor and
     * pressedColor, and keeps its old background if the tint result is null.
     */
    private void updateTheme() {

        if (backgroundLayout != null)
            backgroundLayout.setBackgroundColor(ZentaliaApplication.appResources.getColor(StringIds.backgroundColor));
        if (titleText != null) {
            titleText.setTextColor(ThemeColors.headerTextColor);
        }
        Drawable backBtnDrawable = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.backButtonBackground));
        Drawable tinted = DrawableTextUtils.tintWithColorList(backBtnDrawable, DrawableTextUtils.createPressedColorList(ThemeColors.headerTextColor, ThemeColors.pressedColor));
        if (tinted != null && backButton != null) {
            backButton.setBackground(tinted);
        }
    }
}
