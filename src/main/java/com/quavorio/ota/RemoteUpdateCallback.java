package com.quavorio.ota;

/**
 * Implemented by classes that receive remote update changes.
 */
public interface RemoteUpdateCallback {

    /**
     * Called with the current remote update state.
     */
    void onRemoteUpdate(RemoteUpdateModel remoteUpdateModel);
}
