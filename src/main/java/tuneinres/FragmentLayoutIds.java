package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FragmentLayoutIds {
    public static int tuneInDetail = com.galsaza.app.R.layout.tune_in_detail;
}
