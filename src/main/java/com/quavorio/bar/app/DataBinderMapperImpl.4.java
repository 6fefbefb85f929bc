package com.quavorio.bar.app;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.ActionButtonBinding2;
import app.databinding.BravoNixBinding2;
import app.databinding.ButtonBinding;
import app.databinding.ButtonCallbackBinding;
import app.databinding.ButtonGroupBinding;
import app.databinding.ButtonLayoutBinding;
import app.databinding.ButtonRowBinding;
import app.databinding.ButtonsPanelBinding;
import app.databinding.CalibrationBinding;
import app.databinding.CalibrationBindingImpl;
import app.databinding.ChannelListItemBindingImpl;
import app.databinding.ComponentButtonBinding3;
import app.databinding.ComponentButtonBinding4;
import app.databinding.CustomerServiceBinding;
import app.databinding.DialogButtonBinding;
import app.databinding.DoubleMiniButtonBinding;
import app.databinding.DualButtonBinding;
import app.databinding.LoopScaleBinding2;
import app.databinding.MoreDialogBinding2;
import app.databinding.MultiChannelSwitchBinding;
import app.databinding.MultiRoomDialogBinding5;
import app.databinding.MultichannelBinding2;
import app.databinding.MultichannelBinding9;
import app.databinding.MusicServiceListBinding2;
import app.databinding.OnlineDiagnosisBinding2;
import app.databinding.OtaGuideBinding2;
import app.databinding.PBBottomConfirmDialogBinding;
import app.databinding.PartyLightOtaDialogBinding;
import app.databinding.PermissionButtonsBinding;
import app.databinding.PermissionMixedDialogBinding2;
import app.databinding.PlaybackControlBinding;
import app.databinding.PlayerControlBinding;
import app.databinding.PlayerControlBinding2;
import app.databinding.PortableBindingImpl;
import app.databinding.ProductListItemBindingImpl;
import app.databinding.ProgressBinding;
import app.databinding.QueueDialogBinding3;
import app.databinding.RadioBinding10;
import app.databinding.RadioStationBindingImpl;
import app.databinding.RoundCornerButtonBinding;
import app.databinding.RoundCornerButtonBinding2;
import app.databinding.SetDeviceInfoDialogBinding;
import app.databinding.SettingButtonBinding;
import app.databinding.SettingItemBinding3;
import app.databinding.SettingItemBinding4;
import app.databinding.SettingPanelBinding;
import databinding.StatusPayload3;
import app.databinding.ToggleButtonBinding;
import app.databinding.WebViewBinding6;
import app.databinding.WifiConnectBindingImpl;

