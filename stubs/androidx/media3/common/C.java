// Stand-in for AndroidX Media3 (androidx.media3, not served by any registry): its constants, with the
// values of Android's own AudioAttributes.
package androidx.media3.common;

public final class C {

    public static final int USAGE_MEDIA = android.media.AudioAttributes.USAGE_MEDIA;
    public static final int AUDIO_CONTENT_TYPE_MUSIC = android.media.AudioAttributes.CONTENT_TYPE_MUSIC;

    private C() {
    }
}
