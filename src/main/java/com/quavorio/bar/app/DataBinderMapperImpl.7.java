package com.quavorio.bar.app;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import databinding.ItemProductSettingNWifiBindingImpl;
import databinding.ItemProductSettingNWifiStrengthBindingImpl;
import databinding.ItemProductSettingRestoreFactorySettingsBindingImpl;
import databinding.ItemProductSettingShortcutsBindingImpl;
import databinding.ItemProductSettingVaAlexaBindingImpl;
import databinding.ItemProductSettingVaGoogleAssistantBindingImpl;
import databinding.ItemProductSettingWsGeneralBindingImpl;
import databinding.ItemRemoteControllerBtHdmiBindingImpl;
import databinding.ItemRemoteControllerCommonBindingImpl;
import databinding.ItemRemoteControllerTvBtBindingImpl;
import databinding.ItemRemoteControllerVolumeBindingImpl;
import databinding.ItemScanStationBindingImpl;
import databinding.ItemSelectDeviceBindingImpl;
import databinding.ItemSelectDeviceBleBindingImpl;
import databinding.ItemSelectDeviceBleBtStereoPairBindingImpl;
import databinding.ItemShortcutBindingImpl;
import databinding.ItemSpotifyTapPlaylistBindingImpl;
import databinding.ItemSupportedMomentServiceBindingImpl;
import databinding.ItemSupportedMusicServiceBindingImpl;
import databinding.LayoutAlexaMrmLoginBindingImpl;
import databinding.LayoutAlexaRowSupportBindingImpl;
import databinding.LayoutBleOobeAuthBindingImpl;
import databinding.LayoutBleOobeAuthFailBindingImpl;
import databinding.LayoutBleOobeAuthProductBindingImpl;
import databinding.LayoutBleOobeAuthSuccessBindingImpl;
import databinding.LayoutBleOobeConnectFailBindingImpl;
import databinding.LayoutBleOobeConnectProductBindingImpl;
import databinding.LayoutBleOobeFoundNewProductBindingImpl;
import databinding.LayoutBleOobeNewProductBindingImpl;
import databinding.LayoutCalibrationResultBindingImpl;
import databinding.LayoutCalibrationSodDotsBindingImpl;
import databinding.LayoutCalibrationSodFirstPlacementStepOneBindingImpl;
import databinding.LayoutCalibrationSodFirstPlacementStepTwoBindingImpl;
import databinding.LayoutCalibrationSodFirstTuningBindingImpl;
import databinding.LayoutCalibrationSodSecondPlacementBindingImpl;
import databinding.LayoutCalibrationSodSecondTuningBindingImpl;
import databinding.LayoutCalibrationTuningBindingImpl;
import databinding.LayoutCustomUserIdBannerBindingImpl;
import databinding.LayoutDebugDeviceItemBindingImpl;
import databinding.LayoutDebugOneDashboardBindingImpl;
import databinding.LayoutDebugPartyboxDashboardBindingImpl;
import databinding.LayoutDebugPartylightDashboardBindingImpl;
import databinding.LayoutDebugPortableDashboardBindingImpl;
import databinding.LayoutDebugWifiOobeOtaPercentDialogBindingImpl;
import databinding.LayoutFullscreenLoadingBindingImpl;
import databinding.LayoutGoogleCastAvailableBindingImpl;
import databinding.LayoutGoogleCastBindingImpl;
import databinding.LayoutGoogleCastHelpImproveBindingImpl;
import databinding.LayoutGoogleCastYouAreReadyToStartBindingImpl;
import databinding.LayoutHkRemoteControllerBindingImpl;

