// Stand-in for AndroidX Media3 (androidx.media3, not served by any registry): the player's repeat modes
// and the listener of its events.
package androidx.media3.common;

public interface Player {

    int REPEAT_MODE_ALL = 2;

    interface Listener {
        default void onAudioSessionIdChanged(int audioSessionId) {
        }
    }
}
