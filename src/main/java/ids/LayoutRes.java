package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutRes {
    public static int btHdmiItem = ids.R.layout.bt_hdmi_item;
    public static int commandItem = ids.R.layout.command_item;
    public static int tvBtItem = ids.R.layout.tv_bt_item;
    public static int view_battery = ids.R.layout.view_battery;
    public static int volumeItem = ids.R.layout.volume_item;
}
