/*
 * Builds tag strings at class load: with suffix S, REMOTE_LOCAL_TAG is "Android_S_RemoteLocal";
 * SEPARATOR stays assignable.
 */
package app.music2;

import app.locale2.BravoNixSettingParams;

public final class PlayConstants {
    public static final String PLATFORM_PREFIX = "Android_" + BravoNixSettingParams.getPlatformSuffix();
    public static final String REMOTE_LOCAL_TAG;
    public static String SEPARATOR = "_#~";

    static {
        REMOTE_LOCAL_TAG = PLATFORM_PREFIX + "_RemoteLocal";
    }
}
