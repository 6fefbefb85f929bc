/*
 * Holds font resource ids in public static int fields that are not final, so callers read them at
 * run time instead of having them inlined. Each field is set from the R.font entry of the same
 * name when FontRes is first used. Groups of near-alike names copy distinct R.font entries rather
 * than one shared id: body, bodyFont and body_font, or title, titleFont and title_font. linkFont
 * reads R.font.linkFont exactly as FontIds.linkFont does, so both classes hold the same id under
 * that name.
 */
package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FontRes {
    public static int LABEL_FONT = app.ids.R.font.LABEL_FONT;
    /**
     * LinkFontRes reads R.font.LinkFontRes, which is a different name from linkFont below, so the
     * two fields need not hold the same id.
     */
    public static int LinkFontRes = app.ids.R.font.LinkFontRes;
    public static int PageTitleFontRes = app.ids.R.font.PageTitleFontRes;
    public static int UpnpDeviceNameFontRes = app.ids.R.font.UpnpDeviceNameFontRes;
    public static int body = app.ids.R.font.body;
    public static int bodyFont = app.ids.R.font.bodyFont;
    public static int body_font = app.ids.R.font.body_font;
    public static int browseFont = app.ids.R.font.browseFont;
    public static int button = app.ids.R.font.button;
    public static int buttonFont = app.ids.R.font.buttonFont;
    public static int contentFont = app.ids.R.font.contentFont;
    public static int cursorTextFont = app.ids.R.font.cursorTextFont;
    public static int defaultFont = app.ids.R.font.defaultFont;
    public static int default_font = app.ids.R.font.default_font;
    public static int descFont = app.ids.R.font.descFont;
    public static int desc_font = app.ids.R.font.desc_font;
    public static int dialogFont = app.ids.R.font.dialogFont;
    public static int font_normal = app.ids.R.font.font_normal;
    public static int font_selected = app.ids.R.font.font_selected;
    public static int keywordFont = app.ids.R.font.keywordFont;
    public static int labelFont = app.ids.R.font.labelFont;
    public static int linkFont = app.ids.R.font.linkFont;
    public static int medium = app.ids.R.font.medium;
    public static int noteFont = app.ids.R.font.noteFont;
    /**
     * There are five poppins_* fields, one for each weight name, and each reads its own R.font
     * entry.
     */
    public static int poppins_bold = app.ids.R.font.poppins_bold;
    public static int poppins_extrabold = app.ids.R.font.poppins_extrabold;
    public static int poppins_medium = app.ids.R.font.poppins_medium;
    public static int poppins_regular = app.ids.R.font.poppins_regular;
    public static int poppins_semibold = app.ids.R.font.poppins_semibold;
    public static int regular = app.ids.R.font.regular;
    public static int sharpFont = app.ids.R.font.sharpFont;
    public static int subTextFont = app.ids.R.font.subTextFont;
    public static int subtitleFont = app.ids.R.font.subtitleFont;
    public static int textFont = app.ids.R.font.textFont;
    public static int title = app.ids.R.font.title;
    public static int titleFont = app.ids.R.font.titleFont;
    public static int title_font = app.ids.R.font.title_font;
    public static int valueFont = app.ids.R.font.valueFont;
    public static int wheel_font = app.ids.R.font.wheel_font;
}
