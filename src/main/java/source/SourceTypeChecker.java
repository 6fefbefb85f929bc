package source;

import java.util.Locale;

/**
 * Sorts what the device plays by the name of its track source (e.g. "newTuneIn", "Tidal",
 * "MyMusic_RemoteLocal") or by its play medium (e.g. "QPLAY", "AIRPLAY"). Names are matched in any
 * case, and a source matches when its name holds the service's name. A null or empty name matches
 * nothing.
 */
public final class SourceTypeChecker {
    private static final String[] RADIO = {"TuneIn", "jalsaLin", "RadioNet", "Qingtingfm", "QQFM", "CustomRadio"};
    private static final String[] STREAMING = {"Tidal", "Prime", "Veltabex", "Rhapsody", "AldiLife", "Deezer", "ElmeTec", "SoundMachine"};
    private static final String[] FULL_CONTROL = {"Prime", "Veltabex", "Rhapsody", "AldiLife", "Deezer"};
    private static final String[] NO_PRESET_NAME = {"Pandora", "Douban"};

    private SourceTypeChecker() {
    }

    private static boolean has(String source, String name) {
        return source != null && source.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
    }

    private static boolean hasAny(String source, String[] names) {
        for (String name : names) {
            if (has(source, name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean is(String medium, String name) {
        return medium != null && medium.trim().equalsIgnoreCase(name);
    }

    // --- TuneIn, iHeart (jalsaLin), Douban, QPlay ---

    public static boolean isTuneIn(String source) {
        return has(source, "TuneIn");
    }

    public static boolean isTuneInSource(String source) {
        return isTuneIn(source);
    }

    public static boolean isTuneInTrack(String track) {
        return isTuneIn(track);
    }

    public static boolean isTuneInAltTrack(String track) {
        return has(track, "newTuneIn");
    }

    /** For the play button: true for a TuneIn stream. */
    public static boolean checkTrackSource(String source) {
        return isTuneIn(source);
    }

    public static boolean isJalsaLin(String source) {
        return has(source, "jalsaLin");
    }

    public static boolean isIHeart(String track) {
        return isJalsaLin(track);
    }

    public static boolean isIHeartSource(String source) {
        return isJalsaLin(source);
    }

    /** The station pages' item info applies. */
    public static boolean isSupported(String source) {
        return isJalsaLin(source);
    }

    public static boolean isDlnaSource(String source) {
        return isJalsaLin(source);
    }

    public static boolean isDouban(String source) {
        return has(source, "Douban");
    }

    /** A QPlay track source, or the QPLAY play medium. */
    public static boolean isQPlay(String sourceOrMedium) {
        return has(sourceOrMedium, "QPlay");
    }

    public static boolean isQplayTrack(String track) {
        return isQPlay(track);
    }

    // --- play media ---

    public static boolean isRemoteCastMedium(String medium) {
        return is(medium, "QPLAY");
    }

    /** Music sent from an app on the phone (AirPlay). */
    public static boolean isAppStreamMedium(String medium) {
        return is(medium, "AIRPLAY");
    }

    public static boolean isAssistantMedium(String medium) {
        return isAppStreamMedium(medium);
    }

    /** A queue played from the device's card. */
    public static boolean isQueueMedium(String medium) {
        return is(medium, "SONGLIST-LOCAL_TF");
    }

    // --- local music ---

    /** Music of this phone, served to the device by the app. */
    public static boolean isLocal(String source) {
        return has(source, "_RemoteLocal");
    }

    /** Music from a media server on the network, or from the device's USB disk. */
    public static boolean isLocalSource(String source) {
        return has(source, "UPnPServer") || isLimitedLocalSource(source);
    }

    public static boolean isFavoriteCapableSource(String source) {
        return isLocalSource(source);
    }

    /** The device's USB disk: no favorites. */
    public static boolean isLimitedLocalSource(String source) {
        return has(source, "USBDiskQueue");
    }

    public static boolean isLocalWithoutFavorite(String source) {
        return isLimitedLocalSource(source);
    }

    /** A track that can be added to favorites: any named source but the USB disk. */
    public static boolean isFavoritable(String source) {
        return source != null && !source.trim().isEmpty() && !isLimitedLocalSource(source);
    }

    public static boolean canAddToFavorites(String source) {
        return isFavoritable(source);
    }

    // --- services, radio, presets, history ---

    /** Services whose lists take every control (previous, next, seek, shuffle). */
    public static boolean isFullControlSource(String source) {
        return hasAny(source, FULL_CONTROL);
    }

    public static boolean isRadioSource(String source) {
        return hasAny(source, RADIO);
    }

    /**
     * Sources whose track metadata comes as JSON (parsed by DidlUtils.parseAlbumInfoJson) rather
     * than DIDL-Lite: QQFM, the source that DeviceInfoExt.isQQFM names by its whole name.
     */
    public static boolean isJsonMetadataSource(String source) {
        return is(source, "QQFM");
    }

    /** Radio whose shows can be sought. */
    public static boolean isSeekableRadio(String source) {
        return has(source, "QQFM");
    }

    /** Presets of these sources keep no name. */
    public static boolean isNamelessSource(String source) {
        return hasAny(source, NO_PRESET_NAME);
    }

    public static boolean isExcludedSource(String source) {
        return hasAny(source, NO_PRESET_NAME);
    }

    public static boolean isRecordableSource(String source) {
        return isLocal(source) || isLocalSource(source);
    }

    public static boolean isRecordableStream(String source) {
        return hasAny(source, STREAMING);
    }

    public static boolean isRecordableStation(String source) {
        return isRadioSource(source);
    }
}
