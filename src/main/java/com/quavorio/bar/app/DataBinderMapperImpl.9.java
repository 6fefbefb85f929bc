package com.quavorio.bar.app;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import databinding.LayoutOobeSetupWifiBindingImpl;
import databinding.LayoutOobeSetupWifiMainBindingImpl;
import databinding.LayoutOobeWifiGuideBindingImpl;
import databinding.LayoutPartyboxOtaInstallBindingImpl;
import databinding.LayoutPartyboxOtaReadyBindingImpl;
import databinding.LayoutPartyboxOtaReconnectErrBindingImpl;
import databinding.LayoutPartyboxOtaSuccessBindingImpl;
import databinding.LayoutPartyboxOtaTransBindingImpl;
import databinding.LayoutPartyboxOtaTransErrBindingImpl;
import databinding.LayoutPartyboxOtaUpdateFailBindingImpl;
import databinding.LayoutPartyboxTwsCantFindDeviceToPairBindingImpl;
import databinding.LayoutPartyboxTwsCheckingCompatibleSpeakersBindingImpl;
import databinding.LayoutPartyboxTwsConfirmPairBindingImpl;
import databinding.LayoutPartyboxTwsFinishBindingImpl;
import databinding.LayoutPartyboxTwsPairProgressBindingImpl;
import databinding.LayoutPartyboxTwsSelectDeviceToPairBindingImpl;
import databinding.LayoutPartyboxTwsSwitchChannelBindingImpl;
import databinding.LayoutPartylightOtaItemBindingImpl;
import databinding.LayoutPartylightOtaListBindingImpl;
import databinding.LayoutPartylightOtaLoadingBindingImpl;
import databinding.LayoutPortableOtaInstallBindingImpl;
import databinding.LayoutPortableOtaReadyBindingImpl;
import databinding.LayoutPortableOtaReconnectErrBindingImpl;
import databinding.LayoutPortableOtaSuccessBindingImpl;
import databinding.LayoutPortableOtaTransBindingImpl;
import databinding.LayoutPortableOtaTransErrBindingImpl;
import databinding.LayoutPortableOtaUpdateFailBindingImpl;
import databinding.LayoutPortablePresetRadioSlotBindingImpl;
import databinding.LayoutPortableRadioDabBindingImpl;
import databinding.LayoutPortableRadioFmBindingImpl;
import databinding.LayoutPortableRadioLoadingBindingImpl;
import databinding.LayoutPortableStereoDeviceBindingImpl;
import databinding.LayoutPresetRadioSlotBindingImpl;
import databinding.LayoutRadioDabBindingImpl;
import databinding.LayoutRadioFmBindingImpl;
import databinding.LayoutRadioLoadingBindingImpl;
import databinding.LayoutSecureBlePairingBindingImpl;
import databinding.LayoutSingleMiniPlayerBindingImpl;
import databinding.LayoutSpotifyTapAuthorizeBindingImpl;
import databinding.LayoutSpotifyTapNotInstalledBindingImpl;
import databinding.LayoutStereoDeviceBindingImpl;
import databinding.LayoutStereoDeviceOtherBindingImpl;
import databinding.LayoutUnpairBtDialogBindingImpl;
import databinding.LayoutV5PortableStereoDeviceBindingImpl;
import databinding.LayoutVaAlexaIncludeBindingImpl;
import databinding.LayoutVaAlexaReadyBindingImpl;
import databinding.LayoutVaAlexaSetupErrorBindingImpl;
import databinding.LayoutVaGuideStepOneBindingImpl;
import databinding.LayoutVaGuideStepTwoBindingImpl;
import databinding.LayoutWifiOobeAuthBindingImpl;
import databinding.LayoutWifiOobeAuthFailBindingImpl;
import databinding.LayoutWifiOobeAuthProductBindingImpl;
import databinding.LayoutWifiOobeAuthSuccessBindingImpl;
import databinding.LayoutWifiOobeConnectFailBindingImpl;
import databinding.LayoutWifiOobeConnectProductBindingImpl;
import databinding.LayoutWifiOobeFoundNewProductBindingImpl;
import databinding.LayoutWifiOobeNewProductBindingImpl;
import databinding.LayoutWifiOobePermissionSettingBindingImpl;
import databinding.LayoutWifiOobePermissionTipBindingImpl;
import databinding.LayoutWifiOobeUnpairBindingImpl;
import databinding.ListItemSelectDeviceToPairBindingImpl;
import databinding.McItemBottomTipBindingImpl;
import databinding.McItemBottomTipBleBindingImpl;
import databinding.McItemBottomTipBleBtStereoPairBindingImpl;
import databinding.McTypeListItemBindingImpl;
import databinding.McTypeListItemHeaderBindingImpl;
import databinding.McTypeListItemHeaderBtStereoPairBindingImpl;
import databinding.McTypeListItemTitleBindingImpl;
import databinding.PortableDialogStereoSwitchChannelBindingImpl;
import databinding.RecyclerItemDjVoiceTitleBindingImpl;
import databinding.RecyclerItemSoundToneBindingImpl;
import databinding.RecyclerItemUsbOutputAudiosBindingImpl;
import databinding.V5StereoSwitchChannelDialogBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to an internal id from 1 to 423. SparseIntArray.get returns 0 for a
   * missing key, so 0 means the layout has no binding in this mapper, and internal ids must start
   * at 1.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(423);

  /**
   * Handles internal ids 351 to 400. Any other id falls through to null, so the caller must route
   * only this range here.
   */
  private final ViewDataBinding createBindingForChunk7(DataBindingComponent component, View view, int internalId, Object tag) {
    switch (internalId) {
      case 351:
        // The view's tag must match this exact string. A view tagged for another layout throws
        // instead of being bound by the wrong binding class.
        if (!"layout/layout_oobe_setup_wifi_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_oobe_setup_wifi is invalid. Received: " + tag);
        }
        return new LayoutOobeSetupWifiBindingImpl(component, view);
      case 352:
        if (!"layout/layout_oobe_setup_wifi_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_oobe_setup_wifi_main is invalid. Received: " + tag);
        }
        return new LayoutOobeSetupWifiMainBindingImpl(component, view);
      case 353:
        if (!"layout/layout_oobe_wifi_guide_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_oobe_wifi_guide is invalid. Received: " + tag);
        }
        return new LayoutOobeWifiGuideBindingImpl(component, view);
      case 354:
        if (!"layout/layout_calvolin_ota_install_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_install is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaInstallBindingImpl(component, view);
      case 355:
        if (!"layout/layout_calvolin_ota_ready_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_ready is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaReadyBindingImpl(component, view);
      case 356:
        if (!"layout/layout_calvolin_ota_reconnect_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_reconnect_err is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaReconnectErrBindingImpl(component, view);
      case 357:
        if (!"layout/layout_calvolin_ota_success_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_success is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaSuccessBindingImpl(component, view);
      case 358:
        if (!"layout/layout_calvolin_ota_trans_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_trans is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaTransBindingImpl(component, view);
      case 359:
        if (!"layout/layout_calvolin_ota_trans_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_trans_err is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaTransErrBindingImpl(component, view);
      case 360:
        if (!"layout/layout_calvolin_ota_update_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_update_fail is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaUpdateFailBindingImpl(component, view);
      case 361:
        if (!"layout/layout_calvolin_tws_cant_find_device_to_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_cant_find_device_to_pair is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsCantFindDeviceToPairBindingImpl(component, view);
      case 362:
        if (!"layout/layout_calvolin_tws_checking_compatible_speakers_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_checking_compatible_speakers is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsCheckingCompatibleSpeakersBindingImpl(component, view);
      case 363:
        if (!"layout/layout_calvolin_tws_confirm_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_confirm_pair is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsConfirmPairBindingImpl(component, view);
      case 364:
        if (!"layout/layout_calvolin_tws_finish_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_finish is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsFinishBindingImpl(component, view);
      case 365:
        if (!"layout/layout_calvolin_tws_pair_progress_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_pair_progress is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsPairProgressBindingImpl(component, view);
      case 366:
        if (!"layout/layout_calvolin_tws_select_device_to_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_select_device_to_pair is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsSelectDeviceToPairBindingImpl(component, view);
      case 367:
        if (!"layout/layout_calvolin_tws_switch_channel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_switch_channel is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsSwitchChannelBindingImpl(component, view);
      case 368:
        if (!"layout/layout_partylight_ota_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_partylight_ota_item is invalid. Received: " + tag);
        }
        return new LayoutPartylightOtaItemBindingImpl(component, view);
      case 369:
        if (!"layout/layout_partylight_ota_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_partylight_ota_list is invalid. Received: " + tag);
        }
        return new LayoutPartylightOtaListBindingImpl(component, view);
      case 370:
        if (!"layout/layout_partylight_ota_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_partylight_ota_loading is invalid. Received: " + tag);
        }
        return new LayoutPartylightOtaLoadingBindingImpl(component, view);
      case 371:
        if (!"layout/layout_portable_ota_install_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_install is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaInstallBindingImpl(component, view);
      case 372:
        if (!"layout/layout_portable_ota_ready_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_ready is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaReadyBindingImpl(component, view);
      case 373:
        if (!"layout/layout_portable_ota_reconnect_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_reconnect_err is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaReconnectErrBindingImpl(component, view);
      case 374:
        if (!"layout/layout_portable_ota_success_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_success is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaSuccessBindingImpl(component, view);
      case 375:
        if (!"layout/layout_portable_ota_trans_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_trans is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaTransBindingImpl(component, view);
      case 376:
        if (!"layout/layout_portable_ota_trans_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_trans_err is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaTransErrBindingImpl(component, view);
      case 377:
        if (!"layout/layout_portable_ota_update_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_update_fail is invalid. Received: " + tag);
        }
        return new LayoutPortableOtaUpdateFailBindingImpl(component, view);
      case 378:
        if (!"layout/layout_portable_preset_radio_slot_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_preset_radio_slot is invalid. Received: " + tag);
        }
        return new LayoutPortablePresetRadioSlotBindingImpl(component, view);
      case 379:
        if (!"layout/layout_portable_radio_dab_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_radio_dab is invalid. Received: " + tag);
        }
        return new LayoutPortableRadioDabBindingImpl(component, view);
      case 380:
        if (!"layout/layout_portable_radio_fm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_radio_fm is invalid. Received: " + tag);
        }
        return new LayoutPortableRadioFmBindingImpl(component, view);
      case 381:
        if (!"layout/layout_portable_radio_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_radio_loading is invalid. Received: " + tag);
        }
        return new LayoutPortableRadioLoadingBindingImpl(component, view);
      case 382:
        if (!"layout/layout_portable_stereo_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_stereo_device is invalid. Received: " + tag);
        }
        return new LayoutPortableStereoDeviceBindingImpl(component, view);
      case 383:
        if (!"layout/layout_preset_radio_slot_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_preset_radio_slot is invalid. Received: " + tag);
        }
        return new LayoutPresetRadioSlotBindingImpl(component, view);
      case 384:
        if (!"layout/layout_radio_dab_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_radio_dab is invalid. Received: " + tag);
        }
        return new LayoutRadioDabBindingImpl(component, view);
      case 385:
        if (!"layout/layout_radio_fm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_radio_fm is invalid. Received: " + tag);
        }
        return new LayoutRadioFmBindingImpl(component, view);
      case 386:
        if (!"layout/layout_radio_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_radio_loading is invalid. Received: " + tag);
        }
        return new LayoutRadioLoadingBindingImpl(component, view);
      case 387:
        if (!"layout/layout_secure_ble_pairing_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_secure_ble_pairing is invalid. Received: " + tag);
        }
        return new LayoutSecureBlePairingBindingImpl(component, view);
      case 388:
        if (!"layout/layout_single_mini_player_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_single_mini_player is invalid. Received: " + tag);
        }
        return new LayoutSingleMiniPlayerBindingImpl(component, view);
      case 389:
        if (!"layout/layout_spotify_tap_authorize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_spotify_tap_authorize is invalid. Received: " + tag);
        }
        return new LayoutSpotifyTapAuthorizeBindingImpl(component, view);
      case 390:
        if (!"layout/layout_spotify_tap_not_installed_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_spotify_tap_not_installed is invalid. Received: " + tag);
        }
        return new LayoutSpotifyTapNotInstalledBindingImpl(component, view);
      case 391:
        if (!"layout/layout_stereo_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_stereo_device is invalid. Received: " + tag);
        }
        return new LayoutStereoDeviceBindingImpl(component, view);
      case 392:
        if (!"layout/layout_stereo_device_other_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_stereo_device_other is invalid. Received: " + tag);
        }
        return new LayoutStereoDeviceOtherBindingImpl(component, view);
      case 393:
        if (!"layout/layout_unpair_bt_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_unpair_bt_dialog is invalid. Received: " + tag);
        }
        return new LayoutUnpairBtDialogBindingImpl(component, view);
      case 394:
        if (!"layout/layout_v5_portable_stereo_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_v5_portable_stereo_device is invalid. Received: " + tag);
        }
        return new LayoutV5PortableStereoDeviceBindingImpl(component, view);
      case 395:
        if (!"layout/layout_va_alexa_include_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_alexa_include is invalid. Received: " + tag);
        }
        return new LayoutVaAlexaIncludeBindingImpl(component, view);
      case 396:
        if (!"layout/layout_va_alexa_ready_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_alexa_ready is invalid. Received: " + tag);
        }
        return new LayoutVaAlexaReadyBindingImpl(component, view);
      case 397:
        if (!"layout/layout_va_alexa_setup_error_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_alexa_setup_error is invalid. Received: " + tag);
        }
        return new LayoutVaAlexaSetupErrorBindingImpl(component, view);
      case 398:
        if (!"layout/layout_va_guide_step_one_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_guide_step_one is invalid. Received: " + tag);
        }
        return new LayoutVaGuideStepOneBindingImpl(component, view);
      case 399:
        if (!"layout/layout_va_guide_step_two_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_guide_step_two is invalid. Received: " + tag);
        }
        return new LayoutVaGuideStepTwoBindingImpl(component, view);
      case 400:
        if (!"layout/layout_wifi_oobe_auth_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeAuthBindingImpl(component, view);
      default:
        return null;
    }
  }

  /**
   * Handles internal ids 401 to 423, the last chunk, so it holds fewer than 50 cases.
   */
  private final ViewDataBinding createBindingForChunk8(DataBindingComponent component, View view, int internalId, Object tag) {
    switch (internalId) {
      case 401:
        if (!"layout/layout_wifi_oobe_auth_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth_fail is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeAuthFailBindingImpl(component, view);
      case 402:
        if (!"layout/layout_wifi_oobe_auth_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth_product is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeAuthProductBindingImpl(component, view);
      case 403:
        if (!"layout/layout_wifi_oobe_auth_success_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth_success is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeAuthSuccessBindingImpl(component, view);
      case 404:
        if (!"layout/layout_wifi_oobe_connect_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_connect_fail is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeConnectFailBindingImpl(component, view);
      case 405:
        if (!"layout/layout_wifi_oobe_connect_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_connect_product is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeConnectProductBindingImpl(component, view);
      case 406:
        if (!"layout/layout_wifi_oobe_found_new_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_found_new_product is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeFoundNewProductBindingImpl(component, view);
      case 407:
        if (!"layout/layout_wifi_oobe_new_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_new_product is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeNewProductBindingImpl(component, view);
      case 408:
        if (!"layout/layout_wifi_oobe_permission_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_permission_setting is invalid. Received: " + tag);
        }
        return new LayoutWifiOobePermissionSettingBindingImpl(component, view);
      case 409:
        if (!"layout/layout_wifi_oobe_permission_tip_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_permission_tip is invalid. Received: " + tag);
        }
        return new LayoutWifiOobePermissionTipBindingImpl(component, view);
      case 410:
        if (!"layout/layout_wifi_oobe_unpair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_unpair is invalid. Received: " + tag);
        }
        return new LayoutWifiOobeUnpairBindingImpl(component, view);
      case 411:
        // Layouts whose names do not start with "layout_" still use the "layout/" tag prefix.
        if (!"layout/list_item_select_device_to_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for list_item_select_device_to_pair is invalid. Received: " + tag);
        }
        return new ListItemSelectDeviceToPairBindingImpl(component, view);
      case 412:
        if (!"layout/mc_item_bottom_tip_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_item_bottom_tip is invalid. Received: " + tag);
        }
        return new McItemBottomTipBindingImpl(component, view);
      case 413:
        if (!"layout/mc_item_bottom_tip_ble_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_item_bottom_tip_ble is invalid. Received: " + tag);
        }
        return new McItemBottomTipBleBindingImpl(component, view);
      case 414:
        if (!"layout/mc_item_bottom_tip_ble_bt_stereo_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_item_bottom_tip_ble_bt_stereo_pair is invalid. Received: " + tag);
        }
        return new McItemBottomTipBleBtStereoPairBindingImpl(component, view);
      case 415:
        if (!"layout/mc_type_list_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item is invalid. Received: " + tag);
        }
        return new McTypeListItemBindingImpl(component, view);
      case 416:
        if (!"layout/mc_type_list_item_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item_header is invalid. Received: " + tag);
        }
        return new McTypeListItemHeaderBindingImpl(component, view);
      case 417:
        if (!"layout/mc_type_list_item_header_bt_stereo_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item_header_bt_stereo_pair is invalid. Received: " + tag);
        }
        return new McTypeListItemHeaderBtStereoPairBindingImpl(component, view);
      case 418:
        if (!"layout/mc_type_list_item_title_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item_title is invalid. Received: " + tag);
        }
        return new McTypeListItemTitleBindingImpl(component, view);
      case 419:
        if (!"layout/portable_dialog_stereo_switch_channel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for portable_dialog_stereo_switch_channel is invalid. Received: " + tag);
        }
        return new PortableDialogStereoSwitchChannelBindingImpl(component, view);
      case 420:
        if (!"layout/recycler_item_dj_voice_title_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for recycler_item_dj_voice_title is invalid. Received: " + tag);
        }
        return new RecyclerItemDjVoiceTitleBindingImpl(component, view);
      case 421:
        if (!"layout/recycler_item_sound_tone_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for recycler_item_sound_tone is invalid. Received: " + tag);
        }
        return new RecyclerItemSoundToneBindingImpl(component, view);
      case 422:
        if (!"layout/recycler_item_usb_output_audios_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for recycler_item_usb_output_audios is invalid. Received: " + tag);
        }
        return new RecyclerItemUsbOutputAudiosBindingImpl(component, view);
      case 423:
        if (!"layout/v5_stereo_switch_channel_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for v5_stereo_switch_channel_dialog is invalid. Received: " + tag);
        }
        return new V5StereoSwitchChannelDialogBindingImpl(component, view);
      // Ids above 423 cannot reach this method from getDataBinder, but a direct call with one
      // returns null.
      default:
        return null;
    }
  }

  /**
   * Lists the mappers of the other binding modules, so their layouts and variable ids resolve
   * through this mapper as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.ralteto.counterfeit.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding variable id back into its name. The value from the lookup is returned as is,
   * with no fallback for an id it does not know.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BindingVariableNames.variableNamesById.get(localId);
    return tmpVal;
  }

  /**
   * Returns a binding for a single root view, or null when the layout id is not in layoutIdLookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which fails the check below and returns null without reading
    // the tag.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only for known layouts. A missing tag on one of them is an error and
      // throws, rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in chunks of 50 ids each.
      switch((localizedLayoutId - 1) / 50) {
        // The subtraction keeps multiples of 50 in the lower chunk. For example, 351 gives 350 /
        // 50 = 7, so it goes to chunk 7. Likewise 400 gives 7, while 401 gives 8, and 423 gives 8.
        case 0:
          return createBindingForChunk0(component, view, localizedLayoutId, tag);
        case 1:
          return createBindingForChunk1(component, view, localizedLayoutId, tag);
        case 2:
          return createBindingForChunk2(component, view, localizedLayoutId, tag);
        case 3:
          return createBindingForChunk3(component, view, localizedLayoutId, tag);
        case 4:
          return createBindingForChunk4(component, view, localizedLayoutId, tag);
        case 5:
          return createBindingForChunk5(component, view, localizedLayoutId, tag);
        case 6:
          return createBindingForChunk6(component, view, localizedLayoutId, tag);
        case 7:
          return createBindingForChunk7(component, view, localizedLayoutId, tag);
        case 8:
          return createBindingForChunk8(component, view, localizedLayoutId, tag);
        // Only reachable for an internal id above 450, since 451 gives 450 / 50 = 9. Such an id
        // ends in null like an unknown layout.
        default:
          break;
      }
    }
    return null;
  }

  /**
   * Maps a tag string to its layout id. Null and unknown tags both give 0, which getDataBinder
   * treats as "not handled here".
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The value is boxed and may be null, so it is checked before unboxing. Otherwise an unknown
    // tag would throw NullPointerException.
    Integer tmpVal = LayoutFileIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts with several root views. Null or empty input returns null before any
   * lookup. Only the first view's tag is checked. A known layout with an untagged first view
   * throws, and every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if (localizedLayoutId > 0) {
      // views[0] is safe here because the empty case returned above.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holder class, so the tag-to-id map is created on first use of getLayoutId rather than when the
   * outer class loads.
   */
  private static class LayoutFileIds {
    /**
     * Keyed by the same tag strings checked in the chunk methods. 423 equals the count of internal
     * ids in layoutIdLookup.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(423);
  }
}
