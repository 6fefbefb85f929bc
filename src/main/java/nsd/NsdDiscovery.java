/*
 * Finds devices on the local network by DNS-SD through Android's NsdManager, resolves them one at
 * a time, reports the ones of the wanted type to the application as online, and drops them again
 * after they vanish. Discovery callbacks feed pendingServices. A single resolve chain, guarded by
 * the resolving flag, drains that queue. It adds each result to resolvedServices and, when the
 * result's type contains serviceType, also to resolvedItems. Losses and restarts post delayed
 * main-looper messages keyed by the hash of the service name; a resolve of the same name cancels
 * them, and otherwise removeLostService checks the host over TCP before removing it. Discovery
 * runs only while enabled and active are both 1, and enable, disable, activate and deactivate
 * switch those two flags.
 */
package nsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.service.online_service.modle.OnlineResolvedServiceInfoItem;
import com.galsaza.utils.device.IPUtils;

import dnssd.ServiceInfo;
import ii.AuthDialog;
import logging.AppLogger;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * mDNS服务发现管理
 *
 */

public class NsdDiscovery {
    /**
     * Created lazily by getInstance; the constructor builds only the resolve listener, which then
     * lasts as long as the instance.
     */
    private static NsdDiscovery instance;
    /**
     * Set by startDiscovery and cleared by stopDiscovery; resolveNext reads null as discovery
     * stopped and puts the service back in the queue.
     */
    NsdManager mdnsManager;
    /**
     * Rebuilt on every startDiscovery and cleared by stopDiscovery, so each discovery run has its
     * own listener object.
     */
    NsdManager.DiscoveryListener discoveryListener;
    NsdManager.ResolveListener resolveListener;
    /**
     * Used both to browse and to filter resolved services in onServiceResolved; setServiceType
     * only affects browsing from the next startDiscovery on.
     */
    String serviceType = "_jbl-product._tcp";
    /**
     * Only one resolve runs at a time. Whoever flips this flag from false to true starts the
     * resolve, and later finds wait in pendingServices. Only resolveNext clears it, once the queue
     * is empty or discovery has stopped; the queued services then wait for startDiscovery.
     */
    AtomicBoolean resolving = new AtomicBoolean(false);
    /**
     * Found services waiting to be resolved; onServiceLost takes out every entry with the lost
     * name, so a service that disappears before its turn is never resolved.
     */
    ConcurrentLinkedQueue<NsdServiceInfo> pendingServices = new ConcurrentLinkedQueue<>();
    /**
     * Every resolved service, whatever its type, in resolve order; a name that resolves again is
     * added again. Iteration holds the list's own lock, as the synchronized wrapper requires.
     */
    final List<NsdServiceInfo> resolvedServices = Collections.synchronizedList(new ArrayList<NsdServiceInfo>());
    /**
     * Resolved services of the wanted type, keyed by service name, so a later resolve of the same
     * name replaces the item. Entries leave only in removeLostService, after the host was not
     * reachable.
     */
    private Map<String, OnlineResolvedServiceInfoItem> resolvedItems = Collections.synchronizedMap(new HashMap<String, OnlineResolvedServiceInfoItem>());
    /**
     * 0 or 1; found services are ignored while this is 0.
     */
    private int enabled = 0;
    /**
     * 0 or 1; startDiscovery runs only when this and enabled are both 1.
     */
    private int active = 0;

    private NsdDiscovery() {
        initResolveListener();
    }

    /**
     * 为已解析的服务安排延迟检测，到时检查服务是否已丢失
     */
    private void scheduleLostRemovals() {
        // Nothing is scheduled while discovery is off or before anything has been resolved.
        if (enabled != 1 || active != 1 || resolvedServices == null || resolvedServices.size() <= 0) {
            return;
        }

        synchronized (resolvedServices) {
            for (NsdServiceInfo info : resolvedServices) {
                // The message what is the hash of the service name, so this replaces any removal
                // already queued for that name, and onServiceResolved cancels it with the same
                // key. arg1 = 1 asks for the TCP check. The delay of 15 * 1000 = 15000 ms gives
                // the new discovery run that long to find and resolve the service again.
                mainHandler.removeMessages(info.getServiceName().hashCode());
                final Message msg = mainHandler.obtainMessage(info.getServiceName().hashCode());
                msg.obj = info;
                msg.arg1 = 1;
                mainHandler.sendMessageDelayed(msg, 15 * 1000);
            }
        }
    }

