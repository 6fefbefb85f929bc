/*
 * Groups speaker devices into multiroom groups. It sends JoinGroup and LeaveGroup HTTP requests to
 * each device, then confirms each change by polling device status on a separate thread. The public
 * entry points pick a master from the checked devices, release slaves that were left unselected,
 * and join the rest to that master. As roles change, devices move between DeviceManager and
 * SlaveDeviceManager. Requests in a batch run concurrently. Shared counters and a failure flag,
 * updated under the instance lock, turn their answers into one callback: an error on the first
 * failure, or success once every request has answered.
 */
package com.galsaza.action.group;

import android.text.TextUtils;

import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.net.https.HttpClient2;
import app.net.https.NoOpCallback;

import app.upnp.DeviceManager;
import app.upnp.SlaveDeviceManager;

import logging.AppLogger;

public class LPMultiroomManager implements Serializable {
   
    private static final String TAG = "LPMultiroomManager";

    private static final LPMultiroomManager instance = new LPMultiroomManager();
    /**
     * Milliseconds a poller keeps checking before it reports "time out"; both poller classes read
     * it.
     */
    static long GROUP_TIMEOUT = 10 * 1000;

    /**
     * Refers to the thread of the most recently started poller; each new check replaces it.
     */
    Thread checkThread;

    private String version = "1.0.0";
    /**
     * Join batch bookkeeping, reset by privateAddGroupDevices: requests sent, answers received so
     * far, and whether one has already failed.
     */
    private int joinGroupCount = 0;
    private int joinGroupIndex = 0;
    private boolean isJoinGroupFailed = false;

    /**
     * The same bookkeeping for leave batches, reset by privateLeaveSlaveDevice.
     */
    int leaveGroupCount = 0;
    int leaveGroupIndex = 0;
    boolean leaveGroupFailed = false;

    private LPMultiroomManager(){

    }

    public static LPMultiroomManager getInstance() {
        return instance;
    }

    /**
     * Starts a JoinGroupPoller on a new thread and returns at once; the callback is invoked later
     * from the poller or its status listener.
     */
    private void checkoutJoinResult(final DeviceItem source, final DeviceItem target, final GroupResultCallback callback)
    {
        // The only caller is deviceJoinGroup's success path, which always passes a non-null
        // callback.
        if (source == null || target == null){
            callback.onError(new Exception("source and target can not be null."));
            return;
        }

        long startTime = System.currentTimeMillis();
        checkThread = new Thread(new JoinGroupPoller(this, source, startTime, callback, target));
        checkThread.start();
    }

    /**
     * Leave counterpart of checkoutJoinResult; the poller waits for the device to report group 0.
     */
    private void checkoutLeaveResult(final DeviceItem device, final GroupResultCallback callback){
        if (device == null)
        {
            callback.onError(new Exception("source and target can not be null."));
            return;
        }

        long startTime = System.currentTimeMillis();
        checkThread = new Thread(new LeaveGroupPoller(this, device, startTime, callback));
        checkThread.start();
    }

