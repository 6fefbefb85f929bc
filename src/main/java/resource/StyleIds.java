package resource;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StyleIds {
    public static int popupAnimation = resource.R.style.popupAnimation;
}
