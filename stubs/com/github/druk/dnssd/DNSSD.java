// Stand-in for the DNS-SD library com.github.druk.dnssd (not served by any registry): browse, resolve
// and address queries over multicast DNS, handed on to JmDNS. Listeners are called on a worker thread.
package com.github.druk.dnssd;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public abstract class DNSSD {

    /** dns_sd.h: kDNSServiceErr_Unknown and kDNSServiceErr_NoSuchRecord. */
    private static final int ERR_UNKNOWN = -65537;
    private static final int ERR_NO_SUCH_RECORD = -65554;
    /** DNS record type A and the time that mDNS gives host address records. */
    private static final int TYPE_A = 1;
    private static final int HOST_RECORD_TTL = 120;
    private static final long RESOLVE_TIMEOUT_MS = 6000;

    private final Context context;
    private final long stopDelayMs;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService resolvers = Executors.newCachedThreadPool();
    /** Host name (as in a resolve answer) to the IPv4 address that the resolve found. */
    private final Map<String, Inet4Address> hostAddresses = new ConcurrentHashMap<>();
    private final AtomicInteger running = new AtomicInteger();
    private JmDNS jmdns;
    private WifiManager.MulticastLock multicastLock;
    private ScheduledFuture<?> pendingClose;

    protected DNSSD(Context context, long stopDelayMs) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.stopDelayMs = stopDelayMs;
    }

    public DNSSDService browse(final String regType, final BrowseListener listener) throws DNSSDException {
        final String type = qualifiedType(regType, "local.");
        final JmDNS engine = engine();
        running.incrementAndGet();
        final AtomicBoolean stopped = new AtomicBoolean(false);
        final DNSSDService[] self = new DNSSDService[1];
        final ServiceListener serviceListener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                if (!stopped.get()) {
                    // Flags and interface index are always 0 here, where dns_sd reports the real
                    // interface and flags such as more-coming.
                    listener.serviceFound(self[0], 0, 0, event.getName(), regTypeOf(event.getType()), "local.");
                }
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                if (!stopped.get()) {
                    listener.serviceLost(self[0], 0, 0, event.getName(), regTypeOf(event.getType()), "local.");
                }
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
            }
        };
        self[0] = new Operation("browse " + type, stopped, () -> {
            engine.removeServiceListener(type, serviceListener);
            operationStopped();
        });
        engine.addServiceListener(type, serviceListener);
        return self[0];
    }

    public DNSSDService resolve(final int flags, final int ifIndex, final String serviceName, final String regType,
                                final String domain, final ResolveListener listener) throws DNSSDException {
        final JmDNS engine = engine();
        final AtomicBoolean stopped = new AtomicBoolean(false);
        final Operation operation = new Operation("resolve " + serviceName, stopped, null);
        resolvers.execute(() -> {
            // One JmDNS lookup with a 6 s limit, then operationFailed with ERR_UNKNOWN if nothing
            // came; a dns_sd resolve instead keeps waiting until it is stopped.
            ServiceInfo info = engine.getServiceInfo(qualifiedType(regType, domain), serviceName, RESOLVE_TIMEOUT_MS);
            if (stopped.get()) {
                return;
            }
            if (info == null || !info.hasData()) {
                listener.operationFailed(operation, ERR_UNKNOWN);
                return;
            }
            Inet4Address[] addresses = info.getInet4Addresses();
            if (info.getServer() != null && addresses.length > 0) {
                hostAddresses.put(info.getServer(), addresses[0]);
            }
            Map<String, String> txt = new HashMap<>();
            Enumeration<String> names = info.getPropertyNames();
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                txt.put(name, info.getPropertyString(name));
            }
            listener.serviceResolved(operation, flags, ifIndex, info.getQualifiedName(), info.getServer(), info.getPort(), txt);
        });
        return operation;
    }

    /**
     * Answers an IPv4 address (type A) query for a host that a resolve has found; any other query,
     * or a host not found, fails with kDNSServiceErr_NoSuchRecord.
     */
    public DNSSDService queryRecord(final int flags, final int ifIndex, final String fullName, final int rrtype,
                                    final int rrclass, final QueryListener listener) throws DNSSDException {
        final AtomicBoolean stopped = new AtomicBoolean(false);
        final Operation operation = new Operation("query " + fullName, stopped, null);
        worker.execute(() -> {
            if (stopped.get()) {
                return;
            }
            // Only A records that an earlier resolve cached are answered, with no network traffic;
            // dns_sd's query record asks the network for any record type.
            Inet4Address address = fullName != null ? hostAddresses.get(fullName) : null;
            if (rrtype != TYPE_A || address == null) {
                listener.operationFailed(operation, ERR_NO_SUCH_RECORD);
                return;
            }
            // The TTL is always 120 here, not the time the record has left as dns_sd reports it.
            listener.queryAnswered(operation, flags, ifIndex, fullName, rrtype, rrclass, address.getAddress(), HOST_RECORD_TTL);
        });
        return operation;
    }

    /** Marks a record as doubtful: a host address is forgotten, so the next query needs a new resolve. */
    public void reconfirmRecord(int flags, int ifIndex, String fullName, int rrtype, int rrclass, byte[] rdata) {
        // The cached address is dropped at once; dns_sd instead asks the daemon to verify the
        // record again and purges it only if that check fails.
        if (rrtype == TYPE_A && fullName != null) {
            Inet4Address known = hostAddresses.get(fullName);
            if (known != null && (rdata == null || java.util.Arrays.equals(known.getAddress(), rdata))) {
                hostAddresses.remove(fullName);
            }
        }
    }

    /** The running JmDNS, started when needed; browses keep it running (running counts them). */
    private synchronized JmDNS engine() throws DNSSDException {
        if (pendingClose != null) {
            pendingClose.cancel(false);
            pendingClose = null;
        }
        if (jmdns == null) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                InetAddress address = null;
                if (wifi != null) {
                    multicastLock = wifi.createMulticastLock("dnssd");
                    multicastLock.setReferenceCounted(false);
                    multicastLock.acquire();
                    int ip = wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getIpAddress() : 0;
                    if (ip != 0) {
                        address = InetAddress.getByAddress(new byte[]{
                                (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
                    }
                }
                final InetAddress bind = address;
                jmdns = worker.submit(() -> bind != null ? JmDNS.create(bind) : JmDNS.create()).get();
            } catch (Exception e) {
                releaseLock();
                throw new DNSSDException("mDNS could not start", e);
            }
        }
        return jmdns;
    }

    private synchronized void operationStopped() {
        if (running.decrementAndGet() > 0 || jmdns == null) {
            return;
        }
        pendingClose = worker.schedule(this::closeEngine, Math.max(0, stopDelayMs), TimeUnit.MILLISECONDS);
    }

    private synchronized void closeEngine() {
        if (running.get() > 0 || jmdns == null) {
            return;
        }
        try {
            jmdns.close();
        } catch (IOException ignored) {
            // closing only
        }
        jmdns = null;
        hostAddresses.clear();
        releaseLock();
    }

    private void releaseLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        multicastLock = null;
    }

    private static String qualifiedType(String regType, String domain) {
        String type = regType.endsWith(".") ? regType : regType + ".";
        String dom = domain == null || domain.isEmpty() ? "local." : (domain.endsWith(".") ? domain : domain + ".");
        return type.endsWith(dom) ? type : type + dom;
    }

    private static String regTypeOf(String qualifiedType) {
        return qualifiedType.endsWith("local.") ? qualifiedType.substring(0, qualifiedType.length() - "local.".length()) : qualifiedType;
    }

    private final class Operation implements DNSSDService {
        private final String name;
        private final AtomicBoolean stopped;
        /** What ending the operation releases, or null. */
        private final Runnable release;

        Operation(String name, AtomicBoolean stopped, Runnable release) {
            this.name = name;
            this.stopped = stopped;
            this.release = release;
        }

        @Override
        public void stop() {
            if (stopped.compareAndSet(false, true) && release != null) {
                release.run();
            }
        }

        @Override
        public String toString() {
            return "DNSSDService(" + name + ")";
        }
    }
}
