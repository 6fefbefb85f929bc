/*
 * Binds the application to cling's AndroidUpnpServiceImpl and, once connected, publishes the
 * service to ZentaliaApplication and UpnpServiceHolder, attaches the registry listener and starts
 * a search. setRegistryListener must be called before bindUpnpService, since onServiceConnected
 * registers whichever listener is set at that moment. executeSearch does nothing until the
 * connection has arrived. unbindUpnpService and onServiceDisconnected detach the listener and
 * clear the holder.
 */
package app.upnp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galsaza.app.ZentaliaApplication;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.registry.RegistryListener;

import upnpservice.UpnpServiceHolder;
import logging.AppLogger;

public class UpnpSearchManager {
    private AndroidUpnpService upnpService;
    private RegistryListener registryListener;
    Application application;

    public UpnpSearchManager(Application application) {
        this.application = application;
    }

    public void executeSearch() {
        if (upnpService == null) {
            AppLogger.logError("UPnP", "UpnpSearchTemplate:executeUpnpSearch upnpService == null");
            return;
        }
        // trigger a UPnP search
        upnpService.getControlPoint().search();
    }

    @Deprecated
    public Registry getRegistry() {
        // Null until onServiceConnected has run, and again after unbinding or disconnection.
        if (null != upnpService) {
            return upnpService.getRegistry();
        }
        return null;
    }

    public boolean bindUpnpService() {
        // The refresh interval is a static setting applied before binding, so it is in place when
        // the service is created.
        AndroidUpnpServiceImpl.setRefreshInterval( ((ZentaliaApplication)application).getRefreshInterval() );

        Intent upnpServiceIntent = new Intent(application, AndroidUpnpServiceImpl.class);
        // Returns whether binding started; the service itself arrives later in onServiceConnected.
        return application.bindService(upnpServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setRegistryListener(RegistryListener registryListener) {
        this.registryListener = registryListener;
    }

    public void unbindUpnpService() {
        // isBound is cleared after unbinding, so repeated calls do nothing.
        if (isBound && null != serviceConnection) {
            if (upnpService != null && registryListener != null) {
                upnpService.getRegistry().removeListener(registryListener);
            }
            upnpService = null;
            UpnpServiceHolder.getInstance().setUpnpService(null);
            application.unbindService(serviceConnection);
            isBound = false;
        }
        AppLogger.logInfo("UPnP", "UpnpSearchTemplate:onServiceConnected 停止发送UpnpSearch搜索请求.");
    }

    /** Called by the Application when it goes idle: the service is unbound. */
    public void release() {
        unbindUpnpService();
    }

    /**
     * True from a successful onServiceConnected until unbindUpnpService; onServiceDisconnected
     * leaves it set, so a later unbind still releases the binding.
     */
    private boolean isBound = false;

    //绑定连接
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored and leaves isBound false.
            if (service != null  && service instanceof  AndroidUpnpService){
                upnpService = (AndroidUpnpService) service;
                ZentaliaApplication.instance.upnpService = upnpService;
                UpnpServiceHolder.getInstance().setUpnpService(upnpService);

                // The listener is added before searching so devices found by this search reach it.
                upnpService.getRegistry().addListener(registryListener);
                // trigger a UPnP search
                upnpService.getControlPoint().search();
                isBound = true;
                AppLogger.logInfo("UPnP", "UpnpSearchTemplate:onServiceConnected: UPnP Service Connected ----");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (upnpService != null && registryListener != null) {
               upnpService.getRegistry().removeListener(registryListener);
            }
            upnpService = null;
            UpnpServiceHolder.getInstance().setUpnpService(null);
            AppLogger.logInfo("UPnP", "UpnpSearchTemplate:onServiceDisconnected UPNPSearch服务断开连接");
        }
    };

}
