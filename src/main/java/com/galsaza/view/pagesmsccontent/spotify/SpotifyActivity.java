/*
 * Shows a Spotify Connect tutorial: an intro, a support link, five illustrated steps, a run-now
 * button that launches Spotify, and a don't-show-again box that writes the tutorial preference.
 * onCreate sets the layout, then initViews finds each view and fills its text, bindListeners
 * attaches the handlers, and initTheme colors everything through refreshTheme and applyTheme.
 * bindListeners and applyTheme both depend on the fields initViews sets. The tap-connect step text
 * set in initViews is later replaced in applyTheme by an HTML version with an inline icon.
 */
package com.galsaza.view.pagesmsccontent.spotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.InputMethodUtils;
import app.locale2.BrowserLauncher;
import com.galsaza.utils.HtmlUtils;

import app.config2.ThemeColors;

import prefs.PreferenceUtils;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

import app.util.DrawableTextUtils;

public class SpotifyActivity extends Activity {
    /**
     * Holds the titleBarLayout view, which applyTheme paints with titleBarColor.
     */
    View contentView = null;
    /**
     * Holds the mainLayout view, which applyTheme paints with contentBackgroundColor.
     */
    RelativeLayout headerLayout = null;

    ImageView logoImage = null;
    TextView introText = null;
    TextView supportText = null;
    TextView openAppText = null;
    TextView playSongText = null;
    TextView tapSongText = null;
    TextView tapConnectText = null;
    TextView selectSpeakerText = null;
    Button backButton = null;

    Button doneButton = null;
    Button runNowButton = null;
    CheckBox dontShowCheckBox = null;

