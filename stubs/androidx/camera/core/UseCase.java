// Stand-in for AndroidX CameraX (androidx.camera, not served by any registry). The camera is a device
// that this host lacks: the use cases bind, and no frame ever arrives.
package androidx.camera.core;

/** What a camera is bound for: a preview or an analysis of its frames. */
public abstract class UseCase {
}
