// Stand-in for AndroidX CameraX (androidx.camera, not served by any registry). The camera is a device
// that this host lacks: the use cases bind, and no frame ever arrives.
package androidx.camera.core;

public final class Camera {

    private final CameraControl cameraControl = new CameraControl();

    public Camera() {
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}
