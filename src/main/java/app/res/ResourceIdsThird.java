/*
 * Holds string resource ids as public static int fields that callers read in place of the
 * generated R class. The resNNN block keeps literal ids whose values equal the digits in their
 * names, while the named block copies ids from R.string as the class is initialised. The named
 * fields cover source labels, login failure messages, a four-step quality scale, nine numbered
 * titles and on/off toggle text. No field is final, so any write at run time changes the value
 * every later reader sees.
 */
package app.res;

public final class ResourceIdsThird {
    /**
     * These literal ids are fixed in this class and are not read from R, so they keep these values
     * even if the generated R ids change.
     */
    public static int res2131951683 = 2131951683;
    public static int res2131951691 = 2131951691;
    public static int res2131951694 = 2131951694;
    public static int res2131951709 = 2131951709;
    public static int res2131952093 = 2131952093;
    public static int res2131953042 = 2131953042;
    public static int res2131953043 = 2131953043;
    public static int res2131953046 = 2131953046;
    public static int res2131953054 = 2131953054;
    public static int res2131953057 = 2131953057;
    public static int res2131953060 = 2131953060;
    public static int res2131953061 = 2131953061;
    public static int res2131953062 = 2131953062;
    public static int res2131953085 = 2131953085;
    public static int res2131953088 = 2131953088;
    public static int res2131953100 = 2131953100;
    public static int res2131953101 = 2131953101;
    public static int res2131953102 = 2131953102;
    public static int res2131953104 = 2131953104;
    public static int res2131956772 = 2131956772;
    public static int res2131957599 = 2131957599;
    public static int res2131957601 = 2131957601;
    public static int res2131957613 = 2131957613;
    public static int res2131957614 = 2131957614;
    public static int res2131957615 = 2131957615;
    public static int res2131957616 = 2131957616;
    public static int res2131957620 = 2131957620;
    public static int res2131957623 = 2131957623;
    public static int res2131957624 = 2131957624;
    public static int res2131959039 = 2131959039;
    public static int res2131959842 = 2131959842;
    public static int res2131960205 = 2131960205;
    public static int res2131960232 = 2131960232;
    public static int res2131960233 = 2131960233;
    public static int res2131960245 = 2131960245;
    public static int res2131960246 = 2131960246;
    public static int res2131960254 = 2131960254;
    public static int res2131960308 = 2131960308;
    public static int res2131961087 = 2131961087;

    // Resource ids by the names that the callers read, from the generated R.
    public static int defaultSourceName = app.res.R.string.defaultSourceName;
    public static int elmeTecLabel = app.res.R.string.elmeTecLabel;
    public static int exitHint = app.res.R.string.exitHint;
    public static int iHeartLoginFailed = app.res.R.string.iHeartLoginFailed;
    /**
     * Reads a separate R entry from iHeartLoginFailed, so the two ids come from different sources
     * and can be changed apart.
     */
    public static int ire_user_login_failed = app.res.R.string.ire_user_login_failed;
    public static int likedText = app.res.R.string.likedText;
    public static int ni_torraria_login_failed_tips = app.res.R.string.ni_torraria_login_failed_tips;
    /**
     * quality_level_0 to quality_level_3 give four ids, so each index from 0 to 3 has exactly one
     * field.
     */
    public static int quality_level_0 = app.res.R.string.quality_level_0;
    public static int quality_level_1 = app.res.R.string.quality_level_1;
    public static int quality_level_2 = app.res.R.string.quality_level_2;
    public static int quality_level_3 = app.res.R.string.quality_level_3;
    public static int remoteVer = app.res.R.string.remoteVer;
    /**
     * resourceIdF, resourceIdI and resourceIdL are three separate R string entries.
     */
    public static int resourceIdF = app.res.R.string.resourceIdF;
    public static int resourceIdI = app.res.R.string.resourceIdI;
    public static int resourceIdL = app.res.R.string.resourceIdL;
    public static int rhapsodyLoginFailed = app.res.R.string.rhapsodyLoginFailed;
    public static int soundMachineLabel = app.res.R.string.soundMachineLabel;
    public static int tidalLabel = app.res.R.string.tidalLabel;
    /**
     * title0 through title8 give nine ids, one for each number from 0 to 8.
     */
    public static int title0 = app.res.R.string.title0;
    public static int title1 = app.res.R.string.title1;
    public static int title2 = app.res.R.string.title2;
    public static int title3 = app.res.R.string.title3;
    public static int title4 = app.res.R.string.title4;
    public static int title5 = app.res.R.string.title5;
    public static int title6 = app.res.R.string.title6;
    public static int title7 = app.res.R.string.title7;
    public static int title8 = app.res.R.string.title8;
    public static int toggleOffText = app.res.R.string.toggleOffText;
    public static int toggleOnText = app.res.R.string.toggleOnText;
    /**
     * veltabexLoginFailed and the next field read two distinct R entries, so changing the string
     * behind one leaves the other as it was.
     */
    public static int veltabexLoginFailed = app.res.R.string.veltabexLoginFailed;
    public static int veltabex_login_failed = app.res.R.string.veltabex_login_failed;
}
