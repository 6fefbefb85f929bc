package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutRes {
    public static int btHdmiItem = ids.R.layout.item_remote_controller_bt_hdmi;
    public static int commandItem = ids.R.layout.item_remote_controller_common;
    public static int tvBtItem = ids.R.layout.item_remote_controller_tv_bt;
    public static int view_battery = ids.R.layout.view_battery;
    public static int volumeItem = ids.R.layout.item_remote_controller_volume;
}
