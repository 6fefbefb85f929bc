// Stand-in for the speaker maker's UPnP search SDK (package search, not served by any registry): what
// the searcher tells the app of the speakers it finds and of the phone's network.
package search;

public interface SearchCallback {

    /** A speaker answered the search: its UDN ("uuid:...") and its address. */
    void onUpnpDeviceDiscovered(String uuid, String ip);

    /** The search runs (again) on a Wi-Fi network that the phone joined. */
    void onSearchResumed();

    /** The name of the network (SSID) that the phone is joined to. */
    void onRouterContent(String routerContent);

    /** A known speaker announced itself again. */
    void onUuidRefresh(String uuid);

    /** The phone's Wi-Fi network is gone. */
    void onNetworkLost();

    /** The Wi-Fi network's gateway address is known. */
    void onGatewayAvailable(String gateway);

    /** The phone has no network left: the search stops. */
    void onNetworkStopped();

    /** The phone joined a Wi-Fi network: the search can start. */
    void onNetworkReady();

    /** A speaker's description is loaded. */
    void onDeviceLoaded(String udn);
}
