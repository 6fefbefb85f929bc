package app.amazon.common;

import com.zentalia.belreno_library.bean.NodeInfo;

/**
 * The node with its stream address and expiry, or null when it could not be had.
 */
public interface PlayableUrlCallback {
    void onResult(NodeInfo nodeInfo);
}
