/*
 * Shows and drives a now-playing control page for the current playback device, mirroring that
 * device's DeviceInfoExt state into play/pause, seek, volume, mute, favorite, title, device-name
 * and cover views. State arrives three ways: a BroadcastReceiver registered between onResume and
 * onPause, the PlayStatusNotifier observer callback update(), and direct user input. Most of these
 * end in updateAllUi or one of its narrower refresh methods. User actions write an optimistic
 * local value into DeviceInfoExt and send the command through an AlarmService provider, then
 * restart delayed timers so that device reports arriving soon afterwards do not overwrite the
 * local value. onCreate must run before onCreateView, and initView must run before bindSlots,
 * because the later steps dereference the resources and views the earlier ones set.
 */
package com.galsaza.view.pagesmsccenter;

import androidx.palette.graphics.Palette;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.galsaza.action.AlbumAction;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.DlnaPlayerStatus;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.service.delayvolume.DelayedTimer;
import com.galsaza.utils.GroupVolumeUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import com.galsaza.view.dlg.PlayMorePopup;

import app.callbacks2.StartStopCallback;
import cover.CoverPlaceholder;
import didl.DidlXml;
import app.locale2.JsonUtils;
import icons.DrawableIds;
import app.async.BaseResultListener;
import app.image.ImageLoader;
import logging.AppLogger;
import device2.DeviceMenuController;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import core.AppContext;
import app.popup.FragmentPopupWindow;
import res.DimenIds;
import app.ids.DrawableRes;
import res.LayoutIds;
import app.ids.ResourceIds;
import app.ids.StringIds;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import app.config2.ThemeColors;
import app.upnp.AlarmService;
import app.upnp.SlaveDeviceManager;
import volume.GroupSeekBarListener;
import volume.VolumeChangeListener;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements java.util.Observer so PlayStatusNotifier can push player events into update().
 * Members such as getDeviceInfoExt, getCurrentDeviceItem, getDeviceProperty, setCoverBitmap,
 * setBlurBitmap, placeholderImageName, coverLoaded and viewClassName are not declared here, so
 * they come from the BasePlayView superclass chain.
 */
public class TuneInPlayControlFragment extends BasePlayView implements Observer {

	private static String logTag = "TuneInPlayControlFragment";
	private TextView deviceNameView;
	private ImageView headerIcon;
	private LinearLayout swipeArea;
	private RelativeLayout controlPanel;
	private RelativeLayout topPanel;
	private TextView elapsedTimeView;
	private TextView totalTimeView;
	private TextView remainingTimeView;
	private SeekBar progressSeekBar;
	private Button previousButton;
	private Button nextButton;
	private Button mainPlayButton;
	private ImageView playPauseButton;
	private ImageView leftActionButton;
	private ImageView rightActionButton;
	private ImageView favoriteButton;
	private ImageView moreButton;
	private TextView titleView;
	private TextView subtitleView;
	private RelativeLayout headerLayout;
	private ImageView muteIcon;
	private ImageView backButton;
	private ImageView backgroundCover;
	private ImageView backgroundShadow;
	private SeekBar volumeSeekBar;

	private View bottomPanel;
	private View rootView;
	/**
	 * Used as the log tag when updateBlurBackground reports the bitmap it received.
	 */
	static private String shadowTag = "shadow_tag";
	/**
	 * Set by updateLiveState when albumInfo.isLive equals "1". The status, seek and time-label
	 * code reads it to keep live streams unseekable and to show "Live" instead of times.
	 */
	private boolean isLive;
	/**
	 * Nothing in this class assigns it again, so every successful cover load also runs palette
	 * extraction.
	 */
	private boolean blurEnabled = true;
	private ImageView coverImage = null;
	Resources resources = null;
	private AlbumAction albumAction;
	private final int pollIntervalMs = 5000;
	private Map<String, Boolean> statusMap = new HashMap<String, Boolean>();
	/**
	 * Bound to the main looper, so Runnables posted from observer callbacks or loader callbacks
	 * touch views only on the UI thread.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Gates seekBackward while the device reports TRANSITIONING: a repeated press goes through
	 * only once isValidate() is true again after updateStartTime restarted the timer.
	 */
	private DelayedTimer seekDelayTimer = new DelayedTimer(4000L);
	/**
	 * Plays the same role for seekForward: during TRANSITIONING a forward press is dropped until
	 * this timer validates again.
	 */
	private DelayedTimer forwardTimer = new DelayedTimer(4000L);

	/**
	 * Only isValidate() is read in this class. refreshFavoriteState skips the favorite refresh
	 * while it returns false.
	 */
	private DelayedTimer favoriteTimer = new DelayedTimer(5000L);

	/**
	 * Keeps registerReceiver and unregisterReceiver paired across onResume and onPause.
	 * Unregistering a receiver that is not registered throws IllegalArgumentException on Android.
	 */
	boolean receiverRegistered = false;

