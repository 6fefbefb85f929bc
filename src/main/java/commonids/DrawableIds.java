/*
 * Shares its simple name with common.DrawableIds but reads the app module's R, so a caller
 * importing both must qualify one. Its fifteen ids are plain static ints copied when this class
 * initializes.
 */
package commonids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int bluetooth = com.galsaza.app.R.drawable.bluetooth;
    public static int cd = com.galsaza.app.R.drawable.cd;
    public static int cloudPlay = com.galsaza.app.R.drawable.cloudPlay;
    /**
     * cloudPlayActive is its own resource id beside cloudPlay; the caller chooses which of the two
     * to show.
     */
    public static int cloudPlayActive = com.galsaza.app.R.drawable.cloudPlayActive;
    public static int coaxial = com.galsaza.app.R.drawable.coaxial;
    public static int hdmi = com.galsaza.app.R.drawable.hdmi;
    public static int lineIn = com.galsaza.app.R.drawable.lineIn;
    /**
     * lineIn2 is likewise a separate id from lineIn.
     */
    public static int lineIn2 = com.galsaza.app.R.drawable.lineIn2;
    public static int optical = com.galsaza.app.R.drawable.optical;
    public static int phono = com.galsaza.app.R.drawable.phono;
    public static int radio = com.galsaza.app.R.drawable.radio;
    public static int rca = com.galsaza.app.R.drawable.rca;
    public static int tfCard = com.galsaza.app.R.drawable.tfCard;
    public static int udisk = com.galsaza.app.R.drawable.udisk;
    public static int xlr = com.galsaza.app.R.drawable.xlr;
}
