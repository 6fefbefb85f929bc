package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class MipmapIds {
    public static int alexa_logo = app.ids.R.drawable.alexa_logo;
}