/**
 * Maps generated layout ids to their binding classes for the data binding library. Each id must
 * pair with exactly one tag string and one binding class, so changing a layout means updating the
 * id, the tag text and the constructed class together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Creates the binding for layout ids 101 to 150 after checking the root view's tag.
    private final ViewDataBinding createDialogBinding(DataBindingComponent roomName, View view, int layoutId, Object tag) {
        // Every case either returns a binding or throws, so no case falls through. An id outside
        // 101 to 150 matches no case and reaches the null return below.
        switch (layoutId) {
            // The class constructed here depends only on this case. The tag check only confirms
            // that the view came from the expected layout; it does not choose the class.
            case 101: {
                // The literal is the receiver of equals, so a null tag compares false and leads to
                // the exception rather than a NullPointerException. The match is exact and
                // case-sensitive, including the "layout/" prefix and the "_0" suffix, so a tag
                // differing by any character is rejected.
                if ("layout/dialog_group_calibration_fail_tip_0".equals(tag)) {
                    // The component and view are passed through unchanged, so the binding is built
                    // over the caller's view and does not inflate a new one.
                    return new RoundCornerButtonBinding(roomName, view);
                }
                // The received tag is appended to the message, so a missing tag reads as "null". A
                // tag from a different layout is printed as it is, which shows which layout was
                // actually passed in.
                throw new IllegalArgumentException("The tag for dialog_group_calibration_fail_tip is invalid. Received: " + tag);
            }
            case 102: {
                if ("layout/dialog_group_calibration_negative_tip_0".equals(tag)) {
                    return new ChannelListItemBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_calibration_negative_tip is invalid. Received: " + tag);
            }
            case 103: {
                if ("layout/dialog_group_devices_ota_tips_dialog_0".equals(tag)) {
                    return new WifiConnectBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_devices_ota_tips_dialog is invalid. Received: " + tag);
            }
            case 104: {
                if ("layout/dialog_group_fail_tip_0".equals(tag)) {
                    return new MultichannelBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_fail_tip is invalid. Received: " + tag);
            }
            case 105: {
                if ("layout/dialog_ir_learning_guide_0".equals(tag)) {
                    return new ButtonsPanelBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ir_learning_guide is invalid. Received: " + tag);
            }
            case 106: {
                if ("layout/dialog_ir_learning_start_0".equals(tag)) {
                    return new ButtonCallbackBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ir_learning_start is invalid. Received: " + tag);
            }
            case 107: {
                if ("layout/dialog_le_audio_off_0".equals(tag)) {
                    return new ComponentButtonBinding4(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_le_audio_off is invalid. Received: " + tag);
            }
            case 108: {
                if ("layout/dialog_le_audio_on_0".equals(tag)) {
                    return new SettingPanelBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_le_audio_on is invalid. Received: " + tag);
            }
            case 109: {
                if ("layout/dialog_loading_0".equals(tag)) {
                    return new ProgressBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
            }
            case 110: {
                if ("layout/dialog_moment_ota_guide_0".equals(tag)) {
                    // The tag string and the message text must match the layout name exactly as it
                    // is spelled here. Correcting the spelling in only one place would make every
                    // view with this id fail the check.
                    return new OtaGuideBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_moment_ota_guide is invalid. Received: " + tag);
            }
            case 111: {
                if ("layout/dialog_moment_playlist_leave_double_confirm_0".equals(tag)) {
                    return new DualButtonBinding(roomName, view);
                }
                // The message is built from two concatenated literals. The resulting text is the
                // same as a single literal, so splitting the line changes nothing at runtime.
                throw new IllegalArgumentException("The tag for dialog_moment_playlist_leave_double_confirm is invalid. "
                        + "Received: " + tag);
            }
            case 112: {
                if ("layout/dialog_moment_playlist_tips_0".equals(tag)) {
                    return new DialogButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_moment_playlist_tips is invalid. Received: " + tag);
            }
            case 113: {
                if ("layout/dialog_more_nearby_device_popup_0".equals(tag)) {
                    return new BravoNixBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_more_nearby_device_popup is invalid. Received: " + tag);
            }
            case 114: {
                if ("layout/dialog_multi_channel_stereo_switch_channel_0".equals(tag)) {
                    return new MultiChannelSwitchBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multi_channel_stereo_switch_channel is invalid. Received: " + tag);
            }
            case 115: {
                if ("layout/dialog_multiroom_0".equals(tag)) {
                    return new MultiRoomDialogBinding5(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multiroom is invalid. Received: " + tag);
            }
            case 116: {
                if ("layout/dialog_music_player_moment_0".equals(tag)) {
                    return new PlayerControlBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_music_player_moment is invalid. Received: " + tag);
            }
            case 117: {
                if ("layout/dialog_music_service_double_confirm_0".equals(tag)) {
                    return new PlaybackControlBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_music_service_double_confirm is invalid. Received: " + tag);
            }
            case 118: {
                if ("layout/dialog_music_service_list_0".equals(tag)) {
                    return new MusicServiceListBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_music_service_list is invalid. Received: " + tag);
            }
            case 119: {
                if ("layout/dialog_online_diagnosis_double_confirm_0".equals(tag)) {
                    return new SettingItemBinding4(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_online_diagnosis_double_confirm is invalid. Received: " + tag);
            }
            case 120: {
                if ("layout/dialog_online_iagnosis_0".equals(tag)) {
                    return new OnlineDiagnosisBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_online_iagnosis is invalid. Received: " + tag);
            }
            case 121: {
                if ("layout/dialog_pairing_fail_0".equals(tag)) {
                    return new ButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pairing_fail is invalid. Received: " + tag);
            }
            case 122: {
                if ("layout/dialog_partylight_group_ota_0".equals(tag)) {
                    return new PartyLightOtaDialogBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_partylight_group_ota is invalid. Received: " + tag);
            }
            case 123: {
                if ("layout/dialog_pb_bottom_confirm_0".equals(tag)) {
                    return new PBBottomConfirmDialogBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pb_bottom_confirm is invalid. Received: " + tag);
            }
            case 124: {
                if ("layout/dialog_pb_disable_ac_on_0".equals(tag)) {
                    return new ButtonRowBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pb_disable_ac_on is invalid. Received: " + tag);
            }
            case 125: {
                if ("layout/dialog_permission_and_connection_0".equals(tag)) {
                    return new PermissionButtonsBinding(roomName, view);
                }
                // The concatenation is split across lines only for length. The tag is still
                // appended at the end, as in the other cases.
                throw new IllegalArgumentException("The tag for dialog_permission_and_connection is invalid. Received: "
                        + tag);
            }
            case 126: {
                if ("layout/dialog_permission_mixed_0".equals(tag)) {
                    return new PermissionMixedDialogBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_permission_mixed is invalid. Received: " + tag);
            }
            case 127: {
                if ("layout/dialog_phone_number_0".equals(tag)) {
                    return new CustomerServiceBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_phone_number is invalid. Received: " + tag);
            }
            case 128: {
                if ("layout/dialog_player_more_0".equals(tag)) {
                    return new MoreDialogBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_player_more is invalid. Received: " + tag);
            }
            case 129: {
                if ("layout/dialog_playtime_boost_info_0".equals(tag)) {
                    return new ComponentButtonBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_playtime_boost_info is invalid. Received: " + tag);
            }
            case 130: {
                if ("layout/dialog_portable_adjust_frequency_0".equals(tag)) {
                    return new LoopScaleBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_portable_adjust_frequency is invalid. Received: "
                        + tag);
            }
            case 131: {
                if ("layout/dialog_portable_preset_station_0".equals(tag)) {
                    return new PlayerControlBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_portable_preset_station is invalid. Received: " + tag);
            }
            case 132: {
                if ("layout/dialog_portable_radio_scan_all_stations_0".equals(tag)) {
                    return new DoubleMiniButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_portable_radio_scan_all_stations is invalid. Received: "
                        + tag);
            }
            case 133: {
                if ("layout/dialog_power_off_confirm_0".equals(tag)) {
                    return new ButtonGroupBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_power_off_confirm is invalid. Received: " + tag);
            }
            case 134: {
                if ("layout/dialog_preset_station_0".equals(tag)) {
                    return new RadioBinding10(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_preset_station is invalid. Received: " + tag);
            }
            case 135: {
                if ("layout/dialog_queue_0".equals(tag)) {
                    return new QueueDialogBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_queue is invalid. Received: " + tag);
            }
            case 136: {
                if ("layout/dialog_quit_calibration_confirm_0".equals(tag)) {
                    return new CalibrationBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_quit_calibration_confirm is invalid. Received: "
                        + tag);
            }
            case 137: {
                if ("layout/dialog_radio_scan_all_stations_0".equals(tag)) {
                    return new RadioStationBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_radio_scan_all_stations is invalid. Received: " + tag);
            }
            case 138: {
                if ("layout/dialog_rear_speakers_swapped_0".equals(tag)) {
                    return new CalibrationBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_rear_speakers_swapped is invalid. Received: " + tag);
            }
            case 139: {
                if ("layout/dialog_remote_power_on_info_0".equals(tag)) {
                    return new SettingButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_remote_power_on_info is invalid. Received: " + tag);
            }
            case 140: {
                if ("layout/dialog_restore_factory_confirm_0".equals(tag)) {
                    return new SettingItemBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_restore_factory_confirm is invalid. Received: " + tag);
            }
            case 141: {
                if ("layout/dialog_restore_factory_portable_0".equals(tag)) {
                    return new ToggleButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_restore_factory_portable is invalid. Received: "
                        + tag);
            }
            case 142: {
                if ("layout/dialog_roon_ready_later_tips_0".equals(tag)) {
                    return new WebViewBinding6(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_roon_ready_later_tips is invalid. Received: "
                        + tag);
            }
            case 143: {
                if ("layout/dialog_select_device_0".equals(tag)) {
                    return new MultichannelBinding9(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_select_device is invalid. Received: " + tag);
            }
            case 144: {
                if ("layout/dialog_set_device_info_0".equals(tag)) {
                    return new SetDeviceInfoDialogBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_set_device_info is invalid. Received: " + tag);
            }
            case 145: {
                if ("layout/dialog_smart_eq_info_0".equals(tag)) {
                    return new ActionButtonBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_smart_eq_info is invalid. Received: " + tag);
            }
            case 146: {
                if ("layout/dialog_sod_calibration_fail_0".equals(tag)) {
                    return new StatusPayload3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sod_calibration_fail is invalid. Received: " + tag);
            }
            case 147: {
                if ("layout/dialog_sound_tuning_fail_tip_0".equals(tag)) {
                    return new RoundCornerButtonBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sound_tuning_fail_tip is invalid. Received: "
                        + tag);
            }
            case 148: {
                if ("layout/dialog_stereo_cannot_be_used_0".equals(tag)) {
                    return new ButtonLayoutBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_stereo_cannot_be_used is invalid. Received: " + tag);
            }
            case 149: {
                if ("layout/dialog_stereo_guide_auto_popup_0".equals(tag)) {
                    return new ProductListItemBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_stereo_guide_auto_popup is invalid. Received: "
                        + tag);
            }
            case 150: {
                if ("layout/dialog_stereo_ota_upgrade_0".equals(tag)) {
                    return new PortableBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_stereo_ota_upgrade is invalid. Received: " + tag);
            }
        }
        // A null return means this method has no binding for the id. Callers must handle null
        // rather than assume a binding. Ids 101 to 150 never get here, because their cases always
        // return or throw.
        return null;
    }

}
