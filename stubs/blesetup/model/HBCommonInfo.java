package blesetup.model;

/**
 * Stand-in for the BLE set-up SDK's device information (the SDK is not served). The app only
 * stores and hands back the reference (com.quavorio.hkone.model.DeviceInfo).
 */
public class HBCommonInfo {
}
