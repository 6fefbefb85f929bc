package com.quavorio.bar.app;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.ResetPasswordBinding;
import app.databinding.MultichannelPlacementPagerBinding;
import app.databinding.StereoPairPlacementBinding;
import app.databinding.WifiOobeBinding;
import app.databinding.FaqDetailBinding2;
import app.databinding.MultichannelRenameBinding2;
import app.databinding.StereoPairRenameBinding;
import app.databinding.AboutYouBinding;
import app.databinding.SignInOrSignUpFragmentBinding2;
import app.databinding.MultichannelSelectBleFragmentBinding;
import app.databinding.BleStereoPairSelectBinding;
import app.databinding.AccountSignedInBinding2;
import app.databinding.AppSettingsBinding2;
import app.databinding.MultichannelStereoPairBinding;
import app.databinding.ButtonRowBinding3;
import app.databinding.StereoPairCalibratingBinding;
import app.databinding.CheckInboxBinding;
import app.databinding.MultichannelListBinding;
import app.databinding.StereoStandaloneDialogBinding;
import app.databinding.BravoNixAddSpeakersBinding2;
import app.databinding.CalibrationDemoBinding;
import app.databinding.FragCreatePasswordBinding;
import app.databinding.MyProductsFragmentBinding3;
import app.databinding.StereoSwitchChannelDialogBinding;
import app.databinding.BravoNixDeviceDetailBinding2;
import app.databinding.EditProfileBinding;
import app.databinding.LegalSettingBinding;
import app.databinding.ControllerBinding2;
import app.databinding.BravoNixEmptyFragmentBinding;
import app.databinding.EnterPasswordBinding;
import app.databinding.BravoNixBinding5;
import app.databinding.OtherRegisterProductBinding;
import app.databinding.ButtonBarBinding2;
import app.databinding.BravoNixPlayingBinding2;
import app.databinding.PrivacyDetailsBinding4;
import app.databinding.MultichannelAnchorpointBinding2;
import app.databinding.CalibrationButtonBinding2;
import app.databinding.BravoNixTipsBinding2;
import app.databinding.ProductRegisteredBinding2;
import app.databinding.MultichannelCalibratingBinding2;
import app.databinding.MultichannelItemBinding2;
import app.databinding.BravoNixTipsBinding3;
import app.databinding.RegisterMyProductFragmentBinding;
import app.databinding.MultichannelDemoBinding2;
import app.databinding.SettingsFragmentBinding;
import app.databinding.BTStereoPairCalibratingBinding2;
import app.databinding.MultichannelGroupingBinding2;
import app.databinding.RegisterProductDetailBinding2;
import app.databinding.VaGuideBinding2;
import app.databinding.StereoPairBinding2;

