/*
 * Holds the live state of one networked speaker: volume, channel, mute, play status, position,
 * play mode, track metadata, medium and source, battery, firmware and its group's slave list.
 * Reports from the device go through setters that drop values while the matching DelayedTimer's
 * isValidate() is false, unless upnp_version is 1000 or more; the local play-status and tick-time
 * setters call updateStartTime on those same timers. A changed value reaches listeners two ways.
 * updateUI notifies PlayStatusNotifier and broadcasts an Intent, but only for the currently
 * selected device. updateDragUI sends a per-device notification through RightFragMenuNotifier.
 * setDlnaTrackMetaData picks a parser by medium and track source, then merges the result into
 * albumInfo, and setDlnaSlaveList reconciles the master's slave JSON with SlaveDeviceManager.
 */
package com.galsaza.model;

import android.content.Intent;
import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.alexa.AlexaAlbumInfo;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rightfrag_obervable.MessageDataItem;
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier;
import com.galsaza.model.spotify.SpotifyAlbumInfo;
import com.galsaza.service.delayvolume.DelayedTimer;
import com.galsaza.utils.AlbumActions;
import com.galsaza.utils.AlexaAlbumParser;
import com.galsaza.utils.JalsaLinParser;
import com.galsaza.utils.StringUtils;
import didl.DidlXml;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import core.AppContext;
import app.didl.DidlUtils;
import audio.input.SourceMapper;
import app.locale2.CryptoUtils;
import logging.AppLogger;
import app.metadata.TrackMetaParser;
import playstatus.PlayStatusNotifier;
import app.rhapsody.RhapsodyInfoParser;
import source.SourceTypeChecker;
import spotify.album.SpotifyAlbumParser;
import app.upnp.DeviceManager;
import app.upnp.SlaveDeviceManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName:DeviceInfoExt FileName:DeviceInfoExt
 * Description:设备扩展信息类
 */
