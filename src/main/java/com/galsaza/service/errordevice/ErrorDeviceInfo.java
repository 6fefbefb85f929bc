/*
 * After execute(), checks once 15 seconds later whether the held device's uuid is still unknown to
 * DeviceManager. If it is, the check sets isShowErrorDev, cancels its own timer and tells the
 * right-fragment menu that an error device was added.
 */
package com.galsaza.service.errordevice;

import com.galsaza.model.DeviceItem;
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import app.upnp.DeviceManager;

public class ErrorDeviceInfo implements Serializable {

	public boolean isShowErrorDev = false;
	public DeviceItem deviceItem;

	private transient Timer checkTimer;
	transient TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			if (deviceItem != null && DeviceManager.getInstance().getDeviceByUuid(deviceItem.uuid) == null) {
				isShowErrorDev = true;
				stop();
				RightFragMenuNotifier.getInstance().notifyErrorDeviceAdded();
			}
		}
	};

	public void execute() {
		if (checkTimer == null) {
			checkTimer = new Timer();
		}
		// The same timerTask instance is scheduled each time, and a TimerTask can be scheduled
		// only once, so execute() should run at most once per object.
		checkTimer.schedule(timerTask, 15000);
	}

	public void stop() {
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
	}


}
