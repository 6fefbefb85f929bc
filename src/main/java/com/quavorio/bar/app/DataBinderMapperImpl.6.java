package com.quavorio.bar.app;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.RadioStationItemBinding;
import app.databinding.ProductSettingsItemBinding;
import app.databinding.SettingsTextBinding;
import app.databinding.ProductSettingsRowBinding;
import app.databinding.ImageTextItemBinding3;
import app.databinding.BatteryStatusBinding3;
import app.databinding.SettingItemBinding2;
import app.databinding.ProductSettingsToggleBinding;
import app.databinding.BravoNixAddSpeakersBinding;
import app.databinding.MusicMiniPlayerBinding;
import app.databinding.ProductSettingToggleBinding;
import app.databinding.ProductSettingBinding2;
import app.databinding.ProductSettingsTitleBinding;
import app.databinding.ToggleBinding;
import app.databinding.ProductSettingsItemBinding3;
import app.databinding.MiniPlayerBinding3;
import app.databinding.SeekValueBinding;
import app.databinding.MiniPlayerBinding5;
import app.databinding.TitleSettingBinding;
import app.databinding.ToggleSettingBinding2;
import app.databinding.QueueItemBinding;
import app.databinding.ProductSettingToggleBinding3;
import app.databinding.WebViewBinding5;
import app.databinding.PartyLightOtaBinding4;
import app.databinding.SwipeMenuItemBinding;
import app.databinding.ToggleSettingBinding3;
import app.databinding.FullMomentBinding;
import app.databinding.PlainLayoutBinding;
import app.databinding.SettingsSwitchBinding;
import app.databinding.ProductSettingItemBinding2;
import app.databinding.FullPlayerBinding2;
import app.databinding.SingleLayoutBinding;
import app.databinding.StatusBarBinding;
import app.databinding.ProductSettingsBinding6;
import app.databinding.CustomerServiceBinding4;
import app.databinding.SimpleTextBinding;
import app.databinding.SpeakerViewBinding;
import app.databinding.ProductSwitchBinding;
import app.databinding.MomentActivityBinding;
import app.databinding.SettingToggleBinding;
import app.databinding.VaAlexaBinding2;
import app.databinding.VaGoogleFragmentBinding;
import app.databinding.MyProductsFragmentBinding6;
import app.databinding.ProductSettingItemBinding4;
import app.databinding.MomentItemBinding2;
import app.databinding.MomentBinding7;
import app.databinding.MyProductsBinding12;
import app.databinding.ProductSettingsBindingImpl;
import app.databinding.PortableRadioStationBinding;
import app.databinding.RadioItemBinding2;

