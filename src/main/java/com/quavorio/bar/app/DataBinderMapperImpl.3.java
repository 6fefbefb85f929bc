package com.quavorio.bar.app;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActionBarBinding;
import app.databinding.ActionButtonBinding;
import app.databinding.AccountSessionExpiredBinding;
import databinding.AiVocalRemovalConfirmBinding;
import app.databinding.AlexaSetupDialogBinding2;
import app.databinding.BravoNixPagerBinding;
import app.databinding.AutoMomentOffBinding;
import app.databinding.AutoPlayerOffBinding;
import app.databinding.BottomAlertBinding;
import app.databinding.ButtonBarBinding;
import app.databinding.ButtonPanelBinding3;
import app.databinding.ButtonRowBinding4;
import app.databinding.CalibrationBinding3;
import app.databinding.CalibrationButtonBinding;
import app.databinding.CalibrationListBinding;
import app.databinding.ComponentButtonsBinding;
import app.databinding.DatePickerDialogBinding;
import app.databinding.DebugDashboardDialogBinding2;
import app.databinding.DebugHeaderBinding;
import app.databinding.DialogButtonsBinding;
import app.databinding.DisconnectDuringTuningBinding;
import app.databinding.EditTextButtonBinding;
import app.databinding.FoundNewProductBinding;
import app.databinding.FullScreenNoInternetDialogBinding;
import app.databinding.GoogleCastBinding2;
import app.databinding.GuidelineBinding;
import app.databinding.GuidelineLayoutBinding;
import app.databinding.ListItemBinding;
import app.databinding.MomentBinding;
import app.databinding.OptionsListBinding;
import app.databinding.CalvoLinBinding2;
import app.databinding.PartyLightBinding;
import app.databinding.PermissionBinding2;
import app.databinding.ProductInfoBinding2;
import app.databinding.ProductItemBinding3;
import app.databinding.ProductSettingBinding3;
import app.databinding.PurchaseSourceBinding;
import app.databinding.RadioControlBinding;
import app.databinding.RoundButtonBinding;
import app.databinding.RoundButtonBinding2;
import app.databinding.RoundButtonBinding3;
import app.databinding.RoundButtonBinding4;
import app.databinding.SeekBarPanelBinding2;
import app.databinding.SettingsItemsBinding;
import app.databinding.SingleImageBinding2;
import app.databinding.TwoButtonBinding2;
import app.databinding.WebPageBinding;
import app.databinding.WebViewControlsBindingImpl;
import app.databinding.WifiButtonBinding;
import app.databinding.PortableItemBinding2;

