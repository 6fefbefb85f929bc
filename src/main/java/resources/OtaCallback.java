package resources;

/** The TuneIn action popup's window animation. */
public final class OtaCallback {
    public static int POPUP_ANIM_STYLE = app.ids.R.style.popupAnimation;
}