/**
 * Maps integer layout ids to view-binding constructors after checking the view's tag string. This
 * part covers ids 201 to 250 only.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Returns the binding for the given id when the tag equals the one literal expected for that
     * id. Throws IllegalArgumentException when the id is known but the tag differs. Returns null
     * for any id outside 201 to 250. The component and view are passed to the constructor
     * unchanged.
     */
    private final ViewDataBinding createBindings201To250(DataBindingComponent component, View view, int internalId, Object tag) {
        // Ids rise by one per layout, in alphabetical order of the layout names, from 201
        // (fragment_one_cloud_report_local_fragment) to 250
        // (item_product_setting_gs_top_panel_lock). Each case keeps three things in step: the id,
        // the tag literal, and the layout name in the error message. Renaming a layout means
        // changing both strings in its case.
        switch (internalId) {
            case 201: {
                // equals is called on the literal, not on tag, so a null tag yields false instead
                // of a NullPointerException. It then reaches the throw below, and the message
                // reads "Received: null".
                if ("layout/fragment_one_cloud_report_local_fragment_0".equals(tag)) {
                    return new WebViewBinding5(component, view);
                }
                // A known id with a wrong tag is an error, not a fallthrough to null. This keeps a
                // mismatched layout distinct from an id this range does not handle.
                throw new IllegalArgumentException("The tag for fragment_one_cloud_report_local_fragment is invalid. Received: " + tag);
            }
            case 202: {
                if ("layout/fragment_one_moment_0".equals(tag)) {
                    return new FullMomentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_one_moment is invalid. Received: " + tag);
            }
            case 203: {
                if ("layout/fragment_one_player_0".equals(tag)) {
                    return new FullPlayerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_one_player is invalid. Received: " + tag);
            }
            case 204: {
                if ("layout/fragment_va_alexa_0".equals(tag)) {
                    return new VaAlexaBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_va_alexa is invalid. Received: " + tag);
            }
            case 205: {
                if ("layout/fragment_va_google_0".equals(tag)) {
                    return new VaGoogleFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_va_google is invalid. Received: " + tag);
            }
            case 206: {
                // Binding class names do not follow the layout names. Here
                // include_mini_players_container builds MyProductsFragmentBinding6, and the next
                // case builds MyProductsBinding12. Pick the class from this table, never from the
                // name.
                if ("layout/include_mini_players_container_0".equals(tag)) {
                    return new MyProductsFragmentBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for include_mini_players_container is invalid. Received: " + tag);
            }
            case 207: {
                if ("layout/include_redirection_container_0".equals(tag)) {
                    return new MyProductsBinding12(component, view);
                }
                throw new IllegalArgumentException("The tag for include_redirection_container is invalid. Received: " + tag);
            }
            case 208: {
                if ("layout/item_bravonix_assistant_0".equals(tag)) {
                    // item_bravonix_assistant builds ProductSettingsItemBinding. Its sibling
                    // item_bravonix_quality (id 211) builds ProductSettingsItemBinding3, so
                    // similar layouts can map to different classes.
                    return new ProductSettingsItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_assistant is invalid. Received: " + tag);
            }
            case 209: {
                if ("layout/item_bravonix_guide_0".equals(tag)) {
                    return new ImageTextItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_guide is invalid. Received: " + tag);
            }
            case 210: {
                if ("layout/item_bravonix_nearby_device_0".equals(tag)) {
                    return new BravoNixAddSpeakersBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_nearby_device is invalid. Received: " + tag);
            }
            case 211: {
                if ("layout/item_bravonix_quality_0".equals(tag)) {
                    return new ProductSettingsItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_quality is invalid. Received: " + tag);
            }
            case 212: {
                if ("layout/item_calibration_result_detail_0".equals(tag)) {
                    return new SeekValueBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_calibration_result_detail is invalid. Received: " + tag);
            }
            case 213: {
                if ("layout/item_dialog_queue_0".equals(tag)) {
                    return new QueueItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dialog_queue is invalid. Received: " + tag);
            }
            case 214: {
                // Ids 214 and 215 are separate layouts whose tags differ only by "_2". Each tag
                // must match in full: "item_horizon_alarms_details_adapter_2_0" does not satisfy
                // case 214, and the tag of 214 does not satisfy 215.
                if ("layout/item_horizon_alarms_details_adapter_0".equals(tag)) {
                    return new SettingsSwitchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_details_adapter is invalid. Received: " + tag);
            }
            case 215: {
                // The "_2" belongs to the layout name. The trailing "_0" is the same suffix every
                // tag literal in this method ends with.
                if ("layout/item_horizon_alarms_details_adapter_2_0".equals(tag)) {
                    return new SwipeMenuItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_details_adapter_2 is invalid. Received: " + tag);
            }
            case 216: {
                if ("layout/item_horizon_alarms_repeat_type_adapter_0".equals(tag)) {
                    return new StatusBarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_repeat_type_adapter is invalid. Received: " + tag);
            }
            case 217: {
                if ("layout/item_horizon_alarms_repeat_weekday_adapter_0".equals(tag)) {
                    return new SimpleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_repeat_weekday_adapter is invalid. Received: " + tag);
            }
            case 218: {
                if ("layout/item_layout_moment_music_0".equals(tag)) {
                    return new MomentActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_moment_music is invalid. Received: " + tag);
            }
            case 219: {
                if ("layout/item_layout_moment_v1_0".equals(tag)) {
                    return new MomentItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_moment_v1 is invalid. Received: " + tag);
            }
            case 220: {
                if ("layout/item_layout_moment_v2_0".equals(tag)) {
                    return new MomentBinding7(component, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_moment_v2 is invalid. Received: " + tag);
            }
            case 221: {
                if ("layout/item_looper_bars_layout_0".equals(tag)) {
                    return new SettingsTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_looper_bars_layout is invalid. Received: " + tag);
            }
            case 222: {
                if ("layout/item_mic_effect_view_0".equals(tag)) {
                    return new BatteryStatusBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mic_effect_view is invalid. Received: " + tag);
            }
            case 223: {
                if ("layout/item_mini_moment_0".equals(tag)) {
                    return new MusicMiniPlayerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mini_moment is invalid. Received: " + tag);
            }
            case 224: {
                if ("layout/item_mini_player_0".equals(tag)) {
                    return new MiniPlayerBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mini_player is invalid. Received: " + tag);
            }
            case 225: {
                if ("layout/item_mini_radio_0".equals(tag)) {
                    return new MiniPlayerBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mini_radio is invalid. Received: " + tag);
            }
            case 226: {
                if ("layout/item_partylight_ota_0".equals(tag)) {
                    return new PartyLightOtaBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_partylight_ota is invalid. Received: " + tag);
            }
            case 227: {
                if ("layout/item_partylight_up_to_date_0".equals(tag)) {
                    return new PlainLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_partylight_up_to_date is invalid. Received: " + tag);
            }
            case 228: {
                if ("layout/item_partylight_update_available_0".equals(tag)) {
                    return new SingleLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_partylight_update_available is invalid. Received: " + tag);
            }
            case 229: {
                if ("layout/item_phone_number_0".equals(tag)) {
                    return new CustomerServiceBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_phone_number is invalid. Received: " + tag);
            }
            case 230: {
                if ("layout/item_placement_0".equals(tag)) {
                    return new SpeakerViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_placement is invalid. Received: " + tag);
            }
            case 231: {
                if ("layout/item_portable_preset_station_0".equals(tag)) {
                    return new PortableRadioStationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_portable_preset_station is invalid. Received: " + tag);
            }
            case 232: {
                if ("layout/item_portable_scan_station_0".equals(tag)) {
                    return new RadioItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_portable_scan_station is invalid. Received: " + tag);
            }
            case 233: {
                if ("layout/item_preset_station_0".equals(tag)) {
                    return new RadioStationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_preset_station is invalid. Received: " + tag);
            }
            case 234: {
                if ("layout/item_product_setting_divider_0".equals(tag)) {
                    return new SettingItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_divider is invalid. Received: " + tag);
            }
            case 235: {
                if ("layout/item_product_setting_gs_air_touch_0".equals(tag)) {
                    return new ProductSettingToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_air_touch is invalid. Received: " + tag);
            }
            case 236: {
                // Ids 236 and 237 are two layouts, item_product_setting_gs_auto_power_off and its
                // "_v5" variant. They build different classes (ProductSettingsTitleBinding and
                // TitleSettingBinding), so the two tags are not interchangeable.
                if ("layout/item_product_setting_gs_auto_power_off_0".equals(tag)) {
                    return new ProductSettingsTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_auto_power_off is invalid. Received: " + tag);
            }
            case 237: {
                if ("layout/item_product_setting_gs_auto_power_off_v5_0".equals(tag)) {
                    return new TitleSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_auto_power_off_v5 is invalid. Received: " + tag);
            }
            case 238: {
                if ("layout/item_product_setting_gs_backward_screen_0".equals(tag)) {
                    return new ProductSettingToggleBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_backward_screen is invalid. Received: " + tag);
            }
            case 239: {
                if ("layout/item_product_setting_gs_battery_saving_0".equals(tag)) {
                    return new ToggleSettingBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_battery_saving is invalid. Received: " + tag);
            }
            case 240: {
                if ("layout/item_product_setting_gs_bluetooth_reconnection_0".equals(tag)) {
                    return new ProductSettingItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_bluetooth_reconnection is invalid. Received: " + tag);
            }
            case 241: {
                if ("layout/item_product_setting_gs_charging_light_0".equals(tag)) {
                    return new ProductSettingsBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_charging_light is invalid. Received: " + tag);
            }
            case 242: {
                if ("layout/item_product_setting_gs_deep_sleep_0".equals(tag)) {
                    return new ProductSwitchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_deep_sleep is invalid. Received: " + tag);
            }
            case 243: {
                if ("layout/item_product_setting_gs_feedback_tones_0".equals(tag)) {
                    return new SettingToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_feedback_tones is invalid. Received: " + tag);
            }
            case 244: {
                if ("layout/item_product_setting_gs_ir_learning_0".equals(tag)) {
                    return new ProductSettingItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_ir_learning is invalid. Received: " + tag);
            }
            case 245: {
                // The class built here ends in "Impl", unlike its neighbours. This method only
                // calls its constructor, with the same (component, view) arguments as every other
                // case.
                if ("layout/item_product_setting_gs_le_audio_0".equals(tag)) {
                    return new ProductSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_le_audio is invalid. Received: " + tag);
            }
            case 246: {
                if ("layout/item_product_setting_gs_mic_sensitivity_0".equals(tag)) {
                    return new ProductSettingsRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_mic_sensitivity is invalid. Received: " + tag);
            }
            case 247: {
                if ("layout/item_product_setting_gs_remote_power_0".equals(tag)) {
                    return new ProductSettingsToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_remote_power is invalid. Received: " + tag);
            }
            case 248: {
                // ProductSettingBinding2 (item_product_setting_gs_rename) is a different class
                // from ProductSettingsBinding6 (id 241) and ProductSettingsBindingImpl (id 245).
                // One letter in the class name separates them.
                if ("layout/item_product_setting_gs_rename_0".equals(tag)) {
                    return new ProductSettingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_rename is invalid. Received: " + tag);
            }
            case 249: {
                if ("layout/item_product_setting_gs_smart_mode_0".equals(tag)) {
                    return new ToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_smart_mode is invalid. Received: " + tag);
            }
            case 250: {
                if ("layout/item_product_setting_gs_top_panel_lock_0".equals(tag)) {
                    return new ToggleSettingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_top_panel_lock is invalid. Received: " + tag);
            }
        }
        // Reached only when internalId is not between 201 and 250. Every case either returns or
        // throws, so none falls through to here.
        return null;
    }
}
