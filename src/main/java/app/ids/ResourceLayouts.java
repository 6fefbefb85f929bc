package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceLayouts {
    public static int btStereoPairCalibrating = app.ids.R.layout.fragment_bt_stereo_tone_calibrating;
    public static int dialogTapConsent = app.ids.R.layout.layout_spotify_tap_authorize;
}
