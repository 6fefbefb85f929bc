package app.playback;

import app.locale2.JsonUtils;

/**
 * Encodes a play list as one entry of the play data that is sent to the speaker.
 */
public class Commands {

    public static String encode(Object playList) {
        return JsonUtils.toJson(playList);
    }
}
