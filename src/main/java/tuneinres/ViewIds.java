/*
 * Holds view ids as static fields, one for each id of the same name in R.id, each set once when
 * the class is initialized. The fields are not final, so a read of ViewIds.x is not a compile-time
 * constant. It cannot serve as a Java switch case label, and code compiled against it reads the
 * value at run time rather than an inlined number.
 */
package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    /**
     * Each right side names the R.id entry of the same name, so renaming or dropping that id in
     * the layouts makes this line fail to compile, and a stale name shows up at build time.
     */
    public static int backButton = com.galsaza.app.R.id.backButton;
    public static int descriptionText = com.galsaza.app.R.id.descriptionText;
    public static int expandIcon = com.galsaza.app.R.id.expandIcon;
    public static int expandLabel = com.galsaza.app.R.id.expandLabel;
    public static int expandLayout = com.galsaza.app.R.id.expandLayout;
    public static int expandToggle = com.galsaza.app.R.id.expandToggle;
    public static int followButton = com.galsaza.app.R.id.followButton;
    public static int followIcon = com.galsaza.app.R.id.followIcon;
    public static int followLabel = com.galsaza.app.R.id.followLabel;
    public static int followText = com.galsaza.app.R.id.followText;
    public static int locationLayout = com.galsaza.app.R.id.locationLayout;
    public static int locationText = com.galsaza.app.R.id.locationText;
    public static int locked = com.galsaza.app.R.id.locked;
    public static int moreLayout = com.galsaza.app.R.id.moreLayout;
    public static int playButton = com.galsaza.app.R.id.playButton;
    public static int progressView = com.galsaza.app.R.id.progressView;
    public static int recyclerView = com.galsaza.app.R.id.recyclerView;
    public static int repeater = com.galsaza.app.R.id.repeater;
    public static int retryView = com.galsaza.app.R.id.retryView;
    public static int submenu_choice = com.galsaza.app.R.id.submenu_choice;
    public static int submenu_choice_image = com.galsaza.app.R.id.submenu_choice_image;
    public static int trackImage = com.galsaza.app.R.id.trackImage;
    public static int trackName = com.galsaza.app.R.id.trackName;
    /**
     * The tunein_ names keep R's snake_case spelling, just as the camelCase names above keep
     * theirs; no field here renames its id.
     */
    public static int tunein_action_container = com.galsaza.app.R.id.tunein_action_container;
    public static int tunein_action_image = com.galsaza.app.R.id.tunein_action_image;
    public static int tunein_action_more = com.galsaza.app.R.id.tunein_action_more;
    public static int tunein_action_play = com.galsaza.app.R.id.tunein_action_play;
    public static int tunein_action_separator = com.galsaza.app.R.id.tunein_action_separator;
    public static int tunein_action_subtitle = com.galsaza.app.R.id.tunein_action_subtitle;
    public static int tunein_action_title = com.galsaza.app.R.id.tunein_action_title;
    public static int tunein_header_title = com.galsaza.app.R.id.tunein_header_title;
    public static int tunein_program_description = com.galsaza.app.R.id.tunein_program_description;
    public static int tunein_program_duration = com.galsaza.app.R.id.tunein_program_duration;
    /**
     * The tunein_program_item_ fields are separate ids, none derived from another, so each must
     * exist in R.id on its own for this class to build.
     */
    public static int tunein_program_item_collapsed = com.galsaza.app.R.id.tunein_program_item_collapsed;
    public static int tunein_program_item_description = com.galsaza.app.R.id.tunein_program_item_description;
    public static int tunein_program_item_expand_or_collapse = com.galsaza.app.R.id.tunein_program_item_expand_or_collapse;
    public static int tunein_program_item_header = com.galsaza.app.R.id.tunein_program_item_header;
    public static int tunein_program_name = com.galsaza.app.R.id.tunein_program_name;
    public static int tunein_program_play = com.galsaza.app.R.id.tunein_program_play;
    public static int tunein_program_start_time = com.galsaza.app.R.id.tunein_program_start_time;
    public static int tunein_reveal_header = com.galsaza.app.R.id.tunein_reveal_header;
    public static int tunein_reveal_more = com.galsaza.app.R.id.tunein_reveal_more;
    public static int tunein_reveal_title = com.galsaza.app.R.id.tunein_reveal_title;
}
