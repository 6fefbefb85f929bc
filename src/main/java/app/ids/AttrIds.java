/*
 * Publishes attribute and animation resource ids as public static int fields: each attr field
 * holds a fixed literal, and each named field copies an entry of the generated R.anim group. No
 * method or shared state joins them; callers simply read the fields.
 */
package app.ids;

public final class AttrIds {
	/**
	 * The literals stay as written whatever R holds.
	 */
	public static int attr1 = 2130771990;
	public static int attr2 = 2130771991;
	public static int attr3 = 2130771992;
	public static int attr4 = 2130771993;
	public static int attr5 = 2130771994;
	public static int attr6 = 2130771995;
	public static int attr7 = 2130771996;
	public static int attr8 = 2130772015;
	public static int attr9 = 2130772016;
	public static int attr10 = 2130772031;
	public static int attr11 = 2130772032;
	public static int attr12 = 2130772084;
	public static int attr13 = 2130772085;
	public static int attr14 = 2130772086;
	public static int attr15 = 2130772087;

    // Resource ids by the names that the callers read, from the generated R.
    public static int enterAnim = app.ids.R.anim.enterAnim;
    /**
     * Copied once, when this class is first initialized, so a later change to the R field does not
     * reach this one.
     */
    public static int exitAnim = app.ids.R.anim.exitAnim;
    public static int firstPageIn = app.ids.R.anim.firstPageIn;
    public static int firstPageOut = app.ids.R.anim.firstPageOut;
    public static int hint_focus_in = app.ids.R.anim.hint_focus_in;
    public static int hint_focus_out = app.ids.R.anim.hint_focus_out;
    public static int hint_show = app.ids.R.anim.hint_show;
    public static int loadingAnimation = app.ids.R.anim.loadingAnimation;
    public static int secondPageIn = app.ids.R.anim.secondPageIn;
    public static int secondPageOut = app.ids.R.anim.secondPageOut;
}
