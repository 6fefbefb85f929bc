package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceLayouts {
    public static int activityMicEffect = res.R.layout.activity_mic_effect;
    public static int itemSwitchList = res.R.layout.item_switch_list;
}
