/*
 * Issues the alarm queue UPnP actions (delete, get and set) against a device's alarm service and
 * reports through ResultCallback. Each call looks up the service and fails fast with notifyError
 * when the device lacks it. It then counts an event in UpnpStats under the device host. Next it
 * builds an action whose failure and success overrides record the outcome before handing off to
 * logFailure or notifySuccess, and passes that action to subscribe. Any exception thrown during
 * this setup goes to notifyError instead of escaping.
 */
package app.peltefen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

import app.upnp.DeviceUtils;
import app.upnp.UpnpServices;

import app.alarm.DeleteAlarmQueueAction;
import app.alarm.GetAlarmQueueAction;
import app.alarm.SetAlarmQueueAction;

import stats.UpnpStats;

import org.teleal.cling.model.action.ActionInvocation;

import upnp.callback.ResultCallback;
import upnp.callback.UpnpHelper;

public class AlarmQueueCommands extends UpnpHelper {

	public static void deleteAlarmQueue(final Device device, final String uuid, final ResultCallback callback) {
		try {
			// A missing alarm service ends the call here without touching UpnpStats.
			final Service alarmService = UpnpServices.AlarmService.getService(device);
			if(alarmService == null) {
				notifyError(new Exception("DeleteAlarmQueue Error"), callback);
				return;
			}

			UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
			final DeleteAlarmQueueAction action = new DeleteAlarmQueueAction(alarmService, uuid) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
					UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
					logFailure("DeleteAlarmQueue", operation, s, callback);
				}

				@Override
				public void success(ActionInvocation invocation) {

					// The output map goes to the callback as is, after the success is counted.
					System.out.println(invocation.getOutput());
					Map respMap = invocation.getOutput();
					UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
					notifySuccess(respMap, callback);
				}
			};
			subscribe(action);
		} catch (Exception exception) {
			notifyError(exception, callback);
		}
	}

	public static void getAlarmQueue(final Device device, final String uuid, final ResultCallback callback) {
		try {
			final Service alarmService = UpnpServices.AlarmService.getService(device);
			if(alarmService == null) {
				notifyError(new Exception("GetAlarmQueue Error"), callback);
				return;
			}

			UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
			final GetAlarmQueueAction action = new GetAlarmQueueAction(alarmService, uuid) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
					UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
					logFailure("GetAlarmQueue", operation, s, callback);
				}

				@Override
				public void success(ActionInvocation invocation) {

					System.out.println(invocation.getOutput());
					Map map = invocation.getOutput();
					UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
					notifySuccess(map, callback);
				}
			};
			subscribe(action);
		} catch (Exception exception) {
			notifyError(exception, callback);
		}
	}

	public static void getTotalAlarmQueue(Device device, final ResultCallback callback) {
		// Reads the whole queue by passing the fixed name TotalAlarmQueue where getAlarmQueue
		// expects a uuid, then reshapes the reply for the caller.
		getAlarmQueue(device, "TotalAlarmQueue", new ResultCallback() {
			@Override
			public void onError(Throwable error) {
				if (callback != null) {
					callback.onError(error);
				}
			}

			@Override
			public void onSuccess(Map output) {
				// The caller receives a fresh map that holds only the parsed AlarmInfo list under
				// AlarmContext, not the raw output.
				Map<String, Object> alarmMap = new HashMap<>();
				try {
					// The AlarmContext output holds alarm list XML. A missing key makes get return
					// null and toString throw, and the catch turns that into an error just like a
					// parse failure.
					List<AlarmInfo> alarmList = org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmListXml.parse(output.get("AlarmContext").toString());

					alarmMap.put("AlarmContext", alarmList);
				} catch (Exception e) {
					// Routed through this wrapper's onError, which tolerates a null caller
					// callback.
					onError(e);
					return;
				}
				if (callback != null) {
					// The caller's onSuccess runs outside the try, so it gets only one outcome.
					callback.onSuccess(alarmMap);
				}

				System.out.println(alarmMap);
			}
		});
	}


	public static void setAlarmQueue(final Device device, final AlarmInfo alarmInfo, final ResultCallback callback) {
		try {
			final Service alarmService = UpnpServices.AlarmService.getService(device);
			if(alarmService == null) {
				notifyError(new Exception("SetAlarmQueue Error"), callback);
				return;
			}

			UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
			// alarmInfo is handed to the action as given; this method does not check it.
			final SetAlarmQueueAction action = new SetAlarmQueueAction(alarmService, alarmInfo) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
					UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
					logFailure("SetAlarmQueue", operation, s, callback);
				}

				@Override
				public void success(ActionInvocation invocation) {

					System.out.println(invocation.getOutput());
					Map respMap = invocation.getOutput();
					UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
					notifySuccess(respMap, callback);
				}
			};
			subscribe(action);
		} catch (Exception exception) {
			notifyError(exception, callback);
		}
	}
}
