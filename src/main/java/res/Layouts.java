/*
 * Collects layout ids for lists, dialogs and menus from R into assignable statics, set once at
 * class initialization. Several layouts are reachable under two field names, one in camelCase and
 * one in R's own snake_case.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Layouts {
    public static int calmRadioBrowseItem = res.R.layout.calm_radio_browse_item;
    public static int calmRadioChannelItem = res.R.layout.calm_radio_channel_item;
    public static int calmRadioRevealItem = res.R.layout.calm_radio_reveal_item;
    public static int calmRadioVideoItem = res.R.layout.calm_radio_video_item;
    /**
     * dialog_sleep_timer and dlgSleepTimer read different layouts, while dlgSleepTimerChooser and
     * dlg_sleep_timer_chooser read the same one.
     */
    public static int dialog_sleep_timer = res.R.layout.dialog_sleep_timer;
    public static int dlgLoading = res.R.layout.dlg_loading;
    public static int dlgSleepTimer = res.R.layout.dlg_sleep_timer;
    public static int dlgSleepTimerChooser = res.R.layout.dlg_sleep_timer_chooser;
    public static int dlg_action_sheet = res.R.layout.dlg_action_sheet;
    public static int dlg_preset_eq = res.R.layout.dlg_preset_eq;
    public static int dlg_sleep_timer_chooser = res.R.layout.dlg_sleep_timer_chooser;
    public static int frag_rhapsody_artist_detail = res.R.layout.frag_rhapsody_artist_detail;
    public static int hm_input_layout = res.R.layout.hm_input_layout;
    public static int itemSleepTimer = res.R.layout.item_sleep_timer;
    public static int item_play_view_more = res.R.layout.item_play_view_more;
    public static int item_sleep_timer = res.R.layout.item_sleep_timer;
    /**
     * This field's name and the next one's differ from their layouts' names in R.
     */
    public static int settingDialog = res.R.layout.dialog_restore_factory_portable;
    public static int stereoSwitchChannelDialog = res.R.layout.dialog_stereo_switch_channel;
    public static int trackMenuLayout = res.R.layout.track_menu_layout;
}
