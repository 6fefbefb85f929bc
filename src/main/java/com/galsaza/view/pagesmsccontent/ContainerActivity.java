/*
 * Hosts one content page picked by launch extras, under a bottom tab bar. attachBaseContext
 * applies the app language before any layout is inflated. onCreate first maps the string extra
 * FRAGMENT_TAG to a fragment built in code. If that extra is absent, it creates a Fragment class
 * passed in TAG_NEW_FRAGMENT. The bottom tab fragment then gets a callback that opens
 * AllPlayControlActivity. Volume keys go to VolumeController, and the back key goes to the page in
 * the container when that page has its own back handling. onResume keeps the screen portrait
 * unless landscape was requested.
 */
package com.galsaza.view.pagesmsccontent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.config2.UiDefaults;
import app.ids.AttrIds;
import appres.ResourceIds;
import app.ids.ResourceIds2;
import logging.AppLogger;
import app.upnp.DeviceManager;

import com.quavorio.bean.Data;
import com.quavorio.widget.AppCompatBaseActivity;
import com.zentalia.privacy.FragLicensePrivacy;
import com.zentalia.privacy.FragPrivacyBase;
import com.galsaza.action.lan.LocaleLanConfigUtil;
import com.galsaza.model.DataFragInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.service.offlinedevice.OfflineDeviceManager;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.utils.ProjectConfig;
import com.galsaza.utils.VolumeController;
import com.galsaza.view.pagesdevcenter.FragOvrriedVolumeButton;
import com.galsaza.view.pagesdevcenter.devicesetting.FragDevNetworkManagementUI;
import com.galsaza.view.pagesdevcenter.devicesetting.FragDevNetworkStatusUI;
import com.galsaza.view.pagesdevcenter.devicesetting.FragDevSettingBaseUI;
import com.galsaza.view.pagesdevcenter.local.FAQFragment;
import com.galsaza.view.pagesdevcenter.local.LogoFragment;
import com.galsaza.view.pagesmsccontent.calibration.FragCalibrationDesc;
import com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail;
import com.galsaza.view.pagesmsccontent.menu_settings.FragSettingLanguage;
import com.galsaza.view.pagesmsccontent.menu_settings.FragStreamingService;
import com.galsaza.view.pagesmsccontent.menu_settings.LegalSettingFragment;

public class ContainerActivity extends AppCompatBaseActivity {
    private long lastBackPressTime = 0;
    /**
     * Set in onCreate from ResourceIds.containerView after the content fragment has been added.
     */
    private View containerView = null;
    private String fromPage = "from page";
    /**
     * Stays -1 until onActivityResult sees request 1000 finish with RESULT_OK, then holds 1000.
     */
    private int requestCode = -1;

    /**
     * Called from onNewIntent when a "fragment_data" extra is present. The body is empty, so such
     * an extra has no effect here.
     */
    private void handleFragmentData(Data data) {
    }

