// Stand-in for Cling's AndroidUpnpServiceImpl (org.teleal.cling.android): an Android service that runs
// a jUPnP control point (SSDP search, device descriptions, SOAP actions) and hands out its binder.
package org.teleal.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;
import org.teleal.cling.UpnpService;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.Router;

public class AndroidUpnpServiceImpl extends Service {

    /** Seconds between the searches that refresh the device list while the service runs. */
    private static volatile int refreshInterval = 60;

    private UpnpServiceImpl upnp;
    private Binder binder;
    private Handler handler;
    private Runnable refresh;

    /** Takes effect for services created after the call. */
    public static void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Router[] routerHolder = new Router[1];
        upnp = new UpnpServiceImpl(new ControlPointConfiguration()) {
            @Override
            protected org.jupnp.transport.Router createRouter(ProtocolFactory protocolFactory, org.jupnp.registry.Registry registry) {
                Router router = new Router(getConfiguration(), protocolFactory);
                routerHolder[0] = router;
                return router;
            }
        };
        upnp.startup();
        final Registry registry = new Registry(upnp.getRegistry());
        final ControlPoint controlPoint = new ControlPoint(upnp.getControlPoint());
        final UpnpService service = () -> routerHolder[0];
        binder = new LocalBinder(service, registry, controlPoint);
        final int seconds = refreshInterval;
        if (seconds > 0) {
            handler = new Handler(Looper.getMainLooper());
            refresh = new Runnable() {
                @Override
                public void run() {
                    controlPoint.search();
                    handler.postDelayed(this, seconds * 1000L);
                }
            };
            handler.postDelayed(refresh, seconds * 1000L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(refresh);
        }
        if (upnp != null) {
            upnp.shutdown();
        }
        super.onDestroy();
    }

    private static final class LocalBinder extends Binder implements AndroidUpnpService {
        private final UpnpService service;
        private final Registry registry;
        private final ControlPoint controlPoint;

        LocalBinder(UpnpService service, Registry registry, ControlPoint controlPoint) {
            this.service = service;
            this.registry = registry;
            this.controlPoint = controlPoint;
        }

        @Override
        public UpnpService get() {
            return service;
        }

        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }

    /** A control point only: HTTP through OkHttp, no HTTP server of its own (no event subscriptions). */
    static final class ControlPointConfiguration extends DefaultUpnpServiceConfiguration {
        ControlPointConfiguration() {
            // jUPnP's runtime check refuses Android, whose own configuration its Android module
            // holds; this one is the control point's, so the check is skipped.
            super(0, 0, false);
        }

        @Override
        public StreamClient createStreamClient() {
            return new OkHttpStreamClient(getSyncProtocolExecutorService());
        }

        @Override
        public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
            return null;
        }
    }
}
