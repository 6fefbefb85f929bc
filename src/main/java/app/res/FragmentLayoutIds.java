package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FragmentLayoutIds {
    public static int menuItem = app.res.R.layout.menu_item;
}
