package ui;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int loadingDialog = com.galsaza.app.R.layout.loading_dialog;
}
