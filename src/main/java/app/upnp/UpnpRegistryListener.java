/*
 * Tracks the UPnP devices the registry reports and turns each media renderer into a DeviceItem
 * that the app's managers hold. When a renderer is added, onDeviceAdded builds an item from its
 * identity, stores it in DeviceManager.deviceMap and starts a DeviceInfoTask on a new thread;
 * infoTasks keeps one task per uuid, and update callbacks run that task again through
 * updateDeviceInfo. The task's control-info response decides the path: a MultiType "1" device is
 * registered through updateDlnaDevice with a fresh AlarmService provider, and the slaves it lists
 * are cached through cacheDevice, while a MultiType "0" device is registered, in the background
 * under the first managed device as its Router. removeDevice and removeDeviceByUuid undo this
 * across the managers and caches under a ReentrantLock and post offline events. The added, updated
 * and discovery-failed callbacks hold syncLock, and onDeviceAdded and updateDeviceInfo are also
 * synchronized on the listener.
 */
package app.upnp;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cache.DeviceNameCache;

import upnp.callback.ResultCallback;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.AppUtils;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.DeviceRegistry;
import com.galsaza.model.DeviceStreamServices;
import com.galsaza.model.IPCacheItem;
import com.galsaza.model.event_bus.DeviceStatusEventMessage;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier;
import com.galsaza.service.offlinedevice.OfflineDeviceManager;
import com.galsaza.utils.GsonUtils2;
import com.galsaza.utils.device.DeviceStateCache;
import com.galsaza.utils.device.IPCacheUtil;
import com.galsaza.utils.device.UdpClientThread;
import com.galsaza.utils.rxjava.RxBusEventType;

import device.command.DeviceCommands;
import devicetype.DeviceTypeUtil;
import app.holder.StringHolder;
import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.locale2.JsonUtils;
import org.greenrobot.eventbus.EventBus;
import org.teleal.cling.registry.DefaultRegistryListener;
import logging.AppLogger;
import network.NetworkDeviceHelper;
import rxbus.RxBus;
import rxbus.RxBusEvent;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.registry.Registry;

public class UpnpRegistryListener extends DefaultRegistryListener {
    /**
     * Same text as the label that onDeviceAdded and getIpFromDevice look for in a device identity
     * string before cutting out the descriptor URL.
     */
    final String descriptorMarker = "Descriptor";

    /**
     * Maps a device uuid to its latest DeviceInfoTask. onDeviceAdded stops and replaces any
     * earlier task for the uuid, and updateDeviceInfo looks tasks up here to run them again.
     */
    private Map<String, DeviceInfoTask> infoTasks = new HashMap();

    /**
     * Held by the add, update and discovery-failed registry callbacks and by subscribeDevice and
     * refreshDevice; the removal callbacks do not take it.
     */
    private final Object syncLock = new Object();

    /** Fetches the control info of a discovered device and registers it as master or slave. */
    private class DeviceInfoTask implements Runnable {
        /**
         * Set by stop(). Callbacks of a request already sent check it and drop their result, so a
         * replaced task cannot write into the item.
         */
        private boolean stopped;
        /**
         * Counts failures over the whole life of the task and is never reset, so the getStatusEx
         * probe tied to the first failure runs at most once per task.
         */
        int retryCount;
        Device device;
        boolean inRetry;
        /**
         * The DeviceItem that onDeviceAdded also put into DeviceManager.deviceMap. The task fills
         * it in place, and updateDeviceInfo may change its IP before a later run.
         */
        DeviceItem item;

        public DeviceInfoTask(Device dev, DeviceItem item) {
            this.stopped = false;
            this.retryCount = 0;
            this.inRetry = false;
            this.device = dev;
            this.item = item;
        }

