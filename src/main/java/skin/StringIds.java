package skin;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int tidalQualityHifi = com.galsaza.app.R.string.tidalQualityHifi;
    public static int tidalQualityHigh = com.galsaza.app.R.string.tidalQualityHigh;
    public static int tidalQualityMaster = com.galsaza.app.R.string.tidalQualityMaster;
    public static int tidalQualityNormal = com.galsaza.app.R.string.tidalQualityNormal;
}