    @Override
    protected void attachBaseContext(Context context) {
        // A null context goes to super unchanged. Otherwise the context is wrapped by changeAppLan
        // so resources resolve in the app's chosen language.
        if (context == null) {
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(LocaleLanConfigUtil.INSTANCE.changeAppLan(context));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other request code or result leaves requestCode as it was.
        if (requestCode == 1000 && resultCode == -1) {
            Log.d("onDestroy", ">>>>>>>>>>>onActivityResult" + getClass().getSimpleName());
            setRequestCode(1000);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLogger.debug("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        setContentView(ResourceIds2.containerLayout);
        Intent intent = getIntent();
        // FRAGMENT_TAG wins. If both extras are sent, TAG_NEW_FRAGMENT is ignored because it sits
        // in the else branch.
        if (intent.hasExtra("FRAGMENT_TAG")) {
            String stringExtra = intent.getStringExtra("FRAGMENT_TAG");
            AppLogger.debug("UI", "page=" + getClass().getSimpleName() + ":getIntent tag:" + stringExtra);
            // These four tags, plus "app voice assistant", "edit_moment" and any tag with no match
            // below, end the chain with no fragment added. The container then shows only what the
            // layout holds.
            if (!stringExtra.equals("silence_upgrade_fragment") && !stringExtra.equals("spotify_instructions") && !stringExtra.equals("iot_light_settings") && !stringExtra.equals("send_us_deedback")) {
                if (stringExtra.equals("app_version")) {
                    LogoFragment logoFragment = new LogoFragment();
                    PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, logoFragment, false, false);
                } else if (stringExtra.equals("privacy_details")) {
                    FragLicensePrivacy fragLicensePrivacy = new FragLicensePrivacy();
                    String stringExtra2 = intent.getStringExtra("Device_UUID");
                    // This branch uses only the online DeviceManager lookup. Most later device
                    // branches retry the same UUID in OfflineDeviceManager when this lookup
                    // returns null.
                    DeviceItem findDeviceByUuid = DeviceManager.getInstance().findDeviceByUuid(stringExtra2);
                    // DataFragInfo gives the fragment its device and the frame id it lives in, so
                    // the fragment can refer to this same container.
                    DataFragInfo dataFragInfo = new DataFragInfo();
                    dataFragInfo.setDeviceItem(findDeviceByUuid);
                    dataFragInfo.setFrameId(ResourceIds.fragmentContainer);
                    fragLicensePrivacy.setFragInfo(dataFragInfo);
                    PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragLicensePrivacy, false);
                } else if (stringExtra.equals("device_settings")) {
                    String stringExtra3 = intent.getStringExtra("Device_UUID");
                    DeviceItem findDeviceByUuid2 = DeviceManager.getInstance().findDeviceByUuid(stringExtra3);
                    // Fallback lookup. A null from DeviceManager makes OfflineDeviceManager search
                    // by the same "Device_UUID" extra. The result goes into DataFragInfo either
                    // way, even if it is still null.
                    if (findDeviceByUuid2 == null) {
                        findDeviceByUuid2 = OfflineDeviceManager.INSTANCE.findOfflineDevice(stringExtra3);
                    }
                    DataFragInfo dataFragInfo2 = new DataFragInfo();
                    dataFragInfo2.setDeviceItem(findDeviceByUuid2);
                    dataFragInfo2.setFrameId(ResourceIds.fragmentContainer);
                    // The "type" extra defaults to 2 when the intent does not carry it. For
                    // example, a launch with only FRAGMENT_TAG and Device_UUID gets type 2.
                    dataFragInfo2.setType(intent.getIntExtra("type", 2));
                } else if (stringExtra.equals("stream service")) {
                    FragStreamingService fragStreamingService = new FragStreamingService();
                    String stringExtra4 = intent.getStringExtra("Device_UUID");
                    DeviceItem findDeviceByUuid3 = DeviceManager.getInstance().findDeviceByUuid(stringExtra4);
                    if (findDeviceByUuid3 == null) {
                        findDeviceByUuid3 = OfflineDeviceManager.INSTANCE.findOfflineDevice(stringExtra4);
                    }
                    DataFragInfo dataFragInfo3 = new DataFragInfo();
                    dataFragInfo3.setDeviceItem(findDeviceByUuid3);
                    dataFragInfo3.setFrameId(ResourceIds.fragmentContainer);
                    fragStreamingService.setFragInfo(dataFragInfo3);
                    PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragStreamingService, false);
                } else if (!stringExtra.equals("app voice assistant")) {
                    if (stringExtra.equals("app pre language")) {
                        FragSettingLanguage fragSettingLanguage = new FragSettingLanguage();
                        String stringExtra5 = intent.getStringExtra("Device_UUID");
                        DeviceItem findDeviceByUuid4 = DeviceManager.getInstance().findDeviceByUuid(stringExtra5);
                        if (findDeviceByUuid4 == null) {
                            findDeviceByUuid4 = OfflineDeviceManager.INSTANCE.findOfflineDevice(stringExtra5);
                        }
                        DataFragInfo dataFragInfo4 = new DataFragInfo();
                        dataFragInfo4.setDeviceItem(findDeviceByUuid4);
                        dataFragInfo4.setFrameId(ResourceIds.fragmentContainer);
                        fragSettingLanguage.setFragInfo(dataFragInfo4);
                        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragSettingLanguage, false);
                    } else if (stringExtra.equals("app pre legal")) {
                        LegalSettingFragment legalSettingFragment = new LegalSettingFragment();
                        String stringExtra6 = intent.getStringExtra("Device_UUID");
                        DeviceItem findDeviceByUuid5 = DeviceManager.getInstance().findDeviceByUuid(stringExtra6);
                        if (findDeviceByUuid5 == null) {
                            findDeviceByUuid5 = OfflineDeviceManager.INSTANCE.findOfflineDevice(stringExtra6);
                        }
                        DataFragInfo dataFragInfo5 = new DataFragInfo();
                        dataFragInfo5.setDeviceItem(findDeviceByUuid5);
                        dataFragInfo5.setFrameId(ResourceIds.fragmentContainer);
                        legalSettingFragment.setFragInfo(dataFragInfo5);
                        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, legalSettingFragment, false);
                    } else if (stringExtra.equals("app network management")) {
                        // The "app network management" tag opens FragDevNetworkStatusUI. That page
                        // is also one of the types that get their own back handling in onKeyDown.
                        FragDevNetworkStatusUI fragDevNetworkStatusUI = new FragDevNetworkStatusUI();
                        String stringExtra7 = intent.getStringExtra("Device_UUID");
                        DeviceItem findDeviceByUuid6 = DeviceManager.getInstance().findDeviceByUuid(stringExtra7);
                        if (findDeviceByUuid6 == null) {
                            findDeviceByUuid6 = OfflineDeviceManager.INSTANCE.findOfflineDevice(stringExtra7);
                        }
                        DataFragInfo dataFragInfo6 = new DataFragInfo();
                        dataFragInfo6.setDeviceItem(findDeviceByUuid6);
                        dataFragInfo6.setFrameId(ResourceIds.fragmentContainer);
                        fragDevNetworkStatusUI.setFragInfo(dataFragInfo6);
                        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragDevNetworkStatusUI, false);
                    } else if (!stringExtra.equals("edit_moment")) {
                        if (stringExtra.equals("app pre FAQ")) {
                            // Title and URL come directly from the extras. Either may be null if
                            // the sender left it out.
                            String stringExtra8 = intent.getStringExtra("header_title");
                            String stringExtra9 = intent.getStringExtra("faq_url");
                            FAQFragment fAQFragment = new FAQFragment();
                            fAQFragment.setPageTitle(stringExtra8);
                            fAQFragment.setPageUrl(stringExtra9);
                            PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, fAQFragment, false, false);
                        } else if (stringExtra.equals("app txt FAQ")) {
                            FragSettingFAQDetail fragSettingFAQDetail = new FragSettingFAQDetail();
                            String stringExtra10 = intent.getStringExtra("header_title");
                            // "curr_type" defaults to 0 when absent and is passed on as the FAQ
                            // detail's URL type.
                            int intExtra = intent.getIntExtra("curr_type", 0);
                            fragSettingFAQDetail.setTitle(stringExtra10);
                            fragSettingFAQDetail.setUrlType(intExtra);
                            PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragSettingFAQDetail, false);
                        } else if (stringExtra.equals("how_to_preset_shortcut")) {
                            // The configured "how_to_preset_shortcut_url" value is a format
                            // string, filled with the current language code as its only argument.
                            // The page title is set to empty.
                            String format = String.format(ProjectConfig.Companion.getInstance().getConfigValue("how_to_preset_shortcut_url"), LocaleUtils.getLanguageCode());
                            FAQFragment fAQFragment2 = new FAQFragment();
                            fAQFragment2.setPageTitle("");
                            fAQFragment2.setPageUrl(format);
                            PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, fAQFragment2, false, false);
                        } else if (stringExtra.equals("CALIBRATION")) {
                            FragCalibrationDesc fragCalibrationDesc = new FragCalibrationDesc();
                            PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, fragCalibrationDesc, false, false);
                        } else if (stringExtra.equals("need more help")) {
                            FAQFragment fAQFragment3 = new FAQFragment();
                            String stringExtra11 = intent.getStringExtra("header_title");
                            String stringExtra12 = intent.getStringExtra("faq_url");
                            fAQFragment3.setPageTitle(stringExtra11);
                            fAQFragment3.setPageUrl(stringExtra12);
                            // Same as "app pre FAQ" except the FAQ page's top view is hidden.
                            fAQFragment3.setHideTopView(true);
                            PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, fAQFragment3, false, false);
                        } else if (stringExtra.equals("Overried_Volume_Buttons")) {
                            FragOvrriedVolumeButton fragOvrriedVolumeButton = new FragOvrriedVolumeButton();
                            PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, fragOvrriedVolumeButton, false, false);
                        }
                    }
                }
            }
        } else if (intent.hasExtra("TAG_NEW_FRAGMENT") && (intent.getSerializableExtra("TAG_NEW_FRAGMENT") instanceof Class)) {
            // This branch is only entered when the extra is a Class. The class is created through
            // its no-argument constructor and cast to Fragment.
            Class cls = (Class) intent.getSerializableExtra("TAG_NEW_FRAGMENT");
            try {
                // A class that is not a Fragment, or that cannot be created this way, throws here.
                // The catch below prints the trace and no fragment is added, but onCreate carries
                // on.
                Fragment fragment = (Fragment) cls.newInstance();
                Bundle bundleExtra = intent.getBundleExtra("data");
                if (bundleExtra != null) {
                    // The optional "data" bundle becomes the fragment's arguments. Without it the
                    // fragment gets no arguments.
                    fragment.setArguments(bundleExtra);
                }
                PageNavigator.addFragmentWithFlag(this, ResourceIds.fragmentContainer, fragment, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after whichever branch ran, including when no fragment was added. The next line
        // casts the fragment in ResourceIds.bottomContainer to FragMenuContentCTBottom to attach
        // the tab callback.
        this.containerView = findViewById(ResourceIds.containerView);
        ((FragMenuContentCTBottom) getSupportFragmentManager().findFragmentById(ResourceIds.bottomContainer)).setClickCallback(new ClickListener() {
            @Override
            public void onTabClick(View view) {
                // A static flag on RUDY_IndicatorFragmentActivity gates every tab click. While it
                // is false, clicks do nothing.
                if (!RUDY_IndicatorFragmentActivity.sTabsEnabled) {
                    return;
                }
                ContainerActivity.this.startActivity(new Intent(ContainerActivity.this, AllPlayControlActivity.class));
                // This enter animation pairs with the exit animation AllPlayControlActivity plays
                // in finish().
                ContainerActivity.this.overridePendingTransition(AttrIds.enterAnim, 0);
            }

            @Override
            public void onTabSelected(View view) {
            }

            @Override
            public void onClick(View view) {
                // Plain clicks keep the listener's default behaviour. Only tab clicks have custom
                // handling.
                super.onClick(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", ">>>>>>>>>>>onDestroy" + getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Of the other keys, 24 (volume up) and 25 (volume down) go to
        // VolumeController, and the rest get the default handling.
        if (i != 4) {
            if (i == 25 || i == 24) {
                if (i == 25) {
                    AppLogger.info("Device-Setting", "ContainerActivity KeyEvent: VOLUME_DOWN, deltaVolume: " + UiDefaults.defaultScale);
                } else if (i == 24) {
                    AppLogger.info("Device-Setting", "ContainerActivity KeyEvent: VOLUME_UP, deltaVolume: " + UiDefaults.defaultScale);
                }
                // The step size is UiDefaults.defaultScale, the same value the log lines record.
                // Both outcomes return the controller's result, so volume keys never reach
                // super.onKeyDown.
                boolean handleKeyEvent = VolumeController.getInstance(this).handleKeyEvent(i, UiDefaults.defaultScale, keyEvent);
                if (handleKeyEvent) {
                    return handleKeyEvent;
                }
                return false;
            }
            return super.onKeyDown(i, keyEvent);
        }
        // Only the fragment currently in the content container is checked, not the bottom bar.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        AppLogger.info("Device-Setting", "ContainerActivity onKeyDown: KEYCODE_BACK");
        if (findFragmentById != null) {
            AppLogger.debug("Device-Setting", "ContainerActivity fragment: " + findFragmentById.getClass().getSimpleName());
        }
        // Each of these four page types handles back itself, and the event is consumed with true.
        // Any other fragment, or none at all (null fails every instanceof), falls to the default
        // handling.
        if (findFragmentById instanceof FragDevSettingBaseUI) {
            ((FragDevSettingBaseUI) findFragmentById).onBackKeyDown();
            return true;
        } else if (findFragmentById instanceof FragPrivacyBase) {
            ((FragPrivacyBase) findFragmentById).onBackKeyDown();
            return true;
        } else if (findFragmentById instanceof FragDevNetworkManagementUI) {
            ((FragDevNetworkManagementUI) findFragmentById).onBackKeyDown();
            return true;
        } else if (findFragmentById instanceof FragDevNetworkStatusUI) {
            ((FragDevNetworkStatusUI) findFragmentById).onBackKeyDown();
            return true;
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because the next line reads the extra through getIntent.
        // Without it, the original launch intent would be read.
        setIntent(intent);
        // The "fragment_data" extra is cast to Data. A missing extra gives null and is skipped.
        Data data = (Data) getIntent().getSerializableExtra("fragment_data");
        if (data != null) {
            handleFragmentData(data);
        }
    }

    @Override
    protected void onResume() {
        // Landscape is left as requested. Any other value is forced to
        // portrait before the activity resumes.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    public void setRequestCode(int requestCode) {
        // Only called from onActivityResult, with 1000.
        this.requestCode = requestCode;
    }
}
