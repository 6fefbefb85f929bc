/*
 * Shows one page with a checkbox that turns explicit content on or off for the device in
 * selectedUUID. The box starts from the session's local explicit value. Only a tap by the user
 * sends "1" or "0" to JalsaLinApi. On success the value is saved in JalsaLinSession, a non-live
 * jalsaLin station is stopped when the value is "0", and the settings fragment (if one was set)
 * refreshes its text. On error the box is set back. The view is inflated once and then reused;
 * initView must run before bindSlots and initUtils because both use the views it looks up.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase;

import app.net.https.NoOpCallback;

import app.jalsalin.JalsaLinSession;

import app.parser.JalsaLinApi;

import res.R;

import app.util.DrawableTextUtils;

import ui.ViewUtils;

import app.config2.ThemeColors;


import logging.AppLogger;

public class NFragExplicitContent extends JalsaLinBase {
    private TextView explicitLabel;
    private TextView titleText;

    private Button actionButton;

    private CheckBox explicitCheckBox;
    private TextView descriptionText;

    private Button confirmButton;
    private View rootView;
    private boolean pendingUpdate = false;
    /**
     * Set by the caller through setSettingsFragment; when it is null, a successful change
     * refreshes nothing outside this page.
     */
    private NFragPrivateMainSettings settingsFragment;

    /**
     * Reads the current device from the application singleton and does nothing when no device is
     * selected.
     */
    private void stopNonLiveStation() {
        final DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice != null) {
            final DeviceInfoExt devInfoExt = currentDevice.devInfoExt;
            // Stops playback only when the device is playing jalsaLin and its album info is
            // jalsaLin's own type.
            if (devInfoExt.getDlnaTrackSource().equals("jalsaLin")) {
                final AlbumInfo albumInfo = devInfoExt.albumInfo;
                if (albumInfo instanceof JalsaLinAlbumInfo) {
                    // The station type is upper-cased before the compare, so "live" or "Live" also
                    // counts as live and keeps playing; any other type is stopped.
                    if (!((JalsaLinAlbumInfo) albumInfo).stationType.toUpperCase().equals("LIVE")) {
                        devInfoExt.getDlnaPlayStatus();
                        // The stop goes through the service provider, and then the local status is
                        // set to "STOPPED", so the status stored on devInfoExt matches the stop
                        // that was sent.
                        ZentaliaApplication.instance.getServiceProvider().stopPlayback();
                        devInfoExt.setDlnaPlayStatusByLocal("STOPPED");
                    }
                }
            }
        }
    }

    View contentLayout;

    public void setSettingsFragment(final NFragPrivateMainSettings hfSettingsFragment) {
        this.settingsFragment = hfSettingsFragment;
    }

    public void setPendingUpdate(final boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    @Override
    public void bindSlots() {
        // The back button in the header removes this page from the back stack.
        confirmButton.setOnClickListener(view -> FragmentNavigator.popBackStack(NFragExplicitContent.this));
        explicitCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                // setChecked from initView and from the error rollback also call this listener;
                // the isPressed guard stops those programmatic changes from sending another
                // request.
                if (!compoundButton.isPressed()) {
                    return;
                }
                // Maps the checkbox state to the wire value: checked gives "1", unchecked gives
                // "0".
                final String finalValue = b ? "1" : "0";
                JalsaLinApi.setCustomRadioValue(selectedUUID, finalValue, new NoOpCallback() {
                    @Override
                    public void onSuccess2(final Object o) {
                        AppLogger.d("MUZO-UI", "IHEART_NEW Set Explicit Success value = " + finalValue);
                        // The session copy is updated only after the server accepts the value, so
                        // the local state follows the server.
                        JalsaLinSession.getInstance().saveCustomRadio(finalValue);
                        // Turning explicit content off also stops a non-live jalsaLin station
                        // that is playing now.
                        if (finalValue.equals("0")) {
                            AppLogger.d("MUZO-UI", "IHEART_NEW Explicit Content界面设置不可用");
                            stopNonLiveStation();
                        }
                        if (settingsFragment != null) {
                            settingsFragment.updateExplicitContentText();
                        }
                    }

                    @Override
                    public void onError2(final Exception ex) {
                        AppLogger.d("MUZO-UI", "IHEART_NEW Set Explicit Error = " + ex.getMessage());
                        // Puts the box back to its state before the tap; the button is not pressed
                        // during this call, so the guard above sends no new request.
                        explicitCheckBox.setChecked(!b);
                    }
                });
            }
        });
    }

    @Override
    public void initUtils() {
        // Applies the shared style to the whole page, then paints the content area with the theme
        // background.
        ViewUtils.applyStyle(this.rootView, true);
        this.contentLayout.setBackgroundColor(ThemeColors.backgroundColor);
    }

    @Override
    public void initView() {
        // Every lookup runs against rootView, so rootView must be inflated first.
        contentLayout = rootView.findViewById(R.id.vfront);
        confirmButton = (Button) rootView.findViewById(R.id.vback);
        (this.titleText = (TextView) rootView.findViewById(R.id.vtitle)).setTextColor(ThemeColors.textColor);
        this.actionButton = (Button) rootView.findViewById(R.id.vmore);
        this.explicitCheckBox = (CheckBox) rootView.findViewById(R.id.vlisetn);
        this.descriptionText = (TextView) rootView.findViewById(R.id.vdesc);
        this.explicitLabel = (TextView) rootView.findViewById(R.id.vexplicit);
        this.descriptionText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Custom_Radio_may_contain_explicit_content__which_may_be_inappropriate_for_users_under_th"));
        this.explicitLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Explicit"));
        // INVISIBLE, so the unused header button keeps its space in the layout.
        this.actionButton.setVisibility(View.INVISIBLE);
        this.titleText.setText(DrawableTextUtils.getDisplayString("jalsalin_Explicit_Content"));
        // Only "0" leaves the box unchecked; "1" or any other value checks it.
        if (JalsaLinSession.getInstance().getLocalExplicit().equals("0")) {
            this.explicitCheckBox.setChecked(false);
        } else {
            this.explicitCheckBox.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // rootView is cached, so inflation, view lookup, listener binding and styling run only the
        // first time; later calls return the same view with its current checkbox state.
        this.showContentView(true);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.l_jalsalin_home_settings_explicit_content, null);
            this.initView();
            this.bindSlots();
            this.initUtils();
            this.initPageView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
