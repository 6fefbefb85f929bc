/*
 * Sends device control UPnP actions (device info, volume get and set, mute, channel, auto-sync
 * delay and a stream service capability query) to the service returned by
 * UpnpServices.AlarmService.getService, and reports through ResultCallback. Most methods share one
 * shape. A missing service ends in notifyError, an event is counted in UpnpStats under the device
 * host, and the action's failure and success overrides record the outcome before passing it to
 * logFailure or notifySuccess. Setup exceptions are caught and sent to notifyError. retryCommand
 * instead repeats the capability query a given number of times before giving up.
 */
package app.peltefen;

import upnp.action.AirplayAutoSyncDelayAction;
import upnp.action.GetControlDeviceInfoAction;
import upnp.action.GetVolumeAction;
import upnp.action.SetChannelAction;
import upnp.action.SetMuteAction;
import upnp.action.SetVolumeAction;
import upnp.action.StreamServicesCapabilityAction;

import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;

import app.upnp.DeviceUtils;
import app.upnp.UpnpServices;

import stats.UpnpStats;

import org.teleal.cling.model.action.ActionInvocation;

import upnp.callback.ResultCallback;
import upnp.callback.UpnpHelper;

public class ControlCommands extends UpnpHelper {

        public static void getControlDeviceInfo(final Device device, final ResultCallback callback) {
        try {
			// The device is checked here because its UDN is read below to build the action; the
			// other methods pass device straight to getService.
			if (device == null) {
				notifyError(new Exception("GetControlDeviceInfo Error"), callback);
				return;
			}

            final Service deviceService = UpnpServices.AlarmService.getService(device);
            if(deviceService == null) {
                notifyError(new Exception("GetControlDeviceInfo Error"), callback);
                return;
            }

            // The event is counted only after both checks pass, so rejected calls leave UpnpStats
            // untouched.
            UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
            // The device's UDN string is sent as the action argument.
            final GetControlDeviceInfoAction action = new GetControlDeviceInfoAction(deviceService, device.getIdentity().getUdn().toString()) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
				    UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
					// The failure path also hands the ActionInvocation to the logging helper.
					logFailureWithError("GetControlDeviceInfo", invocation, operation, s, callback);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), callback);
                }
            };
            subscribe(action);
        } catch (Exception exception) {
            notifyError(exception, callback);
        }
    }

    /**
     * getVolume does not check device for null itself; any exception thrown by getService or
     * during dispatch ends in notifyError through the catch.
     */
    public static void getVolume(final Device device, final ResultCallback callback) {
        try {
            final Service deviceService = UpnpServices.AlarmService.getService(device);
            if(deviceService == null) {
                notifyError(new Exception("GetVolume Error"), callback);
                return;
            }

            UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
            final GetVolumeAction action = new GetVolumeAction(deviceService) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
                    UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("GetVolume", operation, s, callback);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), callback);
                }

                // Events delivered to this action are ignored; only success or failure reaches the
                // callback.
                @Override
                public void onEvent(ActionInvocation invocation, int val) {
                }
            };
            subscribe(action);
        } catch (Exception e) {
            notifyError(e, callback);
        }
    }

    /**
     * seconds is passed on as a string, with no parsing or range check.
     */
    public static void setAutoSync(String seconds, final Device device, final ResultCallback callback) {
        try {
            final Service deviceService = UpnpServices.AlarmService.getService(device);
            if(deviceService == null) {
                notifyError(new Exception("SetAutoSync Error"), callback);
                return;
            }

            UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
            final AirplayAutoSyncDelayAction action = new AirplayAutoSyncDelayAction(deviceService, seconds) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
                    UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("SetAutoSync", operation, s, callback);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), callback);
                }
            };
            unsubscribe(action);
        } catch (Exception e) {
            notifyError(e, callback);
        }
    }

    /**
     * channel is forwarded unchanged; no range check happens here.
     */
    public static void setChannel(int channel, final Device device, final ResultCallback callback) {
        try {
            final Service deviceService = UpnpServices.AlarmService.getService(device);
            if(deviceService == null) {
                notifyError(new Exception("SetChannel Error"), callback);
                return;
            }

            UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
            final SetChannelAction action = new SetChannelAction(deviceService, channel) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
                    UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("SetChannel", operation, s, callback);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), callback);
                }
            };
            unsubscribe(action);
        } catch (Exception e) {
            notifyError(e, callback);
        }
    }

    public static void setMute(boolean mute, final Device device, final ResultCallback callback) {
        try {
            final Service deviceService = UpnpServices.AlarmService.getService(device);
            if(deviceService == null) {
                notifyError(new Exception("SetMute Error"), callback);
                return;
            }

            UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
            // Only the mute flag sets this apart from the other setters; the outcome handling is
            // the same.
            final SetMuteAction action = new SetMuteAction(deviceService, mute) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
                    UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("SetMute", operation, s, callback);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), callback);
                }
            };
            subscribe(action);
        } catch (Exception exception) {
            notifyError(exception, callback);
        }
    }

    /**
     * Unlike the other methods, setVolume records neither an event nor a result in UpnpStats, so
     * volume changes leave those counts unchanged.
     */
    public static void setVolume(long volume, Device device, final ResultCallback callback) {
        try {
            final Service deviceService = UpnpServices.AlarmService.getService(device);
            if(deviceService == null) {
                notifyError(new Exception("SetVolume Error"), callback);
                return;
            }

            // volume is forwarded unchanged; this method applies no bounds.
            final SetVolumeAction action = new SetVolumeAction(deviceService, volume) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
                    logFailure("SetVolume", operation, s, callback);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    notifySuccess(invocation.getOutput(), callback);
                }
            };
            unsubscribe(action);
        } catch (Exception e) {
            notifyError(e, callback);
        }
    }

	/**
	 * Each attempt uses up one retry, whether it fails for a missing service, a thrown exception
	 * or an action failure. So retries = 3 allows up to three attempts: the calls with 3, 2 and 1
	 * each try, and the call with 0 reports the error. Attempts follow one another with no delay.
	 */
	public static void retryCommand(final Device device, final int retries, final ResultCallback callback) {
        // When attempts run out the callback is told through notifyError.
        if(retries <= 0) {
			// The message is the same however the attempts failed.
			notifyError(new Exception("StreamServicesCapability Error"), callback);
			return;
		}

		// Computed once so that every retry path below passes the same smaller count.
		final int nextRetries = retries - 1;
		try {
			final Service deviceService = UpnpServices.AlarmService.getService(device);
			// A missing service is retried at once rather than reported, so with no service the
			// recursion goes retries levels deep synchronously before failing.
			if(deviceService == null) {
				retryCommand(device, nextRetries, callback);
				return;
			}

            UpnpStats.INSTANCE.recordEvent(DeviceUtils.getDeviceHost(device));
			// Each attempt builds a fresh action against the service looked up for that attempt.
			final StreamServicesCapabilityAction action = new StreamServicesCapabilityAction(deviceService) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String s) {
                    // The failure is still counted in UpnpStats for each attempt before retrying.
                    UpnpStats.INSTANCE.recordResult(false, DeviceUtils.getDeviceHost(device));
					// The failure details are dropped; if later attempts also fail, the caller
					// sees only the generic error from the exhausted count.
					retryCommand(device, nextRetries, callback);
				}

				@Override
				public void success(ActionInvocation invocation) {
                    UpnpStats.INSTANCE.recordResult(true, DeviceUtils.getDeviceHost(device));
					// The first successful attempt ends the chain, and no further retries are
					// made.
					notifySuccess(invocation.getOutput(), callback);
				}
			};
			subscribe(action);
		} catch (Exception e) {
			// Setup exceptions are printed and retried rather than passed to the callback.
			e.printStackTrace();
			retryCommand(device, nextRetries, callback);
		}
    }
}
