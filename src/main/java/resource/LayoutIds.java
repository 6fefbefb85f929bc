package resource;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int popupLayout = resource.R.layout.popup_layout;
}