    /**
     * Runs the delayed lost-service checks on the main looper; messages whose obj is not an
     * NsdServiceInfo are ignored.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if (obj instanceof NsdServiceInfo) {
                NsdServiceInfo info = (NsdServiceInfo) obj;
                boolean tcpCheck = msg.arg1 == 1;
                removeLostService(info, tcpCheck);
            }
        }
    };

    public static NsdDiscovery getInstance() {
        if (instance == null) {
            instance = new NsdDiscovery();
        }
        return instance;
    }

    private void initDiscoveryListener() {
        discoveryListener = new NsdManager.DiscoveryListener() {
            //  Called as soon as service discovery begins.
            @Override
            public void onDiscoveryStarted(String regType) {
                AppLogger.d("NSD-SERVICE", "onDiscoveryStarted->serviceType=" + regType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                // Only enabled is checked here, so services found while inactive but still enabled
                // are queued too.
                if (enabled == 0) {
                    return;
                }

                AppLogger.d("NSD-SERVICE", "onServiceFound->NsdServiceInfo=" + service.toString());

                pendingServices.add(service);
                // Only the caller that flips the flag starts the chain; otherwise the running
                // chain reaches this service through resolveNext.
                if (resolving.compareAndSet(false, true)) {
                    resolveNext();
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {

                // Set when the name was in the queue or in the resolved list; unknown names end
                // the callback here.
                boolean remove = false;
                Iterator<NsdServiceInfo> pendingIterator = pendingServices.iterator();

                while (pendingIterator.hasNext()) {
                    NsdServiceInfo item = pendingIterator.next();
                    if (item.getServiceName().equals(service.getServiceName())) {
                        pendingIterator.remove();
                        remove = true;
                    }
                }

                synchronized (resolvedServices) {
                    Iterator<NsdServiceInfo> item = resolvedServices.iterator();
                    while (item.hasNext()) {
                        NsdServiceInfo sf = item.next();
                        if (sf.getServiceName().equals(service.getServiceName())) {
                            item.remove();
                            remove = true;
                        }
                    }
                }

                if (!remove) {
                    return;
                }

                AppLogger.d("NSD-SERVICE", "onServiceLost->NsdServiceInfo=" + (service != null ? service.toString() : ""));

                // The item is not removed at once: after 15000 ms the host is checked over TCP,
                // and a resolve of the same name within that window cancels this message by its
                // hash key.
                mainHandler.removeMessages(service.getServiceName().hashCode());
                final Message msg = mainHandler.obtainMessage(service.getServiceName().hashCode());
                msg.obj = service;
                msg.arg1 = 1;
                mainHandler.sendMessageDelayed(msg, 15 * 1000);
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                AppLogger.d("NSD-SERVICE", "onDiscoveryStopped->serviceType=" + serviceType);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                AppLogger.d("NSD-SERVICE", "onStartDiscoveryFailed->serviceType=" + serviceType + ",errorCode=" + errorCode);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                AppLogger.d("NSD-SERVICE", "onStopDiscoveryFailed->serviceType=" + serviceType + ",errorCode=" + errorCode);
                // Retries the stop with the same listener, but only while a manager is still held;
                // stopDiscovery clears it right after its own stop call.
                if (mdnsManager != null) {
                    mdnsManager.stopServiceDiscovery(this);
                }
            }

        };
    }

    private void initResolveListener() {
        resolveListener = new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                // A failed resolve is only logged; the service is not queued again and the chain
                // moves on.
                AppLogger.d("NSD-SERVICE", "onResolveFailed->NsdServiceInfo=" + serviceInfo.toString() + ", errorCoe=" + errorCode);
                resolveNext();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                // Recorded even when the type does not match, so scheduleLostRemovals times these
                // services too.
                resolvedServices.add(serviceInfo);
                if (serviceInfo.getServiceType().contains(serviceType)) {
                    OnlineResolvedServiceInfoItem item = AuthDialog.getInstance().toServiceItem(serviceInfo);
                    AppLogger.d("NSD-SERVICE", "onServiceResolved->NsdServiceInfo=" + item.toString());
                    // A fresh resolve cancels any pending lost-service removal for this name.
                    mainHandler.removeMessages(serviceInfo.getServiceName().hashCode());
                    resolvedItems.put(item.ServiceName, item);
                    AuthDialog.getInstance().cacheServiceItem(item);
                    // The speaker goes online by the path that the mDNS browse of older Androids
                    // takes with a service it resolves (onDeviceOnline).
                    if (ZentaliaApplication.instance != null) {
                        // The port is cast to int; the item's TXT entries, uuid, security, bootid
                        // and host are passed to the builder.
                        ZentaliaApplication.instance.onDeviceOnline(new ServiceInfo.Builder(0, 0, item.ServiceName, item.ServiceType, "local.")
                                .setPort((int) item.port).setTxtRecord(item.nsdTxtRecordItem.entries)
                                .setUuid(item.uuid).setDeviceKey(item.security).setAuthToken(item.bootid).setIp(item.host).build());
                    }
                }
                // Called after both success and failure, which keeps the chain going until the
                // queue is empty.
                resolveNext();
            }
        };
    }

    private void resolveNext() {
        NsdServiceInfo service = pendingServices.poll();
        if (service != null && mdnsManager != null) {
            mdnsManager.resolveService(service, resolveListener);
        } else {
            if (service != null) {
                // The service goes back to the tail, so it may now come after services that were
                // queued later.
                pendingServices.add(service);
            }
            resolving.set(false);
        }
    }

    /**
     * Schedules checks for the services resolved so far before browsing again, so each must be
     * resolved again within 15000 ms or it gets the TCP check.
     */
    private void resumeDiscovery() {
        scheduleLostRemovals();
        startDiscovery();
    }

