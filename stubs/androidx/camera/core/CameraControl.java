// Stand-in for AndroidX CameraX (androidx.camera, not served by any registry). The camera is a device
// that this host lacks: the use cases bind, and no frame ever arrives.
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {

    CameraControl() {
    }

    /** Without a camera there is nothing to focus: the request fails at once. */
    public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
        return Futures.immediateFailedFuture(new IllegalStateException("No camera to focus"));
    }
}
