/*
 * Wraps each play queue, login, logout, policy and loop mode action on a UPnP device in a static
 * method, and every method follows one sequence: look up the play queue service on the device,
 * report an error and stop if it is absent, record an event for the device host in UpnpStats, then
 * subscribe an action callback. The success handler records a positive result and hands the
 * invocation output to the ResultCallback. The failure handler records a negative result and
 * passes the response and message to logFailure under an action label. Setup exceptions are caught
 * and reported through the ResultCallback instead of being thrown.
 */
package upnp.control;

import io.AppendTracksInQueueCallback;
import io.AppendTracksInQueueExCallback;
import io.BackUpQueueCallback;
import io.CreateQueueCallback;
import io.DeleteQueueCallback;
import io.GetQueueIndexCallback;
import io.PlayQueueWithIndexCallback;
import io.RemoveTracksInQueueCallback;
import io.SetQueueLoopModeCallback;
import io.SetQueuePolicyCallback;
import io.UserLoginCallback;
import io.UserLoginExCallback;
import io.UserLogoutCallback;

import browse.BrowseQueueCallback;

import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

import org.teleal.cling.model.action.ActionInvocation;

import app.upnp.DeviceUtils;

import app.upnp.AlarmService;
import app.locale2.DebugLog;
import stats.UpnpStats;
import upnp.callback.ResultCallback;
import upnp.callback.UpnpHelper;

/**
 * Every method here is static and calls UpnpHelper's subscribe, notifySuccess, notifyError and
 * logFailure without qualification through this subclass.
 */
public class QueueCommands extends UpnpHelper {

