package skin;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class SkinColorIds {
    public static int primeBadgeText = com.galsaza.app.R.color.primeBadgeText;
}
