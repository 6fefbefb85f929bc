/*
 * Finds devices on the local network over mDNS and reports them to a DeviceListener. Browsing for
 * serviceType leads, for each found service, to a resolve call (host, port and TXT record) and
 * then to an address query, and the result is stored in ItemRegistry under the TXT uuid. When a
 * service is lost, or when discovery starts with devices already cached, an offline check is
 * scheduled for 15 seconds later; a fresh resolve cancels it. Otherwise a TCP probe decides
 * whether the device is removed and reported offline. Browsing runs only once both enableDiscovery
 * and onConnected have set their flags to 1.
 */
package app.discovery;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.github.druk.dnssd.BrowseListener;
import com.github.druk.dnssd.DNSSD;
import com.github.druk.dnssd.DNSSDBindable;
import com.github.druk.dnssd.DNSSDEmbedded;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.QueryListener;
import com.github.druk.dnssd.ResolveListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.registry.ItemRegistry;
import dnssd.ServiceInfo;
import flags.FeatureFlags;
import logbridge.LogBridge;
import logging.Logger2;

public class BonjourManager {
    private static final String TAG = "BonjourSDK";

    /**
     * Read when startMdns begins a browse and in every browse callback's contains check; changing
     * it while a browse is running does not restart that browse.
     */
    private String serviceType = "_zentalia._tcp";

    private Application app;
    private DeviceListener listener;
    private DNSSD dnssd;
    private DNSSDService browseService;
    /**
     * Maps an mDNS service name to the uuid taken from its TXT record; resolveDevice fills it and
     * serviceLost consumes it, so a lost service with no recorded or an empty uuid is ignored.
     */
    private Map<String, String> uuidByName = new HashMap<>();

    /**
     * Each message's what is the device uuid's hashCode and its obj is the ServiceInfo, so
     * removeMessages(uuid.hashCode()) cancels a pending check for that device.
     */
    private Handler offlineHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final ServiceInfo serviceInfo = (ServiceInfo) msg.obj;
            final String uuid = serviceInfo.getUuid();

