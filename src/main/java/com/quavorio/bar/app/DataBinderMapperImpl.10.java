package com.quavorio.bar.app;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

import resources.LayoutIds;

// Maps layout and binding variable identifiers for data binding.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by int, with an initial capacity of 423: one slot for each entry in the tag registry
   * below. SparseIntArray.get returns 0 for a key that was never put, so a missing key reads as 0
   * unless the caller passes its own default.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(423);

  // Layout tag registry: maps each "layout/<name>_0" tag to its layout resource id.
  private static class LayoutTagLookup {
    /**
     * Holding the map in a nested class means the static block below runs only when this class is
     * first used. The JVM's class initialization lock then makes every put visible to any thread
     * that reads the map afterwards. Nothing in this file writes to the map outside that block. A
     * requested capacity of 423 becomes a table of 512 buckets. With the default load factor of
     * 0.75 the resize threshold is 384, so the table doubles to 1024 when the 385th of the 423
     * entries goes in.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<>(423);

    static {
      // Every key has the form "layout/" + layout name + "_0", and its value is the LayoutIds
      // field of the same name. For example, "layout/activity_account_0" maps to
      // LayoutIds.activity_account. Keys are compared as whole strings, so a tag that differs by
      // one character, or lacks the prefix or the suffix, is not found. HashMap.get returns null
      // in that case, and unboxing that null into an int throws NullPointerException, so a lookup
      // result must be checked before use. Names are matched exactly as they are spelled here. The
      // activity_ group runs from this line to activity_wifi_streaming_detail, 50 tags in all.
      idsByTag.put("layout/activity_account_0", LayoutIds.activity_account);
      idsByTag.put("layout/activity_ambient_sound_transfer_0", LayoutIds.activity_ambient_sound_transfer);
      idsByTag.put("layout/activity_aura_cast_0", LayoutIds.activity_aura_cast);
      idsByTag.put("layout/activity_bravonix_broadcast_quality_0", LayoutIds.activity_bravonix_broadcast_quality);
      idsByTag.put("layout/activity_bluetooth_reconnection_0", LayoutIds.activity_bluetooth_reconnection);
      idsByTag.put("layout/activity_bt_stereo_pair_0", LayoutIds.activity_bt_stereo_pair);
      idsByTag.put("layout/activity_calibration_0", LayoutIds.activity_calibration);
      idsByTag.put("layout/activity_customer_service_0", LayoutIds.activity_customer_service);
      idsByTag.put("layout/activity_debug_0", LayoutIds.activity_debug);
      idsByTag.put("layout/activity_develop_configuration_0", LayoutIds.activity_develop_configuration);
      idsByTag.put("layout/activity_diagnosis_report_0", LayoutIds.activity_diagnosis_report);
      idsByTag.put("layout/activity_drum_setting_0", LayoutIds.activity_drum_setting);
      idsByTag.put("layout/activity_effect_lab_0", LayoutIds.activity_effect_lab);
      idsByTag.put("layout/activity_externel_web_0", LayoutIds.activity_externel_web);
      idsByTag.put("layout/activity_group_rename_0", LayoutIds.activity_group_rename);
      idsByTag.put("layout/activity_home_pages_0", LayoutIds.activity_home_pages);
      idsByTag.put("layout/activity_horizon_sleep_ambient_sound_0", LayoutIds.activity_horizon_sleep_ambient_sound);
      idsByTag.put("layout/activity_hybird_0", LayoutIds.activity_hybird);
      idsByTag.put("layout/activity_language_0", LayoutIds.activity_language);
      idsByTag.put("layout/activity_moment_0", LayoutIds.activity_moment);
      // The digit in "activity_multichannel2" is part of the layout name. The key is that name
      // plus "_0", giving "layout/activity_multichannel2_0".
      idsByTag.put("layout/activity_multichannel2_0", LayoutIds.activity_multichannel2);
      idsByTag.put("layout/activity_one_ota_0", LayoutIds.activity_one_ota);
      idsByTag.put("layout/activity_one_player_0", LayoutIds.activity_one_player);
      idsByTag.put("layout/activity_calvolin_ota_0", LayoutIds.activity_calvolin_ota);
      idsByTag.put("layout/activity_calvolin_tws_0", LayoutIds.activity_calvolin_tws);
      idsByTag.put("layout/activity_partylight_ota_0", LayoutIds.activity_partylight_ota);
      idsByTag.put("layout/activity_permission_and_connection_0", LayoutIds.activity_permission_and_connection);
      idsByTag.put("layout/activity_portable_ota_0", LayoutIds.activity_portable_ota);
      idsByTag.put("layout/activity_portable_radio_0", LayoutIds.activity_portable_radio);
      idsByTag.put("layout/activity_portable_radio_station_list_0", LayoutIds.activity_portable_radio_station_list);
      idsByTag.put("layout/activity_product_info_0", LayoutIds.activity_product_info);
      idsByTag.put("layout/activity_product_settings_0", LayoutIds.activity_product_settings);
      idsByTag.put("layout/activity_quick_start_guide_web_0", LayoutIds.activity_quick_start_guide_web);
      idsByTag.put("layout/activity_radio_0", LayoutIds.activity_radio);
      idsByTag.put("layout/activity_radio_station_list_0", LayoutIds.activity_radio_station_list);
      idsByTag.put("layout/activity_redirect_app_0", LayoutIds.activity_redirect_app);
      idsByTag.put("layout/activity_remote_controller_0", LayoutIds.activity_remote_controller);
      idsByTag.put("layout/activity_rename_device_0", LayoutIds.activity_rename_device);
      idsByTag.put("layout/activity_scan_qr_code_0", LayoutIds.activity_scan_qr_code);
      idsByTag.put("layout/activity_soundtuning_0", LayoutIds.activity_soundtuning);
      idsByTag.put("layout/activity_streaming_amazon_alexa_0", LayoutIds.activity_streaming_amazon_alexa);
      idsByTag.put("layout/activity_streaming_google_cast_0", LayoutIds.activity_streaming_google_cast);
      idsByTag.put("layout/activity_streaming_roon_ready_0", LayoutIds.activity_streaming_roon_ready);
      idsByTag.put("layout/activity_streaming_spotify_0", LayoutIds.activity_streaming_spotify);
      idsByTag.put("layout/activity_streaming_tidal_0", LayoutIds.activity_streaming_tidal);
      idsByTag.put("layout/activity_va_0", LayoutIds.activity_va);
      idsByTag.put("layout/activity_va_alexa_0", LayoutIds.activity_va_alexa);
      idsByTag.put("layout/activity_va_google_0", LayoutIds.activity_va_google);
      idsByTag.put("layout/activity_vfive_portable_ota_0", LayoutIds.activity_vfive_portable_ota);
      idsByTag.put("layout/activity_wifi_streaming_detail_0", LayoutIds.activity_wifi_streaming_detail);
      // The dialog_ group has 110 tags, through dialog_wifi_oobe. Calling put with a key that is
      // already present replaces the earlier value rather than adding a second entry. Each tag
      // must therefore appear only once, or the later line silently wins.
      idsByTag.put("layout/dialog_adjust_frequency_0", LayoutIds.dialog_adjust_frequency);
      idsByTag.put("layout/dialog_airtouch_save_group_0", LayoutIds.dialog_airtouch_save_group);
      idsByTag.put("layout/dialog_alexa_setup_exit_sheet_0", LayoutIds.dialog_alexa_setup_exit_sheet);
      idsByTag.put("layout/dialog_amazon_alexa_setup_0", LayoutIds.dialog_amazon_alexa_setup);
      idsByTag.put("layout/dialog_ambient_sound_file_error_tip_0", LayoutIds.dialog_ambient_sound_file_error_tip);
      idsByTag.put("layout/dialog_bravonix_guide_0", LayoutIds.dialog_bravonix_guide);
      idsByTag.put("layout/dialog_bravonix_tips_0", LayoutIds.dialog_bravonix_tips);
      idsByTag.put("layout/dialog_authenticity_not_verified_0", LayoutIds.dialog_authenticity_not_verified);
      idsByTag.put("layout/dialog_auto_moment_off_0", LayoutIds.dialog_auto_moment_off);
      idsByTag.put("layout/dialog_auto_player_off_0", LayoutIds.dialog_auto_player_off);
      idsByTag.put("layout/dialog_auto_power_off_timer_0", LayoutIds.dialog_auto_power_off_timer);
      idsByTag.put("layout/dialog_auto_standby_0", LayoutIds.dialog_auto_standby);
      idsByTag.put("layout/dialog_ble_group_fail_tip_0", LayoutIds.dialog_ble_group_fail_tip);
      idsByTag.put("layout/dialog_ble_oobe_0", LayoutIds.dialog_ble_oobe);
      idsByTag.put("layout/dialog_ble_stereo_setup_wifi_tips_0", LayoutIds.dialog_ble_stereo_setup_wifi_tips);
      idsByTag.put("layout/dialog_calibration_guide_0", LayoutIds.dialog_calibration_guide);
      idsByTag.put("layout/dialog_calibration_result_detail_0", LayoutIds.dialog_calibration_result_detail);
      idsByTag.put("layout/dialog_calibration_tip_0", LayoutIds.dialog_calibration_tip);
      idsByTag.put("layout/dialog_cant_find_the_other_spk_0", LayoutIds.dialog_cant_find_the_other_spk);
      idsByTag.put("layout/dialog_config_fetch_test_0", LayoutIds.dialog_config_fetch_test);
      idsByTag.put("layout/dialog_connecting_fail_0", LayoutIds.dialog_connecting_fail);
      idsByTag.put("layout/dialog_custom_cloud_user_id_0", LayoutIds.dialog_custom_cloud_user_id);
      idsByTag.put("layout/dialog_custom_loading_0", LayoutIds.dialog_custom_loading);
      idsByTag.put("layout/dialog_custom_moment_elements_0", LayoutIds.dialog_custom_moment_elements);
      idsByTag.put("layout/dialog_customize_moment_0", LayoutIds.dialog_customize_moment);
      idsByTag.put("layout/dialog_debug_dashboard_0", LayoutIds.dialog_debug_dashboard);
      idsByTag.put("layout/dialog_deep_sleep_tips_0", LayoutIds.dialog_deep_sleep_tips);
      idsByTag.put("layout/dialog_disable_bravonix_sq_confirm_0", LayoutIds.dialog_disable_bravonix_sq_confirm);
      idsByTag.put("layout/dialog_disconnected_during_tuning_0", LayoutIds.dialog_disconnected_during_tuning);
      idsByTag.put("layout/dialog_double_confirm_0", LayoutIds.dialog_double_confirm);
      idsByTag.put("layout/dialog_easy_sing_mic_active_0", LayoutIds.dialog_easy_sing_mic_active);
      idsByTag.put("layout/dialog_effect_lab_ai_vocal_removal_confirm_0", LayoutIds.dialog_effect_lab_ai_vocal_removal_confirm);
      idsByTag.put("layout/dialog_effect_lab_pitch_shifter_confirm_0", LayoutIds.dialog_effect_lab_pitch_shifter_confirm);
      idsByTag.put("layout/dialog_effect_lab_unplugin_jaldetra_confirm_0", LayoutIds.dialog_effect_lab_unplugin_jaldetra_confirm);
      idsByTag.put("layout/dialog_eq_disable_pb_on_0", LayoutIds.dialog_eq_disable_pb_on);
      idsByTag.put("layout/dialog_exit_partylight_ota_0", LayoutIds.dialog_exit_partylight_ota);
      idsByTag.put("layout/dialog_fail_connect_to_server_0", LayoutIds.dialog_fail_connect_to_server);
      idsByTag.put("layout/dialog_fragment_account_session_expired_tip_0", LayoutIds.dialog_fragment_account_session_expired_tip);
      idsByTag.put("layout/dialog_fragment_alarms_light_tip_0", LayoutIds.dialog_fragment_alarms_light_tip);
      idsByTag.put("layout/dialog_fragment_alarms_number_tip_0", LayoutIds.dialog_fragment_alarms_number_tip);
      idsByTag.put("layout/dialog_fragment_alarms_sound_changed_tip_0", LayoutIds.dialog_fragment_alarms_sound_changed_tip);
      idsByTag.put("layout/dialog_fragment_bluetooth_setting_0", LayoutIds.dialog_fragment_bluetooth_setting);
      idsByTag.put("layout/dialog_fragment_bottom_alert_0", LayoutIds.dialog_fragment_bottom_alert);
      idsByTag.put("layout/dialog_fragment_date_picker_0", LayoutIds.dialog_fragment_date_picker);
      idsByTag.put("layout/dialog_fragment_purchase_source_0", LayoutIds.dialog_fragment_purchase_source);
      idsByTag.put("layout/dialog_fullscreen_no_internet_0", LayoutIds.dialog_fullscreen_no_internet);
      idsByTag.put("layout/dialog_google_cast_available_0", LayoutIds.dialog_google_cast_available);
      idsByTag.put("layout/dialog_google_cast_reminder_0", LayoutIds.dialog_google_cast_reminder);
      idsByTag.put("layout/dialog_grant_permissions_0", LayoutIds.dialog_grant_permissions);
      idsByTag.put("layout/dialog_group_auto_popup_0", LayoutIds.dialog_group_auto_popup);
      idsByTag.put("layout/dialog_group_calibration_fail_tip_0", LayoutIds.dialog_group_calibration_fail_tip);
      idsByTag.put("layout/dialog_group_calibration_negative_tip_0", LayoutIds.dialog_group_calibration_negative_tip);
      idsByTag.put("layout/dialog_group_devices_ota_tips_dialog_0", LayoutIds.dialog_group_devices_ota_tips_dialog);
      idsByTag.put("layout/dialog_group_fail_tip_0", LayoutIds.dialog_group_fail_tip);
      idsByTag.put("layout/dialog_ir_learning_guide_0", LayoutIds.dialog_ir_learning_guide);
      idsByTag.put("layout/dialog_ir_learning_start_0", LayoutIds.dialog_ir_learning_start);
      idsByTag.put("layout/dialog_le_audio_off_0", LayoutIds.dialog_le_audio_off);
      idsByTag.put("layout/dialog_le_audio_on_0", LayoutIds.dialog_le_audio_on);
      idsByTag.put("layout/dialog_loading_0", LayoutIds.dialog_loading);
      idsByTag.put("layout/dialog_moment_ota_guide_0", LayoutIds.dialog_moment_ota_guide);
      idsByTag.put("layout/dialog_moment_playlist_leave_double_confirm_0", LayoutIds.dialog_moment_playlist_leave_double_confirm);
      idsByTag.put("layout/dialog_moment_playlist_tips_0", LayoutIds.dialog_moment_playlist_tips);
      idsByTag.put("layout/dialog_more_nearby_device_popup_0", LayoutIds.dialog_more_nearby_device_popup);
      idsByTag.put("layout/dialog_multi_channel_stereo_switch_channel_0", LayoutIds.dialog_multi_channel_stereo_switch_channel);
      idsByTag.put("layout/dialog_multiroom_0", LayoutIds.dialog_multiroom);
      idsByTag.put("layout/dialog_music_player_moment_0", LayoutIds.dialog_music_player_moment);
      idsByTag.put("layout/dialog_music_service_double_confirm_0", LayoutIds.dialog_music_service_double_confirm);
      idsByTag.put("layout/dialog_music_service_list_0", LayoutIds.dialog_music_service_list);
      idsByTag.put("layout/dialog_online_diagnosis_double_confirm_0", LayoutIds.dialog_online_diagnosis_double_confirm);
      idsByTag.put("layout/dialog_online_iagnosis_0", LayoutIds.dialog_online_iagnosis);
      idsByTag.put("layout/dialog_pairing_fail_0", LayoutIds.dialog_pairing_fail);
      idsByTag.put("layout/dialog_partylight_group_ota_0", LayoutIds.dialog_partylight_group_ota);
      idsByTag.put("layout/dialog_pb_bottom_confirm_0", LayoutIds.dialog_pb_bottom_confirm);
      idsByTag.put("layout/dialog_pb_disable_ac_on_0", LayoutIds.dialog_pb_disable_ac_on);
      idsByTag.put("layout/dialog_permission_and_connection_0", LayoutIds.dialog_permission_and_connection);
      idsByTag.put("layout/dialog_permission_mixed_0", LayoutIds.dialog_permission_mixed);
      idsByTag.put("layout/dialog_phone_number_0", LayoutIds.dialog_phone_number);
      idsByTag.put("layout/dialog_player_more_0", LayoutIds.dialog_player_more);
      idsByTag.put("layout/dialog_playtime_boost_info_0", LayoutIds.dialog_playtime_boost_info);
      idsByTag.put("layout/dialog_portable_adjust_frequency_0", LayoutIds.dialog_portable_adjust_frequency);
      idsByTag.put("layout/dialog_portable_preset_station_0", LayoutIds.dialog_portable_preset_station);
      idsByTag.put("layout/dialog_portable_radio_scan_all_stations_0", LayoutIds.dialog_portable_radio_scan_all_stations);
      idsByTag.put("layout/dialog_power_off_confirm_0", LayoutIds.dialog_power_off_confirm);
      idsByTag.put("layout/dialog_preset_station_0", LayoutIds.dialog_preset_station);
      idsByTag.put("layout/dialog_queue_0", LayoutIds.dialog_queue);
      idsByTag.put("layout/dialog_quit_calibration_confirm_0", LayoutIds.dialog_quit_calibration_confirm);
      idsByTag.put("layout/dialog_radio_scan_all_stations_0", LayoutIds.dialog_radio_scan_all_stations);
      idsByTag.put("layout/dialog_rear_speakers_swapped_0", LayoutIds.dialog_rear_speakers_swapped);
      idsByTag.put("layout/dialog_remote_power_on_info_0", LayoutIds.dialog_remote_power_on_info);
      idsByTag.put("layout/dialog_restore_factory_confirm_0", LayoutIds.dialog_restore_factory_confirm);
      idsByTag.put("layout/dialog_restore_factory_portable_0", LayoutIds.dialog_restore_factory_portable);
      idsByTag.put("layout/dialog_roon_ready_later_tips_0", LayoutIds.dialog_roon_ready_later_tips);
      idsByTag.put("layout/dialog_select_device_0", LayoutIds.dialog_select_device);
      idsByTag.put("layout/dialog_set_device_info_0", LayoutIds.dialog_set_device_info);
      idsByTag.put("layout/dialog_smart_eq_info_0", LayoutIds.dialog_smart_eq_info);
      idsByTag.put("layout/dialog_sod_calibration_fail_0", LayoutIds.dialog_sod_calibration_fail);
      idsByTag.put("layout/dialog_sound_tuning_fail_tip_0", LayoutIds.dialog_sound_tuning_fail_tip);
      idsByTag.put("layout/dialog_stereo_cannot_be_used_0", LayoutIds.dialog_stereo_cannot_be_used);
      idsByTag.put("layout/dialog_stereo_guide_auto_popup_0", LayoutIds.dialog_stereo_guide_auto_popup);
      idsByTag.put("layout/dialog_stereo_ota_upgrade_0", LayoutIds.dialog_stereo_ota_upgrade);
      idsByTag.put("layout/dialog_stereo_software_unsupport_0", LayoutIds.dialog_stereo_software_unsupport);
      idsByTag.put("layout/dialog_stereo_standalone_device_0", LayoutIds.dialog_stereo_standalone_device);
      idsByTag.put("layout/dialog_stereo_switch_channel_0", LayoutIds.dialog_stereo_switch_channel);
      idsByTag.put("layout/dialog_switch_source_confirm_0", LayoutIds.dialog_switch_source_confirm);
      idsByTag.put("layout/dialog_turn_off_bravonix_confirm_0", LayoutIds.dialog_turn_off_bravonix_confirm);
      idsByTag.put("layout/dialog_undock_the_rear_speakers_0", LayoutIds.dialog_undock_the_rear_speakers);
      idsByTag.put("layout/dialog_upgroup_0", LayoutIds.dialog_upgroup);
      idsByTag.put("layout/dialog_v5_auto_power_off_timer_0", LayoutIds.dialog_v5_auto_power_off_timer);
      idsByTag.put("layout/dialog_va_guide_0", LayoutIds.dialog_va_guide);
      idsByTag.put("layout/dialog_wifi_oobe_0", LayoutIds.dialog_wifi_oobe);
      // frag_ and fragment_ are separate name prefixes and are kept as they stand. The frag_ group
      // has 14 tags. It is listed before fragment_ because '_' comes before 'm' in character
      // order. Insertion order has no effect on HashMap lookup, so a new line works wherever it is
      // placed.
      idsByTag.put("layout/frag_about_you_0", LayoutIds.frag_about_you);
      idsByTag.put("layout/frag_account_signed_in_0", LayoutIds.frag_account_signed_in);
      idsByTag.put("layout/frag_check_your_inbox_0", LayoutIds.frag_check_your_inbox);
      idsByTag.put("layout/frag_create_password_0", LayoutIds.frag_create_password);
      idsByTag.put("layout/frag_edit_profile_0", LayoutIds.frag_edit_profile);
      idsByTag.put("layout/frag_enter_password_0", LayoutIds.frag_enter_password);
      idsByTag.put("layout/frag_other_register_product_0", LayoutIds.frag_other_register_product);
      idsByTag.put("layout/frag_privacy_details_txt_0", LayoutIds.frag_privacy_details_txt);
      idsByTag.put("layout/frag_product_registered_0", LayoutIds.frag_product_registered);
      idsByTag.put("layout/frag_register_my_product_0", LayoutIds.frag_register_my_product);
      idsByTag.put("layout/frag_register_product_detail_0", LayoutIds.frag_register_product_detail);
      idsByTag.put("layout/frag_reset_password_0", LayoutIds.frag_reset_password);
      idsByTag.put("layout/frag_setting_faq_detail_0", LayoutIds.frag_setting_faq_detail);
      idsByTag.put("layout/frag_sign_in_or_sign_up_0", LayoutIds.frag_sign_in_or_sign_up);
      // The fragment_ group has 31 tags, through fragment_va_google.
      idsByTag.put("layout/fragment_app_settings_0", LayoutIds.fragment_app_settings);
      idsByTag.put("layout/fragment_bravonix_add_speakers_0", LayoutIds.fragment_bravonix_add_speakers);
      idsByTag.put("layout/fragment_bravonix_device_detail_0", LayoutIds.fragment_bravonix_device_detail);
      idsByTag.put("layout/fragment_bravonix_empty_0", LayoutIds.fragment_bravonix_empty);
      idsByTag.put("layout/fragment_bravonix_no_playing_0", LayoutIds.fragment_bravonix_no_playing);
      idsByTag.put("layout/fragment_bravonix_playing_0", LayoutIds.fragment_bravonix_playing);
      idsByTag.put("layout/fragment_bravonix_tips_listening_0", LayoutIds.fragment_bravonix_tips_listening);
      idsByTag.put("layout/fragment_bravonix_tips_sharing_0", LayoutIds.fragment_bravonix_tips_sharing);
      idsByTag.put("layout/fragment_bt_stereo_flash_calibrating_0", LayoutIds.fragment_bt_stereo_flash_calibrating);
      idsByTag.put("layout/fragment_bt_stereo_pair_grouping_0", LayoutIds.fragment_bt_stereo_pair_grouping);
      idsByTag.put("layout/fragment_bt_stereo_pair_placement_0", LayoutIds.fragment_bt_stereo_pair_placement);
      idsByTag.put("layout/fragment_bt_stereo_pair_rename_0", LayoutIds.fragment_bt_stereo_pair_rename);
      idsByTag.put("layout/fragment_bt_stereo_pair_select_ble_0", LayoutIds.fragment_bt_stereo_pair_select_ble);
      idsByTag.put("layout/fragment_bt_stereo_tone_calibrating_0", LayoutIds.fragment_bt_stereo_tone_calibrating);
      idsByTag.put("layout/fragment_calibration_demo_0", LayoutIds.fragment_calibration_demo);
      idsByTag.put("layout/fragment_legal_setting_0", LayoutIds.fragment_legal_setting);
      idsByTag.put("layout/fragment_multichannel_anchorpoint_0", LayoutIds.fragment_multichannel_anchorpoint);
      idsByTag.put("layout/fragment_multichannel_calibrating_0", LayoutIds.fragment_multichannel_calibrating);
      idsByTag.put("layout/fragment_multichannel_demo_0", LayoutIds.fragment_multichannel_demo);
      idsByTag.put("layout/fragment_multichannel_grouping_0", LayoutIds.fragment_multichannel_grouping);
      idsByTag.put("layout/fragment_multichannel_placement_0", LayoutIds.fragment_multichannel_placement);
      idsByTag.put("layout/fragment_multichannel_rename_0", LayoutIds.fragment_multichannel_rename);
      idsByTag.put("layout/fragment_multichannel_select_ble_0", LayoutIds.fragment_multichannel_select_ble);
      idsByTag.put("layout/fragment_multichannel_stereo_pairing_calibrating_0", LayoutIds.fragment_multichannel_stereo_pairing_calibrating);
      idsByTag.put("layout/fragment_multichannel_type_list_0", LayoutIds.fragment_multichannel_type_list);
      idsByTag.put("layout/fragment_my_products_0", LayoutIds.fragment_my_products);
      idsByTag.put("layout/fragment_one_cloud_report_local_fragment_0", LayoutIds.fragment_one_cloud_report_local_fragment);
      idsByTag.put("layout/fragment_one_moment_0", LayoutIds.fragment_one_moment);
      idsByTag.put("layout/fragment_one_player_0", LayoutIds.fragment_one_player);
      idsByTag.put("layout/fragment_va_alexa_0", LayoutIds.fragment_va_alexa);
      idsByTag.put("layout/fragment_va_google_0", LayoutIds.fragment_va_google);
      // Layouts named include_ get tags in the same "layout/<name>_0" form. There are two of them.
      idsByTag.put("layout/include_mini_players_container_0", LayoutIds.include_mini_players_container);
      idsByTag.put("layout/include_redirection_container_0", LayoutIds.include_redirection_container);
      // The item_ group has 62 tags, through item_supported_music_service.
      idsByTag.put("layout/item_bravonix_assistant_0", LayoutIds.item_bravonix_assistant);
      idsByTag.put("layout/item_bravonix_guide_0", LayoutIds.item_bravonix_guide);
      idsByTag.put("layout/item_bravonix_nearby_device_0", LayoutIds.item_bravonix_nearby_device);
      idsByTag.put("layout/item_bravonix_quality_0", LayoutIds.item_bravonix_quality);
      idsByTag.put("layout/item_calibration_result_detail_0", LayoutIds.item_calibration_result_detail);
      idsByTag.put("layout/item_dialog_queue_0", LayoutIds.item_dialog_queue);
      idsByTag.put("layout/item_horizon_alarms_details_adapter_0", LayoutIds.item_horizon_alarms_details_adapter);
      // Only the trailing "_0" is the suffix. The "_2" before it belongs to the name, so
      // "layout/item_horizon_alarms_details_adapter_2_0" maps to
      // item_horizon_alarms_details_adapter_2. That is a separate layout from the entry above, not
      // a second tag for it.
      idsByTag.put("layout/item_horizon_alarms_details_adapter_2_0", LayoutIds.item_horizon_alarms_details_adapter_2);
      idsByTag.put("layout/item_horizon_alarms_repeat_type_adapter_0", LayoutIds.item_horizon_alarms_repeat_type_adapter);
      idsByTag.put("layout/item_horizon_alarms_repeat_weekday_adapter_0", LayoutIds.item_horizon_alarms_repeat_weekday_adapter);
      idsByTag.put("layout/item_layout_moment_music_0", LayoutIds.item_layout_moment_music);
      idsByTag.put("layout/item_layout_moment_v1_0", LayoutIds.item_layout_moment_v1);
      idsByTag.put("layout/item_layout_moment_v2_0", LayoutIds.item_layout_moment_v2);
      idsByTag.put("layout/item_looper_bars_layout_0", LayoutIds.item_looper_bars_layout);
      idsByTag.put("layout/item_mic_effect_view_0", LayoutIds.item_mic_effect_view);
      idsByTag.put("layout/item_mini_moment_0", LayoutIds.item_mini_moment);
      idsByTag.put("layout/item_mini_player_0", LayoutIds.item_mini_player);
      idsByTag.put("layout/item_mini_radio_0", LayoutIds.item_mini_radio);
      idsByTag.put("layout/item_partylight_ota_0", LayoutIds.item_partylight_ota);
      idsByTag.put("layout/item_partylight_up_to_date_0", LayoutIds.item_partylight_up_to_date);
      idsByTag.put("layout/item_partylight_update_available_0", LayoutIds.item_partylight_update_available);
      idsByTag.put("layout/item_phone_number_0", LayoutIds.item_phone_number);
      idsByTag.put("layout/item_placement_0", LayoutIds.item_placement);
      idsByTag.put("layout/item_portable_preset_station_0", LayoutIds.item_portable_preset_station);
      idsByTag.put("layout/item_portable_scan_station_0", LayoutIds.item_portable_scan_station);
      idsByTag.put("layout/item_preset_station_0", LayoutIds.item_preset_station);
      idsByTag.put("layout/item_product_setting_divider_0", LayoutIds.item_product_setting_divider);
      idsByTag.put("layout/item_product_setting_gs_air_touch_0", LayoutIds.item_product_setting_gs_air_touch);
      idsByTag.put("layout/item_product_setting_gs_auto_power_off_0", LayoutIds.item_product_setting_gs_auto_power_off);
      idsByTag.put("layout/item_product_setting_gs_auto_power_off_v5_0", LayoutIds.item_product_setting_gs_auto_power_off_v5);
      idsByTag.put("layout/item_product_setting_gs_backward_screen_0", LayoutIds.item_product_setting_gs_backward_screen);
      idsByTag.put("layout/item_product_setting_gs_battery_saving_0", LayoutIds.item_product_setting_gs_battery_saving);
      idsByTag.put("layout/item_product_setting_gs_bluetooth_reconnection_0", LayoutIds.item_product_setting_gs_bluetooth_reconnection);
      idsByTag.put("layout/item_product_setting_gs_charging_light_0", LayoutIds.item_product_setting_gs_charging_light);
      idsByTag.put("layout/item_product_setting_gs_deep_sleep_0", LayoutIds.item_product_setting_gs_deep_sleep);
      idsByTag.put("layout/item_product_setting_gs_feedback_tones_0", LayoutIds.item_product_setting_gs_feedback_tones);
      idsByTag.put("layout/item_product_setting_gs_ir_learning_0", LayoutIds.item_product_setting_gs_ir_learning);
      idsByTag.put("layout/item_product_setting_gs_le_audio_0", LayoutIds.item_product_setting_gs_le_audio);
      idsByTag.put("layout/item_product_setting_gs_mic_sensitivity_0", LayoutIds.item_product_setting_gs_mic_sensitivity);
      idsByTag.put("layout/item_product_setting_gs_remote_power_0", LayoutIds.item_product_setting_gs_remote_power);
      idsByTag.put("layout/item_product_setting_gs_rename_0", LayoutIds.item_product_setting_gs_rename);
      idsByTag.put("layout/item_product_setting_gs_smart_mode_0", LayoutIds.item_product_setting_gs_smart_mode);
      idsByTag.put("layout/item_product_setting_gs_top_panel_lock_0", LayoutIds.item_product_setting_gs_top_panel_lock);
      idsByTag.put("layout/item_product_setting_n_wifi_0", LayoutIds.item_product_setting_n_wifi);
      idsByTag.put("layout/item_product_setting_n_wifi_strength_0", LayoutIds.item_product_setting_n_wifi_strength);
      idsByTag.put("layout/item_product_setting_restore_factory_settings_0", LayoutIds.item_product_setting_restore_factory_settings);
      idsByTag.put("layout/item_product_setting_shortcuts_0", LayoutIds.item_product_setting_shortcuts);
      idsByTag.put("layout/item_product_setting_va_alexa_0", LayoutIds.item_product_setting_va_alexa);
      idsByTag.put("layout/item_product_setting_va_google_assistant_0", LayoutIds.item_product_setting_va_google_assistant);
      idsByTag.put("layout/item_product_setting_ws_general_0", LayoutIds.item_product_setting_ws_general);
      idsByTag.put("layout/item_remote_controller_bt_hdmi_0", LayoutIds.item_remote_controller_bt_hdmi);
      idsByTag.put("layout/item_remote_controller_common_0", LayoutIds.item_remote_controller_common);
      idsByTag.put("layout/item_remote_controller_tv_bt_0", LayoutIds.item_remote_controller_tv_bt);
      idsByTag.put("layout/item_remote_controller_volume_0", LayoutIds.item_remote_controller_volume);
      idsByTag.put("layout/item_scan_station_0", LayoutIds.item_scan_station);
      idsByTag.put("layout/item_select_device_0", LayoutIds.item_select_device);
      idsByTag.put("layout/item_select_device_ble_0", LayoutIds.item_select_device_ble);
      idsByTag.put("layout/item_select_device_ble_bt_stereo_pair_0", LayoutIds.item_select_device_ble_bt_stereo_pair);
      idsByTag.put("layout/item_shortcut_0", LayoutIds.item_shortcut);
      idsByTag.put("layout/item_spotify_tap_playlist_0", LayoutIds.item_spotify_tap_playlist);
      idsByTag.put("layout/item_supported_moment_service_0", LayoutIds.item_supported_moment_service);
      idsByTag.put("layout/item_supported_music_service_0", LayoutIds.item_supported_music_service);
      // Here "layout" appears twice. The leading "layout/" is the fixed prefix of every key, while
      // the second "layout_" begins the name itself. So "layout/layout_alexa_mrm_login_0" maps to
      // LayoutIds.layout_alexa_mrm_login. This group is the largest, with 141 tags, through
      // layout_wifi_oobe_unpair.
      idsByTag.put("layout/layout_alexa_mrm_login_0", LayoutIds.layout_alexa_mrm_login);
      idsByTag.put("layout/layout_alexa_row_support_0", LayoutIds.layout_alexa_row_support);
      idsByTag.put("layout/layout_ble_oobe_auth_0", LayoutIds.layout_ble_oobe_auth);
      idsByTag.put("layout/layout_ble_oobe_auth_fail_0", LayoutIds.layout_ble_oobe_auth_fail);
      idsByTag.put("layout/layout_ble_oobe_auth_product_0", LayoutIds.layout_ble_oobe_auth_product);
      idsByTag.put("layout/layout_ble_oobe_auth_success_0", LayoutIds.layout_ble_oobe_auth_success);
      idsByTag.put("layout/layout_ble_oobe_connect_fail_0", LayoutIds.layout_ble_oobe_connect_fail);
      idsByTag.put("layout/layout_ble_oobe_connect_product_0", LayoutIds.layout_ble_oobe_connect_product);
      idsByTag.put("layout/layout_ble_oobe_found_new_product_0", LayoutIds.layout_ble_oobe_found_new_product);
      idsByTag.put("layout/layout_ble_oobe_new_product_0", LayoutIds.layout_ble_oobe_new_product);
      idsByTag.put("layout/layout_calibration_result_0", LayoutIds.layout_calibration_result);
      idsByTag.put("layout/layout_calibration_sod_dots_0", LayoutIds.layout_calibration_sod_dots);
      idsByTag.put("layout/layout_calibration_sod_first_placement_step_one_0", LayoutIds.layout_calibration_sod_first_placement_step_one);
      idsByTag.put("layout/layout_calibration_sod_first_placement_step_two_0", LayoutIds.layout_calibration_sod_first_placement_step_two);
      idsByTag.put("layout/layout_calibration_sod_first_tuning_0", LayoutIds.layout_calibration_sod_first_tuning);
      idsByTag.put("layout/layout_calibration_sod_second_placement_0", LayoutIds.layout_calibration_sod_second_placement);
      idsByTag.put("layout/layout_calibration_sod_second_tuning_0", LayoutIds.layout_calibration_sod_second_tuning);
      idsByTag.put("layout/layout_calibration_tuning_0", LayoutIds.layout_calibration_tuning);
      idsByTag.put("layout/layout_custom_user_id_banner_0", LayoutIds.layout_custom_user_id_banner);
      idsByTag.put("layout/layout_debug_device_item_0", LayoutIds.layout_debug_device_item);
      idsByTag.put("layout/layout_debug_one_dashboard_0", LayoutIds.layout_debug_one_dashboard);
      idsByTag.put("layout/layout_debug_calvolin_dashboard_0", LayoutIds.layout_debug_calvolin_dashboard);
      idsByTag.put("layout/layout_debug_partylight_dashboard_0", LayoutIds.layout_debug_partylight_dashboard);
      idsByTag.put("layout/layout_debug_portable_dashboard_0", LayoutIds.layout_debug_portable_dashboard);
      idsByTag.put("layout/layout_debug_wifi_oobe_ota_percent_dialog_0", LayoutIds.layout_debug_wifi_oobe_ota_percent_dialog);
      idsByTag.put("layout/layout_fullscreen_loading_0", LayoutIds.layout_fullscreen_loading);
      idsByTag.put("layout/layout_google_cast_0", LayoutIds.layout_google_cast);
      idsByTag.put("layout/layout_google_cast_available_0", LayoutIds.layout_google_cast_available);
      idsByTag.put("layout/layout_google_cast_help_improve_0", LayoutIds.layout_google_cast_help_improve);
      idsByTag.put("layout/layout_google_cast_you_are_ready_to_start_0", LayoutIds.layout_google_cast_you_are_ready_to_start);
      idsByTag.put("layout/layout_hk_remote_controller_0", LayoutIds.layout_hk_remote_controller);
      // As with the other names ending in a digit, the "2" belongs to
      // layout_in_party_device_side2. Only the "_0" after it is the suffix.
      idsByTag.put("layout/layout_in_party_device_side2_0", LayoutIds.layout_in_party_device_side2);
      idsByTag.put("layout/layout_item_content_faq_detail_0", LayoutIds.layout_item_content_faq_detail);
      idsByTag.put("layout/layout_item_diagnosis_report_0", LayoutIds.layout_item_diagnosis_report);
      idsByTag.put("layout/layout_item_my_product_accssory_0", LayoutIds.layout_item_my_product_accssory);
      idsByTag.put("layout/layout_item_my_product_cam_v5_0", LayoutIds.layout_item_my_product_cam_v5);
      idsByTag.put("layout/layout_item_my_product_cam_v5_stereo_0", LayoutIds.layout_item_my_product_cam_v5_stereo);
      idsByTag.put("layout/layout_item_my_product_general_0", LayoutIds.layout_item_my_product_general);
      idsByTag.put("layout/layout_item_my_product_general_v5_device_0", LayoutIds.layout_item_my_product_general_v5_device);
      idsByTag.put("layout/layout_item_my_product_home_bt_v5_stereo_0", LayoutIds.layout_item_my_product_home_bt_v5_stereo);
      idsByTag.put("layout/layout_item_my_product_luxury_v5_device_0", LayoutIds.layout_item_my_product_luxury_v5_device);
      idsByTag.put("layout/layout_item_my_product_one_0", LayoutIds.layout_item_my_product_one);
      idsByTag.put("layout/layout_item_my_product_one_multichannel_0", LayoutIds.layout_item_my_product_one_multichannel);
      idsByTag.put("layout/layout_item_my_product_one_stereo_0", LayoutIds.layout_item_my_product_one_stereo);
      idsByTag.put("layout/layout_item_my_product_calvolin_stereo_0", LayoutIds.layout_item_my_product_calvolin_stereo);
      idsByTag.put("layout/layout_item_my_product_partylight_0", LayoutIds.layout_item_my_product_partylight);
      idsByTag.put("layout/layout_item_my_product_portable_stereo_0", LayoutIds.layout_item_my_product_portable_stereo);
      idsByTag.put("layout/layout_item_my_product_portable_stereo_offline_0", LayoutIds.layout_item_my_product_portable_stereo_offline);
      idsByTag.put("layout/layout_item_my_product_v5device_stereo_0", LayoutIds.layout_item_my_product_v5device_stereo);
      idsByTag.put("layout/layout_item_setting_language_0", LayoutIds.layout_item_setting_language);
      idsByTag.put("layout/layout_more_nearby_device_item_0", LayoutIds.layout_more_nearby_device_item);
      idsByTag.put("layout/layout_multiroom_0", LayoutIds.layout_multiroom);
      idsByTag.put("layout/layout_multiroom_before_group_0", LayoutIds.layout_multiroom_before_group);
      idsByTag.put("layout/layout_multiroom_before_group_item_0", LayoutIds.layout_multiroom_before_group_item);
      idsByTag.put("layout/layout_multiroom_grouped_item_0", LayoutIds.layout_multiroom_grouped_item);
      idsByTag.put("layout/layout_my_products_abnormal_0", LayoutIds.layout_my_products_abnormal);
      idsByTag.put("layout/layout_nearby_device_item_0", LayoutIds.layout_nearby_device_item);
      idsByTag.put("layout/layout_one_ota_checking_0", LayoutIds.layout_one_ota_checking);
      idsByTag.put("layout/layout_one_ota_install_0", LayoutIds.layout_one_ota_install);
      idsByTag.put("layout/layout_one_ota_ready_0", LayoutIds.layout_one_ota_ready);
      idsByTag.put("layout/layout_one_ota_reconnect_err_0", LayoutIds.layout_one_ota_reconnect_err);
      idsByTag.put("layout/layout_one_ota_success_0", LayoutIds.layout_one_ota_success);
      idsByTag.put("layout/layout_one_ota_trans_0", LayoutIds.layout_one_ota_trans);
      idsByTag.put("layout/layout_one_ota_trans_err_0", LayoutIds.layout_one_ota_trans_err);
      idsByTag.put("layout/layout_one_ota_update_fail_0", LayoutIds.layout_one_ota_update_fail);
      idsByTag.put("layout/layout_oobe_ap_item_0", LayoutIds.layout_oobe_ap_item);
      idsByTag.put("layout/layout_oobe_ap_list_0", LayoutIds.layout_oobe_ap_list);
      idsByTag.put("layout/layout_oobe_different_ssid_0", LayoutIds.layout_oobe_different_ssid);
      idsByTag.put("layout/layout_oobe_first_ota_0", LayoutIds.layout_oobe_first_ota);
      idsByTag.put("layout/layout_oobe_ota_percenting_0", LayoutIds.layout_oobe_ota_percenting);
      idsByTag.put("layout/layout_oobe_ota_percenting_guide_item_0", LayoutIds.layout_oobe_ota_percenting_guide_item);
      idsByTag.put("layout/layout_oobe_other_network_0", LayoutIds.layout_oobe_other_network);
      idsByTag.put("layout/layout_oobe_other_network_item_0", LayoutIds.layout_oobe_other_network_item);
      idsByTag.put("layout/layout_oobe_security_item_0", LayoutIds.layout_oobe_security_item);
      idsByTag.put("layout/layout_oobe_security_list_0", LayoutIds.layout_oobe_security_list);
      idsByTag.put("layout/layout_oobe_self_tuning_0", LayoutIds.layout_oobe_self_tuning);
      idsByTag.put("layout/layout_oobe_set_network_0", LayoutIds.layout_oobe_set_network);
      idsByTag.put("layout/layout_oobe_set_network_confirm_0", LayoutIds.layout_oobe_set_network_confirm);
      idsByTag.put("layout/layout_oobe_set_network_error_common_0", LayoutIds.layout_oobe_set_network_error_common);
      idsByTag.put("layout/layout_oobe_set_network_error_pwd_0", LayoutIds.layout_oobe_set_network_error_pwd);
      idsByTag.put("layout/layout_oobe_set_network_success_0", LayoutIds.layout_oobe_set_network_success);
      idsByTag.put("layout/layout_oobe_setup_wifi_0", LayoutIds.layout_oobe_setup_wifi);
      idsByTag.put("layout/layout_oobe_setup_wifi_main_0", LayoutIds.layout_oobe_setup_wifi_main);
      idsByTag.put("layout/layout_oobe_wifi_guide_0", LayoutIds.layout_oobe_wifi_guide);
      idsByTag.put("layout/layout_calvolin_ota_install_0", LayoutIds.layout_calvolin_ota_install);
      idsByTag.put("layout/layout_calvolin_ota_ready_0", LayoutIds.layout_calvolin_ota_ready);
      idsByTag.put("layout/layout_calvolin_ota_reconnect_err_0", LayoutIds.layout_calvolin_ota_reconnect_err);
      idsByTag.put("layout/layout_calvolin_ota_success_0", LayoutIds.layout_calvolin_ota_success);
      idsByTag.put("layout/layout_calvolin_ota_trans_0", LayoutIds.layout_calvolin_ota_trans);
      idsByTag.put("layout/layout_calvolin_ota_trans_err_0", LayoutIds.layout_calvolin_ota_trans_err);
      idsByTag.put("layout/layout_calvolin_ota_update_fail_0", LayoutIds.layout_calvolin_ota_update_fail);
      idsByTag.put("layout/layout_calvolin_tws_cant_find_device_to_pair_0", LayoutIds.layout_calvolin_tws_cant_find_device_to_pair);
      idsByTag.put("layout/layout_calvolin_tws_checking_compatible_speakers_0", LayoutIds.layout_calvolin_tws_checking_compatible_speakers);
      idsByTag.put("layout/layout_calvolin_tws_confirm_pair_0", LayoutIds.layout_calvolin_tws_confirm_pair);
      idsByTag.put("layout/layout_calvolin_tws_finish_0", LayoutIds.layout_calvolin_tws_finish);
      idsByTag.put("layout/layout_calvolin_tws_pair_progress_0", LayoutIds.layout_calvolin_tws_pair_progress);
      idsByTag.put("layout/layout_calvolin_tws_select_device_to_pair_0", LayoutIds.layout_calvolin_tws_select_device_to_pair);
      idsByTag.put("layout/layout_calvolin_tws_switch_channel_0", LayoutIds.layout_calvolin_tws_switch_channel);
      idsByTag.put("layout/layout_partylight_ota_item_0", LayoutIds.layout_partylight_ota_item);
      idsByTag.put("layout/layout_partylight_ota_list_0", LayoutIds.layout_partylight_ota_list);
      idsByTag.put("layout/layout_partylight_ota_loading_0", LayoutIds.layout_partylight_ota_loading);
      idsByTag.put("layout/layout_portable_ota_install_0", LayoutIds.layout_portable_ota_install);
      idsByTag.put("layout/layout_portable_ota_ready_0", LayoutIds.layout_portable_ota_ready);
      idsByTag.put("layout/layout_portable_ota_reconnect_err_0", LayoutIds.layout_portable_ota_reconnect_err);
      idsByTag.put("layout/layout_portable_ota_success_0", LayoutIds.layout_portable_ota_success);
      idsByTag.put("layout/layout_portable_ota_trans_0", LayoutIds.layout_portable_ota_trans);
      idsByTag.put("layout/layout_portable_ota_trans_err_0", LayoutIds.layout_portable_ota_trans_err);
      idsByTag.put("layout/layout_portable_ota_update_fail_0", LayoutIds.layout_portable_ota_update_fail);
      idsByTag.put("layout/layout_portable_preset_radio_slot_0", LayoutIds.layout_portable_preset_radio_slot);
      idsByTag.put("layout/layout_portable_radio_dab_0", LayoutIds.layout_portable_radio_dab);
      idsByTag.put("layout/layout_portable_radio_fm_0", LayoutIds.layout_portable_radio_fm);
      idsByTag.put("layout/layout_portable_radio_loading_0", LayoutIds.layout_portable_radio_loading);
      idsByTag.put("layout/layout_portable_stereo_device_0", LayoutIds.layout_portable_stereo_device);
      idsByTag.put("layout/layout_preset_radio_slot_0", LayoutIds.layout_preset_radio_slot);
      idsByTag.put("layout/layout_radio_dab_0", LayoutIds.layout_radio_dab);
      idsByTag.put("layout/layout_radio_fm_0", LayoutIds.layout_radio_fm);
      idsByTag.put("layout/layout_radio_loading_0", LayoutIds.layout_radio_loading);
      idsByTag.put("layout/layout_secure_ble_pairing_0", LayoutIds.layout_secure_ble_pairing);
      idsByTag.put("layout/layout_single_mini_player_0", LayoutIds.layout_single_mini_player);
      idsByTag.put("layout/layout_spotify_tap_authorize_0", LayoutIds.layout_spotify_tap_authorize);
      idsByTag.put("layout/layout_spotify_tap_not_installed_0", LayoutIds.layout_spotify_tap_not_installed);
      idsByTag.put("layout/layout_stereo_device_0", LayoutIds.layout_stereo_device);
      idsByTag.put("layout/layout_stereo_device_other_0", LayoutIds.layout_stereo_device_other);
      idsByTag.put("layout/layout_unpair_bt_dialog_0", LayoutIds.layout_unpair_bt_dialog);
      idsByTag.put("layout/layout_v5_portable_stereo_device_0", LayoutIds.layout_v5_portable_stereo_device);
      idsByTag.put("layout/layout_va_alexa_include_0", LayoutIds.layout_va_alexa_include);
      idsByTag.put("layout/layout_va_alexa_ready_0", LayoutIds.layout_va_alexa_ready);
      idsByTag.put("layout/layout_va_alexa_setup_error_0", LayoutIds.layout_va_alexa_setup_error);
      idsByTag.put("layout/layout_va_guide_step_one_0", LayoutIds.layout_va_guide_step_one);
      idsByTag.put("layout/layout_va_guide_step_two_0", LayoutIds.layout_va_guide_step_two);
      idsByTag.put("layout/layout_wifi_oobe_auth_0", LayoutIds.layout_wifi_oobe_auth);
      idsByTag.put("layout/layout_wifi_oobe_auth_fail_0", LayoutIds.layout_wifi_oobe_auth_fail);
      idsByTag.put("layout/layout_wifi_oobe_auth_product_0", LayoutIds.layout_wifi_oobe_auth_product);
      idsByTag.put("layout/layout_wifi_oobe_auth_success_0", LayoutIds.layout_wifi_oobe_auth_success);
      idsByTag.put("layout/layout_wifi_oobe_connect_fail_0", LayoutIds.layout_wifi_oobe_connect_fail);
      idsByTag.put("layout/layout_wifi_oobe_connect_product_0", LayoutIds.layout_wifi_oobe_connect_product);
      idsByTag.put("layout/layout_wifi_oobe_found_new_product_0", LayoutIds.layout_wifi_oobe_found_new_product);
      idsByTag.put("layout/layout_wifi_oobe_new_product_0", LayoutIds.layout_wifi_oobe_new_product);
      idsByTag.put("layout/layout_wifi_oobe_permission_setting_0", LayoutIds.layout_wifi_oobe_permission_setting);
      idsByTag.put("layout/layout_wifi_oobe_permission_tip_0", LayoutIds.layout_wifi_oobe_permission_tip);
      idsByTag.put("layout/layout_wifi_oobe_unpair_0", LayoutIds.layout_wifi_oobe_unpair);
      // The only list_item_ tag. Its name shares words with the calvolin_tws select layout above,
      // but it is a separate key with its own LayoutIds field.
      idsByTag.put("layout/list_item_select_device_to_pair_0", LayoutIds.list_item_select_device_to_pair);
      // The mc_ group has seven tags, through mc_type_list_item_title. Several of them differ only
      // by a trailing "_ble" or "_bt_stereo_pair", and each of those is its own key.
      idsByTag.put("layout/mc_item_bottom_tip_0", LayoutIds.mc_item_bottom_tip);
      idsByTag.put("layout/mc_item_bottom_tip_ble_0", LayoutIds.mc_item_bottom_tip_ble);
      idsByTag.put("layout/mc_item_bottom_tip_ble_bt_stereo_pair_0", LayoutIds.mc_item_bottom_tip_ble_bt_stereo_pair);
      idsByTag.put("layout/mc_type_list_item_0", LayoutIds.mc_type_list_item);
      idsByTag.put("layout/mc_type_list_item_header_0", LayoutIds.mc_type_list_item_header);
      idsByTag.put("layout/mc_type_list_item_header_bt_stereo_pair_0", LayoutIds.mc_type_list_item_header_bt_stereo_pair);
      idsByTag.put("layout/mc_type_list_item_title_0", LayoutIds.mc_type_list_item_title);
      // The five remaining tags start with portable_, recycler_item_ or v5_. They follow the same
      // key rule as every group above.
      idsByTag.put("layout/portable_dialog_stereo_switch_channel_0", LayoutIds.portable_dialog_stereo_switch_channel);
      idsByTag.put("layout/recycler_item_dj_voice_title_0", LayoutIds.recycler_item_dj_voice_title);
      idsByTag.put("layout/recycler_item_sound_tone_0", LayoutIds.recycler_item_sound_tone);
      idsByTag.put("layout/recycler_item_usb_output_audios_0", LayoutIds.recycler_item_usb_output_audios);
      // This is the last tag. The groups add up to 50 activity_ + 110 dialog_ + 14 frag_ + 31
      // fragment_ + 2 include_ + 62 item_ + 141 layout_ + 1 list_item_ + 7 mc_ + 5 others = 423
      // tags. That equals the capacity given to this map and to the SparseIntArray above. A new
      // layout needs a tag here whose name matches its LayoutIds field exactly.
      idsByTag.put("layout/v5_stereo_switch_channel_dialog_0", LayoutIds.v5_stereo_switch_channel_dialog);
    }
  }

  // Variable name registry: maps binding variable IDs to their BR field names.
  private static class BindingVariableNames {
    /**
     * SparseArray keeps its keys in a sorted array and finds them by binary search. Putting ids in
     * ascending order, as below, therefore appends each entry instead of shifting earlier ones.
     * The capacity of 55 covers ids 0 through 54 exactly, so a 56th entry would make the backing
     * arrays grow. get on an id that was never put returns null.
     */
    static final SparseArray<String> variableNamesById = new SparseArray<String>(55);

    static {
      // Id 0 holds "_all", and the named variables start at 1. Each id maps to exactly one name; a
      // second put with the same id would replace the name, not add one.
      variableNamesById.put(0, "_all");
      // From here the ids run 1 to 54 with no gaps, in the character order of the names. Every id
      // from 0 to 54 has a name, so get returns null only for ids outside that range.
      variableNamesById.put(1, "activity");
      variableNamesById.put(2, "adapter");
      variableNamesById.put(3, "apItem");
      variableNamesById.put(4, "apListAdapter");
      variableNamesById.put(5, "bean");
      variableNamesById.put(6, "checked");
      variableNamesById.put(7, "command");
      variableNamesById.put(8, "content");
      variableNamesById.put(9, "current");
      variableNamesById.put(10, "descRes");
      variableNamesById.put(11, "device");
      variableNamesById.put(12, "dialog");
      variableNamesById.put(13, "divider");
      variableNamesById.put(14, "djVoiceAdapter");
      variableNamesById.put(15, "drawableRes");
      variableNamesById.put(16, "elementDataChangeListener");
      variableNamesById.put(17, "faqItem");
      variableNamesById.put(18, "flow");
      variableNamesById.put(19, "fragment");
      // The ordering compares characters, so upper case sorts before lower case. "iGoogleCast"
      // comes before "icon" because 'G' precedes 'c', which places them at ids 20 and 21.
      variableNamesById.put(20, "iGoogleCast");
      variableNamesById.put(21, "icon");
      variableNamesById.put(22, "imgUrl");
      variableNamesById.put(23, "isSwitch");
      variableNamesById.put(24, "item");
      variableNamesById.put(25, "label");
      variableNamesById.put(26, "leftImgUrl");
      variableNamesById.put(27, "listener");
      variableNamesById.put(28, "loading");
      variableNamesById.put(29, "mainItem");
      variableNamesById.put(30, "model");
      variableNamesById.put(31, "momentItem");
      variableNamesById.put(32, "multichannelTypeUIModel");
      variableNamesById.put(33, "multiroomModel");
      variableNamesById.put(34, "number");
      variableNamesById.put(35, "owner");
      variableNamesById.put(36, "pageChangeCallback");
      variableNamesById.put(37, "playerItem");
      variableNamesById.put(38, "position");
      variableNamesById.put(39, "progress");
      variableNamesById.put(40, "provider");
      variableNamesById.put(41, "radioItem");
      variableNamesById.put(42, "rightImgUrl");
      variableNamesById.put(43, "securityAdapter");
      variableNamesById.put(44, "securityViewModel");
      variableNamesById.put(45, "selectedPresetStation");
      variableNamesById.put(46, "self");
      variableNamesById.put(47, "shortcut");
      variableNamesById.put(48, "shortcutClickListener");
      variableNamesById.put(49, "showStereoLayout");
      variableNamesById.put(50, "slotPresetStation");
      variableNamesById.put(51, "soundToneAdapter");
      variableNamesById.put(52, "step");
      variableNamesById.put(53, "titleRes");
      // "viewModel" holds 54, the highest id and one below the capacity of 55. A further name
      // would need id 55 and would make the array grow past its initial size.
      variableNamesById.put(54, "viewModel");
    }
  }
}