    /**
     * Asks source to join target's group. The request goes to source's address and names target's
     * IP and uuid, so source becomes the slave and target the master. The callback hears about it
     * only after polling confirms the join.
     */
    private void deviceJoinGroup(final DeviceItem source, final DeviceItem target,  final GroupResultCallback callback) {
        if (source == null || target == null){
            callback.onError(new Exception("source and target can not be null."));
            return;
        }

        // A target whose status is missing, or whose group is above 0, is refused before any
        // request is sent.
        if (target.devStatus == null || target.devStatus.group > 0){
            callback.onError(new Exception("target can not be Master"));
            return;
        }

        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = source.IP;
        param.security = source.devStatus.security;

        HttpClient2 httpClient = HttpClient2.getInstance();
        final String slaveIp = target.IP;
        final String masterUUID = target.devStatus.uuid;
        String baseUrlForHttps = HttpClient2.buildUrl(param.IP);
        final String url = baseUrlForHttps + "multiroom:JoinGroup:IP=" + slaveIp + ":uuid=" + masterUUID;
        
       AppLogger.d("MUZO-UI", "LPMultiroomManager masterDevice: "+target.ssidName+" slaveDevice: "+source.devStatus.ssid+ "joinGroup url:"+url);
        httpClient.get(url, new NoOpCallback(){
            @Override
            public void onSuccess2(Object responseObject) {
                super.onSuccess2(responseObject);

                // A null response is routed through onError2, so the caller gets the error the
                // same way as for a transport failure.
                if (responseObject == null) {
                    onError2(new Exception("error response empty"));
                    return;
                }

                // 设置为从设备, master_uuid 为主设备 uuid
                source.devStatus.group = 1;
                // pendSlave "slave" is the marker the entry points test to tell slaves from
                // masters.
                source.devStatus.master_uuid = target.devStatus.uuid;
                source.Router = target.devStatus.uuid;
                source.pendSlave = "slave";

                //更新设备UPNP列表
                DeviceManager.getInstance().removeDevice(source.uuid);
                SlaveDeviceManager slaveDeviceManager = SlaveDeviceManager.getInstance();
                slaveDeviceManager.addDevice(source.uuid,source);
                // Polling starts only now, so success reaches the callback only after the device's
                // own status shows the join.
                checkoutJoinResult(source, target, callback);

            }

            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                if (callback != null)
                    callback.onError(e);
            }
        });
    }

    /**
     * Releases a device from its group. A device with no status, or with group 0, counts as
     * already free and gets success at once with no request. Otherwise a LeaveGroup request goes
     * to its address, and polling waits for group 0.
     */
    private void deviceLeaveGroup(final DeviceItem device, final GroupResultCallback callback){
        if (device == null){
            callback.onError(new Exception("source and target can not be null."));
            return;
        }

        if (device.devStatus == null || device.devStatus.group == 0){

            callback.onSuccess("leave group success");
            return;
        }

        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        HttpClient2 httpClient = HttpClient2.getInstance();
        String baseUrlForHttps = HttpClient2.buildUrl(param.IP);
        String url = baseUrlForHttps+"multiroom:LeaveGroup";
        httpClient.get(url, new NoOpCallback(){
            @Override
            public void onSuccess2(Object responseObject) {
                super.onSuccess2(responseObject);

                // A null response becomes an error through onError2, as in deviceJoinGroup.
                if (responseObject == null){
                    onError2(new Exception("err"));
                    return;
                }

                checkoutLeaveResult(device, callback);
            }

            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                if (callback != null){
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Returns a new list of the devices whose status has bChecked set, in input order. Null or
     * empty input gives an empty list, never null.
     */
    private List<DeviceItem> getCheckedDevices(final List<DeviceItem> deviceList){
        List<DeviceItem> list = new ArrayList<>();
        if (deviceList==null||deviceList.size()==0)
            return list;
        for (DeviceItem deviceItem : deviceList){
            if (deviceItem.devStatus.bChecked)
                list.add(deviceItem);
        }
        return list;
    }

    /**
     * Sends a leave request for every device at once and reports one result. Each answer raises
     * leaveGroupIndex under the instance lock. The first failure sets leaveGroupFailed and reports
     * the error; later answers are only logged. Success is reported when the last answer arrives
     * with no failure. Each device whose success comes before any failure is turned back into a
     * master and moved to DeviceManager.
     */
    private void privateLeaveSlaveDevice(final List<DeviceItem> slaveDevices, final GroupResultCallback callback){
        // callback may be null here, since privateOperateMasterDevice passes none.
        if (slaveDevices == null || slaveDevices.size() == 0){
            if (callback != null) {
                callback.onError(new Exception("slave devices empty"));
            }
            return;
        }

        // The counters are set before the loop because deviceLeaveGroup can answer synchronously
        // inside it, for example for a device already at group 0.
        leaveGroupCount = slaveDevices.size();
        leaveGroupIndex = 0;
        leaveGroupFailed = false;
        for (int i = 0; i < slaveDevices.size(); i ++ ){
            final DeviceItem device = slaveDevices.get(i);
            deviceLeaveGroup(device, new GroupResultCallback(){
                @Override
                public void onSuccess(String response) {
                    synchronized (LPMultiroomManager.this) {
                    leaveGroupIndex += 1;
                    AppLogger.d("MUZO-UI", "LPMultiroomManager slaveDevice leave Group success: "+device.ssidName);
                    if (leaveGroupFailed){
                        AppLogger.d("MUZO-UI", "LPMultiroomManager deviceLeaveGroup success leaveGroupFailed : "+response);
                        return;
                    }


                    // 刷新设备列表母子信息
                    if (device.devStatus != null) {
                        // Clearing the group fields and Router, and setting pendSlave to "master",
                        // returns the device to the standalone role the entry points check for.
                        device.devStatus.group = 0;
                        device.devStatus.master_uuid = "";
                    }
                    device.Router = "";
                    device.pendSlave = "master";
                    SlaveDeviceManager.getInstance().removeDevice(device.uuid);
                    DeviceManager.getInstance().addDevice(device.uuid, device);
                    // For example, with a count of 2, the first success makes the index 1 and
                    // nothing is reported; the second makes it 2 and success is reported.
                    if (leaveGroupIndex >= leaveGroupCount){
                        if (callback != null)
                            callback.onSuccess(response);
                    }
                    }
                }

                @Override
                public void onError(Exception e) {
                    synchronized (LPMultiroomManager.this) {
                    leaveGroupIndex += 1;
                    AppLogger.d("MUZO-UI", "LPMultiroomManager slaveDevice leave Group failed: "+device.ssidName);
                    if (leaveGroupFailed){
                        AppLogger.d("MUZO-UI", "LPMultiroomManager slaveDevice leave Group failed leaveGroupFailed : "+e.getLocalizedMessage());
                        return;
                    }
                    // Set before reporting, so every later answer, success or error, takes the
                    // early return above.
                    leaveGroupFailed = true;
                    if (callback != null){
                        callback.onError(new Exception("leave group failed -1002. "+e.getLocalizedMessage()));
                    }
                    }
                }
            });
        }
    }

    /**
     * Joins every listed device to source as master, all at once. The join counters work like the
     * leave counters in privateLeaveSlaveDevice: the first error is reported once and sets
     * isJoinGroupFailed, and success is reported once every request has answered without failure.
     */
    private void privateAddGroupDevices(final DeviceItem source, final List<DeviceItem> slaveDevices, final GroupResultCallback callback){
        if (slaveDevices == null || slaveDevices.size() <= 0) {
            if (callback != null) {
                callback.onError(new Exception("add group devices is empty"));
            }
            return;
        }
    
        joinGroupCount = slaveDevices.size();
        joinGroupIndex = 0;
        isJoinGroupFailed = false;

        //2.执行新选择的设备列表成组操作
        for (int i=0; i<slaveDevices.size(); i++){
            // The argument order makes each listed device the joining side and source the target
            // master in deviceJoinGroup.
            deviceJoinGroup(slaveDevices.get(i), source, new GroupResultCallback(){
                @Override
                public void onSuccess(String response) {
                    synchronized (LPMultiroomManager.this) {
                    joinGroupIndex ++;
                    if (isJoinGroupFailed){
                        AppLogger.d("MUZO-UI", "LPMultiroomManager deviceJoinGroup success isJoinGroupFailed : "+response);
                        return;
                    }
                    AppLogger.d("MUZO-UI", "LPMultiroomManager deviceJoinGroup success joinGroupIndex = "+joinGroupIndex+" , joinGroupCount= "+joinGroupCount);
                    // For example, when joining three devices, successes at index 1 and 2 are only
                    // logged and the third reports success. If the second had failed, its error
                    // would be the only report.
                    if (joinGroupIndex >= joinGroupCount){
                        if (callback != null)
                            callback.onSuccess(response);
                    }
                    }
                }

                @Override
                public void onError(Exception e) {
                    synchronized (LPMultiroomManager.this) {
                    joinGroupIndex ++;
                    if (isJoinGroupFailed){
                        AppLogger.d("MUZO-UI", "LPMultiroomManager deviceJoinGroup failed isJoinGroupFailed : "+e.getLocalizedMessage());
                        return;
                    }
                    isJoinGroupFailed = true;
                    if (callback != null){
                        callback.onError(new Exception("current device add group failed -1001."+ e.getLocalizedMessage()));
                    }
                    }
                }
            });
        }
    }

    /**
     * Returns the slaves that the router lookup finds for master's uuid and that are missing from
     * selectList, matched by uuid. Null means there are no slaves, or selectList is as long as the
     * slave list. A null or empty selectList returns every slave. For example, slaves A, B, C with
     * selectList [B] gives [A, C].
     */
    private List<DeviceItem> privateGetUnSelectSlaveDevices(final DeviceItem master, final List<DeviceItem> selectList){
        SlaveDeviceManager slaveDeviceManager = SlaveDeviceManager.getInstance();
        List<DeviceItem> unSelectSlaveDevices = new ArrayList<>();
        List<DeviceItem> allSlaveDevices = slaveDeviceManager.getDevicesByRouter(master.uuid);
        //1 有设备解组， 选择模式，有的解组， 有的不解组
        if (allSlaveDevices == null || allSlaveDevices.size() == 0)
            return null;

        if (selectList==null || selectList.size()==0)
            return allSlaveDevices;

        // Equal sizes are taken to mean that every slave is selected; no uuids are compared.
        if (selectList.size() ==  allSlaveDevices.size() )
            return null;
        //解组的设备
        for (int i=0 ; i< allSlaveDevices.size() ; i++){
            DeviceItem slave = allSlaveDevices.get(i);
            boolean isExist = false;
            for (int j=0; j< selectList.size(); j++){
                DeviceItem select = selectList.get(j);
                if (slave.uuid.equals(select.uuid)){
                    isExist = true;
                    break;
                }
            }
            if (!isExist)
                unSelectSlaveDevices.add(slave);
        }
        return unSelectSlaveDevices;

    }
    // 主设备的操作流程
    private void privateOperateMasterDevice(DeviceItem master,final List<DeviceItem> selDevices, final GroupResultCallback callback){

        // Splits the selection. Other masters, and slaves whose master_uuid differs from master's
        // uuid, must join; master's own slaves stay; master itself is skipped. For example, master
        // M, whose lookup lists slaves A and B, with selection M, A and another master X: X joins,
        // A stays, and B, left out, is released.
        int checkSize = selDevices.size();
        //过滤列表中是Master
        List<DeviceItem> newSelectDevices = new ArrayList<>();
        List<DeviceItem> masterDeviceSlaves = new ArrayList<>();
        for (int i=0 ; i< checkSize ; i++){
            DeviceItem checkDevice =   selDevices.get(i);
            if (checkDevice.uuid.equals(master.uuid)){
                //不处理
            }
            else if (checkDevice.pendSlave.equals("master")){
                //其他主设备，需要加入当前组
                newSelectDevices.add(checkDevice);
            }
            else if (!checkDevice.devStatus.master_uuid.equals(master.devStatus.uuid)) {
                //与当前要操作的master设备的组成员不一致
                newSelectDevices.add(checkDevice);
            }else {
                masterDeviceSlaves.add(checkDevice);
            }
        }

        //1.处理解组
        //1.1 获取当前主设备解的子设备列表
        List<DeviceItem> unSelectSlaveDevices = privateGetUnSelectSlaveDevices(master, masterDeviceSlaves );
        // Releases get no callback, so their outcome is not part of what callback hears, and they
        // run alongside the joins started below.
        if (unSelectSlaveDevices != null && unSelectSlaveDevices.size() > 0){
            //1.2 执行解组操作
            AppLogger.d("MUZO-UI", "LPMultiroomManager 有设备开始需要解组--");
            privateLeaveSlaveDevice(unSelectSlaveDevices, null);
        }

        // Nothing to join counts as success, even when releases were started above.
        if (newSelectDevices.size() ==0){
            AppLogger.d("MUZO-UI", "LPMultiroomManager 当前要加组的设备为空");
            if (callback != null)
                callback.onSuccess("add group devices is empty");
            return;
        }
        privateAddGroupDevices(master, newSelectDevices,callback);
    }

    // 从设备的操作流程
    private void privateOperateSlaveDevice(DeviceItem slave, List<DeviceItem> selectedDevices, final GroupResultCallback callback){
        //1 组列表中移除与当前操作解组的从设备
        int checkSize = selectedDevices.size();
        // The chosen device is currently a slave. It is dropped from the devices to join, and it
        // must leave its own group before it can act as master.
        final List<DeviceItem> newSelectDevices = new ArrayList<>();

        for (int i=0 ; i< checkSize ; i++){
            if (!slave.uuid.equals(selectedDevices.get(i).uuid))
                newSelectDevices.add(selectedDevices.get(i));
        }

        //2 解组与当前操作设备
        deviceLeaveGroup(slave, new GroupResultCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.d("MUZO-UI","LPMultiroomManager 当前设备是子设备，解组成功: "+slave.devStatus.ssid);
                // 刷新设备列表母子信息
                slave.devStatus.group = 0;
                // deviceJoinGroup refuses a target whose group is above 0. These resets, together
                // with the registry move below, let the joins that follow use this device as
                // master.
                slave.Router = "";
                slave.devStatus.master_uuid = "";
                slave.pendSlave = "master";

                SlaveDeviceManager.getInstance().removeDevice(slave.uuid);
                DeviceManager.getInstance().addDevice(slave.uuid, slave);

                // Joins start only inside this success handler, after the leave has been
                // confirmed.
                if (newSelectDevices.size() == 0){
                    if (callback != null)
                        callback.onSuccess("add group devices is empty");
                    return;
                }
                privateAddGroupDevices(slave, newSelectDevices, callback);
            }

            @Override
            public void onError(Exception e) {
                AppLogger.d("MUZO-UI","LPMultiroomManager 当前设备是子设备，解组失败: "+slave.ssidName+" failed: "+e.getLocalizedMessage());
                if (callback != null){
                    callback.onError(new Exception("slave device change master failed -1000. "+e.getLocalizedMessage()));
                }

            }
        });
    }


    /**
     * 传入的设备，有多个主设备时，按照如下规则分配子设备
     * @param selDevices
     */
    public void deviceMultiroomWithDeviceList(List<DeviceItem> selDevices, final GroupResultCallback callback){

        if (selDevices == null  || selDevices.size() == 0) {
            AppLogger.d("MUZO-UI", "LPMultiroomManager 没有传入设备");
            if (callback != null)
                callback.onError(new Exception("no select device"));
            return;
        }

        // Only checked devices take part in grouping; the full list is used only when nothing is
        // checked.
        List<DeviceItem> checkedDevices = getCheckedDevices(selDevices);
        if (checkedDevices==null || checkedDevices.size()==0){
            AppLogger.d("MUZO-UI", "LPMultiroomManager 没有选择加组的设备");
            // With nothing checked, every device marked "master" has all its slaves released, each
            // release using the same callback, so the caller may hear once per master. A master
            // with no slaves yields the "slave devices empty" error.
            for (DeviceItem  item: selDevices){
                if (item.pendSlave.equals("master")){
                    //1.获取当前主设备解的子设备列表
                    List<DeviceItem> unSelectSlaveDevices = privateGetUnSelectSlaveDevices(item, null);
                    //2.执行解组操作
                    privateLeaveSlaveDevice(unSelectSlaveDevices, callback);
                }
            }

            return;
        }
        //对设备进行排序
        List<MultiroomSortEntry> multiroomSortEntries = new ArrayList<>();
        // One entry per checked device. slaveCount is 0 for a device marked "slave"; otherwise it
        // is the number of devices SlaveDeviceManager lists for its uuid. index points back into
        // checkedDevices.
        for ( int i = 0; i< checkedDevices.size(); i ++){
            DeviceItem item = checkedDevices.get(i);
            MultiroomSortEntry sortEntry = new MultiroomSortEntry();
            sortEntry.hardware = item.devStatus.hardware;
            sortEntry.ssid = item.devStatus.ssid;
            if (item.pendSlave.equals("slave")){//从设备，子设备总是 0 即需要解组
                sortEntry.slaveCount = 0;
            }
            else{//主设备，获取当前主设备拥有的子设备列表
                List<DeviceItem> slaveDevices = SlaveDeviceManager.getInstance().getDevicesByMaster(item.devStatus.uuid);
                if (slaveDevices == null || slaveDevices.size() == 0){
                    sortEntry.slaveCount = 0;
                }else {
                    sortEntry.slaveCount = slaveDevices.size();
                }
            }
            sortEntry.index = i;
            multiroomSortEntries.add(sortEntry);
        }

        int count = multiroomSortEntries.size();
        ArrayList<MultiroomSortEntry> resultSortEntries = new ArrayList<>();
        // Insertion sort. Entries whose hardware is neither "A28" nor "A31" come first, by
        // slaveCount from high to low, then the "A28"/"A31" entries in the same order. Ties keep
        // input order, since only a strictly larger count moves an entry ahead. For example, D0
        // (A31, 2 slaves), D1 (1 slave) and D2 (3 slaves) sort to D2, D1, D0.
        for (int i = 0; i < count; i ++){
            MultiroomSortEntry entry = multiroomSortEntries.get(i);
            int insertIndex = 0;
            for (insertIndex = 0; insertIndex < resultSortEntries.size(); insertIndex++){
                MultiroomSortEntry tempEntry = resultSortEntries.get(insertIndex);
                if (TextUtils.equals(entry.hardware,"A28") || TextUtils.equals(entry.hardware,"A31")) {
                    if (TextUtils.equals(tempEntry.hardware, "A28") || TextUtils.equals(tempEntry.hardware, "A31")){
                        if (entry.slaveCount > tempEntry.slaveCount){
                            resultSortEntries.add(insertIndex, entry);
                            break;
                        }
                    }
                }else if (TextUtils.equals(tempEntry.hardware, "A28") || TextUtils.equals(tempEntry.hardware, "A31")){
                    resultSortEntries.add(insertIndex, entry);
                    break;
                }else{
                    if (entry.slaveCount > tempEntry.slaveCount){
                        resultSortEntries.add(insertIndex, entry);
                        break;
                    }
                }
            }
            // Without a break no earlier slot was found and insertIndex equals the size, so the
            // entry goes at the end. After a break, insertIndex is below the grown size and
            // nothing more is added.
            if (insertIndex >= resultSortEntries.size())
                resultSortEntries.add(entry);
        }

        int maxMultiCount = 0;
        int maxMultiIndex = -1;

        int resultSize = resultSortEntries.size();
        for (int i = 0; i < resultSize; i ++){
            MultiroomSortEntry resultSort = resultSortEntries.get(i);
            int slaveCount = resultSort.slaveCount;
            AppLogger.d("MUZO-UI", "LPMultiroomManager 每项组网配置参数" + " 名称: "+resultSort.ssid+", index: " + resultSort.index + ", slave count: " + slaveCount);

            // The first sorted entry seeds the choice. A later entry replaces it only with a
            // strictly larger slaveCount and hardware other than "A28"/"A31". Given the ordering
            // above, the first sorted entry is the one kept: D2, index 2, in the example.
            if (i == 0){
                maxMultiCount = slaveCount;
                maxMultiIndex = resultSort.index;
            }else{
                if (maxMultiCount < slaveCount && !TextUtils.equals(resultSort.hardware,"A28") && !TextUtils.equals(resultSort.hardware,"A31")){
                    maxMultiCount = slaveCount;
                    maxMultiIndex = resultSort.index;
                }
            }
        }

        // The chosen device's role decides the flow. A "master" keeps its group and gathers the
        // rest; any other device first leaves its current group.
        if (maxMultiIndex>=0 && maxMultiIndex< checkedDevices.size()){
            DeviceItem item = checkedDevices.get(maxMultiIndex);
            AppLogger.d("MUZO-UI", "LPMultiroomManager 最终选择的主设备名称: "+item.devStatus.ssid);

            AppLogger.d("MUZO-UI", "LPMultiroomManager 开始加解组操作+++");
            if (item.pendSlave.equals("master")){
                AppLogger.d("MUZO-UI","LPMultiroomManager 当前设备是主设备: "+item.ssidName);
                privateOperateMasterDevice(item,checkedDevices,callback);
            }else {
                AppLogger.d("MUZO-UI","LPMultiroomManager 当前设备是子设备，先解组: "+item.ssidName);
                privateOperateSlaveDevice(item, checkedDevices, callback);
            }
        }else{
            AppLogger.d("MUZO-UI", "LPMultiroomManager 选择设备异常.");
            if (callback != null)
                callback.onError(new Exception("other errors -1003"));
        }

    }

    /**
     * A null master releases every listed device from its group; otherwise every listed device
     * joins master.
     */
    public void deviceMultiroomWithSlaveDeviceList(List<DeviceItem> selectDevices, final DeviceItem master, final GroupResultCallback callback){

        if (master == null){
            privateLeaveSlaveDevice(selectDevices, callback);
            return;
        }

        privateAddGroupDevices(master, selectDevices, callback);
    }
    public String getVersion() {
        return version;
    }

}