            // The probe does socket I/O, which Android forbids on the main looper this handler
            // runs on, so it runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isTcpValidConnected = isReachable(serviceInfo.getIp());
                        Logger2.debug(TAG, logPrefix() + "deviceName=" + serviceInfo.getServiceName() + " tcp connected status=" + isTcpValidConnected);
                        if (isTcpValidConnected) {
                            // still reachable over TCP, so it is not reported offline
                            return;
                        }
                    } catch (IOException e) {
                        // An IOException here can only come from closing the socket; it falls
                        // through and the device is treated as offline.
                        e.printStackTrace();
                    }
                    Logger2.debug(TAG, logPrefix() + "deviceName=" + serviceInfo.getServiceName() + ":device offline");
                    ItemRegistry.removeIfMatch(uuid, serviceInfo.getIp());
                    if (listener != null) {
                        listener.onDeviceOffline(serviceInfo);
                    }
                }
            }).start();
        }
    };

    /**
     * elapsedRealtime of the last browse start; serviceLost uses it to restart the browse only
     * when at least 5000 ms have passed since then.
     */
    private long lastStartTime = 0;
    private int enabled = 0;//discovery enabled 1, disabled 0, default 0. discovery status
    private int started = 0;//default 0, 1: connected, 0: disconnected

    /**
     * Any non-Application context is rejected. The listener may be null; every call site checks it
     * before use.
     */
    public BonjourManager(Context applicationContext, DeviceListener deviceListener) {
        if (applicationContext == null || !(applicationContext instanceof Application)) {
            throw new IllegalArgumentException("Context must be your ApplicationContext");
        }
        this.app = (Application) applicationContext;
        this.listener = deviceListener;
        // The embedded DNS-SD implementation is used on this one device model and on API 31 and
        // above; every other case binds to the system service.
        if (Build.BRAND.equals("samsung") && Build.MODEL.equals("SM-C7100")) {
            dnssd = new DNSSDEmbedded(applicationContext, 0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                dnssd = new DNSSDEmbedded(applicationContext, 0);
            } else {
                this.dnssd = new DNSSDBindable(applicationContext);
            }
        }
    }

    /**
     * Returns silently unless no browse is active and both enabled and started are 1, so it is
     * safe to call from each path that might satisfy the last condition.
     */
    private synchronized void startMdns() {
        if (browseService != null) {
            return;
        }
        if (enabled != 1) {
            return;
        }
        if (started != 1) {
            return;
        }
        try {
            Logger2.debug(TAG, logPrefix() + "mDNS start");
            lastStartTime = SystemClock.elapsedRealtime();
            browseService = dnssd.browse(serviceType, new BrowseListener() {
                @Override
                public void operationFailed(DNSSDService dnssdService, int errorCode) {
                    Logger2.error(TAG, logPrefix() + "browse operationFailed" +
                            " errorCode:" + errorCode + "  " + dnssdService.toString());
                }

                @Override
                public void serviceFound(DNSSDService dnssdService, int flags, int ifIndex, String serviceName, String regType, String domain) {
                    // Only services whose reported type contains serviceType are handled; any
                    // other type found by the browse is ignored.
                    if (regType.contains(serviceType)) {
                        ServiceInfo serviceInfo
                                = new ServiceInfo.Builder(flags, ifIndex, serviceName, regType, domain).build();
                        Logger2.debug(TAG, logPrefix() + "deviceName=" + serviceName + serviceInfo + ":device find");
                        resolveDevice(serviceInfo);
                    }
                }

                @Override
                public void serviceLost(DNSSDService dnssdService, int flags, int ifIndex, String serviceName, String regType, String domain) {
                    if (regType.contains(serviceType)) {
                        // Removing the mapping before anything else makes a second loss report for
                        // the same name return early.
                        String removed = uuidByName.remove(serviceName);
                        if (TextUtils.isEmpty(removed)) {
                            return;
                        }
                        String uuid = removed;
                        Logger2.debug(TAG, logPrefix() + "deviceName=" + serviceName + ",flags=" + flags + ": device serviceLost ");
                        // Example: browse started at 10000 ms, loss at 16000 ms gives 6000 ≥ 5000,
                        // so the browse restarts and lastStartTime becomes 16000; a further loss
                        // at 18000 ms gives 2000 and does not restart it.
                        if (lastStartTime > 0 && SystemClock.elapsedRealtime() - lastStartTime >= 5000) {
                            Logger2.debug(TAG, logPrefix() + "restart mdns: the interval between both `start` is more than 5s");
                            stopMdns();
                            startMdns();
                        }

                        ServiceInfo serviceInfo = new ServiceInfo.Builder(flags, ifIndex, serviceName, regType, domain)
                                .setUuid(uuid)
                                .build();
                        // Any pending check for this uuid is replaced, so repeated loss reports
                        // push the probe back to 15 seconds after the latest one.
                        offlineHandler.removeMessages(uuid.hashCode());
                        Message msg = offlineHandler.obtainMessage(uuid.hashCode());
                        msg.obj = serviceInfo;
                        offlineHandler.sendMessageDelayed(msg, 15000);
                    }
                }
            });
        } catch (DNSSDException e) {
            e.printStackTrace();
            Logger2.error(TAG, logPrefix() + "mDNS start DNSSDException: " + e.getLocalizedMessage());
        }
    }

    /**
     * Clearing browseService after a successful stop is what lets startMdns begin a new browse.
     */
    private synchronized void stopMdns() {
        if (browseService == null) {
            return;
        }
        try {
            Logger2.debug(TAG, logPrefix() + "mDNS stop");
            browseService.stop();
            browseService = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, logPrefix() + "mDNS stop Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Gives every cached device a pending offline probe 15 seconds out; a device that is found and
     * resolved again before then has its probe cancelled in resolveDevice. It needs the same
     * enabled and started conditions as startMdns.
     */
    private void scheduleCachedDevices() {
        if (enabled != 1) {
            return;
        }
        if (started != 1) {
            return;
        }
        List<ServiceInfo> cached = ItemRegistry.values();
        if (cached == null || cached.size() <= 0) {
            return;
        }
        for (int i = 0; i < cached.size(); i++) {
            ServiceInfo info = cached.get(i);
            String uuid = info.getUuid();
            offlineHandler.removeMessages(uuid.hashCode());
            Message msg = offlineHandler.obtainMessage(uuid.hashCode());
            msg.obj = info;
            offlineHandler.sendMessageDelayed(msg, 15000);
        }
    }

    /**
     * Connects to port 443 with a 5000 ms connect timeout. Any failure during the connect returns
     * false, and the socket is closed in every case. Only a failure while closing reaches the
     * caller as IOException.
     */
    private Boolean isReachable(String host) throws IOException {
        Socket socket = new Socket();
        try {
            socket.setSoTimeout(5000);
            socket.connect(new InetSocketAddress(host, 443), 5000);
            return socket.isConnected();
        } catch (Exception ignore) {
            return false;
        } finally {
            socket.close();
        }
    }

    /**
     * Prefix prepended to every log line; currently empty.
     */
    private String logPrefix() {
        return "";
    }

    /**
     * Queries the resolved host name for an A record (type 1, class IN 1). The first answer
     * completes the device and decides which listener event fires. This does nothing if browsing
     * has stopped since the resolve.
     */
    private synchronized void queryDeviceRecord(ServiceInfo serviceInfo) {
        if (browseService == null) return;

        try {
            dnssd.queryRecord
                    (0,
                            serviceInfo.getIfIndex(),
                            serviceInfo.getHostName(),
                            1, 1, new QueryListener() {
                                // Only the first callback, an answer or a failure, is acted on;
                                // later ones are dropped.
                                private AtomicBoolean answered = new AtomicBoolean(false);

                                @Override
                                public void operationFailed(DNSSDService dnssdService, int errorCode) {
                                    if (answered.compareAndSet(false, true)) {
                                        Logger2.debug(TAG, logPrefix() + "queryRecord operationFailed" +
                                                " errorCode: " + errorCode + "  " + dnssdService.toString());
                                    }
                                }

                                @Override
                                public void queryAnswered(DNSSDService dnssdService, int flags, int ifIndex, String fullName, int rrtype,
                                                          int rrclass, byte[] rdata, int ttl) {
                                    if (!answered.compareAndSet(false, true)) {
                                        return;
                                    }
                                    // The query is stopped after its first answer, so each resolve
                                    // yields a single registry update.
                                    dnssdService.stop();
                                    String ip = "";
                                    try {
                                        // The rdata of an A answer holds the raw address bytes. If
                                        // their length is invalid, getByAddress throws and ip
                                        // stays empty.
                                        InetAddress inetAddress = InetAddress.getByAddress(rdata);
                                        ip = inetAddress.getHostAddress();
                                    } catch (UnknownHostException ex) {
                                        ex.printStackTrace();
                                        Logger2.error(TAG, logPrefix() + "queryAnswered getByAddress Exception: " + ex.getLocalizedMessage());
                                    }
                                    ServiceInfo.Builder mServiceInfo = new ServiceInfo.Builder(serviceInfo);
                                    mServiceInfo
                                            .setFullName(fullName)
                                            .setRrtype(rrtype)
                                            .setRrclass(rrclass)
                                            .setRdata(rdata)
                                            .setTtl(ttl)
                                            .setIp(ip)
                                            .setTime(new Date());
                                    ServiceInfo resolved = mServiceInfo.build();
                                    Logger2.debug(TAG, logPrefix() + "deviceName=" + resolved.getServiceName() + resolved + ":device resolved");
                                    // Whether a previous entry existed for this uuid decides
                                    // between the online event and the ready or update events.
                                    ServiceInfo old = ItemRegistry.put(resolved.getUuid(), resolved);
                                    if (old != null) {
                                        if (!(!TextUtils.isEmpty(old.getIp()) && !old.getIp().equals(resolved.getIp())) &&
                                                old.getPort() == resolved.getPort() &&
                                                (TextUtils.isEmpty(old.getDeviceKey()) || old.getDeviceKey().equals(resolved.getDeviceKey())) &&
                                                (TextUtils.isEmpty(old.getAuthToken()) || old.getAuthToken().equals(resolved.getAuthToken()))) {
                                            Logger2.debug(TAG, logPrefix() + "deviceName=" + resolved.getServiceName() + resolved + ":device ready");
                                            if (listener != null) {
                                                listener.onDeviceReady(resolved);
                                            }
                                        } else {
                                            Logger2.debug(TAG, logPrefix() + "deviceName=" + resolved.getServiceName() + resolved + ":device update");
                                            if (listener != null) {
                                                listener.onDeviceUpdated(resolved);
                                            }
                                        }
                                    } else {
                                        Logger2.debug(TAG, logPrefix() + "deviceName=" + resolved.getServiceName() + resolved + ":device online");
                                        if (listener != null) {
                                            listener.onDeviceOnline(resolved);
                                        }
                                    }
                                }
                            }
                    );
        } catch (DNSSDException e) {
            e.printStackTrace();
            Logger2.debug(TAG, logPrefix() + "queryRecord DNSSDException: " + e.getLocalizedMessage());
        }
    }

    /**
     * Asks DNS-SD to re-verify the record captured by queryDeviceRecord (full name, type, class,
     * data); the result is always -1.
     */
    private int reconfirmDevice(ServiceInfo serviceInfo) {
        synchronized (this) {
            if (dnssd != null) {
                dnssd.reconfirmRecord(
                        serviceInfo.getFlags(),
                        serviceInfo.getIfIndex(),
                        serviceInfo.getFullName(),
                        serviceInfo.getRrtype(),
                        serviceInfo.getRrclass(),
                        serviceInfo.getRdata()
                );
            }
        }
        return -1;
    }

    /**
     * Called for each found service while browsing. The first resolve result reads uuid, security
     * and bootid from the TXT record, each defaulting to empty. It records the name-to-uuid
     * mapping and cancels any pending offline probe for that uuid, then chains into
     * queryDeviceRecord.
     */
    private synchronized void resolveDevice(ServiceInfo serviceInfo) {
        if (browseService == null)
            return;

        try {
            dnssd.resolve(serviceInfo.getFlags(), serviceInfo.getIfIndex(),
                    serviceInfo.getServiceName(), serviceInfo.getRegType(), serviceInfo.getDomain(),
                    new ResolveListener() {
                        // Guards against acting on more than one callback from this resolve, as in
                        // queryDeviceRecord.
                        private AtomicBoolean answered = new AtomicBoolean(false);

                        @Override
                        public void operationFailed(DNSSDService dnssdService, int errorCode) {
                            if (answered.compareAndSet(false, true)) {
                                Logger2.error(TAG, logPrefix() + "resolve operationFailed errorCode:" + errorCode + "  " + dnssdService.toString());
                            }
                        }

                        @Override
                        public void serviceResolved(DNSSDService dnssdService, int flags, int ifIndex,
                                                    String fullName, String hostName, int port, Map<String, String> txtRecord) {
                            if (!answered.compareAndSet(false, true)) {
                                return;
                            }
                            dnssdService.stop();
                            String uuid = (txtRecord != null && txtRecord.containsKey("uuid")) ? txtRecord.get("uuid") : "";
                            uuidByName.put(serviceInfo.getServiceName(), uuid);
                            offlineHandler.removeMessages(uuid.hashCode());
                            String securityKey = (txtRecord != null && txtRecord.containsKey("security")) ? txtRecord.get("security") : "";
                            String authToken = (txtRecord != null && txtRecord.containsKey("bootid")) ? txtRecord.get("bootid") : "";
                            ServiceInfo.Builder newServiceInfo = new ServiceInfo.Builder(serviceInfo)
                                    .setFullName(fullName)
                                    .setHostName(hostName)
                                    .setPort(port)
                                    .setTxtRecord(txtRecord)
                                    .setUuid(uuid)
                                    .setDeviceKey(securityKey)
                                    .setAuthToken(authToken);
                            queryDeviceRecord(newServiceInfo.build());
                        }
                    });
        } catch (DNSSDException e) {
            e.printStackTrace();
            Logger2.error(TAG, logPrefix() + "resolve DNSSDException:" + e.getLocalizedMessage());
        }
    }

    /**
     * Cached devices are scheduled before browsing starts, so any device the new browse does not
     * resolve within 15 seconds gets probed.
     */
    private void startDiscovery() {
        scheduleCachedDevices();
        startMdns();
    }

    private void stopDiscovery() {
        stopMdns();
    }

    public void logEvent(LogBridge.Callback entry) {
        Logger2.log(entry);
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Stops browsing and forgets all devices, but leaves the enabled and started flags and any
     * pending offline probes as they are.
     */
    public void reset() {
        stopMdns();
        ItemRegistry.clear();
        uuidByName.clear();
    }

    /**
     * Replays onDeviceOnline for every device currently in the registry.
     */
    public void notifyOnline() {
        List<ServiceInfo> values = ItemRegistry.values();
        if (values != null) {
            for (ServiceInfo serviceInfo : values) {
                if (listener != null) {
                    listener.onDeviceOnline(serviceInfo);
                }
            }
        }
    }

    /**
     * Starts discovery only on the transition to started; repeated calls while started return
     * early.
     */
    public void onConnected(String ip, String mac) {
        if (started == 1) {
            return;
        }
        started = 1;
        startDiscovery();
    }

    /**
     * Stops only the browse; offline probes that are already scheduled still run.
     */
    public void onDisconnected() {
        if (started == 0) {
            return;
        }
        started = 0;
        stopDiscovery();
    }

    /**
     * Looks the registry up by the given uuid; an unknown uuid does nothing.
     */
    public void reconfirmByName(String uuid) {
        ServiceInfo serviceInfo = ItemRegistry.get(uuid);
        if (serviceInfo != null) {
            reconfirmDevice(serviceInfo);
        }
    }

    /**
     * The only place enabled is set to 1, and nothing in this class sets it back to 0; later calls
     * return early.
     */
    public void enableDiscovery() {
        if (enabled == 1) {
            return;
        }
        enabled = 1;
        scheduleCachedDevices();
        startMdns();
    }

    /**
     * A null argument is ignored; otherwise flag one and flag three are copied into FeatureFlags'
     * static fields.
     */
    public void setConfig(FeatureFlags featureFlags) {
        if (featureFlags == null) {
            return;
        }
        FeatureFlags.forceEnabled = featureFlags.getFlagOne();
        FeatureFlags.forceDisabled = featureFlags.getFlagThree();
    }
}
