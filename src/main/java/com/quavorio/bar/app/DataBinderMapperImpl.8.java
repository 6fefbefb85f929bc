package com.quavorio.bar.app;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.AbortBinding;
import app.databinding.BatteryAreaBindingImpl;
import app.databinding.BatteryStatusBinding2;
import app.databinding.DiagnosisReportBinding2;
import app.databinding.DiscoverItemBinding2;
import app.databinding.FragSettingFAQDetailBinding;
import app.databinding.IconListBinding;
import app.databinding.ImageTextBinding2;
import app.databinding.LanguageItemBinding;
import app.databinding.MultiRoomDialogBinding2;
import app.databinding.MultiRoomDialogBinding7;
import app.databinding.MultiRoomDialogBinding9;
import app.databinding.MultiRoomItemBinding;
import app.databinding.MyProductsBinding10;
import app.databinding.MyProductsBinding6;
import app.databinding.MyProductsBinding8;
import app.databinding.MyProductsBindingImpl;
import app.databinding.MyProductsItemBinding;
import app.databinding.MyProductsStateBinding;
import app.databinding.OneOtaActivityBinding;
import app.databinding.OneOtaActivityBindingImpl;
import app.databinding.OneOtaBinding2;
import app.databinding.OneOtaBinding4;
import app.databinding.OneOtaBinding7;
import app.databinding.OneOtaBinding9;
import app.databinding.OneOtaBinding11;
import app.databinding.OneOtaFragmentBinding;
import app.databinding.ProductCardBinding;
import app.databinding.ProductCardBindingImpl;
import app.databinding.ProductDetailBinding2;
import app.databinding.ProductItemBinding;
import app.databinding.ProductItemBinding2;
import app.databinding.ProductItemBindingImpl;
import app.databinding.ProductListItemBinding;
import app.databinding.SettingsListBinding;
import app.databinding.WiFiOOBEBinding5;
import app.databinding.WiFiOOBEDialogBinding2;
import app.databinding.WiFiOOBEDialogBinding3;
import app.databinding.WiFiOOBEStatusBindingImpl;
import app.databinding.WiFiOobeBinding2;
import app.databinding.WiFiOobeBinding4;
import app.databinding.WiFiOobeDialogBindingImpl;
import app.databinding.WiFiOtaPageBinding;
import app.databinding.WifiApItemBinding;
import app.databinding.WifiFlowBinding;
import app.databinding.WifiOobeBinding3;
import app.databinding.WifiOobeBinding4;
import app.databinding.WifiOobeDialogBinding;
import app.databinding.WifiOobeDialogBindingImpl;
import app.databinding.WifiOtaPageBinding;