/**
 * Resolves a layout id and the tag on the inflated root view to a generated binding. Only the ids
 * 51 to 100 are handled here. Each id is tied to exactly one layout name and one binding class,
 * and that pairing exists only in this case table. So the id, the tag string and the constructed
 * class must always be changed together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps the layout ids from 51 to 100 to the binding classes that build them, and returns null for any other id.
   */
  private final ViewDataBinding createBindings51To100(DataBindingComponent component, View view, int localizedElementId, Object rawTag) {
    // The ids run consecutively, and the cases follow the alphabetical order of the layout names,
    // from dialog_adjust_frequency at 51 to dialog_group_auto_popup at 100. The binding class
    // names do not repeat the layout names, so a case cannot be checked by reading the class name
    // alone. The tag string is the only link back to the layout.
    switch(localizedElementId) {
      case 51: {
        // The literal is the receiver of equals, so a null tag compares false and reaches the
        // throw below rather than raising a NullPointerException. The match is exact and case
        // sensitive, and both the "layout/" prefix and the "_0" suffix are part of it. For id 51,
        // a tag of "layout/dialog_adjust_frequency_1" or "dialog_adjust_frequency_0" is rejected.
        if ("layout/dialog_adjust_frequency_0".equals(rawTag)) {
          // Every matching call builds a new binding around the given view and component; nothing
          // is cached or shared between calls.
          return new RadioControlBinding(component, view);
        }
        // A known id with the wrong tag is an error, never a null return. The message names the
        // expected layout and echoes the received tag, which prints as "null" when the view
        // carried no tag.
        throw new IllegalArgumentException("The tag for dialog_adjust_frequency is invalid. Received: " + rawTag);
      }
      case 52: {
        if ("layout/dialog_airtouch_save_group_0".equals(rawTag)) {
          return new ProductInfoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_airtouch_save_group is invalid. Received: " + rawTag);
      }
      case 53: {
        if ("layout/dialog_alexa_setup_exit_sheet_0".equals(rawTag)) {
          return new DialogButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alexa_setup_exit_sheet is invalid. Received: " + rawTag);
      }
      case 54: {
        if ("layout/dialog_amazon_alexa_setup_0".equals(rawTag)) {
          return new AlexaSetupDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_amazon_alexa_setup is invalid. Received: " + rawTag);
      }
      case 55: {
        if ("layout/dialog_ambient_sound_file_error_tip_0".equals(rawTag)) {
          return new CalibrationButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ambient_sound_file_error_tip is invalid. Received: " + rawTag);
      }
      case 56: {
        if ("layout/dialog_bravonix_guide_0".equals(rawTag)) {
          return new BravoNixPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bravonix_guide is invalid. Received: " + rawTag);
      }
      case 57: {
        if ("layout/dialog_bravonix_tips_0".equals(rawTag)) {
          return new RoundButtonBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bravonix_tips is invalid. Received: " + rawTag);
      }
      case 58: {
        if ("layout/dialog_authenticity_not_verified_0".equals(rawTag)) {
          return new ButtonBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_authenticity_not_verified is invalid. Received: " + rawTag);
      }
      case 59: {
        if ("layout/dialog_auto_moment_off_0".equals(rawTag)) {
          return new AutoMomentOffBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_moment_off is invalid. Received: " + rawTag);
      }
      case 60: {
        if ("layout/dialog_auto_player_off_0".equals(rawTag)) {
          return new AutoPlayerOffBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_player_off is invalid. Received: " + rawTag);
      }
      case 61: {
        if ("layout/dialog_auto_power_off_timer_0".equals(rawTag)) {
          return new OptionsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_power_off_timer is invalid. Received: " + rawTag);
      }
      case 62: {
        if ("layout/dialog_auto_standby_0".equals(rawTag)) {
          return new SettingsItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_standby is invalid. Received: " + rawTag);
      }
      case 63: {
        if ("layout/dialog_ble_group_fail_tip_0".equals(rawTag)) {
          return new RoundButtonBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ble_group_fail_tip is invalid. Received: " + rawTag);
      }
      case 64: {
        if ("layout/dialog_ble_oobe_0".equals(rawTag)) {
          return new FoundNewProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ble_oobe is invalid. Received: " + rawTag);
      }
      case 65: {
        if ("layout/dialog_ble_stereo_setup_wifi_tips_0".equals(rawTag)) {
          return new WebViewControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ble_stereo_setup_wifi_tips is invalid. Received: " + rawTag);
      }
      case 66: {
        if ("layout/dialog_calibration_guide_0".equals(rawTag)) {
          return new CalibrationBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calibration_guide is invalid. Received: " + rawTag);
      }
      case 67: {
        if ("layout/dialog_calibration_result_detail_0".equals(rawTag)) {
          return new CalibrationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calibration_result_detail is invalid. Received: " + rawTag);
      }
      case 68: {
        if ("layout/dialog_calibration_tip_0".equals(rawTag)) {
          return new RoundButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calibration_tip is invalid. Received: " + rawTag);
      }
      case 69: {
        if ("layout/dialog_cant_find_the_other_spk_0".equals(rawTag)) {
          return new CalvoLinBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cant_find_the_other_spk is invalid. Received: " + rawTag);
      }
      case 70: {
        if ("layout/dialog_config_fetch_test_0".equals(rawTag)) {
          return new ButtonRowBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_config_fetch_test is invalid. Received: " + rawTag);
      }
      case 71: {
        if ("layout/dialog_connecting_fail_0".equals(rawTag)) {
          return new RoundButtonBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_connecting_fail is invalid. Received: " + rawTag);
      }
      case 72: {
        if ("layout/dialog_custom_cloud_user_id_0".equals(rawTag)) {
          return new EditTextButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_cloud_user_id is invalid. Received: " + rawTag);
      }
      case 73: {
        if ("layout/dialog_custom_loading_0".equals(rawTag)) {
          return new SingleImageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_loading is invalid. Received: " + rawTag);
      }
      // dialog_custom_moment_elements sorts before dialog_customize_moment because "_" comes
      // before "i" in character order, which is why it holds the lower id.
      case 74: {
        if ("layout/dialog_custom_moment_elements_0".equals(rawTag)) {
          return new SeekBarPanelBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_moment_elements is invalid. Received: " + rawTag);
      }
      case 75: {
        if ("layout/dialog_customize_moment_0".equals(rawTag)) {
          return new MomentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_customize_moment is invalid. Received: " + rawTag);
      }
      case 76: {
        if ("layout/dialog_debug_dashboard_0".equals(rawTag)) {
          return new DebugDashboardDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug_dashboard is invalid. Received: " + rawTag);
      }
      case 77: {
        if ("layout/dialog_deep_sleep_tips_0".equals(rawTag)) {
          return new ListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deep_sleep_tips is invalid. Received: " + rawTag);
      }
      case 78: {
        if ("layout/dialog_disable_bravonix_sq_confirm_0".equals(rawTag)) {
          return new ProductSettingBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_disable_bravonix_sq_confirm is invalid. Received: " + rawTag);
      }
      case 79: {
        if ("layout/dialog_disconnected_during_tuning_0".equals(rawTag)) {
          return new DisconnectDuringTuningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_disconnected_during_tuning is invalid. Received: " + rawTag);
      }
      case 80: {
        if ("layout/dialog_double_confirm_0".equals(rawTag)) {
          return new TwoButtonBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_double_confirm is invalid. Received: " + rawTag);
      }
      case 81: {
        if ("layout/dialog_easy_sing_mic_active_0".equals(rawTag)) {
          return new PortableItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_easy_sing_mic_active is invalid. Received: " + rawTag);
      }
      case 82: {
        if ("layout/dialog_effect_lab_ai_vocal_removal_confirm_0".equals(rawTag)) {
          // Unlike the other bindings in this range, this class is imported from the databinding
          // package rather than app.databinding.
          return new AiVocalRemovalConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_effect_lab_ai_vocal_removal_confirm is invalid. Received: " + rawTag);
      }
      case 83: {
        if ("layout/dialog_effect_lab_pitch_shifter_confirm_0".equals(rawTag)) {
          return new ButtonPanelBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_effect_lab_pitch_shifter_confirm is invalid. Received: " + rawTag);
      }
      case 84: {
        if ("layout/dialog_effect_lab_unplugin_jaldetra_confirm_0".equals(rawTag)) {
          return new ComponentButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_effect_lab_unplugin_jaldetra_confirm is invalid. Received: " + rawTag);
      }
      case 85: {
        if ("layout/dialog_eq_disable_pb_on_0".equals(rawTag)) {
          return new ActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_eq_disable_pb_on is invalid. Received: " + rawTag);
      }
      case 86: {
        if ("layout/dialog_exit_partylight_ota_0".equals(rawTag)) {
          return new PartyLightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_partylight_ota is invalid. Received: " + rawTag);
      }
      case 87: {
        if ("layout/dialog_fail_connect_to_server_0".equals(rawTag)) {
          return new ActionBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fail_connect_to_server is invalid. Received: " + rawTag);
      }
      case 88: {
        if ("layout/dialog_fragment_account_session_expired_tip_0".equals(rawTag)) {
          return new AccountSessionExpiredBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_account_session_expired_tip is invalid. Received: " + rawTag);
      }
      case 89: {
        if ("layout/dialog_fragment_alarms_light_tip_0".equals(rawTag)) {
          return new DebugHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alarms_light_tip is invalid. Received: " + rawTag);
      }
      case 90: {
        if ("layout/dialog_fragment_alarms_number_tip_0".equals(rawTag)) {
          return new GuidelineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alarms_number_tip is invalid. Received: " + rawTag);
      }
      case 91: {
        if ("layout/dialog_fragment_alarms_sound_changed_tip_0".equals(rawTag)) {
          return new GuidelineLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alarms_sound_changed_tip is invalid. Received: " + rawTag);
      }
      case 92: {
        if ("layout/dialog_fragment_bluetooth_setting_0".equals(rawTag)) {
          return new WebPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_bluetooth_setting is invalid. Received: " + rawTag);
      }
      case 93: {
        if ("layout/dialog_fragment_bottom_alert_0".equals(rawTag)) {
          return new BottomAlertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_bottom_alert is invalid. Received: " + rawTag);
      }
      case 94: {
        if ("layout/dialog_fragment_date_picker_0".equals(rawTag)) {
          return new DatePickerDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_date_picker is invalid. Received: " + rawTag);
      }
      case 95: {
        if ("layout/dialog_fragment_purchase_source_0".equals(rawTag)) {
          return new PurchaseSourceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_purchase_source is invalid. Received: " + rawTag);
      }
      case 96: {
        if ("layout/dialog_fullscreen_no_internet_0".equals(rawTag)) {
          return new FullScreenNoInternetDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fullscreen_no_internet is invalid. Received: " + rawTag);
      }
      case 97: {
        if ("layout/dialog_google_cast_available_0".equals(rawTag)) {
          return new GoogleCastBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_google_cast_available is invalid. Received: " + rawTag);
      }
      case 98: {
        if ("layout/dialog_google_cast_reminder_0".equals(rawTag)) {
          return new WifiButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_google_cast_reminder is invalid. Received: " + rawTag);
      }
      case 99: {
        if ("layout/dialog_grant_permissions_0".equals(rawTag)) {
          return new PermissionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_grant_permissions is invalid. Received: " + rawTag);
      }
      case 100: {
        if ("layout/dialog_group_auto_popup_0".equals(rawTag)) {
          return new ProductItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_group_auto_popup is invalid. Received: " + rawTag);
      }
      // Null here means only that the id lies outside 51 to 100; the tag is not inspected at all
      // in that case. An in-range id with a mismatched tag always throws above, so a caller can
      // tell an unknown id from a bad tag.
      default: {
        return null;
      }
    }
  }

}
