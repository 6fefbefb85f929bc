// Stand-in for Cling's Registry (org.teleal.cling.registry): the devices that the control point knows,
// kept by jUPnP's registry; listeners see them as the stand-in's device classes.
package org.teleal.cling.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;

/**
 * A class wrapping jUPnP's registry, where Cling's Registry is an interface with far more members
 * (device and service lookup, resources, pause and resume).
 */
public class Registry {

    private final org.jupnp.registry.Registry registry;
    private final Map<RegistryListener, org.jupnp.registry.RegistryListener> listeners = new ConcurrentHashMap<>();

    public Registry(org.jupnp.registry.Registry registry) {
        this.registry = registry;
    }

    public void addListener(final RegistryListener listener) {
        final Registry self = this;
        org.jupnp.registry.RegistryListener bridge = new org.jupnp.registry.RegistryListener() {
            @Override
            public void remoteDeviceDiscoveryStarted(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice d) {
                listener.remoteDeviceDiscoveryStarted(self, new RemoteDevice(d));
            }

            @Override
            public void remoteDeviceDiscoveryFailed(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice d, Exception ex) {
                listener.remoteDeviceDiscoveryFailed(self, new RemoteDevice(d), ex);
            }

            @Override
            public void remoteDeviceAdded(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice d) {
                listener.remoteDeviceAdded(self, new RemoteDevice(d));
            }

            @Override
            public void remoteDeviceUpdated(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice d) {
                listener.remoteDeviceUpdated(self, new RemoteDevice(d));
            }

            @Override
            public void remoteDeviceRemoved(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice d) {
                listener.remoteDeviceRemoved(self, new RemoteDevice(d));
            }

            @Override
            public void localDeviceAdded(org.jupnp.registry.Registry r, org.jupnp.model.meta.LocalDevice d) {
                listener.localDeviceAdded(self, new LocalDevice(d));
            }

            @Override
            public void localDeviceRemoved(org.jupnp.registry.Registry r, org.jupnp.model.meta.LocalDevice d) {
                listener.localDeviceRemoved(self, new LocalDevice(d));
            }

            @Override
            public void beforeShutdown(org.jupnp.registry.Registry r) {
                listener.beforeShutdown(self);
            }

            @Override
            public void afterShutdown() {
                listener.afterShutdown();
            }
        };
        // Unlike Cling, whose addListener only adds the listener, a new listener here is also sent
        // remoteDeviceAdded for each remote device already known, run on the registry's listener
        // executor.
        if (listeners.putIfAbsent(listener, bridge) == null) {
            registry.addListener(bridge);
            // The service is shared by the app's clients (the search SDK's searcher and the app's
            // own search manager): a listener that comes later hears of the devices already found,
            // as its own search would have found them.
            for (final org.jupnp.model.meta.RemoteDevice device : registry.getRemoteDevices()) {
                registry.getConfiguration().getRegistryListenerExecutor().execute(() -> bridge.remoteDeviceAdded(registry, device));
            }
        }
    }

    public void removeListener(RegistryListener listener) {
        org.jupnp.registry.RegistryListener bridge = listeners.remove(listener);
        if (bridge != null) {
            registry.removeListener(bridge);
        }
    }

    public boolean removeDevice(LocalDevice device) {
        return registry.removeDevice(device.getJupnpDevice());
    }

    public boolean removeDevice(RemoteDevice device) {
        return registry.removeDevice(device.getJupnpDevice());
    }
}
