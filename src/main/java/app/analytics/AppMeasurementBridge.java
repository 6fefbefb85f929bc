/*
 * Forwards app measurement calls to a service object given at construction, passing each argument
 * through unchanged and returning the service's result where there is one. The service is held in
 * a final field, so all calls on one bridge reach the same instance. Nothing here checks state,
 * call order or argument values; any such rules belong to the service.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzhg;

import java.util.List;
import java.util.Map;

/**
 * Easy access for AppMeasurement.
 */
public class AppMeasurementBridge {

    /**
     * No null check is made here, so a null service makes every later call throw
     * NullPointerException.
     */
    public AppMeasurementBridge(zzef measurementService) {
        service = measurementService;
    }

    /**
     * Records an app measurement.
     */
    public void sendEvent(String appId, String name, Bundle bundle) {
        service.zzz(appId, name, bundle);
    }

    /**
     * 条件用户属性
     */
    public List<Bundle> getConditionalUserProperties(String appId, String prefix) {
        return service.zzq(appId, prefix);
    }

    /**
     * 最大用户属性
     */
    public int getMaxUserProperties(String appId) {
        return service.zza(appId);
    }

    /**
     * 用户属性
     */
    public Map<String, Object> getUserProperties(
            String appId, String prefix, boolean includeInternalEvents) {
        return service.zzr(appId, prefix, includeInternalEvents);
    }

    /**
     * 清除条件用户属性
     */
    public void clearConditionalUserProperty(String appId, String name, Bundle bundle) {
        service.zzw(appId, name, bundle);
    }

    /**
     * Controls measurement collection.
     */
    public final void setMeasurementEnabled(boolean enabled) {
        service.zzI(enabled);
    }

    /**
     * 注册事件监听
     */
    public void registerEventListener(EventListener listener) {
        service.zzC(listener);
    }

    /**
     * 设置条件用户属性
     */
    public void setConditionalUserProperty(Bundle bundle) {
        service.zzE(bundle);
    }

    /**
     * 设置用户属性
     */
    public void setUserProperty(String appId, String name, Object value) {
        // The fourth argument is fixed to true, so callers of this bridge cannot pass any other
        // value.
        service.zzO(appId, name, value, true);
    }

    /**
     * Listeners must implement this so registerEventListener can hand them to the service as zzhg.
     */
    public interface EventListener extends zzhg { }

    private final zzef service;

}