    TextView titleText = null;
    TextView learnMoreText = null;
    /**
     * Set in initViews from the application's resources; applyTheme loads every icon through it,
     * so applyTheme must run after initViews.
     */
    private Resources resources = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIdsMain.spotifyActivityLayout);
        initViews();
        bindListeners();
        initTheme();
    }

    public void initViews() {
        resources = ZentaliaApplication.instance.getResources();
        headerLayout = (RelativeLayout) findViewById(ResourceIds.mainLayout);
        contentView = findViewById(ResourceIds.titleBarLayout);
        backButton = (Button) findViewById(ResourceIds.backButton);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(ResourceIds.titleText);
        titleText.setText("Spotify");

        // The back button gets the backButtonBackground drawable, passed through mutateCopy and
        // tinted with titleTextColor and pressedColor; it keeps its layout background if tinting
        // returns null.
        Drawable tinted = DrawableTextUtils.tintWithColorList(DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableIds.backButtonBackground)),
                DrawableTextUtils.createPressedColorList(ThemeColors.titleTextColor, ThemeColors.pressedColor));
        if (tinted != null && backButton != null) {
            backButton.setBackground(tinted);
        }

        introText = (TextView) findViewById(ResourceIds.infoText1);
        supportText = (TextView) findViewById(ResourceIds.infoText2);

        logoImage = (ImageView) findViewById(ResourceIds.logoImage);
        openAppText = (TextView) findViewById(ResourceIds.stepText1);
        playSongText = (TextView) findViewById(ResourceIds.stepText2);
        tapSongText = (TextView) findViewById(ResourceIds.stepText3);
        tapConnectText = (TextView) findViewById(ResourceIds.stepText4);
        selectSpeakerText = (TextView) findViewById(ResourceIds.stepText5);

        doneButton = (Button) findViewById(ResourceIds.doneButton);
        // INVISIBLE hides the done button but keeps its space in the layout; its click listener is
        // still bound in bindListeners.
        doneButton.setVisibility(View.INVISIBLE);
        learnMoreText = (TextView) findViewById(ResourceIds.linkText);
        runNowButton = (Button) findViewById(ResourceIds.runButton);
        dontShowCheckBox = (CheckBox) findViewById(ResourceIds.dontShowCheckBox);
        // Reset before bindListeners attaches the change listener, so this initial false does not
        // write the tutorial preference.
        dontShowCheckBox.setChecked(false);

        introText.setText(DrawableTextUtils.getDisplayString("spotify_Spotify_lets_you_listen_to_millions_of_songs___the_artists_you_love__the_latest_hits__and_di"));
        supportText.setText(DrawableTextUtils.getDisplayString("spotify_For_information_on_how_to_setup_and_use_Spotify_Connect_please_visit"));
        openAppText.setText(DrawableTextUtils.getDisplayString("spotify_Open_the_Spotify_App_"));
        playSongText.setText(DrawableTextUtils.getDisplayString("spotify_Play_any_song_of_your_choosing_"));
        tapSongText.setText(DrawableTextUtils.getDisplayString("spotify_Tap_the_song_that_is_currently_playing_at_the_bottom_of_the_app_"));
        // This plain text is temporary: applyTheme replaces it with HTML that carries the connect
        // icon.
        tapConnectText.setText(DrawableTextUtils.getDisplayString("spotify_Tap_the_Spotify_Connect_icon___myicon___"));
        selectSpeakerText.setText(DrawableTextUtils.getDisplayString("spotify_Select_your_speaker__or_speaker_group_from_the_list_"));
        learnMoreText.setText(DrawableTextUtils.getDisplayString("spotify_https___support_spotify_com_us_learn_more_guides____article_spotify_connect"));
        dontShowCheckBox.setText(DrawableTextUtils.getDisplayString("spotify_Don_t_show_again_"));
        runNowButton.setText(DrawableTextUtils.getDisplayString("spotify_RUN_NOW"));
    }

    public void initTheme() {

        refreshTheme();
    }

    /**
     * Every view is null-checked, so a view missing from the layout only skips its own part. Each
     * step text gets contentTextColor and a left compound icon tinted with accentColor;
     * setCompoundDrawables draws each drawable at its existing bounds, not its intrinsic size.
     */
    private void applyTheme() {
        if (logoImage != null) {
            Drawable drawable = resources.getDrawable(DrawableIds.logoIcon);

            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.accentColor);

            if (drawable != null) {
                logoImage.setBackground(drawable);
            }
        }

        if (introText != null) {
            introText.setTextColor(ThemeColors.contentTextColor);
        }
        if (supportText != null) {
            supportText.setTextColor(ThemeColors.contentTextColor);
        }

        if (openAppText != null) {
            openAppText.setTextColor(ThemeColors.contentTextColor);

            Drawable drawable = resources.getDrawable(DrawableIds.openAppIcon);

            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.accentColor);

            if (drawable != null) {
                openAppText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        if (playSongText != null) {
            playSongText.setTextColor(ThemeColors.contentTextColor);

            Drawable drawable = resources.getDrawable(DrawableIds.playSongIcon);

            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.accentColor);

            if (drawable != null) {
                playSongText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        if (tapSongText != null) {
            tapSongText.setTextColor(ThemeColors.contentTextColor);

            Drawable drawable = resources.getDrawable(DrawableIds.tapSongIcon);

            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.accentColor);

            if (drawable != null) {
                tapSongText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        if (tapConnectText != null) {
            tapConnectText.setTextColor(ThemeColors.contentTextColor);

            // The Spotify Connect icon is inlined into the text as an <img> tag
            String value = DrawableTextUtils.getDisplayString("spotify_Tap_the_Spotify_Connect_icon___myicon___").replaceAll("\"", "");
            // Double quotes are stripped, then the display string is used as a format pattern; its
            // specifier receives an img tag whose src is the icon's numeric resource id, and that
            // src goes to the image getter from HtmlUtils.createDrawableImageGetter. If the string
            // holds no format specifier, String.format ignores the extra argument and no icon
            // appears inline.
            tapConnectText.setText(Html.fromHtml(String.format(value, "<img src='" + DrawableIds.tapConnectIcon + "'/>"), HtmlUtils.createDrawableImageGetter(ZentaliaApplication.instance.getApplicationContext()), null));

            // The same icon is also set as the left compound drawable, as for the other steps.
            Drawable drawable = resources.getDrawable(DrawableIds.tapConnectIcon);
            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.accentColor);

            if (drawable != null) {
                tapConnectText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        if (selectSpeakerText != null) {
            selectSpeakerText.setTextColor(ThemeColors.contentTextColor);

            Drawable drawable = resources.getDrawable(DrawableIds.selectSpeakerIcon);

            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.accentColor);

            if (drawable != null) {
                selectSpeakerText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        if (learnMoreText != null) {
            learnMoreText.setTextColor(ThemeColors.accentColor);
        }
        if (dontShowCheckBox != null) {
            dontShowCheckBox.setTextColor(ThemeColors.pressedColor);
        }

        // backBtnDrawable actually holds the run-now button background, which is tinted with
        // buttonColor and buttonPressedColor.
        Drawable backBtnDrawable = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.runNowButtonBackground));
        Drawable tinted = DrawableTextUtils.tintWithColorList(backBtnDrawable, DrawableTextUtils.createPressedColorList(ThemeColors.buttonColor, ThemeColors.buttonPressedColor));
        if (tinted != null && runNowButton != null) {
            runNowButton.setBackground(tinted);
        }

        if (contentView != null) {
            contentView.setBackgroundColor(ThemeColors.titleBarColor);
        }

        if (titleText != null) {
            titleText.setTextColor(ThemeColors.titleTextColor);
        }
        if (headerLayout != null) {
            headerLayout.setBackgroundColor(ThemeColors.contentBackgroundColor);
        }
    }

    /**
     * Only delegates to applyTheme; initTheme calls it once from onCreate.
     */
    private void refreshTheme() {
        applyTheme();
    }

    /**
     * The URL is the display string for the support key, the same text learnMoreText shows, and
     * BrowserLauncher opens it with this activity as context.
     */
    private void openSupportPage() {
        String url = DrawableTextUtils.getDisplayString("spotify_https___support_spotify_com_us_learn_more_guides____article_spotify_connect");
        BrowserLauncher.openWebPage(this, url);
    }

    public void bindListeners() {

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSupportPage();
            }
        });

        runNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZentaliaApplication app = ZentaliaApplication.instance;

                Context ctx = app.getApplicationContext();

                PackageManager packageManager = ctx.getPackageManager();

                Intent launchIntent = new Intent();

                // A null launch intent means Spotify is absent or has no launcher activity: a
                // toast is shown and this activity stays open. Otherwise Spotify starts and this
                // activity finishes.
                launchIntent = packageManager.getLaunchIntentForPackage("com.spotify.music");
                if (launchIntent == null) {
                    // getParent() returns null unless this activity is embedded in another one,
                    // and that value is what showToast receives.
                    ZentaliaApplication.instance.showToast(getParent(), true, DrawableTextUtils.getDisplayString("spotify_Find_no_Spotify__would_like_to_download_"));
                    return;
                } else {
                    startActivity(launchIntent);
                    finish();
                }
            }
        });

        // Checked stores false for showing the tutorial and unchecked stores true; each toggle
        // writes the preference at once.
        dontShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setShowTutorial(false);
                } else {
                    PreferenceUtils.setShowTutorial(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.clearInputMethodLeak(this);
    }

}