public class DeviceInfoExt implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An empty UUID makes isSelectedUUID return false and makes updateDragUI, updateMaskDragUI and
	 * updateDragUI_Group_Volume return early. Several of those call length() on it, so it must not
	 * be set to null.
	 */
	private String deviceUUID = "";

	/**
	 * Raw slave-list JSON string. setDlnaSlaveList compares the new string with it, and only a
	 * different string triggers reconciliation.
	 */
	private String dlnaSlaveList = "";
	private String dlnaTrackMetaData = "";
	/**
	 * A value of 1000 or more bypasses the timer gates in onMetadataChange, setDlnaPlayStatus,
	 * setDlnaPlayMode, the one-argument setDlnaCurrentVolume and the tick-time setters. It does
	 * not bypass the two-argument volume setter.
	 */
	public int upnp_version = 0;

	private int dlnaPlayMode = 0;
	private int dlnaCurrentVolume = 1;
	private String dlnaTrackURI = "";
	private String dlnaDesireMute = "0";
	private String dlnaAlbumArtURI = "";
	private int dlnaChannel = 0;
	/**
	 * setDlnaPlayStatusByLocal and setDlnaPlayStatus call equals on this field, so it has to stay
	 * non-null.
	 */
	private String dlnaPlayStatus = "STOPPED";

	public String playType = "";
	private int dlnaCurrentPlayIndex;
	/**
	 * setDlnaTrackMetaData either replaces this object or merges into it. setDlnaTrackSource,
	 * onMetadataChange and setDlnaTrackMetaData dereference it without a null check, so they must
	 * not run after clear().
	 */
	public AlbumInfo albumInfo = new AlbumInfo();
	public AlbumInfo nextAlbumInfo = new AlbumInfo();
	/**
	 * The is...Play and medium checks compare this trimmed and case-insensitively, except for the
	 * exact "THIRD-DLNA" test in setDlnaTrackMetaData.
	 */
	private String dlnaPlayMedium = "UNKNOWN";
	/**
	 * setDlnaTrackSource, setDlnaPlayStatus and setDlnaTrackMetaData call methods directly on this
	 * value, so it must stay non-null.
	 */
	private String dlnaTrackSource = "";
	private long dlnaTotalTime;
	private long dlnaTickTime;

	private String silenceUpgradeTime = "";
	private String releaseNote = "";
	private int verUpdateFlag = 0;
	private int batteryFlag = 0;
	private int batteryPercent = 0;
	private int batteryMains = 0;

	/**
	 * The one-argument volume setter is gated by this timer's isValidate(). The two-argument
	 * volume setter is gated by it with no upnp_version bypass.
	 */
	public DelayedTimer mVolumeDelayedTimer = new DelayedTimer(15000);
	public DelayedTimer mPreviousDelayedTimer = new DelayedTimer(1000);
	public DelayedTimer mNextDelayedTimer = new DelayedTimer(1000);
	/**
	 * Gates setDlnaPlayStatus and onMetadataChange. setDlnaPlayStatusByLocal calls updateStartTime
	 * on it.
	 */
	public DelayedTimer mPausePlayDelayedTimer = new DelayedTimer(1000);
	/**
	 * Gates setDlnaPlayMode. setDlnaPlayModeByLocal does not touch it.
	 */
	public DelayedTimer mLoopModeDelayedTimer = new DelayedTimer(1000);
	/**
	 * Used by the tick-time setters, both through isRefreshing and isValidate, and by the
	 * two-argument volume setter through isRefreshing. It is reset on every metadata change, and
	 * the local tick setters call updateStartTime on it.
	 */
	public DelayedTimer mProgressDelayedTimer = new DelayedTimer(6000);
	/**
	 * Gates setDlnaTickTimeByAuto and setDlnaTickTimeByAutoNew, in place of
	 * mProgressDelayedTimer's isValidate check.
	 */
	public DelayedTimer mProgressAutoDelayedTimer = new DelayedTimer(1000);

	public DelayedTimer device_delayedTimer = new DelayedTimer(6000);

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Nulls both album infos and seven of the timers; device_delayedTimer is left alone. Any
	 * setter that consults a nulled timer would then dereference null, so the object should take
	 * no further updates after this call.
	 */
	public void clear() {
		albumInfo = null;
		nextAlbumInfo = null;

		mVolumeDelayedTimer = null;
		;
		mPreviousDelayedTimer = null;
		;
		mNextDelayedTimer = null;
		;
		mPausePlayDelayedTimer = null;
		;
		mLoopModeDelayedTimer = null;
		;
		mProgressAutoDelayedTimer = null;
		;
		mProgressDelayedTimer = null;
		;
	}

	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}

	public int getBatteryFlag() {
		return batteryFlag;
	}

	public int getBatteryMains() {
		return batteryMains;
	}

	public int getBatteryPercent() {
		return batteryPercent;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public String getDlnaAlbumArtURI() {
		return dlnaAlbumArtURI;
	}

	public int getDlnaChannel() {
		return dlnaChannel;
	}

	public int getDlnaCurrentPlayIndex() {
		return dlnaCurrentPlayIndex;
	}

	public int getDlnaCurrentVolume() {
		return dlnaCurrentVolume;
	}

	public String getDlnaDesireMute() {
		return dlnaDesireMute;
	}

	public String getDlnaPlayMedium() {
		return dlnaPlayMedium;
	}

	public int getDlnaPlayMode() {
		return dlnaPlayMode;
	}

	public String getDlnaPlayStatus() {
		return dlnaPlayStatus;
	}

	public String getDlnaSlaveList() {
		return dlnaSlaveList;
	}

	public long getDlnaTickTime() {
		return dlnaTickTime;
	}

	public long getDlnaTotalTime() {
		return dlnaTotalTime;
	}

	public String getDlnaTrackMetaData() {
		return dlnaTrackMetaData;
	}

	public String getDlnaTrackSource() {
		return dlnaTrackSource;
	}

	public String getDlnaTrackURI() {
		return dlnaTrackURI;
	}

	public AlbumInfo getNextAlbumInfo() {
		return nextAlbumInfo;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getSilenceUpgradeTime() {
		return silenceUpgradeTime;
	}

	public int getVerUpdateFlag() {
		return verUpdateFlag;
	}

	public boolean isAirPlay() {

		if (dlnaPlayMedium == null) {
			return false;
		}
		// Trimmed and upper-cased before comparing, so " airPlay " counts as AirPlay.
		if (dlnaPlayMedium.trim().toUpperCase().equals("AIRPLAY")) {
			return true;
		}
		return false;
	}

	public boolean isAlexaOrPandora() {

		if (dlnaPlayMedium == null) {
			return false;
		}

		// Any one of the three Alexa media names counts. The Spotify check in setDlnaTrackMetaData
		// runs first, so this one decides the parser only when the medium is not Spotify.
		return dlnaPlayMedium.trim().toUpperCase().equals("ALEXA")
				|| dlnaPlayMedium.trim().toUpperCase().equals("ALEXA_PANDORA")
				|| dlnaPlayMedium.trim().toUpperCase().equals("ALEXA_AUDIBLE");
	}

	public boolean isAlexaPandora() {
		if (dlnaPlayMedium == null) {
			return false;
		}
		if (dlnaPlayMedium.trim().toUpperCase().equals("ALEXA_PANDORA")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Case-sensitive substring test, so any track source containing "Prime" anywhere returns true
	 * and "prime" does not.
	 */
	public boolean isBelreNo() {

		if (dlnaTrackSource == null) {
			return false;
		}

		if (dlnaTrackSource.trim().contains("Prime")) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isBluetoothPlay() {
		return "BLUETOOTH".equalsIgnoreCase(dlnaPlayMedium);
	}

	/**
	 * stationType is upper-cased before comparing, so "custom" and "Custom" both match.
	 */
	public boolean isJalsaLinCustom() {
		if (albumInfo == null) {
			return false;
		}

		// The cast holds because isNewJalsaLin checks the type. stationType must be non-null.
		if (isNewJalsaLin()
				&& ((JalsaLinAlbumInfo) albumInfo).stationType.toUpperCase()
						.equals("CUSTOM")) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isJalsaLinLive() {
		if (albumInfo == null) {
			return false;
		}

		// Same guard as isJalsaLinCustom; here the upper-cased stationType must equal "LIVE".
		if (isNewJalsaLin()
				&& ((JalsaLinAlbumInfo) albumInfo).stationType.toUpperCase()
						.equals("LIVE")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isZentaliaRadioPlay() {

		return "Zentalia Radio".equalsIgnoreCase(dlnaTrackSource);
	}

	/**
	 * Requires the exact, case-sensitive source "jalsaLin" and a JalsaLinAlbumInfo instance. The
	 * casts in isJalsaLinCustom and isJalsaLinLive depend on this check.
	 */
	public boolean isNewJalsaLin() {

		if ((albumInfo != null) && (getDlnaTrackSource() != null)
				&& getDlnaTrackSource().equals("jalsaLin")
				&& (albumInfo instanceof JalsaLinAlbumInfo)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isQQFM() {
		return "QQFM".equalsIgnoreCase(dlnaTrackSource);
	}

	public boolean isROON() {
		return !TextUtils.isEmpty(dlnaPlayMedium)
				&& "ROON".equalsIgnoreCase(dlnaPlayMedium.trim());
	}

	/**
	 * Compares this object's UUID with the application's currentDevice.uuid. updateUI and the
	 * remote play-medium setter use it to act only for the selected device.
	 */
	boolean isSelectedUUID() {

		DeviceItem curDev;
		curDev = ZentaliaApplication.instance.currentDevice;

		if (curDev == null) {
			return false;
		}

		if (getDeviceUUID().length() == 0) {
			return false;
		}
		if (!(getDeviceUUID().equals(curDev.uuid))) {
			return false;
		}
		return true;
	}

	public boolean isSoundMachine() {
		return "SoundMachine".equalsIgnoreCase(dlnaTrackSource);
	}

	public boolean isSpotifyPlay() {
		return !TextUtils.isEmpty(dlnaPlayMedium)
				&& dlnaPlayMedium.trim().equalsIgnoreCase("SPOTIFY");
	}

	public boolean isStatusPlayingOrPaused() {

		if (dlnaPlayStatus == null) {
			return false;
		}
		// Exact, case-sensitive comparison, so "playing" returns false.
		if (dlnaPlayStatus.equals("PLAYING")
				|| dlnaPlayStatus.equals("PAUSED_PLAYBACK")) {
			return true;
		}
		return false;
	}

	public boolean isTuneInPlay() {
		if (dlnaTrackSource == null) {
			return false;
		}
		if (dlnaTrackSource.trim().toUpperCase().equals("NEWTUNEIN")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isUSBPlay() {

		if (TextUtils.isEmpty(dlnaTrackSource)) {
			return false;
		}

		// Case-sensitive substring test, after an empty-string check that also covers null.
		if (dlnaTrackSource.contains("USBDiskQueue")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs at the end of every setDlnaTrackMetaData call, whether or not the metadata changed. It
	 * publishes albumInfo's real song id only when this object's UUID equals the selected device's
	 * devInfoExt UUID.
	 */
	public void onMetadataChange() {

		if (mPausePlayDelayedTimer.isValidate() || upnp_version >= 1000) {
			DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
			if (null != deviceItem) {
				// only the currently selected device reports its song
				if (!TextUtils.isEmpty(this.deviceUUID)
						&& !TextUtils.isEmpty(
								deviceItem.devInfoExt.deviceUUID)
						&& this.deviceUUID
								.equals(deviceItem.devInfoExt.deviceUUID)) {
					AppContext.setCurrentSongId(this.albumInfo.getRealSongId());
				}
			}
		}
	}

	public void setBatteryMains(int mains) {
		this.batteryMains = mains;
	}

	/**
	 * Clamps to the range 0..100, so 130 is stored as 100 and -5 as 0. It notifies the drag UI
	 * even when the stored value is unchanged.
	 */
	public void setBatteryPercent(int power) {
		if (power >= 100) {
			this.batteryPercent = 100;
		} else {
			this.batteryPercent = power;
		}

		if (this.batteryPercent < 0) {
			this.batteryPercent = 0;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = getDeviceUUID();
		updateDragUI("Action_Update_DragUI_Battery", msgItem);
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	/**
	 * The stored value is the receiver of equals, so passing null would make the next call throw.
	 */
	public void setDlnaAlbumArtURI(String dlnaAlbumArtURI) {
		if (!this.dlnaAlbumArtURI.equals(dlnaAlbumArtURI)) {
			this.dlnaAlbumArtURI = dlnaAlbumArtURI;
		}

	}

	/**
	 * Acts only on a real change. It then sends both the updateUI notification, which reaches only
	 * the selected device, and the per-device drag-UI channel notification.
	 */
	public void setDlnaChannel(int channel) {
		if (this.dlnaChannel != channel) {
			this.dlnaChannel = channel;

			updateUI("channel update ");

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			updateDragUI("Action_Update_DragUI_Channel", msgItem);
		}

	}

	/**
	 * Last accepted ordering stamp, kept as a string and parsed with Integer.parseInt on every
	 * stamped update. The channel setter, the two-argument volume setter and setTimeStamp all
	 * share it, so a volume stamp can also hold back a channel update.
	 */
	String lastStamp = "0";

	/**
	 * Drops a report whose stamp is older than the stored one, except a stamp of 0, which is
	 * always accepted. With a stored 5000, a change stamped 4000 is dropped. A stamp of 70000
	 * differs by more than 60000, so the stored stamp resets to 0 and the change is accepted. A
	 * non-numeric stamp throws NumberFormatException.
	 */
	public synchronized void setDlnaCurrentChannle(int channel, String timestamp) {
		int lstamp = Integer.parseInt(timestamp);
		int lastStampint = Integer.parseInt(lastStamp);
		// a stamp too far from the stored one resets the stored stamp
		if (Math.abs(lastStampint - lstamp) > 60 * 1000) {
			lastStamp = "0";
			lastStampint = Integer.parseInt(lastStamp);
		}
		if (this.dlnaChannel != channel
				&& (lstamp >= lastStampint || lstamp == 0)) {
			lastStamp = timestamp;
			this.dlnaChannel = channel;

			updateUI("channel update ");

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			updateDragUI("Action_Update_DragUI_Channel", msgItem);
		}

	}

	/**
	 * Input that fails CryptoUtils.isNumeric is treated as 1. A negative parsed value is stored as
	 * 1, while zero and positive values are stored as given.
	 */
	public void setDlnaCurrentPlayIndex(String dlnaCurrentPlayIndex) {

		int current = 1;

		if (CryptoUtils.isNumeric(dlnaCurrentPlayIndex)) {
			current = Integer.parseInt(dlnaCurrentPlayIndex);
		}

		if (this.dlnaCurrentPlayIndex != current) {
			if (current < 0) {
				this.dlnaCurrentPlayIndex = 1;
			} else if (current > 0) {
				this.dlnaCurrentPlayIndex = current;
			} else {
				this.dlnaCurrentPlayIndex = current;
			}
		}
	}

	/**
	 * Static, so every DeviceInfoExt instance shares this suppression window. A drag on one device
	 * holds back volume reports for all of them.
	 */
	static boolean bDelayVolumeProcess = false;
	static long startOperateVolumeDelayTime = 0;

	/**
	 * Drag state 2, or play mode 2, opens a 5000 ms window, resets the drag state to 0, calls
	 * mediaBridge.setVolume(0) and drops the report. State or mode 1 drops the report outright.
	 * State or mode 0 drops reports inside the window and closes it afterwards. For example, with
	 * the window opened at t, a report at t+3000 is dropped and one at t+6000 passes on. The
	 * checks run in that order, so state 2 wins over the others.
	 */
	public synchronized void setDlnaCurrentVolume(int volume) {

		if (DlgOperateGroupDevice.volumeDragState == 2
				|| ZentaliaApplication.instance.mediaBridge.getPlayMode() == 2) {
			startOperateVolumeDelayTime = System.currentTimeMillis();
			bDelayVolumeProcess = true;
			DlgOperateGroupDevice.volumeDragState = 0;
			ZentaliaApplication.instance.mediaBridge.setVolume(0);

			return;
		} else if (DlgOperateGroupDevice.volumeDragState == 1
				|| ZentaliaApplication.instance.mediaBridge.getPlayMode() == 1) {
			return;
		}

		else if (DlgOperateGroupDevice.volumeDragState == 0
				|| ZentaliaApplication.instance.mediaBridge.getPlayMode() == 0) {
			if (bDelayVolumeProcess
					&& (System.currentTimeMillis()
							- startOperateVolumeDelayTime) <= (5 * 1000)) {
				return;
			}
			bDelayVolumeProcess = false;
		}
		// The timer gate applies only to older devices; with upnp_version 1000 or more the report
		// goes through once the drag checks pass.
		if (!mVolumeDelayedTimer.isValidate() && upnp_version < 1000)

		{
			return;
		}

		if (this.dlnaCurrentVolume != volume) {
			this.dlnaCurrentVolume = volume;

			updateUI("volume update ");

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			msgItem.obj = this.dlnaCurrentVolume;
			updateDragUI("Action_Update_DragUI_Volume", msgItem);

		}
	}

	/**
	 * Bypasses all drag, window and timer checks. It also sends the group-volume drag
	 * notification, which the remote setters do not.
	 */
	public synchronized void setDlnaCurrentVolumeByLocal(int volume) {
		if (this.dlnaCurrentVolume != volume) {
			this.dlnaCurrentVolume = volume;

			updateUI("volume update ");

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			msgItem.obj = this.dlnaCurrentVolume;
			updateDragUI("Action_Update_DragUI_Volume", msgItem);
			updateDragUI_Group_Volume();

		}
	}

	/**
	 * Null or empty input is ignored. A change reaches only updateUI, with no drag-UI
	 * notification.
	 */
	public void setDlnaDesireMute(String mute) {

		if (TextUtils.isEmpty(mute)) {
			return;
		}

		if (TextUtils.equals(mute, this.dlnaDesireMute)) {
			return;
		}

		this.dlnaDesireMute = mute;

		updateUI("mute update ");

	}

	/**
	 * media must be non-null, since getBytes is called on it. A new medium, or a stored one that
	 * is empty, is stored and sent through updateUI. For the selected device it is also mapped to
	 * a source id, applied through the observer helper, and the menu is reloaded. An unchanged
	 * medium on the selected device is reapplied only when its source id differs from the helper's
	 * current value.
	 */
	public void setDlnaPlayMedium(String media) {

		String dlnaPlayMediumTmp = this.dlnaPlayMedium;

		try {
			media = new String(media.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		DeviceItem curDev;
		curDev = ZentaliaApplication.instance.currentDevice;

		if (TextUtils.isEmpty(dlnaPlayMediumTmp)
				|| (!dlnaPlayMediumTmp.equals(media))) {
			this.dlnaPlayMedium = media;

			updateUI("tracksource update ");

			if (curDev == null || TextUtils.isEmpty(deviceUUID)
					|| !deviceUUID.equals(curDev.uuid)) {

			} else {

				int sid = SourceMapper.sourceIdOf(media);
				MenuSlideManager.getInstance().getObserverHelper().applyIfNotAcked(sid);
				MenuSlideManager.getInstance().reload();
				MenuSlideManager.getInstance().notifyLocMusicBars();
			}

		} else if (isSelectedUUID()) {

			int sid2 = SourceMapper.sourceIdOf(media);
			int prevSid = MenuSlideManager.getInstance().getObserverHelper().getCurrentValue();

			if (sid2 != prevSid) {
				MenuSlideManager.getInstance().getObserverHelper().applyIfNotAcked(sid2);

				MenuSlideManager.getInstance().reload();
				MenuSlideManager.getInstance().notifyLocMusicBars();
			}
		}

		return;
	}

	/**
	 * Stores the medium with no change check. It marks the source id through setValueAcked, where
	 * the remote setter uses applyIfNotAcked, and it does not reload the menu.
	 */
	public void setDlnaPlayMediumByLocal(String media) {
		atomicPlayMedium.set(1);
		this.dlnaPlayMedium = media;
		int sid = SourceMapper.sourceIdOf(media);
		MenuSlideManager.getInstance().getObserverHelper().setValueAcked(sid);

		updateUI("tracksource update ");

	}

	private AtomicInteger atomicPlayMedium = new AtomicInteger();

	/**
	 * Drops mode reports while mLoopModeDelayedTimer is not valid, unless upnp_version is 1000 or
	 * more.
	 */
	public void setDlnaPlayMode(int playmode) {

		if (mLoopModeDelayedTimer.isValidate() || upnp_version >= 1000) {
			if (this.dlnaPlayMode != playmode) {
				this.dlnaPlayMode = playmode;
				updateUI("play mode update ");
			}
		}
	}

	public void setDlnaPlayModeByLocal(int playmode) {
		if (this.dlnaPlayMode != playmode) {
			this.dlnaPlayMode = playmode;
			updateUI("play mode update ");
		}
	}

	/**
	 * When this object is the selected device, it records the track source and the previous status
	 * in AppContext on every accepted call, even if the status is unchanged. That happens before
	 * the change test.
	 */
	public void setDlnaPlayStatus(String playStatus) {

		if (playStatus == null) {
			return;
		}

		if (!mPausePlayDelayedTimer.isValidate() && upnp_version < 1000) {
			return;
		}
		String dlnaPlayStatusTmp = this.dlnaPlayStatus;
		DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
		if (null != deviceItem) {
			if (!TextUtils.isEmpty(this.deviceUUID)
					&& !TextUtils.isEmpty(deviceItem.devInfoExt.deviceUUID)
					&& this.deviceUUID.equals(deviceItem.devInfoExt.deviceUUID)) {
				AppContext.setCurrentTrackSource(dlnaTrackSource);
				AppContext.setLastPlayStatus(dlnaPlayStatusTmp);
			}
		}
		if (!dlnaPlayStatusTmp.equals(playStatus)) {

			this.dlnaPlayStatus = playStatus;
			DeviceItem d = DeviceManager.getInstance().getDeviceByUuid(this.deviceUUID);
			// On a change to PLAYING with source "RadioNet", "title-playUri" is compared with the
			// device's radiodePlayingInfo. The two flags are set once per match, guarded by
			// radiodeStartToPlay_PlaylogSent.
			if (playStatus.equals("PLAYING")) {
				if (dlnaTrackSource.equals("RadioNet")) {
					String playingInfo = albumInfo.title + "-"
							+ albumInfo.playUri;
					if (d != null && playingInfo.equals(d.radiodePlayingInfo)) {
						if (!d.radiodeStartToPlay_PlaylogSent) {
							d.radiodeStartToPlay_PlaylogSent = true;
							d.Radiode_Played = true;
						}
					}
				}
			}

			updateUI("play status update");

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			updateDragUI("play status update", msgItem);
			MenuSlideManager.getInstance().notifyFragmentHide();
		}
	}

	/**
	 * Calls updateStartTime on the same timer whose isValidate() gates setDlnaPlayStatus and
	 * onMetadataChange, and only then applies the status.
	 */
	public void setDlnaPlayStatusByLocal(String playStatus) {

		mPausePlayDelayedTimer.updateStartTime();

		if (!this.dlnaPlayStatus.equals(playStatus)) {

			this.dlnaPlayStatus = playStatus;

			updateUI("play status update");

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			updateDragUI("play status update", msgItem);
			MenuSlideManager.getInstance().notifyFragmentHide();
		}
	}

	/**
	 * groupOpt runs on every call, before the change test. The new string is stored before
	 * parsing, so a malformed payload is not retried until the string changes. The expected shape
	 * is {"slaves": n, "slave_list": [...]}, and any exception ends the reconciliation.
	 */
	public void setDlnaSlaveList(String slaveList) {
		String slavelistTmp = this.dlnaSlaveList;

		groupOpt(slaveList);

		if (!slavelistTmp.equals(slaveList)) {
			this.dlnaSlaveList = slaveList;

			try {
				JSONObject jsonObject = new JSONObject(slaveList);
				// 获取从机个数
				int slaveCount = jsonObject.getInt("slaves");

				List<DeviceItem> slave_list = new ArrayList<DeviceItem>();
				List<DeviceItem> delete_list = new ArrayList<DeviceItem>();

				if (slaveCount >= 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("slave_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						DeviceItem slaveTmp2 = DeviceItem.withJsonConvert(jo);
						slaveTmp2.Router = deviceUUID;
						slave_list.add(slaveTmp2);

						// New slaves are subscribed to the UPnP listener only while the
						// application is in the foreground.
						if (ZentaliaApplication.instance.isForeground)
							ZentaliaApplication.upnpListener
									.subscribeDevice(slaveTmp2.uuid);
					}
				}

				SlaveDeviceManager slaveManager = SlaveDeviceManager.getInstance();
				// Every add and remove between this call and unlock() is bracketed as one update.
				slaveManager.lockDevices();
				boolean slaveChanged = false;
				List<DeviceItem> ds = slaveManager.getDevicesByMaster(deviceUUID);
				for (int i = 0; i < ds.size(); i++) {

					DeviceItem d = ds.get(i);
					// Each known slave of this master is first marked for removal. The mark is
					// cleared when the same UUID appears in the report, and whatever is still
					// marked afterwards is removed. For example, known A and B with reported A and
					// C leaves A updated, C added and B removed.
					d.needremoved = 1;
				}

				for (int i = 0; i < slave_list.size(); i++) {
					DeviceItem del = slave_list.get(i);

					boolean bExist = false;
					for (int j = 0; j < ds.size(); j++) {
						DeviceItem d = ds.get(j);

						if (d.uuid.equals(del.uuid)) {
							bExist = true;
							d.pendMask = del.pendMask;
							// In the background, a changed pendMask is copied onto the main-list
							// device, and slaveChanged then triggers updateMaskDragUI after
							// unlock.
							if (!ZentaliaApplication.instance.isForeground) {
								DeviceItem deviceInMainList = DeviceManager
										.getInstance().getDeviceByUuid(d.uuid);
								if (null != deviceInMainList) {

									if (!deviceInMainList.pendMask.equals(
											d.pendMask)) {
										deviceInMainList.pendMask = d.pendMask;
										slaveChanged = true;
									}
									deviceInMainList.Router = d.Router;
								}
							}

							// 更新从机
							d.devInfoExt.setDlnaChannel(
									del.devInfoExt.getDlnaChannel());
							d.devInfoExt.setDlnaCurrentVolume(
									del.devInfoExt.getDlnaCurrentVolume());
							d.devInfoExt.setDlnaDesireMute(
									del.devInfoExt.getDlnaDesireMute());
							d.devInfoExt.setBatteryPercent(
									del.devInfoExt.batteryFlag,
									del.devInfoExt.getBatteryPercent());

							d.needremoved = 0;

							updateSlaveDragUI(d.uuid);
							break;
						}
					}

					// A reported UUID not yet known under this master is added to
					// SlaveDeviceManager and announced to the drag UI.
					if (bExist == false) {
						slaveManager.addDevice(del.uuid, del);
						delete_list.add(del);
						AddSlaveDragUI(del.uuid);
					}
				}

				for (int i = 0; i < ds.size(); i++) {

					DeviceItem d = ds.get(i);
					if (d.needremoved == 1) {

						DeviceItem dO = slaveManager.findDevice(d.uuid);
						if (null != dO) {
							DeviceItem clear_item = dO.cloneVal();
							clear_item.pendSlave = "master";
							clear_item.Router = "";
							clear_item.RouterAlias = "";
							clear_item.devStatus.setInternet(1);
							clear_item.devStatus.ssid = dO.ssidName;
						}
						// Each slave still marked is removed from the manager, and its removal is
						// announced to the drag UI.
						slaveManager.removeDevice(d.uuid);
						RemoveSlaveDragUI(d.uuid);
					}
				}

				// Must be reached for each lockDevices call. It comes before updateMaskDragUI, so
				// listeners run outside the locked section.
				slaveManager.unlock();

				if (slaveChanged == true) {
					updateMaskDragUI();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops reports while mProgressDelayedTimer is refreshing, or while it is not valid on older
	 * devices. Negative ticks and unchanged ticks are ignored.
	 */
	public synchronized void setDlnaTickTime(long tickTime) {

		if (mProgressDelayedTimer.isRefreshing()) {
			AppLogger.debug("setDlnaTickTime isRefreshing");
			return;
		}

		if (!mProgressDelayedTimer.isValidate() && upnp_version < 1000) {
			return;
		}

		if (this.dlnaTickTime != tickTime && tickTime >= 0) {
			this.dlnaTickTime = tickTime;

			updateUI("tick time update ");
		}
	}

	/**
	 * Same as setDlnaTickTime, except validity comes from mProgressAutoDelayedTimer and each
	 * dropped report is logged at debug level.
	 */
	public synchronized void setDlnaTickTimeByAuto(long tickTime) {

		if (mProgressDelayedTimer.isRefreshing()) {
			AppLogger.debug("setDlnaTickTimeByAuto isRefreshing");
			return;
		}

		if (!mProgressAutoDelayedTimer.isValidate() && upnp_version < 1000) {
			AppLogger.debug("setDlnaTickTimeByAuto isValidate  && <1000");
			return;
		}

		if (this.dlnaTickTime != tickTime && tickTime >= 0) {
			this.dlnaTickTime = tickTime;

			updateUI("tick time update ");
		}
	}
	/**
	 * Same gates as setDlnaTickTimeByAuto, without logging. Its action string "local tick time
	 * update " matches no branch in updateUI, so it goes to notifyOtherUpdate.
	 */
	public synchronized void setDlnaTickTimeByAutoNew(long tickTime) {

		if (mProgressDelayedTimer.isRefreshing()) {
			return;
		}

		if (!mProgressAutoDelayedTimer.isValidate() && upnp_version < 1000) {
			return;
		}

		if (this.dlnaTickTime != tickTime && tickTime >= 0) {
			this.dlnaTickTime = tickTime;

			updateUI("local tick time update ");
		}
	}

	/**
	 * Calls updateStartTime on mProgressDelayedTimer before storing, with no gate of its own.
	 */
	public synchronized void setDlnaTickTimeByLocal(long tickTime) {

		mProgressDelayedTimer.updateStartTime();

		if (this.dlnaTickTime != tickTime && tickTime >= 0) {
			this.dlnaTickTime = tickTime;

			updateUI("tick time update ");
		}
	}
	/**
	 * Like setDlnaTickTimeByLocal, but its action string lands in updateUI's notifyOtherUpdate
	 * branch.
	 */
	public synchronized void setDlnaTickTimeByLocalnew(long tickTime) {

		mProgressDelayedTimer.updateStartTime();

		if (this.dlnaTickTime != tickTime && tickTime >= 0) {
			this.dlnaTickTime = tickTime;

			updateUI("local tick time update ");
		}
	}

	/**
	 * Only -1 is mapped, to 0; any other value, including other negatives such as -5, is stored as
	 * given.
	 */
	public void setDlnaTotalTime(long totalTime) {
		if (this.dlnaTotalTime != totalTime) {
			if (totalTime == -1) {
				this.dlnaTotalTime = 0;
			} else if (totalTime > 0) {
				this.dlnaTotalTime = totalTime;
			} else {
				this.dlnaTotalTime = totalTime;
			}
		}
	}

	/**
	 * The metadata is reprocessed when it changed, or when the old or new string is empty; the
	 * progress timer is reset first. The parser is chosen by the first match in this order:
	 * Spotify medium, any Alexa medium, JSON metadata source, jalsaLin source, a source containing
	 * Rhapsody or AldiLife, the exact medium "THIRD-DLNA", a source containing "newTuneIn", then
	 * DIDL.
	 */
	public void setDlnaTrackMetaData(String metaData) {

		String oldMetaTmp = this.dlnaTrackMetaData;

		if (!oldMetaTmp.equals(metaData) || TextUtils.isEmpty(oldMetaTmp)
				|| TextUtils.isEmpty(metaData)) {

			mProgressDelayedTimer.resetDelayedTimer();

			this.dlnaTrackMetaData = metaData;

			AlbumInfo albumInfoTmp = null;

			if (isSpotifyPlay()) {
				try {
					albumInfoTmp = SpotifyAlbumParser.parseAlbum(metaData);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			else if (isAlexaOrPandora()) {
				try {
					albumInfoTmp = AlexaAlbumParser.parseAlbumInfo(metaData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (SourceTypeChecker
					.isJsonMetadataSource(getDlnaTrackSource())) {
				// Unlike the other parsers, this call is not wrapped in try/catch, so an exception
				// here propagates out of the setter.
				albumInfoTmp = DidlUtils.parseAlbumInfoJson(metaData);
			}

			else if (SourceTypeChecker
					.isJalsaLin(getDlnaTrackSource())) {
				try {
					albumInfoTmp = JalsaLinParser.parseJalsaLinInfo(metaData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (getDlnaTrackSource().contains("Rhapsody")
					|| getDlnaTrackSource().contains("AldiLife")) {
				try {
					albumInfoTmp = RhapsodyInfoParser.parseTrackInfo(metaData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if ("THIRD-DLNA".equals(getDlnaPlayMedium())) {
				try {
					albumInfoTmp = DidlUtils.parseAlbumInfo(metaData);
				} catch (Exception e) {

					AppLogger.error("PLAYER-UI", "update metadata parse  albumInfo failure: " + e.getMessage() + " ===" + metaData);
				}

				if (albumInfoTmp != null) {
					albumInfoTmp.title = DidlXml.cleanText(albumInfoTmp.title);
					albumInfoTmp.artist = DidlXml.cleanText(albumInfoTmp.artist);
				}
			}

			else if (getDlnaTrackSource().contains("newTuneIn")) {
				try {
					albumInfoTmp = TrackMetaParser.parseTrackMetadata(metaData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else {
				try {
					albumInfoTmp = DidlUtils.parseAlbumInfo(metaData);
				} catch (Exception e) {

					AppLogger.error("PLAYER-UI", "update metadata parse  albumInfo failure: " + e.getMessage() + " ===" + metaData);
				}
			}

			// If parsing failed, albumInfo stays as it was, but history, the drag-UI notification
			// and updateUI below still run.
			if (albumInfoTmp != null) {
				// AirPlay cover paths are relative to the device
				if (isAirPlay()) {
					String master_uuid = getDeviceUUID();
					DeviceManager dm = DeviceManager.getInstance();
					DeviceItem deviceInMainList = dm.getDeviceByUuid(master_uuid);

					if (null != deviceInMainList) {

						if (!TextUtils.isEmpty(albumInfoTmp.albumArtURI)) {
							String tmp = "http://" + deviceInMainList.IP
									+ albumInfoTmp.albumArtURI;
							albumInfoTmp.albumArtURI = tmp;
						}
					}
				}

				// Title plus artist, taken before the merge, decides whether the cover
				// notifications fire. For example, "Song"+"Band" changing to "Song"+"Other" fires
				// them. This line dereferences albumInfo before the null check below.
				String oldMatch = this.albumInfo.title + this.albumInfo.artist;
				String newMatch = albumInfoTmp.title + albumInfoTmp.artist;

				if (this.albumInfo != null) {

					// Douban and JalsaLin results replace albumInfo. If the current object is of
					// another class, a new instance is built from the generic fields via parse,
					// plus the subclass fields. Rhapsody, Alexa and Spotify results replace it
					// directly. Any other type is merged into the existing object, which keeps
					// that object's class.
					if (albumInfoTmp instanceof DoubanAlbumInfo) {
						if (!(this.albumInfo instanceof DoubanAlbumInfo)) {
							DoubanAlbumInfo newAlbum = new DoubanAlbumInfo();

							newAlbum.parse(albumInfoTmp);
							newAlbum.StationID = ((DoubanAlbumInfo) albumInfoTmp).StationID;
							newAlbum.SongID = ((DoubanAlbumInfo) albumInfoTmp).SongID;
							newAlbum.Songlike = ((DoubanAlbumInfo) albumInfoTmp).Songlike;
							this.albumInfo = newAlbum;
							this.albumInfo.sourceType = getDlnaTrackSource();
						} else {
							this.albumInfo = albumInfoTmp;
							this.albumInfo.sourceType = getDlnaTrackSource();
						}

					} else if (albumInfoTmp instanceof JalsaLinAlbumInfo) {

						if (!(this.albumInfo instanceof JalsaLinAlbumInfo)) {
							JalsaLinAlbumInfo newAlbum = new JalsaLinAlbumInfo();
							newAlbum.parse(albumInfoTmp);
							newAlbum.parseChildItem((JalsaLinAlbumInfo) albumInfoTmp);
							this.albumInfo = newAlbum;
							this.albumInfo.sourceType = getDlnaTrackSource();
						} else {

							this.albumInfo = albumInfoTmp;
							this.albumInfo.sourceType = getDlnaTrackSource();
						}
					} else if (albumInfoTmp instanceof RhapsodyAlbumInfo) {

						this.albumInfo = albumInfoTmp;
						this.albumInfo.sourceType = getDlnaTrackSource();
					} else if (albumInfoTmp instanceof AlexaAlbumInfo) {
						this.albumInfo = albumInfoTmp;
						this.albumInfo.sourceType = getDlnaTrackSource();
					} else if (albumInfoTmp instanceof SpotifyAlbumInfo) {
						this.albumInfo = albumInfoTmp;
						this.albumInfo.sourceType = getDlnaTrackSource();
					}

					else {
						this.albumInfo.parse(albumInfoTmp);
						this.albumInfo.sourceType = getDlnaTrackSource();
					}

				}

				// The URIs come from the freshly parsed object, not from the merged albumInfo.
				setDlnaTrackURI(albumInfoTmp.playUri);
				setDlnaAlbumArtURI(albumInfoTmp.albumArtURI);

				if (!oldMatch.equals(newMatch)) {
					updateUI("album cover update ");

					MessageDataItem msgItem = new MessageDataItem();
					msgItem.strDevUUID = getDeviceUUID();
					updateDragUI("album cover update ", msgItem);
				}
			}
			// Receives albumInfo after the merge, or the unchanged object if parsing failed.
			addHistory(albumInfo);

			MessageDataItem msgItem = new MessageDataItem();
			msgItem.strDevUUID = getDeviceUUID();
			updateDragUI("Action_Update_DragUI_AlbumInfo", msgItem);

			updateUI("album info update ");

		}

		// Runs on every call, even when the metadata was identical and nothing above ran.
		onMetadataChange();

	}

	public void setDlnaTrackSource(String trackSource) {

		String trackSourceTmp = this.dlnaTrackSource;

		// sourceType is updated even when the source itself is unchanged. A null argument would be
		// stored, and the equals call on the next invocation would then throw.
		albumInfo.sourceType = trackSource;

		if (trackSourceTmp.equals(trackSource))
			return;

		this.dlnaTrackSource = trackSource;

		updateUI("tracksource update ");

	}

	public void setDlnaTrackURI(String trackURI) {
		if (!this.dlnaTrackURI.equals(trackURI)) {
			this.dlnaTrackURI = trackURI;
		}

	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}

	public void setSilenceUpgradeTime(String time) {
		this.silenceUpgradeTime = time;
	}

	/**
	 * Overwrites the stamp shared by the channel setter and the two-argument volume setter. The
	 * value must parse as an int, or the next stamped update throws.
	 */
	public synchronized void setTimeStamp(String timestamp) {
		lastStamp = timestamp;

	}

	public void setVerUpdateFlag(int verUpdateFlag) {
		this.verUpdateFlag = verUpdateFlag;
	}

	/**
	 * Sends two drag-UI notifications for this device: the version update and the firmware update.
	 */
	private void notifyVerUpdateFlag() {
		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = getDeviceUUID();
		updateDragUI("Action_Update_DragUI_Version", msgItem);
		updateDragUI("Update_Firmware_Fabriq", msgItem);
	}

	/**
	 * Acts only for the selected device. The action must match a branch string exactly, including
	 * any trailing space. "mute update ", "tracksource update ", "album cover update " and "local
	 * tick time update " all fall to notifyOtherUpdate. The same string becomes the broadcast
	 * Intent action, with the UUID attached as the "DeviceUUID" extra.
	 */
	private void updateUI(String action) {

		if (!isSelectedUUID())
			return;

		if (action.equals("play status update")) {
			PlayStatusNotifier.getInstance().notifyPlayStatusUpdate("");
		} else if (action.equals("tick time update ")) {
			PlayStatusNotifier.getInstance().notifyTickTimeUpdate("");

		} else if (action.equals("volume update ")) {
			PlayStatusNotifier.getInstance().notifyVolumeUpdate("");

		} else if (action.equals("play mode update ")) {
			PlayStatusNotifier.getInstance().notifyPlayModeUpdate("");

		} else if (action.equals("album info update ")) {
			PlayStatusNotifier.getInstance().notifyAlbumInfoUpdate("");

		} else if (action.equals("channel update ")) {
			PlayStatusNotifier.getInstance().notifyChannelUpdate("");
		} else {
			PlayStatusNotifier.getInstance().notifyOtherUpdate("");
		}

		Intent intent = new Intent();
		intent.setAction(action);

		intent.putExtra("DeviceUUID", getDeviceUUID());
		ZentaliaApplication.instance.sendBroadcast(intent);
	}

	/**
	 * Sends both the full drag-UI update and the album-cover update for the given slave UUID.
	 */
	private void updateSlaveDragUI(String strDevUUID) {
		if ((strDevUUID == null) || (strDevUUID.length() == 0)) {
			return;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = strDevUUID;

		RightFragMenuNotifier.getInstance().notifyDragUiAllUpdate(msgItem);

		updateDragUICover(strDevUUID);

	}

	private void updateDragUICover(String strDevUUID) {
		if ((strDevUUID == null) || (strDevUUID.length() == 0)) {
			return;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = strDevUUID;

		RightFragMenuNotifier.getInstance().notifyDragUiAlbumCoverUpdate(msgItem);

	}

	private void AddSlaveDragUI(String strDevUUID) {
		if ((strDevUUID == null) || (strDevUUID.length() == 0)) {
			return;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = strDevUUID;

		RightFragMenuNotifier.getInstance().notifyDragUiSlaveAdded(msgItem);

	}

	private void RemoveSlaveDragUI(String strDevUUID) {
		if ((strDevUUID == null) || (strDevUUID.length() == 0)) {
			return;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = strDevUUID;

		RightFragMenuNotifier.getInstance().notifyDragUiSlaveRemoved(msgItem);

	}

	/**
	 * Announces the master's own UUID through the slave-added notification. setDlnaSlaveList calls
	 * it after a background pendMask change.
	 */
	private void updateMaskDragUI() {
		if ((getDeviceUUID().length() == 0)) {
			return;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = getDeviceUUID();

		RightFragMenuNotifier.getInstance().notifyDragUiSlaveAdded(msgItem);

	}

	/**
	 * Volume, channel, firmware and version actions each have their own notification. Every other
	 * action, such as battery, play status or album info, goes to notifyDragUiAllUpdate.
	 */
	public void updateDragUI(String strAction, MessageDataItem msg) {
		if ((getDeviceUUID().length() == 0)) {
			return;
		}

		if (strAction.equals("Action_Update_DragUI_Volume")) {
			RightFragMenuNotifier.getInstance().notifyDragUiVolumeUpdate(msg);
			return;
		}

		if (strAction.equals("Action_Update_DragUI_Channel")) {
			RightFragMenuNotifier.getInstance().notifyDragUiChannelUpdate(msg);
			return;
		}

		if (strAction.equals("Update_Firmware_Fabriq")) {
			RightFragMenuNotifier.getInstance().notifyFirmwareUpdate(msg);
			return;
		}

		if (strAction.equals("Action_Update_DragUI_Version")) {
			RightFragMenuNotifier.getInstance().notifyDragUiVersionUpdate(msg);
			return;
		}

		RightFragMenuNotifier.getInstance().notifyDragUiAllUpdate(msg);

	}

	public void updateDragUI_Group_Volume() {
		if ((getDeviceUUID().length() == 0)) {
			return;
		}

		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = getDeviceUUID();
		RightFragMenuNotifier.getInstance().notifyDragUiGroupVolumeUpdate(msgItem);

	}

	/**
	 * playUri must be non-null. The non-short-circuit | evaluates all three checks. jalsaLin
	 * sources are never recorded.
	 */
	private void addHistory(AlbumInfo info) {
		if (info == null || info.playUri.trim().length() <= 0) {
			return;
		}

		String sourceType = info.getSourceType();
		boolean record = SourceTypeChecker.isRecordableSource(sourceType)
				| SourceTypeChecker.isRecordableStream(sourceType)
				| SourceTypeChecker.isRecordableStation(sourceType);
		if (SourceTypeChecker.isJalsaLin(sourceType)) {
			record = false;
		}

		// keep the history below 100 entries
		if (AlbumActions.getAlbumCount() >= 100) {
			AlbumActions.queueAlbum(AlbumActions.getCurrentAlbum());
		}

		// The queue step above runs at 100 entries or more, whether or not this entry is recorded.
		// Saving happens only when one of the three recordable checks passed and the source is not
		// jalsaLin.
		if (record) {
			AlbumActions.saveAlbum(info);
		}
	}

	/**
	 * Acts only when this device is the group master. While joining it does nothing; otherwise, if
	 * an exit is in progress, the raw slave list is checked for the leaving slave.
	 */
	private void groupOpt(String slaveList) {
		String currDev2 = deviceUUID;
		String currDev = currDev2;

		if (currDev != null && currDev.equals(ZentaliaApplication.instance.mediaBridge.getGroupMasterUuid())) {
			if (!ZentaliaApplication.instance.mediaBridge.isJoiningGroup())
			{
				if(!ZentaliaApplication.instance.mediaBridge.isExitingGroup())
				{
					return;
				}
				exitGroupOpt(slaveList);
			}
		}
	}

	private void exitGroupOpt(String slaveList) {
		String uuid = ZentaliaApplication.instance.mediaBridge.getExitingSlaveUuid();
		// A plain substring test on the raw JSON. The exit is marked done once the leaving slave's
		// UUID no longer appears anywhere in it. getExitingSlaveUuid must not return null here.
		if (!slaveList.contains(uuid)) {
			ZentaliaApplication.instance.mediaBridge.setExitedGroup(true);
		}

	}

	/**
	 * Unlike the one-argument form, this caps only the upper end: 150 is stored as 100, while a
	 * negative value is stored as given. The notification is skipped only when both the stored
	 * percent and mains are 0, so (0,0) is stored silently and (1,0) notifies.
	 */
	public void setBatteryPercent(int mains, int power) {
		this.batteryFlag = mains;
		if (power != 0) {
			if (power >= 100) {
				this.batteryPercent = 100;
			} else {
				this.batteryPercent = power;
			}
		} else if (power == 0) {
			this.batteryPercent = power;
		}
		if(this.batteryPercent ==0 && mains ==0)
		{
			return;
		}
		MessageDataItem msgItem = new MessageDataItem();
		msgItem.strDevUUID = getDeviceUUID();
		updateDragUI("Action_Update_DragUI_Battery", msgItem);
	}

	/**
	 * Applies the same drag and window checks as the one-argument setter. It then drops reports
	 * while the progress timer is refreshing, or while the volume timer is not valid, with no
	 * upnp_version bypass. After that come a 300 ms throttle and the stamp ordering shared with
	 * the channel setter.
	 */
	public synchronized void setDlnaCurrentVolume(int volume, String timestamp) {
		{
			if (DlgOperateGroupDevice.volumeDragState == 2
					|| ZentaliaApplication.instance.mediaBridge.getPlayMode() == 2) {
				startOperateVolumeDelayTime = System.currentTimeMillis();
				bDelayVolumeProcess = true;
				DlgOperateGroupDevice.volumeDragState = 0;
				ZentaliaApplication.instance.mediaBridge.setVolume(0);

				return;
			} else if (DlgOperateGroupDevice.volumeDragState == 1
					|| ZentaliaApplication.instance.mediaBridge.getPlayMode() == 1) {
				return;
			}

			else if (DlgOperateGroupDevice.volumeDragState == 0
					|| ZentaliaApplication.instance.mediaBridge.getPlayMode() == 0) {
				if (bDelayVolumeProcess && (System.currentTimeMillis()
						- startOperateVolumeDelayTime) <= (5 * 1000)) {
					return;
				}
				bDelayVolumeProcess = false;
			}

			if (mProgressDelayedTimer.isRefreshing()) {
				return;
			}

			if (!mVolumeDelayedTimer.isValidate())
			{
				return;
			}

			// Reports at t and t+200 leave only the first past this point; a report at t+400 goes
			// on. The throttle time is updated before the stamp check, so a report rejected by its
			// stamp still restarts the 300 ms.
			if (System.currentTimeMillis() - startVolumeTime <= 300) {
				return;
			}
			startVolumeTime = System.currentTimeMillis();

			int lstamp = Integer.parseInt(timestamp);
			int lastStampint = Integer.parseInt(lastStamp);
			// a stamp too far from the stored one resets the stored stamp
			if (Math.abs(lastStampint - lstamp) > 60 * 1000) {
				lastStamp = "0";
				lastStampint = Integer.parseInt(lastStamp);
			}
			if (this.dlnaCurrentVolume != volume
					&& (lstamp >= lastStampint || lstamp == 0)) {
				lastStamp = timestamp;
				this.dlnaCurrentVolume = volume;

				updateUI("volume update ");

				MessageDataItem msgItem = new MessageDataItem();
				msgItem.strDevUUID = getDeviceUUID();
				msgItem.obj = this.dlnaCurrentVolume;
				updateDragUI("Action_Update_DragUI_Volume", msgItem);

			}
		}
	}

	/**
	 * Per-instance throttle time, unlike the static drag-suppression fields.
	 */
	long startVolumeTime = 0;

}
