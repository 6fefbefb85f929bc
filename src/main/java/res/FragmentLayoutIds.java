package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FragmentLayoutIds {
    public static int fragTuneInIndex = res.R.layout.frag_tune_in_index;
    public static int fragTuneInSearch = res.R.layout.frag_tune_in_search;
    public static int fragTuneInWeb = res.R.layout.frag_tune_in_web;
    public static int popupPageType = res.R.layout.popup_page_type;
}
