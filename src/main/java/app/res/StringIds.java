/*
 * Holds string and color resource ids as public static int fields that callers read by name. The
 * first block is literal numbers, and the second copies ids from R.color and R.string when the
 * class first initializes. Despite the class name, most of the second block are color ids, and
 * only cipherTransformation, keyAlgorithm and moreText come from R.string. None of the fields is
 * final, so an assignment anywhere changes what every later reader gets, and none can be used as a
 * switch case label.
 */
package app.res;

public final class StringIds {
    /**
     * The literal ids are named string_a through string_z and then string_A through string_Z, and
     * their values rise in that order. Java names are case-sensitive, so string_a and string_A are
     * separate fields with different values. These numbers never follow R, so a change in the
     * resource table has to be copied here by hand.
     */
    public static int string_a = 0x7f060048;
    public static int string_b = 0x7f060049;
    public static int string_c = 0x7f06004b;
    public static int string_d = 0x7f060050;
    public static int string_e = 0x7f060058;
    public static int string_f = 0x7f06005b;
    public static int string_g = 0x7f06005d;
    public static int string_h = 0x7f060089;
    public static int string_i = 0x7f06008c;
    public static int string_j = 0x7f060095;
    public static int string_k = 0x7f060099;
    public static int string_l = 0x7f0600a8;
    public static int string_m = 0x7f0600d7;
    public static int string_n = 0x7f0600dd;
    public static int string_o = 0x7f0600e3;
    public static int string_p = 0x7f0600f3;
    public static int string_q = 0x7f060124;
    public static int string_r = 0x7f06012b;
    public static int string_s = 0x7f060142;
    public static int string_t = 0x7f060144;
    public static int string_u = 0x7f06015b;
    public static int string_v = 0x7f0601a5;
    public static int string_w = 0x7f0601a7;
    public static int string_x = 0x7f0601a8;
    public static int string_y = 0x7f0601ab;
    public static int string_z = 0x7f0601ac;
    /**
     * The capital-letter run starts here, after string_z. A new literal placed by its value keeps
     * the ascending order of the block.
     */
    public static int string_A = 0x7f0601ad;
    public static int string_B = 0x7f0601b4;
    public static int string_C = 0x7f0601b5;
    public static int string_D = 0x7f0601b9;
    public static int string_E = 0x7f0601be;
    public static int string_F = 0x7f0601c7;
    public static int string_G = 0x7f0601c8;
    public static int string_H = 0x7f0601d0;
    public static int string_I = 0x7f0601d7;
    public static int string_J = 0x7f0601f8;
    public static int string_K = 0x7f06020e;
    public static int string_L = 0x7f060212;
    public static int string_M = 0x7f060270;
    public static int string_N = 0x7f06027b;
    public static int string_O = 0x7f06052a;
    public static int string_P = 0x7f060533;
    public static int string_Q = 0x7f060534;
    public static int string_R = 0x7f060536;
    public static int string_S = 0x7f060565;
    public static int string_T = 0x7f06057c;
    public static int string_U = 0x7f0605ab;
    public static int string_V = 0x7f0605b1;
    public static int string_W = 0x7f0605b2;
    public static int string_X = 0x7f0605bc;
    public static int string_Y = 0x7f0605be;
    public static int string_Z = 0x7f0605c0;

