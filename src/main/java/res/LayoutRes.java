/*
 * Maps short field names onto layout ids in R, mostly one layout for each kind of product row. The
 * field name and the layout's own name differ, so search by the right-hand side when tracing a
 * layout file. Each id is copied once when the class initializes, and the fields stay assignable.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutRes {
    public static int activity_create_party_pad = res.R.layout.activity_create_party_pad;
    public static int custom_up_down_seekbar2 = res.R.layout.custom_up_down_seekbar2;
    public static int itemAccessory = res.R.layout.layout_item_my_product_accssory;
    public static int itemCalvoLinStereo = res.R.layout.layout_item_my_product_calvolin_stereo;
    public static int itemCamV5 = res.R.layout.layout_item_my_product_cam_v5;
    public static int itemCamV5Stereo = res.R.layout.layout_item_my_product_cam_v5_stereo;
    public static int itemGeneral = res.R.layout.layout_item_my_product_general;
    public static int itemHomeBtV5Stereo = res.R.layout.layout_item_my_product_home_bt_v5_stereo;
    public static int itemLuxuryV5 = res.R.layout.layout_item_my_product_luxury_v5_device;
    public static int itemOne = res.R.layout.layout_item_my_product_one;
    /**
     * The multichannel and stereo variants of itemOne each point at a layout of their own.
     */
    public static int itemOneHarmancastMultichannel = res.R.layout.layout_item_my_product_one_multichannel;
    public static int itemOneHarmancastStereo = res.R.layout.layout_item_my_product_one_stereo;
    public static int itemPartyLightGroup = res.R.layout.layout_item_my_product_partylight;
    public static int itemPortableStereo = res.R.layout.layout_item_my_product_portable_stereo;
    /**
     * A separate layout from itemPortableStereo; which of the two is used is decided by the
     * caller, not by this class.
     */
    public static int itemPortableStereoOffline = res.R.layout.layout_item_my_product_portable_stereo_offline;
    public static int itemRecordAudio = res.R.layout.item_record_audio;
    public static int itemV5GeneralDevice = res.R.layout.layout_item_my_product_general_v5_device;
    public static int itemV5Stereo = res.R.layout.layout_item_my_product_v5device_stereo;
}