/**
 * Maps layout ids to their generated binding classes; this class covers only ids 151 to 200, and
 * every id in that range is listed exactly once.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Creates the binding for layout ids 151 to 200 after checking the root view's layout tag.
    private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view, int layoutId, Object tag) {
        // Each case returns a binding or throws, so no case falls through to the next. Any id
        // outside 151 to 200 skips every case and reaches the final return.
        switch(layoutId) {
            // The cases are numbered in alphabetical order of the layout names: the dialog_ names
            // first, then frag_, then fragment_, since '_' sorts before 'm'. A new layout placed
            // by name between two others would not fit the current numbering.
            case 151: {
                // The literal is the receiver of equals, so a null tag simply fails the match and
                // reaches the throw instead of causing a NullPointerException. Only the exact "_0"
                // form of the tag is accepted; a root view tagged for any other variant of this
                // layout is rejected.
                if ("layout/dialog_stereo_software_unsupport_0".equals(tag)) {
                    // The binding is built from the view it was given and the component passed in;
                    // nothing here inflates or looks up views.
                    return new ButtonRowBinding3(component, view);
                }

                // The message joins the raw tag, so a null tag reads "Received: null". Throwing
                // here also stops a view from one layout being bound with another layout's class.
                throw new IllegalArgumentException("The tag for dialog_stereo_software_unsupport is invalid. Received: " + tag);
            }
            case 152: {
                if ("layout/dialog_stereo_standalone_device_0".equals(tag)) {
                    return new StereoStandaloneDialogBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_stereo_standalone_device is invalid. Received: " + tag);
            }
            case 153: {
                if ("layout/dialog_stereo_switch_channel_0".equals(tag)) {
                    return new StereoSwitchChannelDialogBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_stereo_switch_channel is invalid. Received: " + tag);
            }
            case 154: {
                if ("layout/dialog_switch_source_confirm_0".equals(tag)) {
                    return new ControllerBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_switch_source_confirm is invalid. Received: " + tag);
            }
            case 155: {
                if ("layout/dialog_turn_off_bravonix_confirm_0".equals(tag)) {
                    return new ButtonBarBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_turn_off_bravonix_confirm is invalid. Received: " + tag);
            }
            case 156: {
                if ("layout/dialog_undock_the_rear_speakers_0".equals(tag)) {
                    return new CalibrationButtonBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_undock_the_rear_speakers is invalid. Received: " + tag);
            }
            case 157: {
                if ("layout/dialog_upgroup_0".equals(tag)) {
                    return new MultichannelItemBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_upgroup is invalid. Received: " + tag);
            }
            // The id alone decides which class is built; the tag only confirms it. For example, id
            // 158 with tag "layout/dialog_v5_auto_power_off_timer_0" returns a
            // SettingsFragmentBinding, and any other tag throws.
            case 158: {
                if ("layout/dialog_v5_auto_power_off_timer_0".equals(tag)) {
                    return new SettingsFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_v5_auto_power_off_timer is invalid. Received: " + tag);
            }
            // dialog_va_guide comes after dialog_v5_auto_power_off_timer because the digit '5'
            // sorts before the letter 'a'.
            case 159: {
                if ("layout/dialog_va_guide_0".equals(tag)) {
                    return new VaGuideBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_va_guide is invalid. Received: " + tag);
            }
            // A valid tag does not help when it belongs to another id. Id 160 with tag
            // "layout/frag_about_you_0" throws, even though that tag matches case 161.
            case 160: {
                if ("layout/dialog_wifi_oobe_0".equals(tag)) {
                    return new WifiOobeBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_wifi_oobe is invalid. Received: " + tag);
            }
            // From here to 174 the names start with "frag_". Their tags must keep that exact
            // prefix, because the match is character for character with no trimming or case
            // folding.
            case 161: {
                if ("layout/frag_about_you_0".equals(tag)) {
                    return new AboutYouBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_about_you is invalid. Received: " + tag);
            }
            case 162: {
                if ("layout/frag_account_signed_in_0".equals(tag)) {
                    return new AccountSignedInBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_account_signed_in is invalid. Received: " + tag);
            }
            case 163: {
                if ("layout/frag_check_your_inbox_0".equals(tag)) {
                    return new CheckInboxBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_check_your_inbox is invalid. Received: " + tag);
            }
            case 164: {
                if ("layout/frag_create_password_0".equals(tag)) {
                    return new FragCreatePasswordBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_create_password is invalid. Received: " + tag);
            }
            case 165: {
                if ("layout/frag_edit_profile_0".equals(tag)) {
                    return new EditProfileBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_edit_profile is invalid. Received: " + tag);
            }
            case 166: {
                if ("layout/frag_enter_password_0".equals(tag)) {
                    return new EnterPasswordBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_enter_password is invalid. Received: " + tag);
            }
            // From here to 200 the names start with "fragment_". A tag written with the shorter
            // "frag_" prefix will not match any of these cases.
            case 167: {
                if ("layout/frag_other_register_product_0".equals(tag)) {
                    return new OtherRegisterProductBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_other_register_product is invalid. Received: " + tag);
            }
            // Cases 183 to 188 form the "fragment_bt_stereo_" group. Within it, "flash" sorts
            // before "pair" and "pair" before "tone", which is what puts 183 and 188 at the two
            // ends.
            case 168: {
                if ("layout/frag_privacy_details_txt_0".equals(tag)) {
                    return new PrivacyDetailsBinding4(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_privacy_details_txt is invalid. Received: " + tag);
            }
            case 169: {
                // Cases 191 to 199 cover the "fragment_multichannel_" layouts, ordered by the word
                // that follows that prefix, from "anchorpoint" through "type_list".
                if ("layout/frag_product_registered_0".equals(tag)) {
                    return new ProductRegisteredBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_product_registered is invalid. Received: " + tag);
            }
            case 170: {
                // The tag has to include the full "stereo_pairing_calibrating" part of the name; a
                // shorter form of the name does not match.
                if ("layout/frag_register_my_product_0".equals(tag)) {
                    return new RegisterMyProductFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_register_my_product is invalid. Received: " + tag);
            }
            case 171: {
                if ("layout/frag_register_product_detail_0".equals(tag)) {
                    return new RegisterProductDetailBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_register_product_detail is invalid. Received: " + tag);
            }
            case 172: {
                if ("layout/frag_reset_password_0".equals(tag)) {
                    return new ResetPasswordBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_reset_password is invalid. Received: " + tag);
            }
            case 173: {
                if ("layout/frag_setting_faq_detail_0".equals(tag)) {
                    return new FaqDetailBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_setting_faq_detail is invalid. Received: " + tag);
            }
            case 174: {
                if ("layout/frag_sign_in_or_sign_up_0".equals(tag)) {
                    return new SignInOrSignUpFragmentBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_sign_in_or_sign_up is invalid. Received: " + tag);
            }
            case 175: {
                if ("layout/fragment_app_settings_0".equals(tag)) {
                    return new AppSettingsBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_app_settings is invalid. Received: " + tag);
            }
            case 176: {
                if ("layout/fragment_bravonix_add_speakers_0".equals(tag)) {
                    return new BravoNixAddSpeakersBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_add_speakers is invalid. Received: " + tag);
            }
            case 177: {
                if ("layout/fragment_bravonix_device_detail_0".equals(tag)) {
                    return new BravoNixDeviceDetailBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_device_detail is invalid. Received: " + tag);
            }
            case 178: {
                if ("layout/fragment_bravonix_empty_0".equals(tag)) {
                    return new BravoNixEmptyFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_empty is invalid. Received: " + tag);
            }
            case 179: {
                if ("layout/fragment_bravonix_no_playing_0".equals(tag)) {
                    return new BravoNixBinding5(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_no_playing is invalid. Received: " + tag);
            }
            case 180: {
                if ("layout/fragment_bravonix_playing_0".equals(tag)) {
                    return new BravoNixPlayingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_playing is invalid. Received: " + tag);
            }
            case 181: {
                if ("layout/fragment_bravonix_tips_listening_0".equals(tag)) {
                    return new BravoNixTipsBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_tips_listening is invalid. Received: " + tag);
            }
            case 182: {
                if ("layout/fragment_bravonix_tips_sharing_0".equals(tag)) {
                    return new BravoNixTipsBinding3(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_tips_sharing is invalid. Received: " + tag);
            }
            case 183: {
                if ("layout/fragment_bt_stereo_flash_calibrating_0".equals(tag)) {
                    return new BTStereoPairCalibratingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_flash_calibrating is invalid. Received: " + tag);
            }
            case 184: {
                if ("layout/fragment_bt_stereo_pair_grouping_0".equals(tag)) {
                    return new StereoPairBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_grouping is invalid. Received: " + tag);
            }
            case 185: {
                if ("layout/fragment_bt_stereo_pair_placement_0".equals(tag)) {
                    return new StereoPairPlacementBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_placement is invalid. Received: " + tag);
            }
            case 186: {
                if ("layout/fragment_bt_stereo_pair_rename_0".equals(tag)) {
                    return new StereoPairRenameBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_rename is invalid. Received: " + tag);
            }
            case 187: {
                if ("layout/fragment_bt_stereo_pair_select_ble_0".equals(tag)) {
                    return new BleStereoPairSelectBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_select_ble is invalid. Received: " + tag);
            }
            case 188: {
                if ("layout/fragment_bt_stereo_tone_calibrating_0".equals(tag)) {
                    return new StereoPairCalibratingBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_tone_calibrating is invalid. Received: " + tag);
            }
            case 189: {
                if ("layout/fragment_calibration_demo_0".equals(tag)) {
                    return new CalibrationDemoBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_calibration_demo is invalid. Received: " + tag);
            }
            case 190: {
                if ("layout/fragment_legal_setting_0".equals(tag)) {
                    return new LegalSettingBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_legal_setting is invalid. Received: " + tag);
            }
            case 191: {
                if ("layout/fragment_multichannel_anchorpoint_0".equals(tag)) {
                    return new MultichannelAnchorpointBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_anchorpoint is invalid. Received: " + tag);
            }
            case 192: {
                if ("layout/fragment_multichannel_calibrating_0".equals(tag)) {
                    return new MultichannelCalibratingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_calibrating is invalid. Received: " + tag);
            }
            case 193: {
                if ("layout/fragment_multichannel_demo_0".equals(tag)) {
                    return new MultichannelDemoBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_demo is invalid. Received: " + tag);
            }
            case 194: {
                if ("layout/fragment_multichannel_grouping_0".equals(tag)) {
                    return new MultichannelGroupingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_grouping is invalid. Received: " + tag);
            }
            case 195: {
                if ("layout/fragment_multichannel_placement_0".equals(tag)) {
                    return new MultichannelPlacementPagerBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_placement is invalid. Received: " + tag);
            }
            case 196: {
                if ("layout/fragment_multichannel_rename_0".equals(tag)) {
                    return new MultichannelRenameBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_rename is invalid. Received: " + tag);
            }
            case 197: {
                if ("layout/fragment_multichannel_select_ble_0".equals(tag)) {
                    return new MultichannelSelectBleFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_select_ble is invalid. Received: " + tag);
            }
            case 198: {
                if ("layout/fragment_multichannel_stereo_pairing_calibrating_0".equals(tag)) {
                    return new MultichannelStereoPairBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_stereo_pairing_calibrating is invalid. Received: " + tag);
            }
            case 199: {
                if ("layout/fragment_multichannel_type_list_0".equals(tag)) {
                    return new MultichannelListBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_type_list is invalid. Received: " + tag);
            }
            // Id 200 is the last id handled here. Anything above it, like anything below 151,
            // reaches the null return rather than an exception.
            case 200: {
                if ("layout/fragment_my_products_0".equals(tag)) {
                    return new MyProductsFragmentBinding3(component, view);
                }

                // Like every other case, this one ends in a throw, so control can only leave the
                // switch without a result when the id is outside 151 to 200.
                throw new IllegalArgumentException("The tag for fragment_my_products is invalid. Received: " + tag);
            }
        }
        // Unlisted ids give null rather than an exception. A null here means the id is outside
        // this range, while a bad tag for a listed id is reported by a throw.
        return null;
    }

}