/**
 * Maps layout tags to their matching binding objects.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Creates the binding for internal layout ids 301 to 350 after checking the view's tag.
    private final ViewDataBinding createLayoutBinding2(DataBindingComponent component, View view, int LayoutId, Object tag) {
        // Dispatch is by value, so the order the cases are listed in has no effect: 317 to 350
        // come before 301 to 316 and still match normally. Each id may appear only once, since a
        // repeated case label does not compile. Every matched case either returns or throws, so no
        // case falls through into the next.
        switch(LayoutId) {
                case  317: {
                    // The tag must equal this whole string exactly, including the "layout/" prefix
                    // and the "_0" suffix. The literal is the receiver of equals, so a null tag
                    // gives false instead of a NullPointerException. A tag that is not a String
                    // also gives false. Both end in the exception below.
                    if ("layout/layout_item_my_product_portable_stereo_offline_0".equals(tag)) {
                        // A new binding object is built on every call and nothing is cached here.
                        // A caller that needs the same instance again must keep it itself.
                        return new MyProductsBindingImpl(component, view);
                    }
                    // A known id with an unexpected tag throws rather than returning null, so it
                    // is not confused with an unknown id. The message names the layout without its
                    // "layout/" prefix and "_0" suffix. If the layout is renamed, change both the
                    // message and the literal above.
                    throw new IllegalArgumentException("The tag for layout_item_my_product_portable_stereo_offline is invalid. Received: " + tag);
                }
            case  318: {
                    if ("layout/layout_item_my_product_v5device_stereo_0".equals(tag)) {
                        // The binding class is fixed per id, and its name need not echo the
                        // layout's. Here layout_item_my_product_v5device_stereo yields
                        // ProductDetailBinding2. Look up the type for a layout in this table
                        // rather than deriving it from the name.
                        return new ProductDetailBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_v5device_stereo is invalid. Received: " + tag);
                }
            case  319: {
                    if ("layout/layout_item_setting_language_0".equals(tag)) {
                        return new LanguageItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_setting_language is invalid. Received: " + tag);
                }
            case  320: {
                    if ("layout/layout_more_nearby_device_item_0".equals(tag)) {
                        return new DiscoverItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_more_nearby_device_item is invalid. Received: " + tag);
                }
            case  321: {
                    if ("layout/layout_multiroom_0".equals(tag)) {
                        return new MultiRoomDialogBinding7(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom is invalid. Received: " + tag);
                }
            case  322: {
                    if ("layout/layout_multiroom_before_group_0".equals(tag)) {
                        return new MultiRoomDialogBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom_before_group is invalid. Received: " + tag);
                }
            case  323: {
                    if ("layout/layout_multiroom_before_group_item_0".equals(tag)) {
                        return new MultiRoomItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom_before_group_item is invalid. Received: " + tag);
                }
            case  324: {
                    if ("layout/layout_multiroom_grouped_item_0".equals(tag)) {
                        return new MultiRoomDialogBinding9(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom_grouped_item is invalid. Received: " + tag);
                }
            case  325: {
                    if ("layout/layout_my_products_abnormal_0".equals(tag)) {
                        return new MyProductsStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_my_products_abnormal is invalid. Received: " + tag);
                }
            case  326: {
                    if ("layout/layout_nearby_device_item_0".equals(tag)) {
                        // Another case where the class name does not follow the layout name:
                        // layout_nearby_device_item gets SettingsListBinding.
                        return new SettingsListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_nearby_device_item is invalid. Received: " + tag);
                }
            case  327: {
                    if ("layout/layout_one_ota_checking_0".equals(tag)) {
                        return new OneOtaBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_checking is invalid. Received: " + tag);
                }
            case  328: {
                    if ("layout/layout_one_ota_install_0".equals(tag)) {
                        return new OneOtaBinding7(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_install is invalid. Received: " + tag);
                }
            case  329: {
                    if ("layout/layout_one_ota_ready_0".equals(tag)) {
                        return new OneOtaBinding9(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_ready is invalid. Received: " + tag);
                }
            case  330: {
                    if ("layout/layout_one_ota_reconnect_err_0".equals(tag)) {
                        return new OneOtaFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_reconnect_err is invalid. Received: " + tag);
                }
            case  331: {
                    if ("layout/layout_one_ota_success_0".equals(tag)) {
                        return new OneOtaBinding11(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_success is invalid. Received: " + tag);
                }
            case  332: {
                    if ("layout/layout_one_ota_trans_0".equals(tag)) {
                        // OneOtaActivityBindingImpl here and OneOtaActivityBinding at 334 are
                        // separate imported types. Each layout gets only its own one, so they are
                        // not interchangeable between these two cases.
                        return new OneOtaActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_trans is invalid. Received: " + tag);
                }
            case  333: {
                    if ("layout/layout_one_ota_trans_err_0".equals(tag)) {
                        return new OneOtaBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_trans_err is invalid. Received: " + tag);
                }
            case  334: {
                    if ("layout/layout_one_ota_update_fail_0".equals(tag)) {
                        return new OneOtaActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_update_fail is invalid. Received: " + tag);
                }
            case  335: {
                    if ("layout/layout_oobe_ap_item_0".equals(tag)) {
                        return new WifiApItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ap_item is invalid. Received: " + tag);
                }
            case  336: {
                    if ("layout/layout_oobe_ap_list_0".equals(tag)) {
                        // WiFiOobeBinding4 here and WifiOobeBinding4 at 344 differ only in letter
                        // case. Java treats them as distinct classes. Swapping them still
                        // compiles, because both are imported, but the caller then receives the
                        // other layout's binding type.
                        return new WiFiOobeBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ap_list is invalid. Received: " + tag);
                }
            case  337: {
                    if ("layout/layout_oobe_different_ssid_0".equals(tag)) {
                        return new WiFiOOBEDialogBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_different_ssid is invalid. Received: " + tag);
                }
            case  338: {
                    if ("layout/layout_oobe_first_ota_0".equals(tag)) {
                        // WiFiOtaPageBinding here and WifiOtaPageBinding at 339 are distinct
                        // classes that differ only in letter case. Keep each with its own layout
                        // tag.
                        return new WiFiOtaPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_first_ota is invalid. Received: " + tag);
                }
            case  339: {
                    if ("layout/layout_oobe_ota_percenting_0".equals(tag)) {
                        return new WifiOtaPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ota_percenting is invalid. Received: " + tag);
                }
            case  340: {
                    if ("layout/layout_oobe_ota_percenting_guide_item_0".equals(tag)) {
                        return new ImageTextBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ota_percenting_guide_item is invalid. Received: " + tag);
                }
            case  341: {
                    if ("layout/layout_oobe_other_network_0".equals(tag)) {
                        return new WiFiOOBEBinding5(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_other_network is invalid. Received: " + tag);
                }
            case  342: {
                    if ("layout/layout_oobe_other_network_item_0".equals(tag)) {
                        return new WifiFlowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_other_network_item is invalid. Received: " + tag);
                }
            case  343: {
                    if ("layout/layout_oobe_security_item_0".equals(tag)) {
                        return new WifiOobeBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_security_item is invalid. Received: " + tag);
                }
            case  344: {
                    if ("layout/layout_oobe_security_list_0".equals(tag)) {
                        return new WifiOobeBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_security_list is invalid. Received: " + tag);
                }
            case  345: {
                    if ("layout/layout_oobe_self_tuning_0".equals(tag)) {
                        // WiFiOobeDialogBindingImpl here and WifiOobeDialogBindingImpl at 349
                        // differ only in letter case. They are separate classes and must not be
                        // exchanged between these two ids.
                        return new WiFiOobeDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_self_tuning is invalid. Received: " + tag);
                }
            case  346: {
                    if ("layout/layout_oobe_set_network_0".equals(tag)) {
                        return new WiFiOobeBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network is invalid. Received: " + tag);
                }
            case  347: {
                    if ("layout/layout_oobe_set_network_confirm_0".equals(tag)) {
                        return new WiFiOOBEDialogBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_confirm is invalid. Received: " + tag);
                }
            case  348: {
                    if ("layout/layout_oobe_set_network_error_common_0".equals(tag)) {
                        return new WifiOobeDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_error_common is invalid. Received: " + tag);
                }
            case  349: {
                    if ("layout/layout_oobe_set_network_error_pwd_0".equals(tag)) {
                        // This case and 348 use WifiOobeDialogBindingImpl and
                        // WifiOobeDialogBinding, two separate types with a shared name stem. Each
                        // is tied to its own error layout.
                        return new WifiOobeDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_error_pwd is invalid. Received: " + tag);
                }
            case  350: {
                    if ("layout/layout_oobe_set_network_success_0".equals(tag)) {
                        return new WiFiOOBEStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_success is invalid. Received: " + tag);
                }
            // Ids 301 to 316 sit after 350 in the listing, but the switch reaches them the same
            // way. Together with the cases above, the method covers every id from 301 to 350 once.
            case  301: {
                    if ("layout/layout_in_party_device_side2_0".equals(tag)) {
                        return new IconListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_in_party_device_side2 is invalid. Received: " + tag);
                }
            case  302: {
                    if ("layout/layout_item_content_faq_detail_0".equals(tag)) {
                        return new FragSettingFAQDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_content_faq_detail is invalid. Received: " + tag);
                }
            case  303: {
                    if ("layout/layout_item_diagnosis_report_0".equals(tag)) {
                        return new DiagnosisReportBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_diagnosis_report is invalid. Received: " + tag);
                }
            case  304: {
                    if ("layout/layout_item_my_product_accssory_0".equals(tag)) {
                        return new AbortBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_accssory is invalid. Received: " + tag);
                }
            case  305: {
                    if ("layout/layout_item_my_product_cam_v5_0".equals(tag)) {
                        return new MyProductsItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_cam_v5 is invalid. Received: " + tag);
                }
            case  306: {
                    if ("layout/layout_item_my_product_cam_v5_stereo_0".equals(tag)) {
                        return new ProductListItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_cam_v5_stereo is invalid. Received: " + tag);
                }
            case  307: {
                    if ("layout/layout_item_my_product_general_0".equals(tag)) {
                        return new ProductItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_general is invalid. Received: " + tag);
                }
            case  308: {
                    if ("layout/layout_item_my_product_general_v5_device_0".equals(tag)) {
                        return new BatteryStatusBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_general_v5_device is invalid. Received: " + tag);
                }
            case  309: {
                    if ("layout/layout_item_my_product_home_bt_v5_stereo_0".equals(tag)) {
                        return new ProductItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_home_bt_v5_stereo is invalid. Received: " + tag);
                }
            case  310: {
                    if ("layout/layout_item_my_product_luxury_v5_device_0".equals(tag)) {
                        return new ProductItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_luxury_v5_device is invalid. Received: " + tag);
                }
            case  311: {
                    if ("layout/layout_item_my_product_one_0".equals(tag)) {
                        // Like 332, this case produces a OneOta activity binding, but the class
                        // lacks the Impl suffix. The two layouts are kept on separate types.
                        return new ProductCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_one is invalid. Received: " + tag);
                }
            case  312: {
                    if ("layout/layout_item_my_product_one_multichannel_0".equals(tag)) {
                        // ProductCardBinding here and ProductCardBindingImpl at 311 are separate
                        // imported types. Each one belongs only to its own layout id.
                        return new ProductCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_one_multichannel is invalid. Received: " + tag);
                }
            case  313: {
                    if ("layout/layout_item_my_product_one_stereo_0".equals(tag)) {
                        return new BatteryAreaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_one_stereo is invalid. Received: " + tag);
                }
            case  314: {
                    if ("layout/layout_item_my_product_calvolin_stereo_0".equals(tag)) {
                        return new MyProductsBinding6(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_calvolin_stereo is invalid. Received: " + tag);
                }
            case  315: {
                    if ("layout/layout_item_my_product_partylight_0".equals(tag)) {
                        return new MyProductsBinding8(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_partylight is invalid. Received: " + tag);
                }
            case  316: {
                    if ("layout/layout_item_my_product_portable_stereo_0".equals(tag)) {
                        return new MyProductsBinding10(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_portable_stereo is invalid. Received: " + tag);
                }
        }
        // Reached only when the id is outside 301 to 350, because every id inside that range
        // returns or throws above. In that case the tag and the view are never examined and
        // nothing is thrown. The caller receives null and must check for it before using the
        // result.
        return null;
    }

}
