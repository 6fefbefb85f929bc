package app.locale2;

/** How this phone names itself to a speaker: "Android_" + the suffix, in the track source of the music it streams. */
public class BravoNixSettingParams {

    /** The phone's model name. */
    public static String getPlatformSuffix() {
        return LocaleUtils.model;
    }
}
