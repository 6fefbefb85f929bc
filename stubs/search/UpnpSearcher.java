// Stand-in for the speaker maker's UPnP search SDK's searcher (package search, not served by any
// registry). It binds the UPnP service of the Cling stand-in (org.teleal.cling, on jUPnP), searches,
// and tells its callbacks of each speaker (media renderer) found, with its UDN and address; it also
// watches the phone's Wi-Fi network and tells them when it comes and goes. Callbacks run on the main
// thread. It subscribes to each found speaker's events (GENA, with a callback URL on this machine's
// HTTP server) and hands each event's body on to the app's bridge (its application's mediaBridge).
package search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.galsaza.app.ZentaliaApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.core.LPUPNPSearchParam;
import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;
import org.w3c.dom.NodeList;

public class UpnpSearcher {

    private static final UpnpSearcher INSTANCE = new UpnpSearcher();

    private final List<SearchCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private AndroidUpnpService service;
    private final OkHttpClient http = new OkHttpClient();
    private HttpServer events;

    public static UpnpSearcher get() {
        return INSTANCE;
    }

    public void addCallback(SearchCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Starts the search once for an application; later calls for it do nothing. */
    public synchronized void init(LPUPNPSearchParam param) {
        if (param == null || param.getContext() == null || context == param.getContext().getApplicationContext()) {
            return;
        }
        if (service != null) {
            service.getRegistry().removeListener(registryListener);
        }
        context = param.getContext().getApplicationContext();
        context.bindService(new Intent(context, AndroidUpnpServiceImpl.class), connection, Context.BIND_AUTO_CREATE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            cm.registerNetworkCallback(request, networkCallback);
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof AndroidUpnpService) {
                service = (AndroidUpnpService) binder;
                service.getRegistry().addListener(registryListener);
                service.getControlPoint().search();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (service != null) {
                service.getRegistry().removeListener(registryListener);
            }
            service = null;
        }
    };

    private final DefaultRegistryListener registryListener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            org.jupnp.model.meta.RemoteDevice d = device.getJupnpDevice();
            if (!isSpeaker(d)) {
                return;
            }
            final String uuid = d.getIdentity().getUdn().toString();
            URL descriptor = d.getIdentity().getDescriptorURL();
            final String ip = descriptor != null ? descriptor.getHost() : null;
            main.post(() -> {
                for (SearchCallback callback : callbacks) {
                    if (ip != null) {
                        callback.onUpnpDeviceDiscovered(uuid, ip);
                    }
                    callback.onDeviceLoaded(uuid);
                }
            });
            if (ip != null) {
                subscribe(d, uuid, ip);
            }
        }

        @Override
        public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
            org.jupnp.model.meta.RemoteDevice d = device.getJupnpDevice();
            if (!isSpeaker(d)) {
                return;
            }
            final String uuid = d.getIdentity().getUdn().toString();
            main.post(() -> {
                for (SearchCallback callback : callbacks) {
                    callback.onUuidRefresh(uuid);
                }
            });
        }
    };

    /**
     * Subscribes to the events of each of the speaker's services, with a callback URL that names
     * the speaker on this machine's event server, at its address towards the speaker.
     */
    private void subscribe(org.jupnp.model.meta.RemoteDevice d, String uuid, String ip) {
        try (DatagramSocket route = new DatagramSocket()) {
            route.connect(InetAddress.getByName(ip), 1900);
            String callback = "http://" + route.getLocalAddress().getHostAddress() + ":" + eventServer().getAddress().getPort() + "/events/" + uuid;
            for (org.jupnp.model.meta.RemoteService s : d.findServices()) {
                Request request = new Request.Builder().url(d.normalizeURI(s.getEventSubscriptionURI())).method("SUBSCRIBE", null)
                        .header("CALLBACK", "<" + callback + ">").header("NT", "upnp:event").header("TIMEOUT", "Second-1800").build();
                try (Response response = http.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        Log.w("UpnpSearcher", "SUBSCRIBE " + request.url() + " -> " + response.code());
                    }
                }
            }
        } catch (IOException e) {
            Log.w("UpnpSearcher", "no event subscription for " + uuid, e);
        }
    }

    /**
     * This machine's HTTP server for the speakers' events, started once: each NOTIFY's properties
     * (the text of each e:property) go to the app's bridge with the UDN that its path names.
     */
    private synchronized HttpServer eventServer() throws IOException {
        if (events == null) {
            events = HttpServer.create(new InetSocketAddress(0), 0);
            events.createContext("/events/", exchange -> {
                String udn = exchange.getRequestURI().getPath().substring("/events/".length());
                byte[] body = exchange.getRequestBody().readAllBytes();
                boolean notify = "NOTIFY".equals(exchange.getRequestMethod());
                exchange.sendResponseHeaders(notify ? 200 : 405, -1);
                exchange.close();
                if (!notify) {
                    return;
                }
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    NodeList properties = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body))
                            .getElementsByTagNameNS("urn:schemas-upnp-org:event-1-0", "property");
                    for (int i = 0; i < properties.getLength(); i++) {
                        String content = properties.item(i).getTextContent().trim();
                        main.post(() -> ZentaliaApplication.instance.mediaBridge.sendCommand(content, udn));
                    }
                } catch (Exception e) {
                    Log.w("UpnpSearcher", "unreadable event from " + udn, e);
                }
            });
            events.start();
        }
        return events;
    }

    private static boolean isSpeaker(org.jupnp.model.meta.RemoteDevice d) {
        return d.getType() != null && "MediaRenderer".equals(d.getType().getType());
    }

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties link = cm.getLinkProperties(network);
            String gateway = null;
            if (link != null) {
                for (RouteInfo route : link.getRoutes()) {
                    InetAddress address = route.getGateway();
                    if (route.isDefaultRoute() && address != null && !address.isAnyLocalAddress()) {
                        gateway = address.getHostAddress();
                        break;
                    }
                }
            }
            String ssid = ssid();
            final String gw = gateway;
            main.post(() -> {
                for (SearchCallback callback : callbacks) {
                    callback.onNetworkReady();
                    if (ssid != null) {
                        callback.onRouterContent(ssid);
                    }
                    if (gw != null) {
                        callback.onGatewayAvailable(gw);
                    }
                    callback.onSearchResumed();
                }
                if (service != null) {
                    service.getControlPoint().search();
                }
            });
        }

        @Override
        public void onLost(Network network) {
            main.post(() -> {
                for (SearchCallback callback : callbacks) {
                    callback.onNetworkLost();
                }
                if (!hasNetwork()) {
                    for (SearchCallback callback : callbacks) {
                        callback.onNetworkStopped();
                    }
                }
            });
        }
    };

    private String ssid() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetwork() != null;
    }
}
