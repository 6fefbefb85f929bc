package blesetup.model;

import java.io.Serializable;

/**
 * Stand-in for the BLE set-up SDK's access-point item (the SDK is not served). The app only keeps
 * it inside APItemInfo, which is Serializable, so it holds nothing of its own.
 */
public class HBApItem implements Serializable {
}
