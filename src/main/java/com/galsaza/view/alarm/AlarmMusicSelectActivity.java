/*
 * Builds a bare FrameLayout as the only view, reads the service and sign-in state from the intent,
 * and shows that service's first page in the container. The music the user picks comes back
 * through saveAlarmContext, which stores it in AlarmSettingMainActivity's static field and closes
 * this activity. A missing or unknown source, or TuneIn without sign-in, closes the activity
 * before any page is shown.
 */
package com.galsaza.view.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragPrivateMainContent;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragTabIndexPage;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyLogin;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyMainContent;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLogin;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLoginWeb;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexMainContent;
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex;
import com.zentalia.lpmsamazonmusicui.page.FragAMLogin;
import com.zentalia.lpmscalmradioui.page.FragElmeTecIndex;
import com.zentalia.lpmscalmradioui.page.FragElmeTecLogin;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.page.FragTidalLogin;
import com.zentalia.lpmstuneinui.page.FragTuneInIndex;

import app.ui.nav.FragmentNavigator;
import ids.ResourceIds;
import logging.AppLogger;
import veltabex.VeltabexManager;

/**
 * One music service's pages, opened to pick the music of an alarm. Extras: "MusicSourceType" (the
 * service) and "hasLogin" (signed in: its index page opens; else its sign-in page). The page that
 * the user picks the music on hands it to {@link #saveAlarmContext}.
 */
public class AlarmMusicSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is set in code because the layout is built here. Every page is placed into
        // ResourceIds.music_service_container, so that id and this one must match.
        container.setId(ResourceIds.music_service_container);
        setContentView(container);

        Intent intent = getIntent();
        String source = intent.getStringExtra("MusicSourceType");
        // A missing "hasLogin" extra counts as signed out, so the sign-in page opens.
        boolean hasLogin = intent.getBooleanExtra("hasLogin", false);
        AppLogger.debug("ZentaliaALARM", "AlarmMusicSelectActivity source:" + source + " hasLogin:" + hasLogin);
        // Without a source there is nothing to show, and the return keeps the rest of onCreate
        // from running on null.
        if (source == null) {
            finish();
            return;
        }
        // TuneIn is handled apart because its index page is opened by its own openInActivity
        // rather than returned as a fragment.
        if (source.equals("newTuneIn")) {
            // TuneIn has no sign-in page here: signed in, its index opens.
            if (hasLogin) {
                FragTuneInIndex.openInActivity(this, ResourceIds.music_service_container);
            } else {
                finish();
            }
            return;
        }
        Fragment page = firstPage(source, hasLogin);
        if (page == null) {
            finish();
            return;
        }
        FragmentNavigator.showFragmentInActivity(this, page, ResourceIds.music_service_container, false, false);
    }

    /**
     * Maps the source name to its first page: the index or main page when signed in, else the
     * sign-in page. The match is exact and case-sensitive, so for example "tidal" or "Spotify"
     * returns null and onCreate finishes.
     */
    private static Fragment firstPage(String source, boolean hasLogin) {
        switch (source) {
            case "Prime":
                return hasLogin ? new FragAMIndex() : new FragAMLogin();
            case "ElmeTec":
                if (hasLogin) {
                    FragElmeTecIndex index = new FragElmeTecIndex();
                    // ElmeTec's index is the only page configured before it is returned: its
                    // settings are made visible.
                    index.setSettingsVisible(true);
                    return index;
                }
                return new FragElmeTecLogin();
            case "Rhapsody":
                return hasLogin ? new FragRhapsodyMainContent() : new FragRhapsodyLogin();
            case "Tidal":
                return hasLogin ? new FragTidalIndex() : new FragTidalLogin();
            case "Veltabex":
                if (hasLogin) {
                    return new FragVeltabexMainContent();
                }
                // Which Veltabex sign-in page opens depends on VeltabexManager.isNewVersion: the
                // web sign-in when true, else FragVeltabexLogin.
                return VeltabexManager.INSTANCE.isNewVersion() ? new FragVeltabexLoginWeb() : new FragVeltabexLogin();
            case "jalsaLin":
                // Signed out, jalsaLin opens NFragTabIndexPage rather than a separate sign-in
                // page.
                return hasLogin ? new NFragPrivateMainContent() : new NFragTabIndexPage();
            default:
                return null;
        }
    }

    /** The music picked for the alarm: the alarm editor takes it, and this page closes. */
    public void saveAlarmContext(AlarmContextItem alarmContext) {
        // The value goes into a static field so the alarm editor can read it after this activity
        // closes. It stays there until the editor's resetContext clears it.
        AlarmSettingMainActivity.setUpdatedContext(alarmContext);
        finish();
    }
}
