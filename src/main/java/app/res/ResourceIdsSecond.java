/*
 * Holds resource ids as public static int fields that callers read instead of the generated R
 * class. The resNNN fields carry literal numbers equal to the digits in their names. The named
 * fields take drawable ids, plus one mipmap id, from R when the class is first initialised. None
 * of the fields is final, so a value written at run time is seen by every later reader.
 */
package app.res;

public final class ResourceIdsSecond {
    /**
     * Each literal id matches the digits in its own field name, so a field can be found from a
     * number seen elsewhere.
     */
    public static int res2131689486 = 2131689486;
    public static int res2131689539 = 2131689539;
    public static int res2131689572 = 2131689572;
    public static int res2131689573 = 2131689573;
    public static int res2131689577 = 2131689577;
    public static int res2131689639 = 2131689639;
    public static int res2131689640 = 2131689640;
    public static int res2131689657 = 2131689657;
    public static int res2131689658 = 2131689658;
    public static int res2131689659 = 2131689659;
    public static int res2131689667 = 2131689667;
    public static int res2131689668 = 2131689668;
    public static int res2131689670 = 2131689670;
    public static int res2131689678 = 2131689678;
    public static int res2131689681 = 2131689681;
    public static int res2131689690 = 2131689690;
    public static int res2131689699 = 2131689699;
    public static int res2131689736 = 2131689736;
    public static int res2131689748 = 2131689748;
    public static int res2131689772 = 2131689772;

    // Resource ids by the names that the callers read, from the generated R.
    public static int amazonLogo = app.res.R.drawable.amazonLogo;
    /**
     * Unlike its neighbours, this id comes from R.mipmap rather than R.drawable.
     */
    public static int defaultCover = app.res.R.mipmap.defaultCover;
    public static int elmeTecLogo = app.res.R.drawable.elmeTecLogo;
    /**
     * hidePasswordIcon and showPasswordIcon read R entries separate from passwordHiddenIcon and
     * passwordShownIcon, so a change to one pair leaves the other pair untouched.
     */
    public static int hidePasswordIcon = app.res.R.drawable.hidePasswordIcon;
    public static int icon0 = app.res.R.drawable.icon0;
    public static int icon2 = app.res.R.drawable.icon2;
    public static int icon3 = app.res.R.drawable.icon3;
    public static int icon4 = app.res.R.drawable.icon4;
    public static int icon5 = app.res.R.drawable.icon5;
    public static int icon6 = app.res.R.drawable.icon6;
    public static int icon7 = app.res.R.drawable.icon7;
    public static int icon8 = app.res.R.drawable.icon8;
    public static int iheartLogo = app.res.R.drawable.iheartLogo;
    public static int passwordHiddenIcon = app.res.R.drawable.passwordHiddenIcon;
    public static int passwordShownIcon = app.res.R.drawable.passwordShownIcon;
    public static int showPasswordIcon = app.res.R.drawable.showPasswordIcon;
    public static int spotifyLogo = app.res.R.drawable.spotifyLogo;
    public static int tidalLogo = app.res.R.drawable.tidalLogo;
    public static int torrariaLogo = app.res.R.drawable.torrariaLogo;
    public static int tuneinLogo = app.res.R.drawable.tuneinLogo;
    public static int unavailableCover = app.res.R.drawable.unavailableCover;
    public static int veltabexLogo = app.res.R.drawable.veltabexLogo;
}