    // Resource ids by the names that the callers read, from the generated R.
    public static int COLOR_ACCENT = app.res.R.color.COLOR_ACCENT;
    /**
     * COLOR_PRIMARY and primaryColor read separate R.color entries, as COLOR_SECONDARY and
     * secondaryColor do. Nothing here makes a pair share a value.
     */
    public static int COLOR_PRIMARY = app.res.R.color.COLOR_PRIMARY;
    public static int COLOR_SECONDARY = app.res.R.color.COLOR_SECONDARY;
    public static int ID_TEXT_COLOR_ID = app.res.R.color.ID_TEXT_COLOR_ID;
    /**
     * accentColor, COLOR_ACCENT and colorAccent are three distinct R.color fields. Merging callers
     * onto one of them is only sound if the three resources resolve to the same color.
     */
    public static int accentColor = app.res.R.color.accentColor;
    /**
     * backNormalColor, backPressedColor, backTint and backTintPressed are separate entries, so a
     * normal or pressed pair has to be changed in both resources to stay consistent.
     */
    public static int backNormalColor = app.res.R.color.backNormalColor;
    public static int backPressedColor = app.res.R.color.backPressedColor;
    public static int backTint = app.res.R.color.backTint;
    public static int backTintPressed = app.res.R.color.backTintPressed;
    public static int backgroundColor = app.res.R.color.backgroundColor;
    public static int buttonColor = app.res.R.color.buttonColor;
    public static int buttonNormalColor = app.res.R.color.buttonNormalColor;
    public static int buttonPressedColor = app.res.R.color.buttonPressedColor;
    public static int buttonTextColor = app.res.R.color.buttonTextColor;
    public static int button_text_normal = app.res.R.color.button_text_normal;
    public static int button_text_pressed = app.res.R.color.button_text_pressed;
    public static int choiceTextColor = app.res.R.color.choiceTextColor;
    /**
     * This is a string resource id among color ids. A caller must resolve it as a string, not as a
     * color, even though it lives in StringIds next to the color fields.
     */
    public static int cipherTransformation = app.res.R.string.cipherTransformation;
    public static int colorAccent = app.res.R.color.colorAccent;
    public static int colorButtonEnd = app.res.R.color.colorButtonEnd;
    public static int colorButtonNormal = app.res.R.color.colorButtonNormal;
    public static int colorButtonPressed = app.res.R.color.colorButtonPressed;
    public static int colorButtonStart = app.res.R.color.colorButtonStart;
    public static int colorButtonText = app.res.R.color.colorButtonText;
    public static int colorDefault = app.res.R.color.colorDefault;
    public static int colorIdDim = app.res.R.color.colorIdDim;
    public static int colorIdTrack = app.res.R.color.colorIdTrack;
    public static int colorLoadingText = app.res.R.color.colorLoadingText;
    public static int colorNormal = app.res.R.color.colorNormal;
    public static int colorPlaying = app.res.R.color.colorPlaying;
    public static int colorSelected = app.res.R.color.colorSelected;
    public static int colorText = app.res.R.color.colorText;
    public static int colorTextPrimary = app.res.R.color.colorTextPrimary;
    public static int colorTextSecondary = app.res.R.color.colorTextSecondary;
    /**
     * color_button_normal and colorButtonNormal are separate R.color entries, and so are
     * color_button_pressed and colorButtonPressed, even though their names differ only in style.
     */
    public static int color_button_normal = app.res.R.color.color_button_normal;
    public static int color_button_pressed = app.res.R.color.color_button_pressed;
    public static int color_highlight = app.res.R.color.color_highlight;
    public static int color_tab_text = app.res.R.color.color_tab_text;
    public static int color_text = app.res.R.color.color_text;
    public static int confirmColorRes = app.res.R.color.confirmColorRes;
    public static int content_text = app.res.R.color.content_text;
    public static int delete_dialog_button = app.res.R.color.delete_dialog_button;
    public static int dialogButtonColor = app.res.R.color.dialogButtonColor;
    public static int dialogButtonText = app.res.R.color.dialogButtonText;
    public static int dialogItemText = app.res.R.color.dialogItemText;
    public static int dialogTextColor = app.res.R.color.dialogTextColor;
    public static int divider = app.res.R.color.divider;
    public static int dividerColor = app.res.R.color.dividerColor;
    public static int dropdownTextColor = app.res.R.color.dropdownTextColor;
    public static int edit_loading_text = app.res.R.color.edit_loading_text;
    public static int finish_text = app.res.R.color.finish_text;
    public static int genreLabelColor = app.res.R.color.genreLabelColor;
    public static int gray_e4e4e4 = app.res.R.color.gray_e4e4e4;
    public static int headerBackgroundColor = app.res.R.color.headerBackgroundColor;
    public static int highlightColor = app.res.R.color.highlightColor;
    public static int highlightText = app.res.R.color.highlightText;
    public static int hintColor = app.res.R.color.hintColor;
    public static int hintTextColor = app.res.R.color.hintTextColor;
    public static int hint_text = app.res.R.color.hint_text;
    public static int iconNormalColor = app.res.R.color.iconNormalColor;
    public static int iconPressedColor = app.res.R.color.iconPressedColor;
    public static int iconTint = app.res.R.color.iconTint;
    public static int icon_tint_color = app.res.R.color.icon_tint_color;
    /**
     * Another R.string id inside the color list. It is copied like the others, and nothing here
     * reads its text.
     */
    public static int keyAlgorithm = app.res.R.string.keyAlgorithm;
    public static int link_color = app.res.R.color.link_color;
    public static int listDivider = app.res.R.color.listDivider;
    public static int list_dialog_item = app.res.R.color.list_dialog_item;
    public static int loadingText = app.res.R.color.loadingText;
    public static int loadingTextColor = app.res.R.color.loadingTextColor;
    public static int menuTextNormal = app.res.R.color.menuTextNormal;
    public static int menuTextPressed = app.res.R.color.menuTextPressed;
    public static int menu_text = app.res.R.color.menu_text;
    /**
     * moreText is the third and last R.string id in this block. It needs a string lookup like
     * cipherTransformation and keyAlgorithm.
     */
    public static int moreText = app.res.R.string.moreText;
    public static int optionTextColor = app.res.R.color.optionTextColor;
    public static int pageBackground = app.res.R.color.pageBackground;
    public static int playingTextColor = app.res.R.color.playingTextColor;
    public static int primaryColor = app.res.R.color.primaryColor;
    public static int primaryText = app.res.R.color.primaryText;
    public static int primaryTextColor = app.res.R.color.primaryTextColor;
    public static int secondaryColor = app.res.R.color.secondaryColor;
    public static int secondaryText = app.res.R.color.secondaryText;
    public static int secondaryTextColor = app.res.R.color.secondaryTextColor;
    public static int seekBarTrack = app.res.R.color.seekBarTrack;
    public static int tabTextColor = app.res.R.color.tabTextColor;
    /**
     * textColor, text_color and color_text read three different R.color entries. textPrimary,
     * text_primary and primaryText are likewise distinct, so the right one depends on which
     * resource a view was styled with.
     */
    public static int textColor = app.res.R.color.textColor;
    public static int textPrimary = app.res.R.color.textPrimary;
    public static int textSecondary = app.res.R.color.textSecondary;
    public static int text_color = app.res.R.color.text_color;
    public static int text_highlight = app.res.R.color.text_highlight;
    public static int text_primary = app.res.R.color.text_primary;
    public static int text_secondary = app.res.R.color.text_secondary;
    public static int themeColor = app.res.R.color.themeColor;
    public static int themeTextColor = app.res.R.color.themeTextColor;
    public static int tileText = app.res.R.color.tileText;
    public static int titleColor = app.res.R.color.titleColor;
    public static int titleColorRes = app.res.R.color.titleColorRes;
    public static int trackDividerColor = app.res.R.color.trackDividerColor;
    public static int trackTextColor = app.res.R.color.trackTextColor;
    /**
     * This is the last entry in the name order. A new field belongs at the end only if its name
     * sorts after tran_white.
     */
    public static int tran_white = app.res.R.color.tran_white;
}