        /**
         * Sends one control-info request through AlarmService.fetchControlDeviceInfo and handles
         * the answer in the callback. A foreground failure calls this method again from inside
         * onError after a two-second sleep, so retries chain through the callbacks rather than
         * through a loop.
         */
        private void getControlDeviceInfo() {
            AppLogger.debug("UPnP", "UpnpRegistryListener:getControlDeviceInfo: IP=" + this.item.IP + ": getControlDeviceInfo ++++");
            // Clears an earlier stop(). A task that stopped itself on the IP-Cache failure path
            // stays in infoTasks and runs normally when updateDeviceInfo starts it again.
            this.stopped = false;
            // inRetry is raised before the request so that updateDeviceInfo skips this task until
            // the request settles. It is lowered on success, on stop(), or when no retry follows a
            // failure, as always happens in the background.
            this.inRetry = true;
            AlarmService.fetchControlDeviceInfo(this.device, new ResultCallback() {
                @Override
                public void onError(Throwable errMsg) {

                    // A stopped task ignores the failure: no retry, no ping and no change to
                    // inRetry beyond what stop() already set.
                    if (DeviceInfoTask.this.stopped) {
                        AppLogger.info("UPnP", "UpnpRegistryListener:getControlDeviceInfo: onFailure but task is stop");
                        return;
                    }
                    // When DeviceNameCache reports "IP-Cache" as the source for this uuid, a
                    // failed request drops that cache entry and stops the task without any retry.
                    if (TextUtils.equals(DeviceNameCache.getInstance().getCachedSource(DeviceInfoTask.this.item.uuid), "IP-Cache")) {
                        AppLogger.info("UPnP", "UpnpRegistryListener:getControlDeviceInfo: onFailure ip cache get failed.");
                        DeviceNameCache.getInstance().remove(DeviceInfoTask.this.item.uuid);
                        DeviceInfoTask.this.stop();
                        return;
                    }
                    AppLogger.error("UPnP", "UpnpRegistryListener:getControlDeviceInfo: IP=" + DeviceInfoTask.this.item.IP + ": getControlDeviceInfo Fail ---- " + errMsg);
                    // Any other failure notifies the controller for this uuid and sends
                    // "devicecast" over UDP to the device IP on port 8822 from its own thread.
                    ZentaliaApplication.instance.notifyController(DeviceInfoTask.this.item.uuid);
                    DeviceInfoTask.this.retryCount++;

                    new UdpClientThread(DeviceInfoTask.this.item.IP, 8822, "devicecast").start();

                    DeviceNameCache.CachedStatusInfo cachedStatus = DeviceNameCache.getInstance().getCachedStatus(DeviceInfoTask.this.item.uuid);
                    // Only on the first failure of this task, and only with a cached status,
                    // getStatusEx probes the device with the cached security value; a failed probe
                    // marks the device offline in DeviceStateCache.
                    if (cachedStatus != null && DeviceInfoTask.this.retryCount == 1) {
                        AppLogger.debug("UPnP", "UpnpRegistryListener OnlineAssist getStatusEx UND : " + cachedStatus);
                        UpnpRegistryListener.this.getStatusEx(DeviceInfoTask.this.item.IP, cachedStatus.getSecurity(), DeviceInfoTask.this.item.uuid);
                    }
                    boolean appForeground = AppUtils.isAppForeground();
                    AppLogger.info("UPnP", "UpnpRegistryListener:getControlDeviceInfo: onFailure, appForeground:" + appForeground);

                    // Only the foreground path retries. The two-second sleep blocks whatever
                    // thread delivers this callback.
                    if (appForeground) {
                        try {
                            Thread.sleep(2000);
                            // retry while the cached status still lists this IP
                            if (cachedStatus != null && !TextUtils.isEmpty(DeviceInfoTask.this.item.IP) && cachedStatus.getIps().contains(DeviceInfoTask.this.item.IP)) {
                                DeviceInfoTask.this.inRetry = true;
                                DeviceInfoTask.this.getControlDeviceInfo();
                            } else {
                                DeviceInfoTask.this.inRetry = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the retry call has returned. On Wi-Fi, the ping result for
                        // the device IP is stored in DeviceStateCache under its uuid.
                        if (NetworkUtils.isWifiConnected()) {
                            boolean ret = NetworkDeviceHelper.pingDevice(DeviceInfoTask.this.item.IP);
                            AppLogger.debug("UPnP", "UpnpRegistryListener:getControlDeviceInfo: onFailure, pingDevice: " + ret);

                            DeviceStateCache.INSTANCE.setPing(DeviceInfoTask.this.item.uuid, ret);
                        }


                    } else {
                        DeviceInfoTask.this.inRetry = false;
                    }
                }

                @Override
                public void onSuccess(Map data) {


                    // inRetry is lowered before the stopped check, so a stopped task is not left
                    // marked as retrying.
                    DeviceInfoTask.this.inRetry = false;
                    if (DeviceInfoTask.this.stopped) {
                        AppLogger.info("UPnP", "UpnpRegistryListener:getControlDeviceInfo: onSuccess but task is stop");
                        return;
                    }
                    // Any response, even one dropped by the checks below, resets
                    // NetworkDeviceHelper's state for this uuid.
                    NetworkDeviceHelper.resetState(DeviceInfoTask.this.item.uuid);
                    AppLogger.debug("UPnP", "UpnpRegistryListener:getControlDeviceInfo: IP=" + DeviceInfoTask.this.item.IP + ": getControlDeviceInfo Success ----");
                    AppLogger.debug("UPnP", "UpnpRegistryListener:getControlDeviceInfo: " + data);

                    // Without MultiType the response is dropped: the item stays in deviceMap but
                    // is not registered, and pendingDevices, syncing and the updating flag keep
                    // their values.
                    if (data == null || !data.containsKey("MultiType")) {
                        AppLogger.error("UPnP", "UpnpRegistryListener:getControlDeviceInfo: data == null || no MultiType ");
                        return;
                    }
                    String multiType = data.get("MultiType").toString();
                    String slaveMask = data.get("SlaveMask").toString();

                    if (data.containsKey("CurrentMute")) {
                        DeviceInfoTask.this.item.devInfoExt.setDlnaDesireMute(data.get("CurrentMute").toString());
                    }

                    if (multiType.equals("1")) {
                        if (ZentaliaApplication.instance.isForeground) {
                            DeviceInfoTask.this.item.pendSlave = "master";
                        } else if (DeviceInfoTask.this.item.IP.equals("10.10.10.254")) {
                            DeviceInfoTask.this.item.pendSlave = "master";
                        } else {
                            DeviceInfoTask.this.item.pendSlave = "slave";
                        }
                    } else if (multiType.equals("0")) {
                        DeviceInfoTask.this.item.pendSlave = "slave";
                    } else {
                        AppLogger.error("UPnP", "UpnpRegistryListener:getControlDeviceInfo: multiType not 0 || 1");
                        return;
                    }

                    // The status block runs only when Status is present. Without it the role
                    // handling below runs on the item with whatever status it already has.
                    if (data.containsKey("Status")) {
                        String statusData = data.get("Status").toString();
                        // An empty Status removes the DeviceNameCache entry and ends handling,
                        // with no registration.
                        if (TextUtils.isEmpty(statusData)) {
                            AppLogger.debug("UPnP", "Status JSON Error, GetControlDeviceInfo:statusData=" + statusData);
                            DeviceNameCache.getInstance().remove(DeviceInfoTask.this.item.uuid);
                            return;
                        }
                        final DeviceProperty dp = DeviceProperty.withJsonConvert(statusData);

                        // When DeviceManager does not treat the item's uuid and the status
                        // upnp_uuid as the same device, the item goes to OfflineDeviceManager and
                        // is not registered.
                        if (!DeviceManager.getInstance().isSameDevice(DeviceInfoTask.this.item.uuid, dp.upnp_uuid)) {
                            OfflineDeviceManager.INSTANCE.addDevice(DeviceInfoTask.this.item);
                            return;
                        }
                        // Stream capability is fetched on its own. Its callback sets the item's
                        // services capability whenever it arrives, apart from the registration
                        // done below.
                        if (dp.hasVersionControl()) {

                            AlarmService.fetchStreamCapability(DeviceInfoTask.this.device, new ResultCallback() {
                                @Override
                                public void onError(Throwable errMsg) {
                                    errMsg.printStackTrace();

                                }

                                @Override
                                public void onSuccess(Map data) {
                                    // The do/while(false) lets each failed check break to the
                                    // single onError call at the end; only a parsed capability
                                    // with a non-empty version returns early.
                                    do {
                                        if (data == null || !data.containsKey("StreamCapability")) {
                                            break;
                                        }

                                        Object o = data.get("StreamCapability");
                                        if (o != null) {
                                            AppLogger.info("UPnP", "deviceName = " + item.Name + " StreamCapability : " + o);

                                            DeviceStreamServices services = JsonUtils.fromJson(o.toString(), DeviceStreamServices.class);
                                            if (services == null || TextUtils.isEmpty(services.getVersion())) {
                                                break;
                                            }

                                            item.setServicesCapability(services);
                                            return;
                                        }
                                    }
                                    while (false);

                                    // Calls this callback's own onError, which only prints the
                                    // trace.
                                    onError(new Exception("getStreamServicesCapability error"));
                                }
                            });
                        }
                        AppLogger.debug("UPnP", "UpnpRegistryListener:getControlDeviceInfo: Device status: " + statusData);
                        if (TextUtils.isEmpty(statusData)) {
                            DeviceNameCache.CachedStatusInfo cachedStatus = DeviceNameCache.getInstance().getCachedStatus(DeviceInfoTask.this.item.uuid);
                            if (cachedStatus != null) {
                                UpnpRegistryListener.this.getStatusEx(DeviceInfoTask.this.item.IP, cachedStatus.getSecurity(), DeviceInfoTask.this.item.uuid);
                            }
                        }
                        // checkProjectAllowed also removes the device when a project filter is set
                        // and does not list dp.project; handling then ends here.
                        if (UpnpRegistryListener.this.checkProjectAllowed(dp, DeviceInfoTask.this.device)) {
                            DeviceStateCache.INSTANCE.markOnline(DeviceInfoTask.this.item.uuid);

                            DeviceInfoTask.this.item.devStatus = dp;
                            DeviceInfoTask.this.item.devStatus.setInternet(1);


                            // Example: SlaveMask "1" gives pendMask "mask"; any other value, "0"
                            // included, gives "unmask".
                            final boolean maskFlag = slaveMask.equals("1");
                            if (maskFlag) {
                                DeviceInfoTask.this.item.pendMask = "mask";
                            } else {
                                DeviceInfoTask.this.item.pendMask = "unmask";
                            }
                            DeviceInfoTask.this.item.devStatus.deviceStatus = statusData;

                            // The raw status JSON is kept three ways: as the parsed
                            // DeviceProperty, as the deviceStatus string and as a map.
                            DeviceInfoTask.this.item.deviceInfoDictionary = GsonUtils2.parseJsonToMap2(statusData);


                            DeviceInfoTask.this.item.ssidName = dp.ssid;
                            DeviceInfoTask.this.item.Name = dp.DeviceName;
                            DeviceInfoTask.this.item.groupName = dp.GroupName;
                            DeviceInfoTask.this.item.project = dp.project;
                            DeviceInfoTask.this.item.devInfoExt.upnp_version = Integer.parseInt(dp.upnp_version);


                            // When DeviceManager holds this uuid, that entry also receives the new
                            // status, whether or not it is the same object as item.
                            DeviceItem deviceCacheItem = DeviceManager.getInstance().getDevice(item.uuid);
                            if (deviceCacheItem != null) {
                                deviceCacheItem.devStatus = dp;
                            }


                            // The slide menu reloads only when the updated device is the one
                            // currently selected.
                            DeviceItem curDev = ZentaliaApplication.instance.currentDevice;
                            if (curDev != null && curDev.uuid.equals(DeviceInfoTask.this.item.uuid)) {
                                MenuSlideManager.getInstance().reload();
                            }
                        } else {
                            return;
                        }
                    }
                    // Master path: any slave entry for this uuid is dropped, an older managed
                    // entry with the same uuid or status uuid is removed, and the item is then
                    // registered with a fresh provider.
                    if (multiType.equals("1")) {
                        SlaveDeviceManager.getInstance().removeDevice(DeviceInfoTask.this.item.uuid);
                        UpnpRegistryListener.this.removeDuplicateDevice(DeviceInfoTask.this.item);
                        UpnpRegistryListener.this.updateDlnaDevice(DeviceInfoTask.this.item);
                        // SlaveList holds a "slaves" count and a "slave_list" array, and the array
                        // is read only when the count is above zero. Example:
                        // {"slaves":2,"slave_list":[a,b]} caches two slaves, each with Router set
                        // to this master's uuid. A JSON error ends the loop, and slaves already
                        // cached stay.
                        if (data.containsKey("SlaveList")) {
                            String slaveList = data.get("SlaveList").toString();
                            try {
                                JSONObject advResp = new JSONObject(slaveList);
                                int slavesNum = 0;
                                if (advResp.has("slaves")) {
                                    slavesNum = advResp.getInt("slaves");
                                }
                                if (slavesNum > 0) {
                                    JSONArray slavesArray = advResp.getJSONArray("slave_list");
                                    int i = 0;
                                    while (i < slavesArray.length()) {

                                        final DeviceItem slave = DeviceItem.withJsonConvert(slavesArray.getJSONObject(i));
                                        slave.Router = DeviceInfoTask.this.item.uuid;

                                        // The slave's status is filled in later by this callback.
                                        // The slave is cached right below before that status
                                        // arrives, so its devStatus may be unset at first.
                                        SlaveDeviceActions.fetchSlaveStatus(item, slave, new NoOpCallback() {
                                            @Override
                                            public void onError2(Exception e) {
                                                e.printStackTrace();
                                            }

                                            @Override
                                            public void onSuccess2(Object o) {
                                                if (o == null) {
                                                    return;
                                                }
                                                HttpResult hr = (HttpResult) o;
                                                DeviceProperty dp = DeviceProperty.withJsonConvert(hr.body);
                                                slave.devStatus = dp;
                                                slave.devStatus.deviceStatus = hr.body;
                                                slave.deviceInfoDictionary = GsonUtils2.parseJsonToMap2(hr.body);

                                            }
                                        });
                                        slave.RouterAlias = DeviceInfoTask.this.item.Name;
                                        UpnpRegistryListener.this.cacheDevice(slave);
                                        // In the background the managed master entry gets itself
                                        // as Router and its own name as RouterAlias; this runs
                                        // once for each slave, always with the same values.
                                        if (!ZentaliaApplication.instance.isForeground) {

                                            DeviceItem masDev = DeviceManager.getInstance().getDevice(DeviceInfoTask.this.item.uuid);
                                            if (masDev != null) {
                                                masDev.Router = DeviceInfoTask.this.item.uuid;
                                                masDev.RouterAlias = DeviceInfoTask.this.item.Name;
                                            }
                                        }

                                        i++;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (multiType.equals("0")) {
                        // Slave path: in the foreground the item is registered as it is; in the
                        // background it is first attached to the first managed device as Router.
                        // Either way it goes through updateDlnaDevice.
                        if (ZentaliaApplication.instance.isForeground) {
                            UpnpRegistryListener.this.updateDlnaDevice(DeviceInfoTask.this.item);
                        } else {

                            List<DeviceItem> items = DeviceManager.getInstance().getDevices();
                            if (items.size() > 0) {
                                DeviceItem masDev = items.get(0);
                                DeviceInfoTask.this.item.Router = masDev.uuid;
                                DeviceInfoTask.this.item.RouterAlias = masDev.Name;
                                UpnpRegistryListener.this.updateDlnaDevice(DeviceInfoTask.this.item);
                            } else {
                                UpnpRegistryListener.this.updateDlnaDevice(DeviceInfoTask.this.item);
                            }
                        }
                    }

                    // If the selected device matches this uuid, the selection is switched to this
                    // newer item object.
                    DeviceItem selectedDevice = ZentaliaApplication.instance.currentDevice;
                    if (selectedDevice != null && DeviceManager.getInstance().isSameDevice(selectedDevice.uuid, item.uuid)) {
                        ZentaliaApplication.instance.currentDevice = item;
                    }

                    // Completion steps: the uuid is posted on EventBus, removed from
                    // pendingDevices, the static syncing flag is cleared, menus and RxBus get
                    // DEVICE_ADD, and the updating flag set by updateDeviceInfo is cleared.
                    EventBus.getDefault().post(new StringHolder(item.uuid));
                    DeviceManager.pendingDevices.remove(DeviceInfoTask.this.item.uuid);
                    DeviceManager.syncing = false;


                    RightFragMenuNotifier.getInstance().notifyDeviceAdded();

                    RxBus.Companion.getInstance().post(new RxBusEvent(RxBusEventType.DEVICE_ADD, DeviceInfoTask.this.item));

                    DeviceStateCache.setUpdating(DeviceInfoTask.this.item.uuid, false);
                }
            });
        }

        /**
         * Each run sends one request. The same task object can run on several threads over time,
         * because updateDeviceInfo starts a new Thread for it each time.
         */
        @Override
        public void run() {
            getControlDeviceInfo();
        }

        /**
         * Does not cancel a request already sent; its callbacks see stopped and return.
         */
        public void stop() {
            this.inRetry = false;
            this.stopped = true;
        }
    }

    /**
     * Serializes removeDeviceByUuid, which every removal path ends in, no matter which thread
     * calls it.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Time in milliseconds of the latest getStatusEx failure, shared by all devices.
     */
    private Long lastFailureTime = Long.valueOf(0);

    /**
     * A null or empty list lets every project through checkProjectAllowed.
     */
    private List<String> allowedProjects = new ArrayList();

    public UpnpRegistryListener(Application application) {

    }

    /**
     * Builds the status-ex query URL from the IP and security value through DeviceCommands and
     * sends a GET. Success only logs the body; a failure or a null result marks the uuid offline
     * in DeviceStateCache.
     */
    private void getStatusEx(String ip, String sec, final String uuid) {
        HttpClient2 client = HttpClient2.getInstance();
        DeviceInfoParam deviceInfo = new DeviceInfoParam();
        deviceInfo.IP = ip;
        deviceInfo.security = sec;
        String url = DeviceCommands.statusExQuery(deviceInfo);

        AppLogger.debug("UPnP", "UpnpRegistryListener:getStatusEx: getStatusEx url:" + url);


        client.get(url, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                AppLogger.debug("UPnP", "UpnpRegistryListener:getStatusEx: onFailure--->" + e);
                DeviceStateCache.INSTANCE.markOffline(uuid);
                long nowTime = System.currentTimeMillis();
                // A failure within 10000 ms of the one before returns early; both paths store the
                // current time first.
                if (nowTime - UpnpRegistryListener.this.lastFailureTime < 10000) {
                    UpnpRegistryListener.this.lastFailureTime =  nowTime;
                    return;
                }
                UpnpRegistryListener.this.lastFailureTime =  nowTime;

            }

            @Override
            public void onSuccess2(Object o) {
                super.onSuccess2(o);
                if (o == null) {
                    // A null result goes down the failure path, so the device is marked offline.
                    this.onError2(new Exception("error"));
                    return;
                }
                HttpResult hr = (HttpResult) o;
                AppLogger.debug("UPnP", "UpnpRegistryListener:getStatusEx: onSuccess result:" + hr.body);

            }
        });
    }

    /**
     * Matches dp.project against each allowed entry with TextUtils.equals, so a null project
     * matches only a null entry. On no match it removes the device through removeDevice before it
     * returns false.
     */
    private boolean checkProjectAllowed(DeviceProperty dp, Device device) {
        if (this.allowedProjects == null || this.allowedProjects.size() == 0) {
            return true;
        }
        for (int i = 0; i < this.allowedProjects.size(); i++) {
            if (TextUtils.equals(this.allowedProjects.get(i), dp.project)) {
                return true;
            }
        }
        removeDevice(device);
        return false;
    }

    /**
     * Picks the registry removeDevice overload from the runtime type; any other Device subtype is
     * left in place. Errors are logged and not thrown.
     */
    private void removeDeviceFromRegistry(Device dev) {
        Registry registry = ZentaliaApplication.instance.upnpManager.getRegistry();
        if (registry != null) {
            try {
                if (dev instanceof LocalDevice) {
                    AppLogger.debug("UPnP", "UpnpRegistryListener:removeDeviceByRegister: Remove LocalDevice" + dev.getIdentity().getUdn().toString());
                    registry.removeDevice((LocalDevice) dev);
                } else if (dev instanceof RemoteDevice) {
                    AppLogger.info("UPnP", "UpnpRegistryListener:removeDeviceByRegister: Remove RemoteDevice: " + ((RemoteDevice) dev).getIdentity().getUdn().toString());
                    registry.removeDevice((RemoteDevice) dev);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error("UPnP", "UpnpRegistryListener:removeDeviceByRegister: remove device error: " + e);
            }
        }
    }

    /**
     * Acts on the first match only. An entry with the same uuid is removed with its provider,
     * without offline events; otherwise an entry whose status uuid matches gets the full
     * removeDeviceByUuid teardown. Requires devStatus on foundItem and on each entry it is
     * compared with.
     */
    private void removeDuplicateDevice(DeviceItem foundItem) {
        List<DeviceItem> oldItems = DeviceManager.getInstance().getDevices();
        if (oldItems != null && !oldItems.isEmpty()) {
            for (int i = 0; i < oldItems.size(); i++) {
                if (foundItem.uuid.equals(oldItems.get(i).uuid)) {
                    DeviceManager.getInstance().removeDeviceEntry(foundItem.uuid);
                    DlnaProviderPool.getInstance().removeProvider(foundItem.uuid);
                    return;
                } else if (foundItem.devStatus.uuid.equals(oldItems.get(i).devStatus.uuid)) {
                    removeDeviceByUuid(oldItems.get(i).uuid);
                    return;
                }
            }
        }
    }

    /**
     * Records a slave reported by a master: stores the uuid in devInfoExt and adds the item to
     * SlaveDeviceManager under that uuid. A null item is ignored.
     */
    public void cacheDevice(DeviceItem devItem) {
        if (devItem == null) {
            return;
        }
        devItem.devInfoExt.setDeviceUUID(devItem.uuid);

        SlaveDeviceManager.getInstance().addDevice(devItem.uuid, devItem);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
        synchronized (this.syncLock) {
            removeDevice(device);
        }
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
        synchronized (this.syncLock) {
            if (device == null || device.getIdentity() == null) {

                return;
            }
            String uuid = device.getIdentity().getUdn().toString();
            String ip = getIpFromDevice(device);

            AppLogger.debug("UPnP", "UpnpRegistryListener:remoteDeviceUpdated:uuid=" + uuid + ",IP=" + ip);

            if (DeviceTypeUtil.isMediaRenderer(device.getType().toString())) {
                AppLogger.debug("UPnP", "UpnpRegistryListener:remoteDeviceUpdated:MediaRenderer");
                updateDeviceInfo(uuid, ip);
            }
        }
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        // The base class handles the device first; the listener's own work then runs under
        // syncLock.
        super.remoteDeviceAdded(registry, device);
        synchronized (this.syncLock) {

            onDeviceAdded(device, true);
        }
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        super.remoteDeviceRemoved(registry, device);
        removeDevice(device);
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
        super.localDeviceRemoved(registry, device);
        removeDevice(device);
        AppLogger.debug("UPnP", "UpnpRegistryListener:localDeviceRemoved");
    }

    /**
     * A media renderer is registered, its uuid and host are read from the identity, and a new item
     * and info task replace any earlier ones for that uuid. Other types reach only the menu
     * registry, and a null device does nothing.
     */
    public synchronized void onDeviceAdded(Device device, boolean connection) {
        if (device == null) {

        } else if (DeviceTypeUtil.isMediaRenderer(device.getType().toString())) {

            DeviceRegistry.getInstance().addOrUpdateDevice(device);
            String uuid = null;
            String ip = null;
            try {
                DeviceIdentity identity = device.getIdentity();
                uuid = identity.getUdn().toString();
                ip = identity.toString();
                // skip the "Descriptor" label and the separator after it
                ip = ip.substring(ip.indexOf("Descriptor") + "Descriptor".length() + 1);
                ip = new URL(ip).getHost();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("UPnP", "UpnpRegistryListener:deviceAdded: Exception : " + e);
            }

            AppLogger.debug("UPnP", "UpnpRegistryListener:deviceAdded: IP=" + ip + ": device online");

            // Without both a uuid and an IP no item or task is created, though the device is
            // already in DeviceRegistry.
            if (uuid != null && ip != null) {
                DeviceItem item = new DeviceItem();
                item.IP = ip;
                item.uuid = uuid;
                item.bSSDPOnline = true;

                // Name order: the DeviceNameCache name, then the IP cache service name. When that
                // service name is empty or the text "null", the empty name from DeviceNameCache is
                // kept.
                String deviceName = DeviceNameCache.getInstance().getDeviceName(uuid);
                if (!TextUtils.isEmpty(deviceName)) {
                    item.Name = deviceName;
                } else {
                    IPCacheItem cacheItem = IPCacheUtil.INSTANCE.getItem(item.uuid);
                    if (cacheItem != null) {
                        String name = cacheItem.getServiceName();
                        if (TextUtils.isEmpty(name) || TextUtils.equals(name, "null")) {
                            item.Name = deviceName;
                        } else {
                            item.Name = name;
                        }
                    }
                }

                // If this uuid is the active one of the media switch, the switch is turned active
                // again.
                if (uuid.equals(ZentaliaApplication.instance.mediaDataSwitch.getActiveUdn())) {
                    ZentaliaApplication.instance.mediaDataSwitch.setActive(true);
                }

                // The item goes into the static deviceMap before any info arrives, replacing any
                // earlier item stored for this uuid.
                DeviceManager.deviceMap.put(uuid, item);
                NetworkDeviceHelper.registerDevice(ip, uuid);
                DeviceStateCache.setUpdating(uuid, false);

                // The old task is stopped so its late callbacks are ignored. Both this method and
                // updateDeviceInfo are synchronized on the listener, so no update sees the map
                // between the new task's start and its put.
                DeviceInfoTask last = infoTasks.remove(uuid);
                if (last != null) {
                    last.stop();
                }
                DeviceInfoTask task = new DeviceInfoTask(device, item);
                new Thread(task).start();
                infoTasks.put(uuid, task);
            }
        } else {
            // Other device types are only added to the menu registry, and only when isRoot() holds.
            if (device.isRoot()) {
                DeviceRegistry.getInstance().addOrUpdateMenuDevice(device);
                DeviceDetails details = device.getDetails();
                if (details != null) {
                    AppLogger.debug("UPnP", "UpnpRegistryListener:deviceAdded:friendlyName=" + details.getFriendlyName() + ": add MediaServer ");
                }
            }
        }
    }

    /**
     * Requires an identity with a UDN. The uuid is removed through removeDeviceByUuid, and a media
     * server is also removed from the menu registry.
     */
    public void removeDevice(Device dev) {
        if (dev != null) {
            String uuid = dev.getIdentity().getUdn().toString();
            if (uuid != null) {
                removeDeviceByUuid(uuid);
            }
            DeviceType deviceType = dev.getType();
            if (deviceType != null) {
                String type = deviceType.toString();
                if (type != null && DeviceTypeUtil.isMediaServer(type)) {
                    DeviceRegistry.getInstance().removeMenuDevice(dev);
                }
            }
        }
    }


    /**
     * Always clears the managed entry and the state cache. The full teardown, from the UPnP
     * registry, providers, name and IP caches and slave list, plus the offline event, runs only
     * when DeviceNameCache still holds the uuid.
     */
    public void removeDeviceByUuid(String uuid) {
        this.lock.lock();


        final DeviceItem deviceItem = DeviceManager.getInstance().getDevice(uuid);
        if (deviceItem != null) {
            DeviceItem selectedDevice = ZentaliaApplication.instance.currentDevice;
            boolean needClear = selectedDevice != null && DeviceManager.getInstance().isSameDevice(selectedDevice.uuid, uuid);
            // The selection is cleared and "device losed" broadcast when the removed device is the
            // selected one, and also when nothing is selected.
            if (selectedDevice == null || needClear) {
                ZentaliaApplication.instance.currentDevice = null;

                ZentaliaApplication.instance.statusText = "";
                ZentaliaApplication.instance.sendBroadcast(new Intent("device losed"));
            }
            DeviceManager.getInstance().removeDevice(uuid);
            AppLogger.debug("UPnP", "UpnpRegistryListener:deviceRemoved:deviceName=" + deviceItem.ssidName + ":device offline ++++");
        }
        DeviceStateCache.INSTANCE.removeDevice(uuid);
        boolean existUND = DeviceNameCache.getInstance().contains(uuid);

        // Every exit must release lock, as there is no finally block; a new early return needs its
        // own unlock.
        if (!existUND) {
            this.lock.unlock();

            return;
        }

        AppLogger.info("UPnP", "UpnpRegistryListener:deviceRemoved:existUDN=" + existUND + ": exist in UDN");
        Device localDevice = DeviceRegistry.getInstance().findDevice(uuid);
        // The registry copy is removed only when DeviceRegistry still finds it and the upnp
        // manager exists.
        if (localDevice != null && ZentaliaApplication.instance.upnpManager != null) {
            removeDeviceFromRegistry(localDevice);
        }
        DlnaProviderPool.getInstance().removeProvider(uuid);
        DeviceRegistry.getInstance().removeDevice(uuid);
        DeviceNameCache.getInstance().remove(uuid);

        DeviceManager.getInstance().removeDevice(uuid);

        DeviceItem slaveItem = SlaveDeviceManager.getInstance().findDevice(uuid);
        // A slave entry is removed here only when its status reports isA98.
        if (slaveItem != null && slaveItem.devStatus.isA98()) {
            SlaveDeviceManager.getInstance().removeDevice(uuid);
        }

        RightFragMenuNotifier.getInstance().notifyDeviceRemoved();

        DeviceStatusEventMessage message = new DeviceStatusEventMessage();
        message.setUuid(uuid);
        // Event status 1 is posted on EventBus for this uuid.
        message.setEvent_dev_status(1);
        EventBus.getDefault().post(message);


        NetworkDeviceHelper.resetState(uuid);

        if (deviceItem != null) {
            // The IP cache entry is keyed by the status uuid, not by the UPnP uuid.
            IPCacheUtil.INSTANCE.removeItem(deviceItem.devStatus.uuid);
            AppLogger.debug("UPnP", "UpnpRegistryListener:deviceRemoved:deviceName=" + deviceItem.ssidName + ":device offline ----");

        }


        if (deviceItem != null) {
            OfflineDeviceManager.INSTANCE.addDevice(deviceItem);
        }

        // The control point is told of the loss even when no managed item was found, and then gets
        // null.
        ZentaliaApplication.instance.controlPoint.onWifiOffline(deviceItem);

        this.lock.unlock();
    }

    /**
     * Runs the uuid's info task again on a new thread. It does nothing when no task exists or when
     * that task is waiting on a request or retry; a non-empty IP replaces the item's IP first. The
     * updating flag set here is cleared at the end of a successful response.
     */
    public synchronized void updateDeviceInfo(String uuid, String ip) {
        DeviceInfoTask task = this.infoTasks.get(uuid);
        if (task == null) {
            return;
        }
        boolean inRetry = task.inRetry;
        AppLogger.info("UPnP", "UpnpRegistryListener:deviceUpdate: infoTask inRetry:" + inRetry);

        if (inRetry) {
            return;
        }
        if (!TextUtils.isEmpty(ip)) {
            task.item.IP = ip;
        }
        DeviceStateCache.setUpdating(uuid, true);

        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Follows a slave that its master reports: as on remoteDeviceUpdated, its info task (if the
     * device was discovered) fetches its control info again, which registers it as a slave.
     */
    public void subscribeDevice(String uuid) {
        // Passes a null IP, so the item keeps its current address.
        synchronized (this.syncLock) {
            updateDeviceInfo(uuid, null);
        }
    }

    /**
     * Fetches the device's info again, as subscribeDevice does.
     */
    public void refreshDevice(String uuid) {
        // Passes a null IP, as subscribeDevice does, so the item keeps its current address.
        synchronized (this.syncLock) {
            updateDeviceInfo(uuid, null);
        }
    }

    /**
     * Cuts out the descriptor URL in the same way as onDeviceAdded and returns its host. On an
     * exception it returns what it had so far, which is null if the identity or substring step
     * failed.
     */
    public String getIpFromDevice(RemoteDevice device) {
        String ip = null;
        try {
            String identity = device.getIdentity().toString();
            ip = identity.substring(identity.indexOf("Descriptor") + "Descriptor".length() + 1);
            ip = new URL(ip).getHost();
        } catch (Exception e) {
            AppLogger.info("UPnP", "UpnpRegistryListener:getIPFromDevice: Exception : " + e);
        }
        return ip;
    }

    /**
     * Stores the given list itself; null or empty turns project filtering off.
     */
    public void setAllowedProjects(List<String> allowedProjects) {
        this.allowedProjects = allowedProjects;
    }

    /**
     * Adds the item to DeviceManager or updates it, replaces its AlarmService provider, saves an
     * IP cache entry, and reports the device to OfflineDeviceManager and to the control point as
     * online.
     */
    public void updateDlnaDevice(DeviceItem devItem) {
        if (devItem == null) {
            return;
        }
        AppLogger.info("UPnP", "UpnpRegistryListener:updateDlna: " + devItem.ssidName + " updateDlna");
        devItem.devInfoExt.setDeviceUUID(devItem.uuid);
        if (DeviceManager.getInstance().getDevice(devItem.uuid) == null) {
            DeviceManager.getInstance().addDevice(devItem.uuid, devItem);
        } else {
            DeviceManager.getInstance().updateDevice(devItem);
        }
        // The old provider is removed from the pool before the new one is added, then the new one
        // is initialized and started.
        if (DlnaProviderPool.getInstance().getProvider(devItem.uuid) != null) {
            DlnaProviderPool.getInstance().removeProvider(devItem.uuid);
        }

        AlarmService dlnaProvider = new AlarmService(devItem);
        DlnaProviderPool.getInstance().addProvider(devItem.uuid, dlnaProvider);
        dlnaProvider.init();
        dlnaProvider.start();


        DeviceProperty devStatus = devItem.devStatus;
        String deviceAlias = DeviceNameCache.getInstance().getCachedAlias(devItem.uuid);
        String deviceName = DeviceNameCache.getInstance().getDeviceName(devItem.uuid);
        String name = devItem.Name;
        // Name order for the cache entry: the DeviceNameCache name, then the IP cache service name
        // unless it is empty or "null", then the item's Name. Example: no cached name, service
        // name "null" and Name "Kitchen" give "Kitchen".
        if (TextUtils.isEmpty(deviceName)) {
            IPCacheItem cacheItem = IPCacheUtil.INSTANCE.getItem(devItem.uuid);
            if (cacheItem != null) {
                deviceName = cacheItem.getServiceName();
                if (TextUtils.isEmpty(deviceName) || TextUtils.equals(deviceName, "null")) {
                    deviceName = name;
                }
            } else {
                deviceName = name;
            }
        }

        // devStatus must be set here. The saved cache entry takes the IP, both uuids and security
        // from it; a speaker without a cached alias is saved with an empty one.
        IPCacheItem cacheItem = new IPCacheItem(devItem.IP, devStatus.uuid, devStatus.upnp_uuid, devStatus.security, deviceAlias != null ? deviceAlias : "", deviceName);
        IPCacheUtil.INSTANCE.saveItem(cacheItem);


        // The online item is passed to OfflineDeviceManager as well, as the mismatch path in the
        // info task does.
        OfflineDeviceManager.INSTANCE.addDevice(devItem);

        ZentaliaApplication.instance.controlPoint.onWifiOnline(devItem);

    }
}