	/**
	 * Browses a queue container on the device; containerId is passed unchanged to
	 * BrowseQueueCallback, and the browse output reaches resultCallback through notifySuccess.
	 */
	public static void browseQueue(final Device device, String containerId, final ResultCallback resultCallback) {
		try {
            // The service is looked up on each call rather than stored, so the result depends on
            // the device's current service list.
            final Service service = AlarmService.playQueueService.findService(device);
            // A missing service ends the call before recordEvent, so no stats event is counted for
            // it.
            if (service == null) {
                notifyError(new Exception("BrowseQueue Error"), resultCallback);
                return;
            }
            // The event is recorded before subscribe, and the matching recordResult comes later
            // from onSuccess or onFailure; if subscribe throws, the event has no result recorded.
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            // device and resultCallback are final because the anonymous callback below captures
            // them.
            subscribe(new BrowseQueueCallback(service, containerId) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    // notifySuccess receives the raw output arguments; nothing in this class
                    // parses them.
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    // logFailure gets the action label, the UPnP response and the default message,
                    // and is the only path by which a failed action reaches resultCallback.
                    logFailure("BrowseQueue", operation, defaultMsg, resultCallback);
                }

                // onResult is overridden with an empty body, so anything delivered through it is
                // dropped and only onSuccess and onFailure reach resultCallback.
                @Override
                public void onResult(String udn, Object response) {
                }
            });
        } catch (Exception e) {
            // An exception from the lookup, the stats call or subscribe lands here and reaches
            // resultCallback rather than the caller.
            notifyError(e, resultCallback);
		}
	}

	/**
	 * Sends metaData unchanged to CreateQueueCallback after logging the same XML at debug level
	 * under the LPMDPKit tag.
	 */
	public static void createQueue(String metaData, final Device device, final ResultCallback resultCallback) {
		try {
			DebugLog.logDebug("LPMDPKit","CreateQueueXml = " + metaData);
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                // This message differs from the exception passed by the catch path, so the message
                // text tells a missing service apart from a setup failure.
                notifyError(new Exception("CreateQueue Error service null"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new CreateQueueCallback(service, metaData) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("CreateQueue", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}

	/**
	 * Deletes the queue named by queueId; the device's output is passed on untouched.
	 */
	public static void deleteQueue(String queueId, final Device device, final ResultCallback resultCallback) {
		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("DeleteQueue Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new DeleteQueueCallback(service, queueId) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("DeleteQueue", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}

	/**
	 * Backs up the queue described by backUpQueueXml, logging that XML at debug level before the
	 * service lookup.
	 */
	public static void backUpQueue(String backUpQueueXml, final Device device, final ResultCallback resultCallback) {
		try {
			DebugLog.logDebug("LPMDPKit","BackUpQueue = " + backUpQueueXml);
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("BackUpQueue Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new BackUpQueueCallback(service, backUpQueueXml) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("BackUpQueue", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}

	/**
	 * index and count go to RemoveTracksInQueueCallback as plain ints with no range check here, so
	 * any bounds rule is left to the callback or the device.
	 */
	public static void removeTracksInQueue(String queueId, int index, int count, final Device device,
			final ResultCallback resultCallback) {
		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("RemoveTracksInQueue Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            // Every wrapper keys its stats by the device host string alone, so UpnpStats counts
            // group by host, not by action.
            subscribe(new RemoveTracksInQueueCallback(service, queueId, index, count) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("RemoveTracksInQueue", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}

	public static void playQueueWithIndex(String queueId, int iIndex, final Device device,
			final ResultCallback resultCallback) {
		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("PlayQueueWithIndex Error"), resultCallback);
                return;
            }
            // iIndex is not checked here; if the UnsignedIntegerFourBytes wrapper rejects the
            // value, the exception reaches notifyError through the catch below.
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            // iIndex is wrapped in UnsignedIntegerFourBytes before it is handed to the callback.
            subscribe(new PlayQueueWithIndexCallback(service, queueId, new UnsignedIntegerFourBytes(iIndex)) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("PlayQueueWithIndex", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}
	
	/**
	 * Asks the device for a queue's current index, which comes back inside invocation.getOutput()
	 * for the resultCallback to read.
	 */
	public static void getQueueIndex(String queueId, final Device device,
			final ResultCallback resultCallback) {
		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("GetQueueIndex Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new GetQueueIndexCallback(service, queueId) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("GetQueueIndex", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}
	
	/**
	 * Appends tracks described by queueInfoXml with no start index or play options;
	 * appendTracksInQueueEx adds those.
	 */
	public static void appendTracksInQueue(String queueInfoXml, final Device device, final ResultCallback resultCallback) {

		try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("AppendTracksInQueue Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new AppendTracksInQueueCallback(service, queueInfoXml) {
                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    // Unlike most wrappers here, both handlers first run the base
                    // AppendTracksInQueueCallback handler, so its work happens before the stats
                    // update and the report to resultCallback.
                    super.onFailure(invocation, operation, defaultMsg);
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("AppendTracksInQueue", operation, defaultMsg, resultCallback);
                }

                @Override
                public void onSuccess(ActionInvocation invocation) {
                    super.onSuccess(invocation);
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}

	/**
	 * startIndex, direction and play go straight to AppendTracksInQueueExCallback; all four inputs
	 * are logged together at debug level before the lookup.
	 */
	public static void appendTracksInQueueEx(String queueInfoXml, int startIndex, int direction, int play, final Device device, final ResultCallback resultCallback) {

		try {
			DebugLog.logDebug("LPMDPKit"," startIndex = " + startIndex + " direction = " + direction + " play = " + play + "\nAppendTracksInQueueEx = " + queueInfoXml);
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("AppendTracksInQueueEx Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new AppendTracksInQueueExCallback(service, queueInfoXml, startIndex, direction, play) {
                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    // The base handler runs first here as well, ahead of the stats update and
                    // logFailure.
                    super.onFailure(invocation, operation, defaultMsg);
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("AppendTracksInQueueEx", operation, defaultMsg, resultCallback);
                }

                @Override
                public void onSuccess(ActionInvocation invocation) {
                    super.onSuccess(invocation);
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }
            });
        } catch (Exception e) {
            notifyError(e, resultCallback);
		}
	}
	
	/**
	 * Logs in with an access and a refresh token through UserLoginCallback's three-argument form;
	 * userLogin and userLoginWithFlag use other constructors of the same callback.
	 */
	public static void userLoginWithCredentials(final Device device, String access_token, String refresh_token, final ResultCallback resultCallback) {
		try {
			final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                // All four login wrappers use the UserLoginTask label for both the missing-service
                // error and logFailure, so the message alone does not show which variant failed.
                notifyError(new Exception("UserLoginTask Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new UserLoginCallback(service, access_token, refresh_token) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("UserLoginTask", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            // The login, logout and queue policy wrappers also print the stack trace before
            // reporting the exception.
            e.printStackTrace();
            notifyError(e, resultCallback);
		}
	}
	
	/**
	 * Logs in with an access token alone.
	 */
	public static void userLogin(final Device device, String access_token, final ResultCallback resultCallback) {
		try {
			final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("UserLoginTask Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            // UserLoginCallback's two-argument constructor is used, so no refresh token is sent.
            subscribe(new UserLoginCallback(service, access_token) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("UserLoginTask", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e, resultCallback);
		}
	}

    /**
     * isRefresh is passed as a boolean here, whereas userLoginWithTimingReport passes its
     * isRefresh as a String to a different callback.
     */
    public static void userLoginWithFlag(final Device device, String access_token, boolean isRefresh, final ResultCallback resultCallback) {
        try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("UserLoginTask Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new UserLoginCallback(service, access_token, isRefresh) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("UserLoginTask", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e, resultCallback);
        }
    }

	/**
	 * Same login flow through UserLoginExCallback, plus a timing report to DeviceGroupManager
	 * under from; isRefresh and tryTime arrive as Strings and pass on unchanged, and the
	 * constructor receives tryTime before isRefresh, the reverse of this method's parameter order.
	 */
	public static void userLoginWithTimingReport(final Device device, final String from, String access_token, String refresh_token, String isRefresh, String tryTime,
			final ResultCallback resultCallback) {
		try {
			final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("UserLoginTask Error"), resultCallback);
                return;
            }
            // The clock starts after the service lookup, so the elapsed time covers recordEvent,
            // subscribe and the wait for a handler; start is final so both handlers can read it.
            final long start = System.currentTimeMillis();
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new UserLoginExCallback(service, from, access_token, refresh_token, tryTime, isRefresh) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                    // Success reports status "0" with an empty code; the time is read after
                    // notifySuccess returns, so a start of 1000 and a reading of 1350 report 350.
                    devicegroup.DeviceGroupManager.getInstance().setTimeInfo(from, "0", System.currentTimeMillis() - start, "");
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("UserLoginTask", operation, defaultMsg, resultCallback);
					// When operation is null the code falls back to "500"; otherwise the
					// response's own status code, such as 401, is sent as a String.
					String statusCode = operation != null ? String.valueOf(operation.getStatusCode()) : "500";
					// Failure reports status "-1" with the same elapsed-time calculation as
					// success.
					devicegroup.DeviceGroupManager.getInstance().setTimeInfo(from, "-1", System.currentTimeMillis() - start, statusCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e, resultCallback);
		}
	}

	/**
	 * unionCode is the only value besides the service passed to UserLogoutCallback; failures log
	 * under getUserLogout, the same text as the missing-service message.
	 */
	public static void userLogout(final Device device, String unionCode, final ResultCallback resultCallback) {
		try {
			final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("getUserLogout Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new UserLogoutCallback(service, unionCode) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("getUserLogout", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e, resultCallback);
		}
	}

	/**
	 * queuePolicy goes to SetQueuePolicyCallback as a String without any parsing here.
	 */
	public static void setQueuePolicy(final Device device, String queuePolicy, final ResultCallback resultCallback) {
		try {
			final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("setQueuePolicy Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new SetQueuePolicyCallback(service, queuePolicy) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("setQueuePolicy", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e, resultCallback);
		}
	}

    /**
     * loopMode is an int passed unchanged; what each number means is left to
     * SetQueueLoopModeCallback.
     */
    public static void setQueueLoopMode(int loopMode, final Device device, final ResultCallback resultCallback) {
        try {
            final Service service = AlarmService.playQueueService.findService(device);
            if (service == null) {
                notifyError(new Exception("SetQueueLoopMode Error"), resultCallback);
                return;
            }
            UpnpStats.instance.recordEvent(DeviceUtils.getDeviceHost(device));
            subscribe(new SetQueueLoopModeCallback(service, loopMode) {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    UpnpStats.instance.recordResult(true, DeviceUtils.getDeviceHost(device));
                    notifySuccess(invocation.getOutput(), resultCallback);
                }

                @Override
                public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    UpnpStats.instance.recordResult(false, DeviceUtils.getDeviceHost(device));
                    logFailure("SetQueueLoopMode", operation, defaultMsg, resultCallback);
                }
            });
        } catch (Exception e) {
            // Unlike the login, logout and policy wrappers, this catch reports the exception
            // without printing a stack trace.
            notifyError(e, resultCallback);
        }
    }
}
