/*
 * Callback base whose error, progress and count hooks do nothing unless overridden.
 */
package callback2;

public abstract class AbstractCallback {
    public void onError(Exception e) {}
    public void onProgress(float f) {}
    public void onCount(int i) {}
}
