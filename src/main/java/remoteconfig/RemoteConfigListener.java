package remoteconfig;

/** Hears how a fetch of the remote configuration ended. */
public interface RemoteConfigListener {
    void onSuccess();

    /** The fetch failed. */
    default void onFailure() {
        onFailed();
    }

    /** onFailure, under the other name that listeners use. */
    default void onFailed() {
    }
}
