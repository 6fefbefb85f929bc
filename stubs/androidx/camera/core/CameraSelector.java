// Stand-in for AndroidX CameraX (androidx.camera, not served by any registry). The camera is a device
// that this host lacks: the use cases bind, and no frame ever arrives.
package androidx.camera.core;

public final class CameraSelector {

    private static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
