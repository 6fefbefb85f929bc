/*
 * Wraps three key mapping and Spotify preset actions in static methods that follow the same steps
 * as QueueCommands. Each finds the play queue service on the device, fails through notifyError if
 * it is missing, records an event in UpnpStats, then subscribes a callback. On success the
 * callback records a positive result and forwards the invocation output; on failure it records a
 * negative result and calls logFailure. Setup exceptions are caught and reported through the
 * ResultCallback.
 */
package upnp.control;

import keymap.GetKeyMappingCallback;
import keymap.SetKeyMappingCallback;
import keymap.SetSpotifyPresetCallback;

import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;

import org.teleal.cling.model.action.ActionInvocation;

import app.upnp.DeviceUtils;

import app.upnp.AlarmService;
import stats.UpnpStats;
import upnp.callback.ResultCallback;
import upnp.callback.UpnpHelper;

public class SpotifyCommands extends UpnpHelper {

	/**
	 * metaData is passed unchanged to SetKeyMappingCallback; unlike QueueCommands.createQueue, it
	 * is not logged first.
	 */
	public static void setKeyMapping(String metaData, final Device device, final ResultCallback resultCallback) {
		try {
            // The key mapping actions use the same play queue service as the queue commands, so a
            // device without that service fails here too.
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("SetKeyMapping Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new SetKeyMappingCallback(service, metaData) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("SetKeyMapping", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}
	
	/**
	 * Takes no input besides the device; the current mapping comes back in invocation.getOutput()
	 * for the resultCallback to read.
	 */
	public static void getKeyMapping(final Device device, final ResultCallback resultCallback) {
		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("GetKeyMapping Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new GetKeyMappingCallback(service) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("GetKeyMapping", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}
	
	/**
	 * iIndex goes to SetSpotifyPresetCallback as a plain int, not wrapped in
	 * UnsignedIntegerFourBytes as playQueueWithIndex does.
	 */
	public static void setSpotifyPreset(final Device device, int iIndex, final ResultCallback resultCallback) {
		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("SetSpotifyPreset Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new SetSpotifyPresetCallback(service, iIndex) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    // This failure label ends with the word Error, unlike the other two labels in
                    // this class.
                    logFailure("SetSpotifyPreset Error", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            // The exception reaches resultCallback without a printed stack trace.
            notifyError(e, resultCallback);
		}
	}
	
	
}
