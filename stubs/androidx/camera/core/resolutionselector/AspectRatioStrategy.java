// Stand-in for AndroidX CameraX (androidx.camera, not served by any registry). The camera is a device
// that this host lacks: the use cases bind, and no frame ever arrives.
package androidx.camera.core.resolutionselector;

public final class AspectRatioStrategy {

    private static final int FALLBACK_RULE_AUTO = 1;

    public static final AspectRatioStrategy RATIO_4_3_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(4f / 3f, FALLBACK_RULE_AUTO);
    public static final AspectRatioStrategy RATIO_16_9_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(16f / 9f, FALLBACK_RULE_AUTO);

    private final float ratio;
    private final int fallbackRule;

    private AspectRatioStrategy(float ratio, int fallbackRule) {
        this.ratio = ratio;
        this.fallbackRule = fallbackRule;
    }
}
