/*
 * ViewPager that never takes touches from its children. It swipes only when a shared static flag
 * allows it, a current device is set and canMove passes, and it swallows exceptions from touch
 * handling and reports them as unhandled. Arrow-key paging works only left and right, and is off
 * in view-touch mode.
 */
package com.galsaza.view.pagesmsccontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;

import java.util.List;

import app.upnp.DeviceManager;

public class RUDY_ViewPagerCompat extends ViewPager {

	/**
	 * Shared by every instance and false by default, so swiping stays off until some code sets it.
	 */
	public static boolean bScrollLeftRight = false;

	private boolean mViewTouchMode = false;

	public RUDY_ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RUDY_ViewPagerCompat(Context context) {
		super(context);
	}

	@Override
	public boolean arrowScroll(int direction) {
		if (mViewTouchMode) {
			return false;
		} else {
			switch (direction) {
			case View.FOCUS_LEFT:
			case View.FOCUS_RIGHT:
				return super.arrowScroll(direction);
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Blocks swiping only when exactly one device is listed and it is building a backup or needs
	 * loading; an empty or longer list allows swiping.
	 */
	private boolean canMove() {
		List<DeviceItem> lstDevice = DeviceManager.getInstance().getDevices();
		if (lstDevice.size() == 1) {
			DeviceItem dev = lstDevice.get(0);
			if (dev.devStatus.isBuildBackup() || dev.needLoading)
				return false;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        if(!bScrollLeftRight)
            return false;

		if (ZentaliaApplication.instance.currentDevice == null)
			return false;
		if (!canMove()) {
			return false;
		}

		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Starts or ends a fake drag only when the mode changes, because ViewPager rejects ending a
	 * fake drag that is not in progress.
	 */
	public void setViewTouchMode(boolean viewTouchMode) {
		if (viewTouchMode && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!viewTouchMode && isFakeDragging()) {
			endFakeDrag();
		}
		mViewTouchMode = viewTouchMode;
	}
}