    /**
     * Only stops the browse; removal messages already posted stay queued and still run.
     */
    private void pauseDiscovery() {
        stopDiscovery();
    }

    /**
     * Does nothing for names with no stored item, such as services of another type or ones already
     * removed.
     */
    private void removeLostService(final NsdServiceInfo info, final boolean connentTCP) {
        if (info == null) {
            return;
        }

        OnlineResolvedServiceInfoItem it = resolvedItems.get(info.getServiceName());
        if (it == null) {
            return;
        }
        //开启线程检测TCP连接，检测成功放弃退出
        final OnlineResolvedServiceInfoItem item = it;
        // The reachability check runs on a new thread so that network I/O does not block the main
        // looper, where this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connentTCP) {
                        boolean reachable = IPUtils.isReachable(item.host);
                        // A reachable host keeps its item. When the check came from onServiceLost,
                        // the entry is already gone from resolvedServices, so later restarts
                        // schedule no check for it.
                        if (reachable) {
                            AppLogger.d("NSD-SERVICE", "serviceLost:connectTCP" + info.getServiceName() + " tcp connected status=" + reachable);
                            return;
                        }
                    }
                    AppLogger.d("NSD-SERVICE", "serviceLost:" + info.getServiceName());
                    resolvedItems.remove(info.getServiceName());
                    if (ZentaliaApplication.upnpListener != null) {
                        ZentaliaApplication.upnpListener.removeDeviceByUuid(item.uuid);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Does nothing when already active. Setting active while disabled is allowed, but
     * resumeDiscovery then does nothing because enabled is 0.
     */
    public void activate() {
        if (active == 1) {
            return;
        }

        active = 1;
        resumeDiscovery();
    }

    /**
     * Leaves enabled as it is, so a later activate resumes discovery without calling enable.
     */
    public void deactivate() {
        if (active == 0) {
            return;
        }

        active = 0;
        pauseDiscovery();
    }

    /**
     * Clears active as well; enable later sets both flags back to 1.
     */
    public void disable() {
        if (enabled == 0) {
            return;
        }

        enabled = 0;
        active = 0;
        stopDiscovery();
    }

    /**
     * Both flags are set before scheduling because scheduleLostRemovals and startDiscovery return
     * early unless both are 1.
     */
    public void enable() {
        if (enabled == 1) {
            return;
        }

        enabled = 1;
        active = 1;
        scheduleLostRemovals();
        startDiscovery();
    }

    /**
     * Returns this so that calls can be chained.
     */
    public NsdDiscovery setServiceType(String type) {
        serviceType = type;
        return this;
    }

    /**
     * 开始扫描mDNS服务
     */
    public void startDiscovery() {
        // disabled或者非活跃状态，不执行扫描
        if (enabled != 1 || active != 1) {
            return;
        }
        AppLogger.d("NSD-SERVICE", "NsdService start");
        // Makes a new listener object for each run; the previous one is released only by
        // stopDiscovery.
        initDiscoveryListener();
        // Requires ZentaliaApplication.instance to be set.
        mdnsManager = (NsdManager) ZentaliaApplication.instance.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        mdnsManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        // Restarts the resolve chain for services left in the queue while discovery was stopped.
        if (!pendingServices.isEmpty() && resolving.compareAndSet(false, true)) {
            resolveNext();
        }
    }


    /**
     * 停止扫描mDNS
     */
    public void stopDiscovery() {
        AppLogger.d("NSD-SERVICE", "NsdService stop");
        if (mdnsManager != null) {
            mdnsManager.stopServiceDiscovery(discoveryListener);
        }
        // With the manager cleared, a running resolve chain puts its next service back and ends at
        // the next resolveNext.
        mdnsManager = null;
        discoveryListener = null;
    }

}