/**
 * Maps a numeric layout id plus the view's tag to the matching ViewDataBinding subclass. Every
 * case is built the same way: compare the tag, construct the binding, otherwise throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Creates the binding for layout ids 251 to 300 after checking the view's layout tag.
    private final ViewDataBinding createLayoutBinding251To300(DataBindingComponent bindingComponent, View view, int i, Object tag) {
        // Each case number pairs with exactly one tag string and one binding class. All three must
        // change together, or every view of that layout will fail the tag check and throw.
        switch (i) {
            case 251:
                // The comparison is exact, and the literal is the receiver. A tag that is null or
                // not a String simply fails the check and reaches the throw below, so it reports
                // "Received: null" (or the object's toString) rather than raising a
                // NullPointerException. Only the tag starting with "layout/" and ending in "_0" is
                // accepted. Any other tag, even one carrying the same layout name, is rejected.
                if ("layout/item_product_setting_n_wifi_0".equals(tag)) {
                    // A new binding object is created on every matching call; nothing here keeps
                    // or reuses an earlier one.
                    return new ItemProductSettingNWifiBindingImpl(bindingComponent, view);
                }
                // A mismatched tag throws rather than returning null. A view carrying the wrong
                // layout for this id stops here instead of getting a binding built for a different
                // view tree. The message names the layout without the "layout/" prefix and "_0"
                // suffix.
                throw new IllegalArgumentException("The tag for item_product_setting_n_wifi is invalid. Received: " + tag);
            // The tag for 252 differs from 251's only by "_strength" before the "_0". Exact
            // equality is what keeps one id from accepting the other's view.
            case 252:
                if ("layout/item_product_setting_n_wifi_strength_0".equals(tag)) {
                    return new ItemProductSettingNWifiStrengthBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_n_wifi_strength is invalid. Received: " + tag);
            case 253:
                if ("layout/item_product_setting_restore_factory_settings_0".equals(tag)) {
                    return new ItemProductSettingRestoreFactorySettingsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_restore_factory_settings is invalid. Received: " + tag);
            case 254:
                if ("layout/item_product_setting_shortcuts_0".equals(tag)) {
                    return new ItemProductSettingShortcutsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_shortcuts is invalid. Received: " + tag);
            case 255:
                if ("layout/item_product_setting_va_alexa_0".equals(tag)) {
                    return new ItemProductSettingVaAlexaBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_va_alexa is invalid. Received: " + tag);
            case 256:
                if ("layout/item_product_setting_va_google_assistant_0".equals(tag)) {
                    return new ItemProductSettingVaGoogleAssistantBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_va_google_assistant is invalid. Received: " + tag);
            case 257:
                if ("layout/item_product_setting_ws_general_0".equals(tag)) {
                    return new ItemProductSettingWsGeneralBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_ws_general is invalid. Received: " + tag);
            case 258:
                if ("layout/item_remote_controller_bt_hdmi_0".equals(tag)) {
                    return new ItemRemoteControllerBtHdmiBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_bt_hdmi is invalid. Received: " + tag);
            case 259:
                if ("layout/item_remote_controller_common_0".equals(tag)) {
                    return new ItemRemoteControllerCommonBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_common is invalid. Received: " + tag);
            case 260:
                if ("layout/item_remote_controller_tv_bt_0".equals(tag)) {
                    return new ItemRemoteControllerTvBtBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_tv_bt is invalid. Received: " + tag);
            case 261:
                if ("layout/item_remote_controller_volume_0".equals(tag)) {
                    return new ItemRemoteControllerVolumeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_volume is invalid. Received: " + tag);
            case 262:
                if ("layout/item_scan_station_0".equals(tag)) {
                    return new ItemScanStationBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_scan_station is invalid. Received: " + tag);
            case 263:
                if ("layout/item_select_device_0".equals(tag)) {
                    return new ItemSelectDeviceBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_device is invalid. Received: " + tag);
            case 264:
                if ("layout/item_select_device_ble_0".equals(tag)) {
                    return new ItemSelectDeviceBleBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_device_ble is invalid. Received: " + tag);
            // 263, 264 and 265 share the prefix item_select_device. Each accepts only its own full
            // tag, so a view from one of these layouts passed with a neighbouring id throws.
            case 265:
                if ("layout/item_select_device_ble_bt_stereo_pair_0".equals(tag)) {
                    return new ItemSelectDeviceBleBtStereoPairBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_device_ble_bt_stereo_pair is invalid. Received: " + tag);
            case 266:
                if ("layout/item_shortcut_0".equals(tag)) {
                    return new ItemShortcutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_shortcut is invalid. Received: " + tag);
            case 267:
                if ("layout/item_spotify_tap_playlist_0".equals(tag)) {
                    return new ItemSpotifyTapPlaylistBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_spotify_tap_playlist is invalid. Received: " + tag);
            case 268:
                if ("layout/item_supported_moment_service_0".equals(tag)) {
                    return new ItemSupportedMomentServiceBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_supported_moment_service is invalid. Received: " + tag);
            case 269:
                if ("layout/item_supported_music_service_0".equals(tag)) {
                    return new ItemSupportedMusicServiceBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_supported_music_service is invalid. Received: " + tag);
            case 270:
                if ("layout/layout_alexa_mrm_login_0".equals(tag)) {
                    return new LayoutAlexaMrmLoginBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_alexa_mrm_login is invalid. Received: " + tag);
            case 271:
                if ("layout/layout_alexa_row_support_0".equals(tag)) {
                    return new LayoutAlexaRowSupportBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_alexa_row_support is invalid. Received: " + tag);
            case 272:
                if ("layout/layout_ble_oobe_auth_0".equals(tag)) {
                    return new LayoutBleOobeAuthBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth is invalid. Received: " + tag);
            case 273:
                if ("layout/layout_ble_oobe_auth_fail_0".equals(tag)) {
                    return new LayoutBleOobeAuthFailBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth_fail is invalid. Received: " + tag);
            case 274:
                if ("layout/layout_ble_oobe_auth_product_0".equals(tag)) {
                    return new LayoutBleOobeAuthProductBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth_product is invalid. Received: " + tag);
            case 275:
                if ("layout/layout_ble_oobe_auth_success_0".equals(tag)) {
                    return new LayoutBleOobeAuthSuccessBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth_success is invalid. Received: " + tag);
            case 276:
                if ("layout/layout_ble_oobe_connect_fail_0".equals(tag)) {
                    return new LayoutBleOobeConnectFailBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_connect_fail is invalid. Received: " + tag);
            case 277:
                if ("layout/layout_ble_oobe_connect_product_0".equals(tag)) {
                    return new LayoutBleOobeConnectProductBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_connect_product is invalid. Received: " + tag);
            case 278:
                if ("layout/layout_ble_oobe_found_new_product_0".equals(tag)) {
                    return new LayoutBleOobeFoundNewProductBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_found_new_product is invalid. Received: " + tag);
            case 279:
                if ("layout/layout_ble_oobe_new_product_0".equals(tag)) {
                    return new LayoutBleOobeNewProductBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_new_product is invalid. Received: " + tag);
            case 280:
                if ("layout/layout_calibration_result_0".equals(tag)) {
                    return new LayoutCalibrationResultBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_result is invalid. Received: " + tag);
            case 281:
                if ("layout/layout_calibration_sod_dots_0".equals(tag)) {
                    return new LayoutCalibrationSodDotsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_dots is invalid. Received: " + tag);
            case 282:
                if ("layout/layout_calibration_sod_first_placement_step_one_0".equals(tag)) {
                    return new LayoutCalibrationSodFirstPlacementStepOneBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_first_placement_step_one is invalid. Received: " + tag);
            case 283:
                if ("layout/layout_calibration_sod_first_placement_step_two_0".equals(tag)) {
                    return new LayoutCalibrationSodFirstPlacementStepTwoBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_first_placement_step_two is invalid. Received: " + tag);
            case 284:
                if ("layout/layout_calibration_sod_first_tuning_0".equals(tag)) {
                    return new LayoutCalibrationSodFirstTuningBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_first_tuning is invalid. Received: " + tag);
            case 285:
                if ("layout/layout_calibration_sod_second_placement_0".equals(tag)) {
                    return new LayoutCalibrationSodSecondPlacementBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_second_placement is invalid. Received: " + tag);
            case 286:
                if ("layout/layout_calibration_sod_second_tuning_0".equals(tag)) {
                    return new LayoutCalibrationSodSecondTuningBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_second_tuning is invalid. Received: " + tag);
            case 287:
                if ("layout/layout_calibration_tuning_0".equals(tag)) {
                    return new LayoutCalibrationTuningBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_tuning is invalid. Received: " + tag);
            case 288:
                if ("layout/layout_custom_user_id_banner_0".equals(tag)) {
                    return new LayoutCustomUserIdBannerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_custom_user_id_banner is invalid. Received: " + tag);
            case 289:
                if ("layout/layout_debug_device_item_0".equals(tag)) {
                    return new LayoutDebugDeviceItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_device_item is invalid. Received: " + tag);
            case 290:
                if ("layout/layout_debug_one_dashboard_0".equals(tag)) {
                    return new LayoutDebugOneDashboardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_one_dashboard is invalid. Received: " + tag);
            case 291:
                if ("layout/layout_debug_calvolin_dashboard_0".equals(tag)) {
                    return new LayoutDebugPartyboxDashboardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_calvolin_dashboard is invalid. Received: " + tag);
            case 292:
                if ("layout/layout_debug_partylight_dashboard_0".equals(tag)) {
                    return new LayoutDebugPartylightDashboardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_partylight_dashboard is invalid. Received: " + tag);
            case 293:
                if ("layout/layout_debug_portable_dashboard_0".equals(tag)) {
                    return new LayoutDebugPortableDashboardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_portable_dashboard is invalid. Received: " + tag);
            case 294:
                if ("layout/layout_debug_wifi_oobe_ota_percent_dialog_0".equals(tag)) {
                    return new LayoutDebugWifiOobeOtaPercentDialogBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_wifi_oobe_ota_percent_dialog is invalid. Received: " + tag);
            case 295:
                if ("layout/layout_fullscreen_loading_0".equals(tag)) {
                    return new LayoutFullscreenLoadingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_fullscreen_loading is invalid. Received: " + tag);
            case 296:
                if ("layout/layout_google_cast_0".equals(tag)) {
                    return new LayoutGoogleCastBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast is invalid. Received: " + tag);
            // As everywhere in this method, the check is on the full tag string. Two layouts whose
            // names differ only in a middle word still need separate cases.
            case 297:
                if ("layout/layout_google_cast_available_0".equals(tag)) {
                    // Case numbers in this method follow the layout names in alphabetical order,
                    // for example layout_google_cast at 296 before layout_google_cast_available at
                    // 297. They do not follow the order of the imports above. Match new entries by
                    // tag and number, not by import position.
                    return new LayoutGoogleCastAvailableBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast_available is invalid. Received: " + tag);
            case 298:
                if ("layout/layout_google_cast_help_improve_0".equals(tag)) {
                    return new LayoutGoogleCastHelpImproveBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast_help_improve is invalid. Received: " + tag);
            case 299:
                if ("layout/layout_google_cast_you_are_ready_to_start_0".equals(tag)) {
                    return new LayoutGoogleCastYouAreReadyToStartBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast_you_are_ready_to_start is invalid. Received: " + tag);
            // 300 is the last id handled here. An id of 301 falls through to default and gets
            // null, the same as any id below 251.
            case 300:
                if ("layout/layout_hk_remote_controller_0".equals(tag)) {
                    return new LayoutHkRemoteControllerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_hk_remote_controller is invalid. Received: " + tag);
            // Ids outside 251 to 300 return null instead of throwing. Null therefore means "this
            // id is not handled in this range", while the exception means "right id, wrong tag".
            // Keep that split when adding or moving cases, or a caller can no longer tell the two
            // apart.
            default:
                return null;
        }
    }

}
