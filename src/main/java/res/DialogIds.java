package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DialogIds {
    public static int inputDialog = res.R.style.inputDialog;
    public static int popupAnimation = res.R.style.popupAnimation;
}
