/*
 * Copies layout ids from ids.R into static fields. Most fields are named after their layout file,
 * but several are not, so a search for a layout's file name must also check the right-hand side of
 * these lines.
 */
package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int Q3 = ids.R.layout.dialog_stereo_standalone_device;
    public static int componentButton = ids.R.layout.component_button;
    public static int componentSwitcherList = ids.R.layout.component_switcher_list;
    /**
     * component_loading_button keeps the file's snake_case name, while componentButton and
     * componentSwitcherList are camel case, so callers use both spellings.
     */
    public static int component_loading_button = ids.R.layout.component_loading_button;
    public static int fragMenuContent = ids.R.layout.frag_menu_content;
    public static int imagePair = ids.R.layout.image_pair;
    public static int imageTextItem = ids.R.layout.image_text_item;
    public static int info_panel = ids.R.layout.info_panel;
    /**
     * These three fields read item_partylight_* layouts, although their names don't say so.
     * Renaming a field breaks its callers, and renaming the layout file breaks this line.
     */
    public static int itemDevice = ids.R.layout.item_partylight_ota;
    public static int itemUpToDate = ids.R.layout.item_partylight_up_to_date;
    public static int itemUpdateAvailable = ids.R.layout.item_partylight_update_available;
    public static int item_multichannel_ble_bottom_tip = ids.R.layout.item_multichannel_ble_bottom_tip;
    public static int item_multichannel_ble_device = ids.R.layout.item_multichannel_ble_device;
    public static int item_multichannel_bottom_tip = ids.R.layout.item_multichannel_bottom_tip;
    /**
     * item_multichannel_device and item_multichannel_title read layouts whose file names differ
     * from the field names, unlike their item_multichannel_* neighbours.
     */
    public static int item_multichannel_device = ids.R.layout.item_select_device;
    public static int item_multichannel_header = ids.R.layout.item_multichannel_header;
    public static int item_multichannel_title = ids.R.layout.mc_type_list_item_header_bt_stereo_pair;
    public static int layout_calvolin_device_setting_item = ids.R.layout.layout_calvolin_device_setting_item;
    public static int layout_portable_ota_install = ids.R.layout.layout_portable_ota_install;
    public static int layout_portable_ota_ready = ids.R.layout.layout_portable_ota_ready;
    public static int layout_portable_ota_reconnect_err = ids.R.layout.layout_portable_ota_reconnect_err;
    public static int layout_portable_ota_success = ids.R.layout.layout_portable_ota_success;
    public static int layout_portable_ota_trans = ids.R.layout.layout_portable_ota_trans;
    public static int layout_portable_ota_trans_err = ids.R.layout.layout_portable_ota_trans_err;
    public static int layout_portable_ota_update_fail = ids.R.layout.layout_portable_ota_update_fail;
    public static int layout_portable_stereo_device = ids.R.layout.layout_portable_stereo_device;
    public static int musiccontent_indicator_view = ids.R.layout.musiccontent_indicator_view;
    /**
     * n3, oobeFragment and r5 are further fields whose names differ from the layout files they
     * read.
     */
    public static int n3 = ids.R.layout.image_text_row;
    public static int oobeFragment = ids.R.layout.layout_secure_ble_pairing;
    public static int r5 = ids.R.layout.fragment_calibration_demo;
    public static int recycler_list = ids.R.layout.recycler_list;
    public static int singletextstring = ids.R.layout.singletextstring;
    public static int twsDeviceItem = ids.R.layout.tws_device_item;
}