	/**
	 * Routes the broadcast actions that onResume registers. Three actions are handled and return
	 * early; the skip-limit action falls through. Everything else needs a non-null DeviceInfoExt
	 * and picks progress, volume or a full refresh.
	 */
	BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context,
				Intent intent) {
			String titleStr = "";
			String action = intent.getAction();
			// The hint is shown only when the intent's uuid matches the current device. It is
			// suppressed when its JSON "type" field equals "WEBVTT" ignoring case. A hint that is
			// not JSON leaves titleStr empty and is still shown as a toast.
			if (action.equals("alexa pandora skip limit")) {
				DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
				String msg = intent
						.getStringExtra("skip_limit_hint");
				String uuid = intent.getStringExtra("uuid");
				if (uuid != null && currentDevice != null
						&& uuid.equals(currentDevice.uuid)) {
					if (!TextUtils.isEmpty(msg)) {
						try {
							JSONObject jsonObject = new JSONObject(msg);
							if (jsonObject.has("type"))
								titleStr = jsonObject.getString("type");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!TextUtils.equals("WEBVTT", titleStr.toUpperCase()))
							ZentaliaApplication.instance.showToast(getActivity(), true, msg);
					}
				}
				// continues below to refresh the whole UI
			} else if (action.equals("volume button open and update infos")) {
				// This action is registered but intentionally produces no UI change here.
				return;
			} else if (action.equals("mute update ")) {
				// A mute change needs only the icon, so the rest of the dispatch is skipped.
				updateMuteIcon(getDeviceInfoExt());
				return;
			}
			// Every remaining action, including the skip-limit one that fell through, needs the
			// device info; a null value drops the broadcast silently.
			DeviceInfoExt info = getDeviceInfoExt();
			if (info != null) {
				// This check is not part of the else-chain below. A "local tick time update "
				// therefore updates progress here and then also reaches the final else, so it
				// triggers updateAllUi as well.
				if (action.equals("local tick time update ")) {
					updateProgress(info);
				}
				// Device-reported ticks are applied only while device_delayedTimer validates. The
				// seek handlers restart that timer, so a report that predates a user seek cannot
				// snap the bar back.
				if (action.equals("tick time update ")) {
					if (info.device_delayedTimer.isValidate())
						updateProgress(info);
				} else if (action.equals("volume update "))
					updateVolumeBar(info);
				else {
					updateAllUi();
				}
			}
		}
	};

	private long lastUpdateTime = 0;
	private boolean throttleUpdate = false;

	/**
	 * Redraws the play/pause button, main play button, device-name dimming and seek-bar enablement
	 * from the DLNA play status. While throttleUpdate is set, calls within 2000 ms of
	 * lastUpdateTime are dropped. For example, togglePlayPause zeroes lastUpdateTime, so its own
	 * call passes (now minus 0 exceeds 2000) and stamps the time. Observer-driven calls in the
	 * next two seconds are then ignored, and the posted Runnable clears the flag and redraws.
	 */
	private void updatePlaybackStatus(final DeviceInfoExt deviceInfoExt) {
		if (throttleUpdate) {
			long now = System.currentTimeMillis();
			if (now - lastUpdateTime <= 2000)
				return;
			lastUpdateTime = System.currentTimeMillis();
		}
		// Without device info or before initView has found the button, only the play icon is
		// shown. setPlayPauseIcon itself ignores a null button.
		if (deviceInfoExt == null || playPauseButton == null) {
			setPlayPauseIcon(DrawableIds.iconPlay);
			return;
		}
		String playStatus = deviceInfoExt.getDlnaPlayStatus();
		// A null or empty status is treated like an unknown state: the play icon is shown and
		// nothing else changes.
		if (playStatus == null || playStatus.length() <= 0) {
			setPlayPauseIcon(DrawableIds.iconPlay);
			return;
		}
		// Resets the padding that the TRANSITIONING branch adds around the loading animation, so a
		// later status shows a full-size icon.
		playPauseButton.setPadding(0, 0, 0, 0);
		// The device name is dimmed to 0.4 alpha and disabled for every status except PLAYING,
		// which restores it below.
		deviceNameView.setEnabled(false);
		deviceNameView.setAlpha(0.4F);
		// STOPPED also goes through setMainPlayEnabled(false), which disables the previous and
		// next buttons as a side effect.
		if (playStatus.equals("STOPPED")) {
			progressSeekBar.setEnabled(false);
			playPauseButton.setEnabled(true);
			setPlayPauseIcon(DrawableIds.iconPlay);
			setMainPlayEnabled(false);
		} else if (playStatus.equals("PLAYING")) {
			deviceNameView.setEnabled(true);
			deviceNameView.setAlpha(1F);
			setPlayPauseIcon(DrawableIds.iconPause);
			setMainPlayEnabled(true);
			playPauseButton.setEnabled(true);
			// Live streams keep the seek bar disabled in every playing-like state, because there
			// is no fixed duration to seek within.
			if (isLive)
				progressSeekBar.setEnabled(false);
			else
				progressSeekBar.setEnabled(true);
		} else if (playStatus.equals("PAUSED_PLAYBACK")) {
			setPlayPauseIcon(DrawableIds.iconPlay);
			setMainPlayEnabled(true);
			playPauseButton.setEnabled(true);
			if (isLive)
				progressSeekBar.setEnabled(false);
			else
				progressSeekBar.setEnabled(true);
		} else if (playStatus.equals("TRANSITIONING")) {
			// TRANSITIONING replaces the icon with a looping GIF that Glide loads into the button
			// over a loading background. The added padding shrinks the animation inside the
			// button, and the next setPlayPauseIcon call removes that background.
			int paddingVal = ZentaliaApplication.instance.getResources()
					.getDimensionPixelSize(DimenIds.loadingPadding);
			playPauseButton.setPadding(paddingVal, paddingVal, paddingVal,
					paddingVal);
			playPauseButton.setBackgroundResource(DrawableIds.loadingBackground);
			Glide.with(playPauseButton.getContext()).asGif()
					.load(DrawableIds.loadingAnimation)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(playPauseButton);
			setMainPlayEnabled(true);
			playPauseButton.setEnabled(true);
			if (isLive)
				progressSeekBar.setEnabled(false);
			else
				progressSeekBar.setEnabled(true);
		} else {
			setPlayPauseIcon(DrawableIds.iconPlay);
			setMainPlayEnabled(true);
			playPauseButton.setEnabled(true);
			if (isLive)
				progressSeekBar.setEnabled(false);
			else
				progressSeekBar.setEnabled(true);
		}
		// Both helpers are called with fixed resource ids after every status branch.
		applyPlaybackLabel(DrawableRes.playbackLabel);
		applyStatusIconColor(DrawableRes.statusIcon);
	}

	/**
	 * Becomes true when onGroupTouch finds slaves under the current master; the group volume
	 * dialog then owns volume changes. While it is true, the drag callbacks ignore slider
	 * movement. It is reset only at the start of the next onGroupTouch.
	 */
	boolean groupMode = false;

	/**
	 * Receives callbacks from the GroupSeekBarListener that bindSlots attaches to the volume
	 * slider.
	 */
	VolumeChangeListener volumeDragListener = new VolumeChangeListener() {
		@Override
		public void onStartTracking() {
			// Marks the device's volume timer as refreshing and restarts it while the finger is
			// down. onStopTracking clears the mark and restarts it again, bracketing the drag.
			if (!groupMode) {
				final DeviceItem device = getCurrentDeviceItem();
				if (device != null) {
					device.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
					device.devInfoExt.mVolumeDelayedTimer.updateStartTime();
				}
			}
		}

		@Override
		public void onVolumeChanged(int value) {
			if (groupMode) {
				return;
			}
			// Each intermediate slider value is sent immediately rather than only on release.
			setVolume(value);
		}

		@Override
		public void onStopTracking() {
			if (groupMode) {
				return;
			}
			final DeviceItem device = getCurrentDeviceItem();
			if (device != null) {
				device.devInfoExt.mVolumeDelayedTimer.setRefreshTime(false);
				device.devInfoExt.mVolumeDelayedTimer.updateStartTime();
			}
			// Announces the end of a drag so that other listeners of this action can redraw.
			ZentaliaApplication.instance.sendBroadcast(new Intent("Action_Update_DragUI_All"));
		}

		@Override
		public void onGroupTouch() {
			// Recomputes group mode on each touch. It opens the group volume dialog only when
			// SlaveDeviceManager lists at least one device under this master's uuid.
			DeviceProperty deviceProperty = getDeviceProperty();
			if (deviceProperty != null) {
				groupMode = false;
				List<DeviceItem> slaveDeviceList = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
				if (slaveDeviceList != null && slaveDeviceList.size() > 0) {
					groupMode = true;
					DlgOperateGroupDevice.GroupTypeHolder groupTypeHolder = new DlgOperateGroupDevice.GroupTypeHolder();
					groupTypeHolder.groupType = DlgOperateGroupDevice.GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP;
					GroupVolumeUtils.showGroupVolumeDialog(getActivity(), ZentaliaApplication.instance.currentDevice, groupTypeHolder);
				}
			}
		}
	};

	/**
	 * Applies a slider value locally and on the device. For a master, each slave returned by
	 * getDevicesByRouter gets the value written locally, and a setSlaveVolume command is posted to
	 * the UI thread; then the master's own local value and provider volume are set. For any other
	 * device the value is applied only when the application is not in the foreground; otherwise
	 * this method changes nothing.
	 */
	private void setVolume(int value) {
		final DeviceItem device = getCurrentDeviceItem();
		if (device == null) {
			return;
		}
		int curValue = 0;
		AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
		curValue = device.devInfoExt.getDlnaCurrentVolume();
		if (device.pendSlave.equals("master")) {
			List<DeviceItem> slaveList = SlaveDeviceManager.getInstance().getDevicesByRouter(device.uuid);
			int size = slaveList.size();
			for (int i = 0; i < size; i++) {
				final DeviceItem deviceItem = slaveList.get(i);
				curValue = deviceItem.devInfoExt.getDlnaCurrentVolume();
				deviceItem.devInfoExt.setDlnaCurrentVolumeByLocal(value);
				// Posting defers each slave command until after this loop finishes. The command
				// runs later on the main looper with the captured device, slave and value.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						SlaveDeviceActions.setSlaveVolume(device, deviceItem, value);
					}
				});
			}
			device.devInfoExt.setDlnaCurrentVolumeByLocal(value);
			if (serviceProvider != null) {
				serviceProvider.setVolume(value);
			}
			return;
		} else if (!ZentaliaApplication.instance.isForeground) {
			device.devInfoExt.setDlnaCurrentVolumeByLocal(value);
			if (serviceProvider != null)
				serviceProvider.setVolume(value);
		}
	}

	/**
	 * Asks the parent not to intercept the gesture, then returns false so the touched view still
	 * handles the event itself.
	 */
	View.OnTouchListener touchInterceptListener = new View.OnTouchListener() {
		public boolean onTouch(View view,
				MotionEvent event) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		}
	};

	/**
	 * Cleared while the user drags the progress bar so that updateProgress does not move the thumb
	 * under the finger. Set again after every seek path finishes.
	 */
	private boolean progressSyncable = true;

	private void setProgressSyncable(boolean enabled) {
		this.progressSyncable = enabled;
	}

	SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar,
				int progress, boolean fromUser) {
		}

		// On touch-down, pending provider work is committed and flushed, and both progress timers
		// are marked as refreshing so device ticks stay out during the drag.
		public void onStartTrackingTouch(SeekBar seekBar) {
			setProgressSyncable(false);
			AlarmService serviceProvider = ZentaliaApplication.instance.getCurrentServiceProvider();
			if (serviceProvider != null) {
				serviceProvider.commit();
				serviceProvider.flush();
				DeviceInfoExt deviceInfoExt=getDeviceInfoExt();
				if(deviceInfoExt!=null){
					deviceInfoExt.mProgressDelayedTimer.setRefreshTime(true);
					deviceInfoExt.mProgressAutoDelayedTimer.setRefreshTime(true);
				}
			}
		}

		// Converts the released thumb position into a seek. Live streams return at once, so no
		// seek or local tick is written for them.
		public void onStopTrackingTouch(final SeekBar seekBar) {
			if(isLive ){
				return;
			}
			long progressVal = progressSeekBar.getProgress();
			try {
				AlarmService serviceProvider = ZentaliaApplication.instance
						.getCurrentServiceProvider();
				if (serviceProvider != null) {
					// A non-zero position at the bar's maximum becomes seekToEnd. For example, max
					// 240 and progress 240 seek to the end, while max 0 and progress 0 fall
					// through to seekTo(0).
					if (progressVal == progressSeekBar.getMax() && progressVal != 0) {
						serviceProvider.seekToEnd();
					} else {
						serviceProvider.seekTo((int) progressVal);
					}
					serviceProvider.commit();
					serviceProvider.flush();
				}
			} catch (Exception e) {
			} finally {
				// The finally block runs even if the provider throws. It updates the elapsed
				// label, re-enables syncing, restarts the tick and auto-progress timers, writes
				// the chosen position as the local tick, and clears both progress refresh marks
				// set at touch-down.
				setElapsedTime(progressVal);
				DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
				setProgressSyncable(true);
				if (deviceInfoExt != null) {
					deviceInfoExt.device_delayedTimer.updateStartTime();
					deviceInfoExt.setDlnaTickTimeByLocalnew(progressVal);
					deviceInfoExt.mProgressAutoDelayedTimer.updateStartTime();
					deviceInfoExt.mProgressAutoDelayedTimer.setRefreshTime(false);
					deviceInfoExt.mProgressDelayedTimer.setRefreshTime(false);
				}
			}
		}
	};

	/**
	 * Jumps ahead 30 progress units. These are the same units as getDlnaTotalTime, because
	 * updateProgress uses that value as the bar's maximum. Every progress timer and forwardTimer
	 * are restarted before the seek, so device ticks cannot immediately undo the jump.
	 */
	private void seekForward() {
		final DeviceItem device = getCurrentDeviceItem();
		if (device == null)
			return;
		final DeviceInfoExt deviceInfoExt = device.devInfoExt;
		if (deviceInfoExt == null) {
			return;
		}
		String statusStr = deviceInfoExt.getDlnaPlayStatus();
		// While the device is transitioning, a second press is allowed only once forwardTimer
		// validates. This keeps rapid taps from stacking seeks.
		if (statusStr.equals("TRANSITIONING") && !forwardTimer.isValidate())
			return;
		deviceInfoExt.device_delayedTimer.updateStartTime();
		deviceInfoExt.mProgressAutoDelayedTimer.updateStartTime();
		deviceInfoExt.mProgressAutoDelayedTimer.setRefreshTime(false);
		deviceInfoExt.mProgressDelayedTimer.updateStartTime();
		deviceInfoExt.mProgressDelayedTimer.setRefreshTime(false);
		forwardTimer.updateStartTime();
		// The target is clamped to the maximum. For example, progress 200 with max 215 gives 230,
		// which clamps to 215 and then takes the seekToEnd branch.
		int targetValue = progressSeekBar.getProgress() + 30;
		if (targetValue > progressSeekBar.getMax())
			targetValue = progressSeekBar.getMax();
		try {
			AlarmService serviceProvider = ZentaliaApplication.instance
					.getCurrentServiceProvider();
			if (serviceProvider != null) {
				if (targetValue >= progressSeekBar.getMax() && targetValue != 0) {
					serviceProvider.seekToEnd();
				} else {
					serviceProvider.seekTo(targetValue);
				}
				serviceProvider.commit();
				serviceProvider.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Whether or not the provider exists or throws, the label and local tick move to the
			// target so the bar shows the jump at once.
			setProgressSyncable(true);
			setElapsedTime(targetValue);
			deviceInfoExt.setDlnaTickTimeByLocalnew(targetValue);
		}
	}

	/**
	 * Jumps back 30 progress units, floored at 0: progress 20 becomes 0 and is sent as seekTo(0).
	 * The progress timers are restarted before the gate below, so they restart even when the seek
	 * itself is skipped.
	 */
	private void seekBackward() {
		final DeviceItem device = getCurrentDeviceItem();
		if (device == null)
			return;
		final DeviceInfoExt deviceInfoExt = device.devInfoExt;
		if (deviceInfoExt == null) {
			return;
		}
		deviceInfoExt.device_delayedTimer.updateStartTime();
		deviceInfoExt.mProgressAutoDelayedTimer.updateStartTime();
		deviceInfoExt.mProgressAutoDelayedTimer.setRefreshTime(false);
		deviceInfoExt.mProgressDelayedTimer.updateStartTime();
		deviceInfoExt.mProgressDelayedTimer.setRefreshTime(false);
		// The seek runs when the device is not transitioning, or when seekDelayTimer has validated
		// since the previous press.
		if (seekDelayTimer.isValidate() || !deviceInfoExt.getDlnaPlayStatus().equals("TRANSITIONING")) {
			seekDelayTimer.updateStartTime();
			int targetValue = progressSeekBar.getProgress();
			targetValue = targetValue > 30 ? targetValue - 30 : 0;
			try {
				AlarmService serviceProvider = ZentaliaApplication.instance
						.getCurrentServiceProvider();
				if (serviceProvider != null) {
					if (targetValue == progressSeekBar.getMax() && targetValue != 0) {
						serviceProvider.seekToEnd();
					} else {
						serviceProvider.seekTo(targetValue);
					}
					serviceProvider.commit();
					serviceProvider.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				setProgressSyncable(true);
				setElapsedTime(targetValue);
				deviceInfoExt.setDlnaTickTimeByLocalnew(targetValue);
			}
		}
	}

	/**
	 * Finishes the host activity on a mostly vertical downward drag across the swipe area. The
	 * drag must move more than 80 px down and less than 50 px sideways, for example from y 100 to
	 * y 190 with x drifting 20 px.
	 */
	private void setupSwipeToFinish() {
		if (swipeArea == null) {
			return;
		}
		final float[] downPos = new float[2];
		swipeArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPos[0] = event.getX();
					downPos[1] = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float x = event.getX();
					float y = event.getY();
					float dx = Math.abs(x - downPos[0]);
					float dy = Math.abs(y - downPos[1]);
					if (dx < 50 && dy > 80 && y >= downPos[1]) {
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Resets the stored start to -1 after the finger lifts.
					downPos[0] = -1;
					downPos[1] = -1;
					break;
				}
				// Consuming every event keeps the gesture stream coming to this listener,
				// including the MOVE events the check depends on.
				return true;
			}
		});
	}

	/**
	 * Sends stop unless the device already reports STOPPED, then applies STOPPED locally. It uses
	 * the same two-second throttle-and-redraw pattern as togglePlayPause.
	 */
	private void stopPlayback() {
		// Clearing the remembered cover URL means the next loadAlbumArt call for the same URL
		// loads again instead of being skipped as a duplicate.
		this.placeholderImageName = "";
		final DeviceItem device = getCurrentDeviceItem();
		if (device == null) {
			return;
		}
		final DeviceInfoExt deviceInfoExt = device.devInfoExt;
		if (deviceInfoExt == null) {
			return;
		}
		String statusStr = deviceInfoExt.getDlnaPlayStatus();
		String newStatus = statusStr;
		if (!statusStr.equals("STOPPED")) {
			AlarmService serviceProvider = ZentaliaApplication.instance
					.getServiceProvider();
			serviceProvider.stop();
			newStatus = "STOPPED";
		}
		deviceInfoExt.setDlnaPlayStatusByLocal(newStatus);
		lastUpdateTime = 0;
		throttleUpdate = true;
		updatePlaybackStatus(deviceInfoExt);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				throttleUpdate = false;
				updatePlaybackStatus(deviceInfoExt);
			}
		}, 2000);
	}

	private int getPlaceholderColor() {
		return ThemeColors.progressColor;
	}

	private void onLeftActionClick(View view) {
		if (ZentaliaApplication.instance.mediaBridge
				.canShowMenu(getActivity()))
			ZentaliaApplication.instance.mediaBridge
					.scrollToBottom(getActivity(), true);
	}

	private void onRightActionClick(View view) {
		if (ZentaliaApplication.instance.mediaBridge
				.canShowMenu(getActivity()))
			ZentaliaApplication.instance.mediaBridge
					.scrollToBottom(getActivity(), true);
	}

	/**
	 * Chooses the cover background color from the first swatch present, in the order vibrant,
	 * light vibrant, dark vibrant, muted. If none exists, -1 is left and the theme's default
	 * background is used. The shadow image is set in either case.
	 */
	private void applyPaletteColors(Palette palette) {
		Palette.Swatch vibrant = palette.getVibrantSwatch();
		Palette.Swatch light = palette.getLightVibrantSwatch();
		Palette.Swatch dark = palette.getDarkVibrantSwatch();
		Palette.Swatch muted = palette.getMutedSwatch();
		int bgColor = -1;
		if (vibrant != null) {
			bgColor = vibrant.getRgb();
		} else if (light != null) {
			bgColor = light.getRgb();
		} else if (dark != null) {
			bgColor = dark.getRgb();
		} else if (muted != null) {
			bgColor = muted.getRgb();
		}
		if (bgColor != -1) {
			if (backgroundCover != null) {
				backgroundCover.setBackgroundColor(bgColor);
			}
		} else {
			if (backgroundCover != null) {
				backgroundCover.setBackgroundColor(ThemeColors.defaultBackground);
			}
		}
		if (backgroundShadow != null) {
			backgroundShadow.setImageResource(DrawableRes.coverShadow);
		}
	}

	/**
	 * Registers with PlayStatusNotifier and EventBus; onDestroy undoes both registrations. The
	 * resources and popup created here are needed before onCreateView, because initView's style
	 * setup reads resources.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayStatusNotifier.getInstance().addObserver(this);
		albumAction = new AlbumAction();
		resources = ZentaliaApplication.instance.getResources();
		this.popupMenu = new PlayMorePopup(getActivity());
		EventBus.getDefault().register(this);
		AppLogger.debug("UI", "page="
				+ getClass().getSimpleName() + ":" + "onCreate");
	}

	/**
	 * Advances a small play-state machine and writes the expected status locally before the device
	 * confirms it. STOPPED starts playTuneInTrack and becomes PLAYING. PLAYING pauses and becomes
	 * PAUSED_PLAYBACK. PAUSED_PLAYBACK resumes and becomes PLAYING, except that the track source
	 * "Prime" keeps the paused status until the device reports otherwise. Any other status, such
	 * as TRANSITIONING, sends nothing but still runs the throttled redraw.
	 */
	private void togglePlayPause() {
		final DeviceItem device = getCurrentDeviceItem();
		if (device == null)
			return;
		final DeviceInfoExt deviceInfoExt = device.devInfoExt;
		if (deviceInfoExt == null)
			return;
		// The pause/play timer is restarted before the command goes out.
		deviceInfoExt.mPausePlayDelayedTimer.updateStartTime();
		String statusStr = deviceInfoExt.getDlnaPlayStatus();
		String trackSource = deviceInfoExt.getDlnaTrackSource();
		if (statusStr.equals("STOPPED")) {
			playTuneInTrack(deviceInfoExt);
			statusStr = "PLAYING";
		} else if (statusStr.equals("PLAYING")) {
			AlarmService serviceProvider = ZentaliaApplication.instance
					.getServiceProvider();
			serviceProvider.pause();
			statusStr = "PAUSED_PLAYBACK";
		} else if (statusStr.equals("PAUSED_PLAYBACK")) {
			AlarmService serviceProvider = ZentaliaApplication.instance
					.getServiceProvider();
			serviceProvider.resume();
			if (!trackSource.equals("Prime")) {
				statusStr = "PLAYING";
			}
		}
		deviceInfoExt.setDlnaPlayStatusByLocal(statusStr);
		lastUpdateTime = 0;
		throttleUpdate = true;
		updatePlaybackStatus(deviceInfoExt);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				throttleUpdate = false;
				updatePlaybackStatus(deviceInfoExt);
			}
		}, 2000);
	}

	/**
	 * Flips the favorite flag for the current song id through TuneInManager. albumInfo.isFollowing
	 * equal to "1" counts as already favorited. The StartStopCallback's onStart path is treated as
	 * success: it shows the success toast, sends a favorite-state message, dispatches a
	 * notification and updates isFollowing and the icon. onComplete shows the failure text.
	 */
	private void toggleFavorite() {
		DeviceItem device = getCurrentDeviceItem();
		boolean isCollected = false;
		if (device == null) {
			AppLogger.debug("PLAYER-UI", "没有获取到当前设备");
			return;
		}
		final DeviceInfoExt deviceInfoExt = device.devInfoExt;
		if (deviceInfoExt != null && deviceInfoExt.albumInfo != null) {
			if (deviceInfoExt.albumInfo.isFollowing != null
					&& deviceInfoExt.albumInfo.isFollowing.equals("1")) {
				isCollected = true;
			}
			AppLogger.debug("PLAYER-UIss", "isfollowing=" + isCollected);
			String songId = deviceInfoExt.albumInfo.getRealSongId();
			final TuneInPlayItem favItem = new TuneInPlayItem();
			favItem.setTrackId(songId);
			if (isCollected) {
				// Removal sends state "0" and dispatches action 5; the add branch below sends "1"
				// and action 4. The JSON content is the TuneInPlayItem carrying only the track id.
				TuneInManager.getInstance().removeFavorite(songId, new StartStopCallback() {
					@Override
					public void onStart() {
						Toast.makeText(getActivity(),
								DrawableTextUtils.getDisplayString("newtuneIn_Removed_Favorite_Successfully"), Toast.LENGTH_SHORT).show();
						AppContext.PlayerManager
								.sendFavoriteMessage(TuneInManager.getInstance().buildFavoriteStateMessage(songId, "0"));
						NotificationCenter.getInstance()
								.dispatch(LPMSNotification.builder().source("newTuneIn")
										.action(5).content(JsonUtils.toJson5(favItem)).build());
						deviceInfoExt.albumInfo.isFollowing = "0";
						setFavoriteState(0);
					}

					@Override
					public void onComplete() {
						Toast.makeText(getActivity(),
								DrawableTextUtils.getDisplayString("newtuneIn_Removed_Favorite_Fail"),
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				TuneInManager.getInstance().addFavorite(songId, new StartStopCallback() {
					@Override
					public void onStart() {
						Toast.makeText(getActivity(),
								DrawableTextUtils.getDisplayString("newtuneIn_Favorites_Success"), Toast.LENGTH_SHORT).show();
						AppContext.PlayerManager
								.sendFavoriteMessage(TuneInManager.getInstance().buildFavoriteStateMessage(songId, "1"));
						NotificationCenter.getInstance()
								.dispatch(LPMSNotification.builder()
										.source("newTuneIn").action(4)
										.content(JsonUtils.toJson5(favItem)).build());
						deviceInfoExt.albumInfo.isFollowing = "1";
						setFavoriteState(1);
					}

					@Override
					public void onComplete() {
						Toast.makeText(getActivity(),
								DrawableTextUtils.getDisplayString("newtuneIn_Favorites_Fail"),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			AppLogger.debug("PLAYER-UI", "没有获取到当前播放信息");
		}
	}

	/**
	 * Inverts the stored desired-mute flag, where "1" means muted. It sends the opposite value to
	 * the provider when one exists and writes the new flag locally either way. The icon is not
	 * redrawn here; updateMuteIcon does that on the next refresh.
	 */
	private void toggleMute() {
		final DeviceItem device = getCurrentDeviceItem();
		if (device == null)
			return;
		final DeviceInfoExt deviceInfoExt = device.devInfoExt;
		if (deviceInfoExt == null)
			return;
		String muteStr = deviceInfoExt.getDlnaDesireMute();
		boolean isMuted = "1".equals(muteStr);
		boolean willMute = !isMuted;
		AlarmService serviceProvider = ZentaliaApplication.instance.getCurrentServiceProvider();
		if (serviceProvider != null) {
			serviceProvider.setMute(willMute);
		}
		deviceInfoExt.setDlnaDesireMute(isMuted ? "0" : "1");
	}

	/**
	 * Restarts playback of the current item. With a non-empty searchUrl, a one-item play list is
	 * built from the decoded URL and the album title, art and song id, then played starting at
	 * that song id under the manager's account. Without one, the provider simply resumes.
	 */
	private void playTuneInTrack(DeviceInfoExt deviceInfoExt) {
		if (getActivity() == null) {
			return;
		}
		String searchUrl = deviceInfoExt.getAlbumInfo().searchUrl;
		if (!TextUtils.isEmpty(searchUrl)) {
			searchUrl = DidlXml.decode(searchUrl);
			LPPlayMusicList musicList = new LPPlayMusicList();
			musicList.setAccount(TuneInManager.getInstance().getAccount());
			List<LPPlayItem> list = new ArrayList<LPPlayItem>();
			TuneInPlayItem tuneInPlayItem = new TuneInPlayItem();
			tuneInPlayItem.setTrackName(deviceInfoExt.getAlbumInfo().getTitle());
			tuneInPlayItem.setTrackUrl(searchUrl);
			tuneInPlayItem.setTrackImage(deviceInfoExt.getAlbumInfo().albumArtURI);
			tuneInPlayItem.setTrackId(deviceInfoExt.getAlbumInfo().getRealSongId());
			list.add(tuneInPlayItem);
			musicList.setList(list);
			AppContext.PlayerManager.playMusicList(getActivity(), musicList,
					deviceInfoExt.getAlbumInfo().getRealSongId());
		} else {
			AlarmService serviceProvider = ZentaliaApplication.instance
					.getServiceProvider();
			serviceProvider.resume();
		}
	}

	/**
	 * Passes the bitmap straight to setBlurBitmap, then sets the foreground cover on the UI
	 * thread. A null bitmap shows the placeholder from getPlaceholderResId.
	 */
	private void updateCoverImage(final Bitmap bitmap) {
		if (coverImage == null) {
			return;
		} else if (getActivity() == null) {
			return;
		}
		setBlurBitmap(bitmap);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				int placeholderResId = getPlaceholderResId();
				if (bitmap == null) {
					CoverPlaceholder.show(coverImage, getActivity(),
							placeholderResId);
				} else {
					coverImage.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * Sets the blurred background on the UI thread, falling back to the blur placeholder for null,
	 * and then hands the same bitmap to setCoverBitmap. The shown code calls it only from the
	 * load-failure path.
	 */
	private void updateBlurBackground(final Bitmap bitmap) {
		if (getActivity() == null) {
			return;
		} else if (uiHandler == null) {
			return;
		} else if (backgroundCover == null) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				final int placeholderResId = getBlurPlaceholderResId();
				AppLogger.info(shadowTag, "bmblur=" + bitmap);
				if (bitmap == null) {
					CoverPlaceholder.show(backgroundCover, getActivity(),
							placeholderResId);
				} else {
					backgroundCover.setImageBitmap(bitmap);
				}
			}
		});
		setCoverBitmap(bitmap);
	}

	/**
	 * Loads a cover URL once. A URL equal to the remembered name returns early. Both callbacks
	 * compare their URL with the current name, so results for a superseded request are dropped: if
	 * A is requested and then B, A's late success finds B remembered and changes nothing. A
	 * failure still resets the blur background even when it belongs to a superseded URL.
	 */
	private void loadAlbumArt(final String albumArtUrl) {
		if (albumArtUrl != null && albumArtUrl.equals(this.placeholderImageName))
			return;
		// Clearing this flag lets showDefaultCover run again when a later track has no metadata.
		coverLoaded = false;
		this.placeholderImageName = albumArtUrl;
		ImageLoader.loadBitmapWithDefaultRetry(albumArtUrl,
				new BaseResultListener<Bitmap>() {
					@Override
					public void onFailure(Throwable throwable) {
						updateBlurBackground(null);
						if (albumArtUrl.equals(placeholderImageName)) {
							updateCoverImage(null);
						}
					}

					@Override
					public void onSuccess(Bitmap bitmap) {
						if (albumArtUrl.equals(placeholderImageName)) {
							updateCoverImage(bitmap);
							if (blurEnabled) {
								extractPalette(bitmap);
							}
						}
					}
				});
	}

	/**
	 * Makes the cover a square whose side is the smaller of the cover container's height and the
	 * screen width. For example, a container 900 px high on a 1080 px wide screen gives 900 by
	 * 900. It runs after layout, because the container height is 0 before that.
	 */
	private void resizeCoverImage() {
		if (getActivity() == null) {
			return;
		}
		int viewHeight = ((RelativeLayout) rootView
				.findViewById(ResourceIds.coverContainer)).getHeight();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int coverSize = viewHeight > screenWidth ? screenWidth : viewHeight;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage
				.getLayoutParams();
		layoutParams.height = coverSize;
		layoutParams.width = coverSize;
		coverImage.setLayoutParams(layoutParams);
	}

	/**
	 * Palette generation with a listener runs asynchronously, and its result arrives in
	 * applyPaletteColors.
	 */
	public void extractPalette(Bitmap bitmap) {
		Palette.from(bitmap).generate(this::applyPaletteColors);
	}

	/**
	 * Unregisters in onPause so that no broadcast reaches the views while the page is not in
	 * front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (receiverRegistered) {
			getActivity().unregisterReceiver(updateReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Registers the receiver for the listed actions. Each string, including its trailing or
	 * doubled spaces, must match the sender's action exactly to be delivered. After registration
	 * the throttle is cleared and the whole page is redrawn from current state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("play medium update ");
			filter.addAction("volume update ");
			filter.addAction("album info update ");
			filter.addAction("album cover update ");
			filter.addAction("tracksource update ");
			filter.addAction("total time update ");
			filter.addAction("tick time update ");
			filter.addAction("local tick time update ");
			filter.addAction("play status update");
			filter.addAction("play mode update ");
			filter.addAction("alias   update");
			filter.addAction("all status   update");
			filter.addAction("mute update ");
			filter.addAction("play controller volume bar hide");
			filter.addAction("volume button open and update infos");
			filter.addAction("alexa pandora skip limit");
			// From API 33 a runtime-registered receiver must declare whether it is exported; these
			// broadcasts are kept to this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(updateReceiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(updateReceiver, filter);
			}
			receiverRegistered = true;
		}
		lastUpdateTime = 0;
		throttleUpdate = false;
		updateAllUi();
	}

	private void setMuteIcon(int resId) {
		setTintedIcon(resId, muteIcon);
	}

	/**
	 * Removing the background drops the loading backdrop that the TRANSITIONING state sets.
	 */
	private void setPlayPauseIcon(int resId) {
		if (playPauseButton != null) {
			playPauseButton.setBackground(null);
		}
		setTintedIcon(resId, playPauseButton);
	}

	private void applyPlaybackLabel(int resId) {
	}

	private void applyStatusIconColor(int resId) {
	}

	private void updateTheme() {
		setMuteIcon(DrawableIds.iconVolume);
	}

	/**
	 * Ignores non-positive resource ids before handing the id and state on to applyFavoriteIcon.
	 */
	private void setFavoriteIcon(int resId, final int state) {
		if (resId <= 0) {
			return;
		}
		applyFavoriteIcon(resId, state);
	}

	/**
	 * Draws a mutated copy of the favorite drawable, so the shared drawable from resources is not
	 * affected. State -1 shows the icon at 0.4 alpha, and any other state at full alpha.
	 */
	private void applyFavoriteIcon(int resId, final int state) {
		if (resId <= 0) {
			return;
		}
		Drawable drawable = resources.getDrawable(resId);
		if (drawable == null) {
			return;
		}
		Drawable tintedDrawable = DrawableTextUtils.mutateCopy(drawable);
		if (tintedDrawable == null) {
			return;
		}
		favoriteButton.setImageDrawable(tintedDrawable);
		if (state == -1) {
			favoriteButton.setAlpha(0.4F);
		} else {
			favoriteButton.setAlpha(1F);
		}
	}

	/**
	 * Sets a mutated copy of the drawable on the view. Only the mute icon is tinted, with a
	 * pressed/normal color list that collapses to the disabled theme color when the view is
	 * disabled. Any disabled target is drawn at 0.4 alpha.
	 */
	private void setTintedIcon(int resId, ImageView imageView) {
		if (resId <= 0 || imageView == null) {
			return;
		}
		Drawable drawable = resources.getDrawable(resId);
		if (drawable == null) {
			return;
		}
		Drawable tintedDrawable = DrawableTextUtils.mutateCopy(drawable);
		if (tintedDrawable == null) {
			return;
		}
		if (imageView == muteIcon) {
			int normalColor = ThemeColors.iconNormal;
			int pressedColor = ThemeColors.iconPressed;
			if (!imageView.isEnabled()) {
				normalColor = ThemeColors.disabled;
				pressedColor = normalColor;
			}
			ColorStateList colorStateList = DrawableTextUtils
					.createPressedColorList(normalColor, pressedColor);
			if (colorStateList != null) {
				tintedDrawable = DrawableTextUtils.tintWithColorList(tintedDrawable, colorStateList);
			}
		}
		if (tintedDrawable == null) {
			return;
		}
		imageView.setImageDrawable(tintedDrawable);
		if (imageView.isEnabled()) {
			imageView.setAlpha(1F);
		} else {
			imageView.setAlpha(0.4F);
		}
	}

	/**
	 * Tints the more icon with a pressed/normal color list. When the button is disabled only the
	 * normal color switches to the disabled color; the pressed color stays.
	 */
	private void updateMoreIcon() {
		if (moreButton == null) {
			return;
		}
		Drawable drawable = ZentaliaApplication.instance.getResources()
				.getDrawable(DrawableIds.iconMore);
		int normalColor = ThemeColors.iconNormal;
		int pressedColor = ThemeColors.iconPressed;
		if (!moreButton.isEnabled()) {
			normalColor = ThemeColors.disabled;
		}
		ColorStateList colorStateList = DrawableTextUtils
				.createPressedColorList(normalColor, pressedColor);
		if (colorStateList != null) {
			drawable = DrawableTextUtils.tintWithColorList(drawable, colorStateList);
		}
		moreButton.setImageDrawable(drawable);
	}

	/**
	 * Shows the mute icon only when the desired-mute flag is "1" and the named drawable exists. A
	 * lookup result of -1 means no such resource, so the ordinary volume icon is shown instead.
	 */
	private void updateMuteIcon(DeviceInfoExt deviceInfoExt) {
		if (deviceInfoExt != null
				&& "1".equals(deviceInfoExt.getDlnaDesireMute())) {
			int iconResId = ResourceIdHelper.getDrawableId("icon_mute_channel_vol2");
			if (iconResId == -1) {
				setMuteIcon(DrawableIds.iconVolume);
			} else {
				setMuteIcon(iconResId);
			}
		} else {
			setMuteIcon(DrawableIds.iconVolume);
		}
	}

	/**
	 * Observable notifies on whatever thread called notifyObservers, so every view change here is
	 * posted to the main handler. Data that is not an AlarmEvent is ignored. Each known album type
	 * refreshes only its own area, cover types do nothing, and any other type triggers a full
	 * refresh.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (getActivity() == null) {
			return;
		}
		if (uiHandler == null) {
			return;
		}
		final DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
		if (deviceInfoExt == null) {
			return;
		}
		if (!(data instanceof AlarmEvent)) {
			String dataStr = data.toString();
			if (!TextUtils.isEmpty(dataStr)) {
			}
			return;
		}
		AlarmEvent playerEvent = (AlarmEvent) data;
		MessageAlbumType messageType = playerEvent.getAlbumType();
		if (messageType.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					updateTitleInfo(deviceInfoExt, "from onUpdate");
				}
			});
		} else if (messageType.equals(MessageAlbumType.TYPE_UPDATE_SEEKTIME)) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Device seek-time events respect the same tick timer as the receiver, so they
					// do not override a recent local seek.
					if (deviceInfoExt.device_delayedTimer.isValidate()) {
						updateProgress(deviceInfoExt);
					}
				}
			});
		} else if (messageType.equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					updatePlaybackStatus(deviceInfoExt);
				}
			});
		} else if (messageType.equals(MessageAlbumType.TYPE_UPDATE_ALIAS)) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					updateDeviceName();
					if (getActivity() != null) {
						// After renaming, two broadcasts let other screens refresh their copy of
						// the device alias.
						getActivity().sendBroadcast(
								new Intent("ct header alias"));
						getActivity().sendBroadcast(
								new Intent("bottom alias"));
					}
				}
			});
		} else {
			MessageAlbumType bgType = messageType;
			if (bgType.equals(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG) || 
			    bgType.equals(MessageAlbumType.TYPE_UPDATE_COVER)) {
				// nothing to do for cover updates
			} else if (messageType.equals(MessageAlbumType.TYPE_UPDATE_VOLUME)) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						updateVolumeBar(deviceInfoExt);
					}
				});
			} else {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						AppLogger.debug("PLAYER-UI",
								logTag + " update updateUIAll");
						updateAllUi();
					}
				});
			}
		}
	}

	/**
	 * Returns the default cover resource used by both cover placeholders.
	 */
	public int getPlaceholderResId() {
		final int defaultRes = DrawableRes.defaultCover;
		DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
		return defaultRes;
	}

	public int getBlurPlaceholderResId() {
		final int defaultRes = DrawableRes.defaultBlurCover;
		DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
		return defaultRes;
	}

	/**
	 * Maps -1 to the disabled favorite icon at reduced alpha, 0 to the not-favorited icon and 1 to
	 * the favorited icon. Any other value leaves the icon unchanged.
	 */
	public void setFavoriteState(int state) {
		switch (state) {
		case -1:
			setFavoriteIcon(DrawableIds.iconFavoriteDisabled, -1);
			break;
		case 0:
			setFavoriteIcon(DrawableIds.iconFavorite, 0);
			break;
		case 1:
			setFavoriteIcon(DrawableIds.iconFavorited, 1);
			break;
		}
	}

	long lastClickTime = 0L;

	/**
	 * Dispatches clicks by comparing the view with the stored button references. With no current
	 * device the listener returns first, so none of these buttons act, including back.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final DeviceItem device = getCurrentDeviceItem();
			if (device == null || view == null) {
				return;
			}
			DeviceInfoExt deviceInfoExt = device.devInfoExt;
			if (view == previousButton) {
				seekBackward();
				return;
			} else if (view == nextButton) {
				String status = deviceInfoExt.getDlnaPlayStatus();
				AppLogger.info("BasePlayView",
						"devInfoExt.getDlnaPlayStatus()=" + status);
				seekForward();
				return;
			} else if (view == playPauseButton) {
				togglePlayPause();
				return;
			}

			if (view == favoriteButton) {
				toggleFavorite();
				return;
			} else if (view == muteIcon) {
				toggleMute();
				return;
			} else if (view == backButton) {
				getActivity().finish();
				return;
			} else if (view == deviceNameView) {
				FragmentPopupWindow.handleFragment(TuneInPlayControlFragment.this);
				return;
			} else if (view == mainPlayButton) {
				stopPlayback();
				return;
			} else if (view == moreButton) {
				// Opens the more-options popup anchored to the page root.
				popupMenu.showFor(getActivity(), rootView);
			}
		}
	};

	private int coverState = -1;

	PlayMorePopup popupMenu;

	/**
	 * Wires listeners to the views found by initView, so it must run after it. The volume slider
	 * listener gets the device uuid when a DeviceProperty exists, so its group touch can be
	 * resolved.
	 */
	public void bindSlots() {
		backButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		playPauseButton.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
		deviceNameView.setOnClickListener(clickListener);
		if (muteIcon != null) {
			muteIcon.setOnClickListener(clickListener);
		}
		progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
		if (moreButton != null) {
			moreButton.setOnClickListener(clickListener);
		}
		if (deviceNameView != null) {
			deviceNameView.setOnClickListener(clickListener);
		}

		if (this.volumeSeekBar != null) {
			DeviceProperty deviceProperty = getDeviceProperty();
			if (deviceProperty != null) {
				this.volumeSeekBar.setOnSeekBarChangeListener(new GroupSeekBarListener(true, deviceProperty.uuid, volumeDragListener));
			} else {
				this.volumeSeekBar.setOnSeekBarChangeListener(new GroupSeekBarListener(volumeDragListener));
			}
		}

		mainPlayButton.setOnClickListener(clickListener);
		setupSwipeToFinish();
		// Returning true consumes every touch that reaches the root, so touches do not fall
		// through to whatever lies beneath this page.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// A one-shot layout listener resizes the cover once real sizes are known. It then removes
		// itself so later layouts do not resize again.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						resizeCoverImage();
						rootView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});
		leftActionButton
				.setOnClickListener(view -> onLeftActionClick(view));
		rightActionButton
				.setOnClickListener(view -> onRightActionClick(view));
		if (this.popupMenu != null) {
			this.popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Dismissing the popup also stops its countdown.
					popupMenu.cancelCountdown();
				}
			});
		}
	}

	public void initUtils() {
		updateTheme();
		updateMoreIcon();
	}

	/**
	 * Looks up every view from the cached root and then styles both seek bars. The styling reads
	 * resources, which onCreate sets, so onCreate must have run. The left action button is hidden
	 * from the start.
	 */
	public void initView() {
		backButton = rootView.findViewById(ResourceIds.backButton);
		headerIcon = rootView.findViewById(ResourceIds.headerIcon);
		coverImage = rootView.findViewById(ResourceIds.coverImage);
		topPanel = rootView.findViewById(ResourceIds.topPanel);
		backgroundCover = rootView.findViewById(ResourceIds.backgroundCover);
		backgroundShadow = rootView.findViewById(ResourceIds.backgroundShadow);
		deviceNameView = rootView.findViewById(ResourceIds.deviceName);
		leftActionButton = rootView.findViewById(ResourceIds.leftActionButton);
		rightActionButton = rootView.findViewById(ResourceIds.rightActionButton);
		mainPlayButton = rootView.findViewById(ResourceIds.mainPlayButton);
		elapsedTimeView = rootView.findViewById(ResourceIds.elapsedTime);
		totalTimeView = rootView.findViewById(ResourceIds.totalTime);
		progressSeekBar = rootView.findViewById(ResourceIds.progressSeekBar);
		previousButton = rootView.findViewById(ResourceIds.previousButton);
		playPauseButton = rootView.findViewById(ResourceIds.playPauseButton);
		nextButton = rootView.findViewById(ResourceIds.nextButton);
		bottomPanel = rootView.findViewById(ResourceIds.bottomPanel);
		muteIcon = rootView.findViewById(ResourceIds.muteIcon);
		volumeSeekBar = rootView.findViewById(ResourceIds.volumeSeekBar);
		swipeArea = rootView.findViewById(ResourceIds.swipeArea);
		subtitleView = rootView.findViewById(ResourceIds.subtitle);
		titleView = rootView.findViewById(ResourceIds.title);
		favoriteButton = rootView.findViewById(ResourceIds.favoriteButton);
		moreButton = rootView.findViewById(ResourceIds.moreButton);
		remainingTimeView = rootView.findViewById(ResourceIds.remainingTime);
		controlPanel = rootView.findViewById(ResourceIds.controlPanel);
		headerLayout = rootView.findViewById(ResourceIds.headerLayout);
		setupProgressStyle();
		setupVolumeBarStyle();
		if (this.leftActionButton != null) {
			this.leftActionButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates the layout once and reuses it when the view is recreated, detaching it from its old
	 * parent first, because a view can have only one parent. Inflating with a null parent means
	 * the layout root's own layout parameters are not applied. initView, bindSlots and initUtils
	 * run on every call, so listeners are rebound each time.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (this.rootView == null) {
			this.rootView = inflater.inflate(
					LayoutIds.tuneInPlayControl, null);
		} else if (this.rootView.getParent() != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}

		initView();
		bindSlots();
		initUtils();
		return this.rootView;
	}

	/**
	 * Undoes the EventBus and PlayStatusNotifier registrations made in onCreate and drops the
	 * popup reference.
	 */
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		PlayStatusNotifier.getInstance().deleteObserver(this);
		this.popupMenu = null;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessage(AlarmService.PlayerEvent event) {
	}

	/**
	 * When the page becomes visible to the user, a full refresh is posted 200 ms later.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
			uiHandler.postDelayed(new Runnable() {
				public void run() {
					AppLogger.warn("PLAYER-UI", TuneInPlayControlFragment.getLogTag()
							+ " setUserVisibleHint updateUIAll");
					TuneInPlayControlFragment.this.updateAllUi();
				}
			}, 200L);
	}

	private void refreshCoverVisibility(DeviceInfoExt deviceInfoExt) {
		updateCoverVisibility(deviceInfoExt);
	}

	/**
	 * Shows the blurred background and its shadow only when the current album has an art URI, and
	 * hides both otherwise. The foreground cover stays visible in both cases, and coverState is
	 * set to 1.
	 */
	private void updateCoverVisibility(DeviceInfoExt deviceInfoExt) {
		int i = 1;
		this.coverState = i;
		AppLogger.debug("BasePlayView", "deviceInfoExt=" + deviceInfoExt);
		if (deviceInfoExt != null)
			AppLogger.debug("BasePlayView",
					"deviceInfoExt.albumInfo.albumArtURI="
							+ deviceInfoExt.albumInfo.albumArtURI);
		if ((deviceInfoExt != null)
				&& (!StringUtils.isEmpty(deviceInfoExt.albumInfo.albumArtURI))) {
			backgroundCover.setVisibility(View.VISIBLE);
			backgroundShadow.setVisibility(View.VISIBLE);
		} else {
			backgroundCover.setVisibility(View.GONE);
			backgroundShadow.setVisibility(View.GONE);
		}
		coverImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the default cover once per track change. coverLoaded blocks repeats until loadAlbumArt
	 * clears it, and the remembered URL is cleared so the same art can load again later. Passing
	 * null to setCoverBitmap resets the shared cover bitmap as well.
	 */
	private void showDefaultCover() {
		if (coverLoaded)
			return;
		coverLoaded = true;
		this.placeholderImageName = "";
		backgroundCover.setVisibility(View.GONE);
		AppLogger.debug("BasePlayView", "showDefCover");
		uiHandler.post(new Runnable() {
			public void run() {
				if (coverImage != null) {
					coverImage
							.setImageResource(getPlaceholderResId());
				}
			}
		});
		setCoverBitmap(null);
	}

	/**
	 * A STOPPED device disables previous and next and returns without touching isLive, so the
	 * earlier value remains. Otherwise isLive is recomputed from albumInfo.isLive; live streams
	 * disable both seek buttons and on-demand items enable them.
	 */
	private void updateLiveState(DeviceInfoExt deviceInfoExt) {
		if (deviceInfoExt == null) {
			return;
		}
		String statusStr = deviceInfoExt.getDlnaPlayStatus();
		if (statusStr.equals("STOPPED")) {
			boolean[] states = new boolean[2];
			states[0] = false;
			states[1] = false;
			setTransportEnabled(states);
			return;
		}
		String liveFlag = deviceInfoExt.albumInfo.isLive;
		isLive = (liveFlag != null && liveFlag.equals("1"));
		AppLogger.info("BasePlayView", "deviceInfoExt.albumInfo.isLive="
				+ deviceInfoExt.albumInfo.isLive);
		if (isLive) {
			boolean[] states2 = new boolean[2];
			states2[0] = false;
			states2[1] = false;
			setTransportEnabled(states2);
		} else {
			boolean[] states3 = new boolean[2];
			states3[0] = true;
			states3[1] = true;
			setTransportEnabled(states3);
		}
	}

	/**
	 * When title, artist and album are all empty, the default cover and a null blur bitmap are
	 * shown. Otherwise art is loaded only when the URI is non-empty; text without art leaves the
	 * current cover unchanged.
	 */
	private void updateCoverArt(DeviceInfoExt deviceInfoExt) {
		if (TextUtils.isEmpty(deviceInfoExt.albumInfo.title)
				&& TextUtils.isEmpty(deviceInfoExt.albumInfo.artist)
				&& TextUtils.isEmpty(deviceInfoExt.albumInfo.album)) {
			showDefaultCover();
			setBlurBitmap((Bitmap) null);
			return;
		}
		if (!TextUtils.isEmpty(deviceInfoExt.albumInfo.albumArtURI)) {
			loadAlbumArt(deviceInfoExt.albumInfo.albumArtURI);
		}
	}

	/**
	 * Writes the title and builds the subtitle from the album and the DIDL-decoded subtitle. Album
	 * "A" with subtitle "S" gives "A, S", album alone gives "A", and subtitle alone gives "S". An
	 * empty result clears the view rather than hiding it.
	 */
	private void updateTitleInfo(DeviceInfoExt deviceInfoExt, String source) {
		if (titleView != null) {
			String title = deviceInfoExt.albumInfo.title;
			title = TextUtils.isEmpty(title) ? "" : title;
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		if (subtitleView != null) {
			String subtitle = deviceInfoExt.albumInfo.subtitle;
			subtitle = DidlXml.decode(!TextUtils.isEmpty(subtitle) ? subtitle : "");
			subtitleView.setVisibility(View.VISIBLE);
			String album = deviceInfoExt.albumInfo.album;
			if (!TextUtils.isEmpty(album)) {
				subtitle = !TextUtils.isEmpty(subtitle) ? album + ", " + subtitle : album;
			}
			subtitle = !TextUtils.isEmpty(subtitle) ? subtitle : "";
			subtitleView.setText(subtitle);
		}
	}

	/**
	 * Shows the device name, falling back to the SSID name and then to an empty string when the
	 * name is blank. For a master with slaves, it switches to the group icon and appends the slave
	 * count: a device with two slaves shows its name followed by "  +2".
	 */
	private void updateDeviceName() {
		String resolvedName;
		if (deviceNameView == null) {
			return;
		}
		View rootLayout = rootView.findViewById(ResourceIds.deviceNameContainer);
		if (rootLayout != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout
					.getLayoutParams();
			layoutParams.topMargin = resources.getDimensionPixelSize(DimenIds.deviceNameTopMargin);
		}
		DeviceItem device = getCurrentDeviceItem();
		if (device == null) {
			deviceNameView.setText("");
			return;
		}
		String Name = device.Name;
		if (Name.trim().length() != 0) {
			resolvedName = Name;
		} else {
			String ssidName = device.ssidName;
			resolvedName = StringUtils.isEmpty(ssidName) ? "" : ssidName;
		}
		String deviceName = resolvedName;
		Drawable icon = DrawableTextUtils
				.getDrawable("icon_plyctrl_device_muzo2_new_single");
		String groupCount = "";
		List<DeviceItem> slaveDeviceList = SlaveDeviceManager.getInstance()
				.getDevicesByMaster(device.uuid);
		if (slaveDeviceList != null && slaveDeviceList.size() > 0) {
			icon = DrawableTextUtils
					.getDrawable("icon_plyctrl_device_muzo2_new");
			groupCount = "  +" + slaveDeviceList.size();
		}
		// Compound drawables are drawn with their own bounds, so the bounds are set to the
		// drawable's intrinsic minimum size before attaching it.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		deviceNameView.setText(deviceName + groupCount);
		deviceNameView.setCompoundDrawablesRelative(icon, null, null, null);
	}

	/**
	 * Shows "00:00" for a zero time or a live stream; otherwise it formats the value with
	 * getTimeTick. The remaining-time label is updated in both cases.
	 */
	private void setElapsedTime(long timeMillis) {
		if (elapsedTimeView == null) {
			return;
		}
		if (timeMillis == 0 || isLive)
			elapsedTimeView.setText("00:00");
		else
			elapsedTimeView.setText(DlnaPlayerStatus.getTimeTick(timeMillis));
		updateRemainingTime(timeMillis);
	}

	/**
	 * Shows the time left as "-" followed by the formatted difference between the device's total
	 * time and the given time, or "00:00" when the total is 0.
	 */
	private void updateRemainingTime(long timeMillis) {
		if (getDeviceInfoExt() == null) {
			return;
		}
		long totalDuration = getDeviceInfoExt().getDlnaTotalTime();
		if (remainingTimeView == null) {
			return;
		}
		if (totalDuration == 0) {
			remainingTimeView.setText("00:00");
			return;
		}
		remainingTimeView.setText("-" + DlnaPlayerStatus.getTimeTick(totalDuration - timeMillis));
	}

	/**
	 * A zero duration reads "Live" for live streams and "00:00" otherwise; any other duration is
	 * formatted with getTimeTotal.
	 */
	private void setTotalTime(long timeMillis) {
		if (totalTimeView == null) {
			return;
		}
		if (timeMillis == 0) {
			if (isLive)
				totalTimeView.setText("Live");
			else
				totalTimeView.setText("00:00");
		} else {
			totalTimeView.setText(DlnaPlayerStatus.getTimeTotal(timeMillis));
		}
	}

	/**
	 * Replaces the progress drawable with a three-layer stack whose ids map to the background,
	 * secondary-progress and progress roles. The progress layer is a ScaleDrawable scaled only in
	 * width from the left edge, so the seek bar's level sets how much white fill shows. The old
	 * bounds are copied across because the new drawable starts with empty bounds.
	 */
	private void setupProgressStyle() {
		if (progressSeekBar == null) {
			return;
		}
		Drawable trackDrawable = new ColorDrawable(
				resources.getColor(StringIds.trackColor));
		Drawable secondaryDrawable = new ColorDrawable(
				resources.getColor(StringIds.trackColor));
		Drawable progressDrawable = new ScaleDrawable(
				new ColorDrawable(getPlaceholderColor()), Gravity.LEFT, 1f, -1f);
		Drawable primaryDrawable = new ScaleDrawable(
				new ColorDrawable(Color.WHITE), Gravity.LEFT, 1f,
				-1f);
		ColorDrawable borderDrawable = new ColorDrawable(
				resources.getColor(StringIds.barColor));
		ColorDrawable centerDrawable = new ColorDrawable(
				resources.getColor(StringIds.barColor));
		LayerDrawable progressLayer = new LayerDrawable(new Drawable[] {
				borderDrawable, centerDrawable, primaryDrawable });
		progressLayer.setId(0, android.R.id.background);
		progressLayer.setId(1, android.R.id.secondaryProgress);
		progressLayer.setId(2, android.R.id.progress);
		Rect rect = progressSeekBar.getProgressDrawable().getBounds();
		progressSeekBar.setProgressDrawable(progressLayer);
		progressSeekBar.getProgressDrawable().setBounds(rect);
	}

	/**
	 * Builds the same three-layer stack for the volume bar. The fill color depends on whether the
	 * bar is enabled when initView runs, and the color is not recomputed later.
	 */
	private void setupVolumeBarStyle() {
		if (volumeSeekBar == null) {
			return;
		}
		Drawable bg = new ColorDrawable(resources.getColor(StringIds.trackColor));
		Drawable secondaryProgress = new ColorDrawable(
				resources.getColor(StringIds.trackColor));
		Drawable progress = new ScaleDrawable(
				new ColorDrawable(getPlaceholderColor()), Gravity.LEFT, 1f, -1f);
		Drawable onDrawable = new ScaleDrawable(
				new ColorDrawable(Color.WHITE), Gravity.LEFT, 1f,
				-1f);
		if (!this.volumeSeekBar.isEnabled())
			onDrawable = new ScaleDrawable(new ColorDrawable(
					ThemeColors.disabled), Gravity.LEFT, 1f, -1f);
		ColorDrawable offDrawable = new ColorDrawable(
				resources.getColor(StringIds.barColor));
		ColorDrawable midDrawable = new ColorDrawable(
				resources.getColor(StringIds.barColor));
		LayerDrawable volumeDrawable = new LayerDrawable(new Drawable[] {
				offDrawable, midDrawable, onDrawable });
		volumeDrawable.setId(0, android.R.id.background);
		volumeDrawable.setId(1, android.R.id.secondaryProgress);
		volumeDrawable.setId(2, android.R.id.progress);
		Rect bounds = volumeSeekBar.getProgressDrawable().getBounds();
		volumeSeekBar.setProgressDrawable(volumeDrawable);
		volumeSeekBar.getProgressDrawable().setBounds(bounds);
	}

	/**
	 * Syncs the time labels and the progress bar with the device's tick and total time. Live
	 * streams show "Live", drop the thumb and hide both time labels. On-demand items hide the
	 * total label, show the remaining label and keep the bar enabled unless the device is stopped
	 * or the tick reaches 360000.
	 */
	private void updateProgress(DeviceInfoExt deviceInfoExt) {
		if (isLive) {
			elapsedTimeView.setText("Live");
			progressSeekBar.setThumb(null);
			if (this.totalTimeView != null) {
				this.totalTimeView.setVisibility(View.GONE);
			}
			if (this.remainingTimeView != null) {
				this.remainingTimeView.setVisibility(View.GONE);
			}
			return;
		} else {
			if (this.totalTimeView != null) {
				this.totalTimeView.setVisibility(View.GONE);
			}
			if (this.remainingTimeView != null) {
				this.remainingTimeView.setVisibility(View.VISIBLE);
			}
			if (deviceInfoExt == null || totalTimeView == null || elapsedTimeView == null ||
					progressSeekBar == null) {
				return;
			}
			String playStatus = deviceInfoExt.getDlnaPlayStatus();
			if (playStatus.equals("STOPPED")) {
				progressSeekBar.setEnabled(false);
			} else if (isLive) {
				progressSeekBar.setEnabled(false);
			} else {
				progressSeekBar.setEnabled(true);
			}
			long elapsedTime = deviceInfoExt.getDlnaTickTime();
			if (elapsedTime >= 360000) {
				progressSeekBar.setEnabled(false);
			}
			long totalDuration = deviceInfoExt.getDlnaTotalTime();
			String elapsedText = elapsedTimeView.getText().toString();
			String totalText = totalTimeView.getText().toString();
			// A tick equal to the total is handled specially. If the elapsed label still differs
			// from the total label, the label's time is parsed back and written to the device info
			// when it is more than one unit short of the total; otherwise both values become 0.
			// Equal labels also zero both.
			if (elapsedTime == totalDuration) {
				if (!elapsedText.trim().equals(totalText.trim())) {
					elapsedTime = DlnaPlayerStatus.fromTimeString(elapsedText);
					if (1 + elapsedTime < totalDuration)
						deviceInfoExt.setDlnaTickTime(elapsedTime);
					else {
						elapsedTime = 0;
						totalDuration = 0;
					}
				} else {
					elapsedTime = 0;
					totalDuration = 0;
				}
			}
			// A disabled bar is reset to zero with zeroed labels, so a stopped or unseekable item
			// shows no stale position.
			if (!progressSeekBar.isEnabled()) {
				elapsedTime = 0;
				totalDuration = 0;
				setElapsedTime(elapsedTime);
				setTotalTime(totalDuration);
				progressSeekBar.setProgress(0);
			} else {
				setTotalTime(totalDuration);
				progressSeekBar.setMax((int) totalDuration);
				// Syncing moves the thumb only when the bar is not ahead of the tick, or is ahead
				// by more than 2. With the bar at 102 and a tick of 100, the difference of 2
				// leaves the bar alone; with the bar at 100 and a tick of 101, the difference of
				// -1 moves it to 101.
				if (progressSyncable) {
					int seekProgress = progressSeekBar.getProgress();
					int tickDiff = (int) (seekProgress - elapsedTime);
					if ((tickDiff <= 0) || (tickDiff > 2)) {
						progressSeekBar.setProgress((int) elapsedTime);
						setElapsedTime(elapsedTime);
					}
				}
			}
		}
	}

	static String getLogTag() {
		return logTag;
	}

	static String getShadowTag() {
		return shadowTag;
	}

	/**
	 * Disabling also disables previous and next through setTransportEnabled. Enabling does not
	 * re-enable them; updateLiveState does that.
	 */
	private void setMainPlayEnabled(boolean isEnable) {
		Log.d("TuneInPlayControl", "isEnable=" + isEnable);
		this.mainPlayButton.setEnabled(isEnable);
		if (isEnable) {
			this.mainPlayButton.setAlpha(1.0f);
			return;
		}
		setTransportEnabled(new boolean[] { false, false });
		this.mainPlayButton.setAlpha(0.4f);
	}

	/**
	 * Index 0 controls the previous button and index 1 the next button. Extra entries are ignored,
	 * and a null or empty array changes nothing.
	 */
	private void setTransportEnabled(boolean[] enabled) {
		if (enabled != null && enabled.length != 0) {
			int len = enabled.length;
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					previousButton.setEnabled(enabled[0]);
				} else if (i == 1) {
					nextButton.setEnabled(enabled[1]);
				}
			}
			return;
		}
		return;
	}

	/**
	 * Redraws the whole page from the current device info. A non-empty track source that is not
	 * isTuneInPlay() opens the device detail page through mediaBridge and stops here. An empty
	 * source also opens that page but then continues with the refresh.
	 */
	private void updateAllUi() {
		if (getActivity() == null) {
			return;
		}
		DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
		if (deviceInfoExt == null) {
			AppLogger.debug("PLAYER-UI", logTag
					+ " updateUIAll --- deviceInfoExt == null");
			return;
		}
		AppLogger.debug("BasePlayView", " tuneIn_songid=" + deviceInfoExt.albumInfo.tuneIn_songid);
		AppLogger.debug("BasePlayView", viewClassName + " deviceInfoExt.getDlnaTrackSource() --- " + deviceInfoExt.getDlnaTrackSource());
		if (!StringUtils.isEmpty(deviceInfoExt.getDlnaTrackSource())) {
			AppLogger.debug("BasePlayView", viewClassName + " updateUIAll --- deviceInfoExt.isTuneInPlay()=" + deviceInfoExt.isTuneInPlay());
			AppLogger.debug("BasePlayView", viewClassName + " updateUIAll --- GlobalConstant.bTuneInNew=");
			if (!deviceInfoExt.isTuneInPlay()) {
				AppLogger.debug("BasePlayView", viewClassName + " updateUIAll --- is't tuneInPlay");
				DeviceMenuController deviceMenuController = ZentaliaApplication.instance.mediaBridge;
				if (deviceMenuController != null) {
					deviceMenuController.openDeviceDetail(getActivity(), deviceInfoExt);
				}
				return;
			}
		} else {
			DeviceMenuController deviceMenuController = ZentaliaApplication.instance.mediaBridge;
			if (deviceMenuController != null) {
				deviceMenuController.openDeviceDetail(getActivity(), deviceInfoExt);
			}
		}
		if (getActivity() != null) {
			getActivity().sendBroadcast(new Intent("ct header alias"));
			getActivity().sendBroadcast(new Intent("bottom alias"));
		}
		// updateLiveState runs before updateProgress and updatePlaybackStatus, because both of
		// them read the isLive value it sets.
		updateDeviceName();
		updateTitleInfo(deviceInfoExt, "onResume");
		updateVolumeBar(deviceInfoExt);
		DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
		updateLiveState(deviceInfoExt);
		if (deviceInfoExt.device_delayedTimer.isValidate())
			updateProgress(deviceInfoExt);
		updatePlaybackStatus(deviceInfoExt);
		refreshCoverVisibility(deviceInfoExt);
		updateCoverArt(deviceInfoExt);
		updateMuteIcon(getDeviceInfoExt());
		refreshFavoriteState(deviceInfoExt);
		updateMoreIcon();
	}

	/**
	 * Refreshes the favorite icon only while favoriteTimer validates and device info exists.
	 */
	private void refreshFavoriteState(DeviceInfoExt deviceInfoExt) {
		if (!favoriteTimer.isValidate() || deviceInfoExt == null)
			return;
		updateFavoriteState(deviceInfoExt);
	}

	/**
	 * Disables the favorite button when there is no album or real song id, without changing its
	 * icon. A null tuneIn_songid leaves everything as it is. An empty playUri while stopped
	 * disables the button, and any other case enables it. An enabled button shows the favorited or
	 * not-favorited icon from isFollowing; a disabled one shows state -1.
	 */
	private void updateFavoriteState(DeviceInfoExt deviceInfoExt) {
		if ((deviceInfoExt == null) || (deviceInfoExt.albumInfo == null) || TextUtils.isEmpty(deviceInfoExt.albumInfo.getRealSongId())) {
			this.favoriteButton.setEnabled(false);
			return;
		}
		if(deviceInfoExt.albumInfo!=null)
			AppLogger.debug("BasePlayView", "tuneIn_songid=" + deviceInfoExt.albumInfo.tuneIn_songid);
		if ((deviceInfoExt.albumInfo == null) || (deviceInfoExt.albumInfo.tuneIn_songid == null)) {
			return;
		}
		if (TextUtils.isEmpty(deviceInfoExt.albumInfo.playUri)
				&& deviceInfoExt.getDlnaPlayStatus().equals("STOPPED"))
			this.favoriteButton.setEnabled(false);
		else
			this.favoriteButton.setEnabled(true);
		AppLogger.debug("BasePlayView", "deviceInfoExt.albumInfo.isFollowing="
				+ deviceInfoExt.albumInfo.isFollowing);
		boolean bool = (deviceInfoExt.albumInfo.isFollowing != null)
				&& (deviceInfoExt.albumInfo.isFollowing.equals("1"));
		AppLogger.debug("PLAYER-UI", "isCollected=" + bool);
		AppLogger.debug("PLAYER-UI", "vfavorite.isEnabled()="
				+ this.favoriteButton.isEnabled());
		if (this.favoriteButton.isEnabled()) {
			if (bool) {
				setFavoriteState(1);
				return;
			}
			setFavoriteState(0);
			return;
		}
		setFavoriteState(-1);
	}

	/**
	 * Shows the group volume from GroupVolumeUtils when the current master has slaves. Otherwise
	 * it shows the device's own current volume. Nothing changes without a slider or a
	 * DeviceProperty.
	 */
	private void updateVolumeBar(DeviceInfoExt deviceInfoExt) {
		int volume = 0;
		if (this.volumeSeekBar == null) {
			return;
		}
		if (getDeviceProperty() == null)
			return;
		List<DeviceItem> slaveDeviceList = SlaveDeviceManager.getInstance().getDevicesByMaster(getDeviceProperty().uuid);
		if (slaveDeviceList != null && slaveDeviceList.size() > 0) {
			volume = GroupVolumeUtils.getGroupVolume(getCurrentDeviceItem());
			volumeSeekBar.setProgress(volume);
			return;
		}
		volume = deviceInfoExt.getDlnaCurrentVolume();
		this.volumeSeekBar.setProgress(volume);
	}
}
