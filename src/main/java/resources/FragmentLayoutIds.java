package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FragmentLayoutIds {
    public static int ACTION_POPUP = resources.R.layout.action_popup;
    public static int DETAIL_HEAD_VIEW = resources.R.layout.detail_head_view;
    public static int NO_MESSAGE_VIEW = resources.R.layout.no_message_view;
    public static int SEARCH_TIPS_VIEW = resources.R.layout.search_tips_view;
    public static int SETTING_VIEW = resources.R.layout.setting_view;
}
