/*
 * Sends UPnP actions to one speaker on behalf of a DeviceItem: transport, seek, volume, queues,
 * presets, alarms and service sign-in. Each call resolves the speaker's Device from the registry
 * by uuid at call time. It then either delegates to a command helper or builds the action itself
 * in send. Replies arrive asynchronously on the given ResultCallback, and state reads write the
 * reported volume, play status, track and times into the item's DeviceInfoExt. A single shared
 * daemon thread runs the progress timer, which polls transport and position between
 * startProgressTimer and stopProgressTimer.
 */
package app.upnp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceRegistry;
import com.galsaza.model.PresetModeItem;
import com.galsaza.utils.PlayListXmlBuilder;
import com.galsaza.utils.source.SourceCurrentQueueItem;

import app.didl.DidlUtils;
import app.peltefen.AlarmQueueCommands;
import app.peltefen.ControlCommands;
import listinfo.ListInfoItem;
import logging.AppLogger;
import preset.PresetItem;
import preset.PresetParser;
import upnp.callback.ResultCallback;
import upnp.callback.UpnpHelper;
import upnp.control.QueueCommands;
import upnp.control.SpotifyCommands;

/**
 * The UPnP control of one Wi-Fi speaker (one DeviceItem): its play queue, transport, volume and
 * mute, presets, alarms and the music services' sign-in on the speaker. Each call looks up the
 * speaker's UPnP device by the item's uuid and sends one action; the outcome goes to the given
 * callback. The position and transport state that the speaker reports are written to the item's
 * DeviceInfoExt, the progress timer asking for them while it runs.
 */
public class AlarmService extends UpnpHelper {

    /** The play-queue service of a speaker. */
    public static final UpnpServices playQueueService = UpnpServices.PlayQueue;

    /**
     * This is the name of the queue the speaker is playing. getQueueIndex, browseCurrentQueue and
     * browseQueueRange all address it.
     */
    private static final String CURRENT_QUEUE = "CurrentQueue";

    /** The seconds that seekForward and seekBackward move, as the player pages count them. */
    private static final int SEEK_STEP = 15;

    /** The period of the progress timer: one second. */
    private static final long PROGRESS_PERIOD_MS = 1000;

    /**
     * One daemon thread is shared by every instance, so polling never keeps the process alive.
     * scheduleWithFixedDelay counts each period from the end of the previous run, across all
     * speakers on this thread.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "upnp-progress");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The item's uuid selects the Device on each call, and its devInfoExt receives the reported
     * state.
     */
    private final DeviceItem deviceItem;
    /**
     * This field is non-null exactly while polling. It is read and written only under this
     * object's lock, so a second start does not schedule a second task.
     */
    private ScheduledFuture<?> progressTask;

    /** The current queue of a speaker, read from its play queue. */
    public interface PlaylistErrorCallback {
        /**
         * Receives the parsed current queue. Transport failures and parse failures go to onError
         * instead.
         */
        void onSuccess(SourceCurrentQueueItem item);

        /**
         * onError forwards to onFailure, which by default only logs. An implementer that overrides
         * onError skips that log.
         */
        default void onError(Throwable error) {
            onFailure(error);
        }

        default void onFailure(Throwable error) {
            AppLogger.error("UPnP", "browse current queue failed: " + error);
        }
    }

    /** A player event of the speaker, as the player pages subscribe to it. */
    public static class PlayerEvent {
    }

    public AlarmService(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    /**
     * This method is static: it works on a Device directly, with no DeviceItem or instance needed.
     */
    public static void fetchControlDeviceInfo(Device device, ResultCallback callback) {
        ControlCommands.getControlDeviceInfo(device, callback);
    }

    /** Three tries, as the retrying command's own example counts them. */
    public static void fetchStreamCapability(Device device, ResultCallback callback) {
        ControlCommands.retryCommand(device, 3, callback);
    }

    /**
     * The Device is looked up anew on every call rather than cached, so the instance follows
     * whatever the registry currently holds for the uuid.
     */
    private Device device() {
        return DeviceRegistry.getInstance().findDevice(deviceItem.uuid);
    }

    /**
     * The result may be null, and every use below checks it before reading or writing.
     */
    private DeviceInfoExt info() {
        return deviceItem.devInfoExt;
    }

    // ---- life cycle and state

    /** Reads the speaker's volume and its transport and position state once. */
    public void init() {
        ControlCommands.getVolume(device(), new ResultCallback() {
            @Override
            public void onError(Throwable error) {
                AppLogger.error("UPnP", "GetVolume failed: " + error);
            }

            @Override
            public void onSuccess(Map result) {
                // CurrentVolume arrives as an object whose text is parsed to an int, so "35"
                // becomes 35.
                Object volume = result != null ? result.get("CurrentVolume") : null;
                if (volume != null && info() != null) {
                    info().setDlnaCurrentVolume(Integer.parseInt(volume.toString()));
                }
            }
        });
        // The two reads are sent back to back without waiting. Their replies may arrive in either
        // order, and each writes different fields.
        requestTransportInfo();
        requestPositionInfo();
    }

    /** Starts the progress timer. */
    public void start() {
        startProgressTimer();
    }

    /**
     * The first poll runs at once (delay 0), then one second after each run ends. Calling this
     * again while the timer runs does nothing.
     */
    public synchronized void startProgressTimer() {
        if (progressTask == null) {
            progressTask = timer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    requestTransportInfo();
                    requestPositionInfo();
                }
            }, 0, PROGRESS_PERIOD_MS, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stopProgressTimer() {
        if (progressTask != null) {
            // cancel(false) lets a run already in progress finish. Replies to actions that were
            // already sent can still arrive and update the DeviceInfoExt.
            progressTask.cancel(false);
            progressTask = null;
        }
    }

    /** Asks the speaker for its position and writes the track, its length and the tick. */
    public void requestPositionInfo() {
        send(UpnpServices.Transport, "GetPositionInfo", new ResultCallback() {
            @Override
            public void onError(Throwable error) {
                AppLogger.debug("UPnP", "GetPositionInfo failed: " + error);
            }

            @Override
            public void onSuccess(Map result) {
                DeviceInfoExt ext = info();
                if (ext == null || result == null) {
                    return;
                }
                // The track URI and metadata are written only when present, so a reply that lacks
                // them keeps the previous values.
                if (result.get("TrackURI") != null) {
                    ext.setDlnaTrackURI(result.get("TrackURI").toString());
                }
                if (result.get("TrackMetaData") != null) {
                    ext.setDlnaTrackMetaData(result.get("TrackMetaData").toString());
                }
                // The times are always written and fall to 0 when absent or unparsable. For
                // example, a RelTime of "0:01:30" becomes a tick of 90 seconds.
                ext.setDlnaTotalTime(seconds(result.get("TrackDuration")));
                ext.setDlnaTickTimeByAuto(seconds(result.get("RelTime")));
            }
        });
    }

    /** Asks the speaker for its transport state and writes it as the play status. */
    public void requestTransportInfo() {
        send(UpnpServices.Transport, "GetTransportInfo", new ResultCallback() {
            @Override
            public void onError(Throwable error) {
                AppLogger.debug("UPnP", "GetTransportInfo failed: " + error);
            }

            @Override
            public void onSuccess(Map result) {
                // The state is stored as the speaker's own text, such as PLAYING or
                // PAUSED_PLAYBACK, with no mapping.
                Object state = result != null ? result.get("CurrentTransportState") : null;
                if (state != null && info() != null) {
                    info().setDlnaPlayStatus(state.toString());
                }
            }
        });
    }

    /**
     * updatePositionInfo, refreshPosition and commit are aliases for one position read.
     * updateTransportInfo, refreshStatus and flush are aliases for one transport read.
     */
    public void updatePositionInfo() {
        requestPositionInfo();
    }

    public void refreshPosition() {
        requestPositionInfo();
    }

    public void commit() {
        requestPositionInfo();
    }

    public void updateTransportInfo() {
        requestTransportInfo();
    }

    public void refreshStatus() {
        requestTransportInfo();
    }

    public void flush() {
        requestTransportInfo();
    }

    // ---- transport

    public void play() {
        // Speed "1" is normal playback. The callback is null, so the outcome is not reported, and
        // the same holds for the transport actions below.
        send(UpnpServices.Transport, "Play", null, "Speed", "1");
    }

    public void resume() {
        play();
    }

    public void pause() {
        send(UpnpServices.Transport, "Pause", null);
    }

    public void stop() {
        send(UpnpServices.Transport, "Stop", null);
    }

    public void stopPlayback() {
        stop();
    }

    public void next() {
        send(UpnpServices.Transport, "Next", null);
    }

    public void previous() {
        send(UpnpServices.Transport, "Previous", null);
    }

    /** Seeks to the given second of the track. */
    public void seek(int seconds) {
        // Negative targets clamp to 0. The target is written as h:mm:ss, so 3725 seconds gives
        // "1:02:05" and 90 gives "0:01:30". Locale.US keeps the digits ASCII whatever the device
        // language.
        long s = Math.max(0, seconds);
        String target = String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        send(UpnpServices.Transport, "Seek", null, "Unit", "REL_TIME", "Target", target);
    }

    public void seekTo(int seconds) {
        seek(seconds);
    }

    public void seekToEnd() {
        // With no DeviceInfoExt the seek goes to 0.
        seek(info() != null ? (int) info().getDlnaTotalTime() : 0);
    }

    public void seekForward() {
        // From a tick of 40, forward seeks to 55 and backward seeks to 25. Backward from 10 gives
        // -5, which seek clamps to 0.
        seek((info() != null ? (int) info().getDlnaTickTime() : 0) + SEEK_STEP);
    }

    public void seekBackward() {
        seek((info() != null ? (int) info().getDlnaTickTime() : 0) - SEEK_STEP);
    }

    /** The loop mode of the speaker's queue. */
    public void setPlayMode(int mode) {
        // The helper is given no callback, so the outcome is not reported; volume, mute and
        // channel below work the same way.
        QueueCommands.setQueueLoopMode(mode, device(), null);
    }

    public void setVolume(int volume) {
        ControlCommands.setVolume(volume, device(), null);
    }

    public void setMute(boolean mute) {
        ControlCommands.setMute(mute, device(), null);
    }

    public void setDesireMute(boolean mute) {
        setMute(mute);
    }

    public void setChannel(int channel) {
        ControlCommands.setChannel(channel, device(), null);
    }

    /** Starts or ends the speaker's room calibration. */
    public void calibrate(String mode) {
        send(UpnpServices.Calibration, "Calibrate", null, "Mode", mode);
    }

    // ---- play queue

    public void createQueue(String queueContext, ResultCallback callback) {
        QueueCommands.createQueue(queueContext, device(), callback);
    }

    public void browseQueue(String queueName, ResultCallback callback) {
        QueueCommands.browseQueue(device(), queueName, callback);
    }

    /**
     * requestInfo and getQueueContext are aliases of browseQueue, and the callback gets the browse
     * outputs unchanged.
     */
    public void requestInfo(String queueName, ResultCallback callback) {
        browseQueue(queueName, callback);
    }

    public void getQueueContext(String queueName, ResultCallback callback) {
        browseQueue(queueName, callback);
    }

    /** The index that the current queue plays ("CurrentIndex"). */
    public void getQueueIndex(ResultCallback callback) {
        QueueCommands.getQueueIndex(CURRENT_QUEUE, device(), callback);
    }

    /** Reads the current queue, its source and its tracks. */
    public void browseCurrentQueue(final PlaylistErrorCallback callback) {
        // A missing QueueContext is parsed as empty text. That gives an empty queue with an empty
        // track list, not an error.
        browseQueue(CURRENT_QUEUE, new ResultCallback() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(Map result) {
                Object context = result != null ? result.get("QueueContext") : null;
                // A parse exception is sent to onError, so malformed XML reaches the callback
                // instead of escaping this callback.
                try {
                    callback.onSuccess(parseQueue(context != null ? context.toString() : ""));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    /** Reads the current queue into the callback. */
    public void setErrorCallback(PlaylistErrorCallback callback) {
        browseCurrentQueue(callback);
    }

    /**
     * Takes the tracks start..end (counted from 1) out of the current queue, so that they can be
     * queued again elsewhere.
     */
    public void browseQueueRange(int start, int end, ResultCallback callback) {
        // The inclusive range is converted to a count, so start 3 and end 5 remove 3 tracks.
        QueueCommands.removeTracksInQueue(CURRENT_QUEUE, start, end - start + 1, device(), callback);
    }

    /** Puts the queue's tracks at insertAt of the current queue and plays them. */
    public void playQueue(String queueContext, int insertAt, int offset, ResultCallback callback) {
        QueueCommands.appendTracksInQueueEx(queueContext, insertAt, offset, 1, device(), callback);
    }

    /** Plays the named queue from the given index. */
    public void playQueue(String queueName, int index) {
        // This is the same as playQueueAt and setQueueValue: it plays a queue the speaker already
        // holds, from index, and sends no tracks.
        playQueueAt(queueName, index);
    }

    public void playQueueAt(String queueName, int index) {
        QueueCommands.playQueueWithIndex(queueName, index, device(), null);
    }

    public void setQueueValue(String queueName, int index) {
        playQueueAt(queueName, index);
    }

    /** Sends the queue, which carries where it starts; a ResultCallback among the extras hears the outcome. */
    public void playQueueByContext(String queueContext, Object... extras) {
        // Every extra is scanned, and the last ResultCallback among them wins. With none, the
        // queue is created without a callback.
        ResultCallback callback = null;
        if (extras != null) {
            for (Object extra : extras) {
                if (extra instanceof ResultCallback) {
                    callback = (ResultCallback) extra;
                }
            }
        }
        // This only creates the queue; no separate play action is sent here.
        createQueue(queueContext, callback);
    }

    public void playQueueWithName(String queueContext, String localContext, String queueName, int index) {
        playQueueWithCallback(queueContext, localContext, queueName, index, null);
    }

    /**
     * Sends the queue, then its further (local) tracks when there are any, then plays the named
     * queue from index.
     */
    public void playQueueWithCallback(String queueContext, final String localContext, final String queueName,
                                      final int index, final ResultCallback callback) {
        // The chain runs strictly in order: create, then the optional append, then play. Each step
        // is sent from the previous step's reply, and a failed create stops the chain and reports
        // to callback.
        createQueue(queueContext, new ResultCallback() {
            @Override
            public void onError(Throwable error) {
                notifyError(error, callback);
            }

            @Override
            public void onSuccess(Map result) {
                // A null or empty localContext skips the append and plays straight away.
                if (localContext != null && !localContext.isEmpty()) {
                    // The queue plays once the append has answered; when it failed, the queue plays
                    // the tracks that it holds.
                    QueueCommands.appendTracksInQueue(localContext, device(), new ResultCallback() {
                        @Override
                        public void onError(Throwable error) {
                            QueueCommands.playQueueWithIndex(queueName, index, device(), callback);
                        }

                        @Override
                        public void onSuccess(Map appended) {
                            QueueCommands.playQueueWithIndex(queueName, index, device(), callback);
                        }
                    });
                    // The return keeps the play below from being sent a second time, since the
                    // append's callbacks send it instead.
                    return;
                }
                QueueCommands.playQueueWithIndex(queueName, index, device(), callback);
            }
        });
    }

    /** Backs up a queue on the speaker. */
    public void sendBackupQueue(String queueContext, ResultCallback callback) {
        QueueCommands.backUpQueue(queueContext, device(), callback);
    }

    /** Backs up the page's queue on the speaker. */
    public void playPreset(PresetModeItem item, ResultCallback callback) {
        // The PresetModeItem is copied field by field into a SourceItemBase, the form
        // PlayListXmlBuilder takes. Its albumlist becomes the tracks.
        SourceItemBase source = new SourceItemBase();
        source.Name = item.queueName;
        source.Source = item.sourceType;
        source.SearchUrl = item.searchUrl;
        source.PicUrl = item.strImgUrl;
        source.isRadio = item.isRadio;
        source.loginUserName = item.loginUserName;
        source.requestQuality = item.requestQuality;
        source.OriginSource = item.originSource;
        sendBackupQueue(PlayListXmlBuilder.buildTracksPlayList(source, item.albumlist, 0), callback);
    }

    // ---- presets

    /** Reads the speaker's preset list ("QueueContext"). */
    public void fetchQueueContext(ResultCallback callback) {
        SpotifyCommands.getKeyMapping(device(), callback);
    }

    public void savePresets(List<PresetItem> presets, ResultCallback callback) {
        // The whole list is written every time, so callers must pass the complete list, not only
        // the changed preset.
        SpotifyCommands.setKeyMapping(PresetParser.write(presets), device(), callback);
    }

    /** Deletes the preset's queue from the speaker. */
    public void removePreset(String queueName, ResultCallback callback) {
        QueueCommands.deleteQueue(queueName, device(), callback);
    }

    public void setSpotifyPreset(List<PresetItem> presets, int index, ResultCallback callback) {
        SpotifyCommands.setSpotifyPreset(device(), index, callback);
    }

    /** Saves the list as the preset of the slot index (from 1): its queue first, then the preset list. */
    public void insertIntoQueue(ListInfoItem item, List<PresetItem> presets, int index, ResultCallback callback) {
        // insertIntoQueue and addToQueue differ only in the art URL. addAlbumsToQueue builds a
        // track list from the albums instead of a custom list.
        SourceItemBase source = source(item);
        savePreset(item, PlayListXmlBuilder.buildCustomListPlayList(source), presets, index, callback);
    }

    public void addToQueue(ListInfoItem item, String imageUrl, List<PresetItem> presets, int index, ResultCallback callback) {
        SourceItemBase source = source(item);
        source.PicUrl = imageUrl;
        savePreset(item, PlayListXmlBuilder.buildCustomListPlayList(source), presets, index, callback);
    }

    public void addAlbumsToQueue(ListInfoItem item, List<AlbumInfo> albums, List<PresetItem> presets, int index, ResultCallback callback) {
        savePreset(item, PlayListXmlBuilder.buildTracksPlayList(source(item), albums, 0), presets, index, callback);
    }

    private void savePreset(ListInfoItem item, String queueContext, final List<PresetItem> presets, final int index,
                            final ResultCallback callback) {
        // Name, queueName, source and address all take the item's name. Title falls back to the
        // name, source type to sourceType, and art and URL to empty text when the item's value is
        // null.
        final PresetItem preset = new PresetItem();
        preset.name = item.getName();
        preset.queueName = item.getName();
        preset.title = item.title != null ? item.title : item.getName();
        preset.source = item.getName();
        preset.address = item.getName();
        preset.sourceType = item.Source != null ? item.Source : item.sourceType;
        preset.artUrl = item.PicUrl != null ? item.PicUrl : "";
        preset.url = item.SearchUrl != null ? item.SearchUrl : "";
        preset.isRadio = item.isRadio;
        // The preset list is written only after the create succeeded. A failed create leaves the
        // presets untouched and goes to callback.
        createQueue(queueContext, new ResultCallback() {
            @Override
            public void onError(Throwable error) {
                notifyError(error, callback);
            }

            @Override
            public void onSuccess(Map result) {
                // The caller's list is copied, with null read as empty, so the caller's own list
                // is not changed.
                List<PresetItem> list = new ArrayList<>(presets != null ? presets : new ArrayList<PresetItem>());
                // Slots count from 1. With 3 presets, index 2 replaces the second entry, while
                // index 0 or 4 appends a fourth.
                if (index >= 1 && index <= list.size()) {
                    list.set(index - 1, preset);
                } else {
                    list.add(preset);
                }
                savePresets(list, callback);
            }
        });
    }

    /**
     * Source and SearchUrl fall back to sourceType and searchUrl when null, and the other text
     * fields fall back to empty text. userID, isRadio and albumInfos are copied as they are.
     */
    private static SourceItemBase source(ListInfoItem item) {
        SourceItemBase source = new SourceItemBase();
        source.Name = item.getName();
        source.Source = item.Source != null ? item.Source : item.sourceType;
        source.SearchUrl = item.SearchUrl != null ? item.SearchUrl : item.searchUrl;
        source.PicUrl = item.PicUrl != null ? item.PicUrl : "";
        source.Quality = item.Quality != null ? item.Quality : "";
        source.LastPlayIndex = item.LastPlayIndex != null ? item.LastPlayIndex : "";
        source.TrackNumber = item.TrackNumber != null ? item.TrackNumber : "";
        source.SrcParent = item.SrcParent != null ? item.SrcParent : "";
        source.userID = item.userID;
        source.isRadio = item.isRadio;
        source.albumInfos = item.albumInfos;
        return source;
    }

    // ---- alarms

    /** The speaker's alarms: "AlarmContext" holds the AlarmInfo list. */
    public void requestAlarmContext(ResultCallback callback) {
        AlarmQueueCommands.getTotalAlarmQueue(device(), callback);
    }

    public void setAlarm(AlarmInfo alarm, ResultCallback callback) {
        // updateAlarm calls this method, so a new alarm and an edited one send the same action.
        AlarmQueueCommands.setAlarmQueue(device(), alarm, callback);
    }

    public void updateAlarm(AlarmInfo alarm, ResultCallback callback) {
        setAlarm(alarm, callback);
    }

    public void deleteAlarm(String alarmName, ResultCallback callback) {
        AlarmQueueCommands.deleteAlarmQueue(device(), alarmName, callback);
    }

    // ---- music-service sign-in on the speaker ("Result" holds the service's answer)

    /** Signs the speaker in to a service: the four texts go as the sign-in's inputs, in order. */
    public void login(String source, String user, String password, String extra, ResultCallback callback) {
        // A fixed "0" is sent between the password and extra.
        QueueCommands.userLoginWithTimingReport(device(), source, user, password, "0", extra, callback);
    }

    public void deviceLogin(String source, String user, String code, ResultCallback callback) {
        // deviceLogin and requestLogin make the same call: the code goes as the password and extra
        // is empty.
        login(source, user, code, "", callback);
    }

    public void requestLogin(String source, String user, String code, ResultCallback callback) {
        login(source, user, code, "", callback);
    }

    public void logout(String source, ResultCallback callback) {
        QueueCommands.userLogout(device(), source, callback);
    }

    public void logoutVeltabex(String userName, ResultCallback callback) {
        logout(userName, callback);
    }

    /** The speaker's sign-in of a service; refresh asks the speaker to renew it first. */
    public void getUserInfo(String source, boolean refresh, ResultCallback callback) {
        // This goes through send, which checks that the service has a GetUserInfo action first.
        // IsRefresh is sent as the text "1" or "0".
        send(UpnpServices.PlayQueue, "GetUserInfo", callback, "Source", source, "IsRefresh", refresh ? "1" : "0");
    }

    public void getUserInfo(String source, ResultCallback callback) {
        // This overload, fetchUserInfo, getServiceUserInfo, requestUserInfo and fetchLoginStatus
        // all ask without renewal.
        getUserInfo(source, false, callback);
    }

    public void fetchUserInfo(String source, ResultCallback callback) {
        getUserInfo(source, false, callback);
    }

    public void getServiceUserInfo(String source, ResultCallback callback) {
        getUserInfo(source, false, callback);
    }

    public void requestUserInfo(String source, ResultCallback callback) {
        getUserInfo(source, false, callback);
    }

    /** The flag is the refresh flag, as text ("1" renews). */
    public void requestUserInfo(String source, String refresh, ResultCallback callback) {
        // Only the exact text "1" renews. "true", " 1" and null all read as no renewal.
        getUserInfo(source, "1".equals(refresh), callback);
    }

    public void fetchLoginStatus(String source, ResultCallback callback) {
        getUserInfo(source, false, callback);
    }

    // ---- helpers

    /**
     * Sends the action of that name, with instance 0 and the given name/value inputs, to the
     * speaker's service; its outputs or its failure go to callback (which may be null).
     */
    private void send(UpnpServices services, final String action, final ResultCallback callback, Object... inputs) {
        try {
            // A service missing from the device, or one without the named action, is reported to
            // callback as "<action> Error" before anything is sent.
            final Device device = device();
            Service service = services.getService(device);
            if (service == null || service.getAction(action) == null) {
                notifyError(new Exception(action + " Error"), callback);
                return;
            }
            // On success the invocation's outputs go to notifySuccess. A failure goes to
            // logFailureWithError with the action name, the response and the callback.
            ActionCallback call = new ActionCallback(new ActionInvocation(service.getAction(action))) {
                @Override
                public void success(ActionInvocation invocation) {
                    notifySuccess(invocation.getOutput(), callback);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    logFailureWithError(action, invocation, operation, defaultMsg, callback);
                }
            };
            // InstanceID 0 is set first on every action, and the caller's pairs follow it.
            call.getActionInvocation().setInput("InstanceID", 0);
            // Inputs are read as name/value pairs, so ("Unit","REL_TIME","Target","0:01:30") sets
            // two inputs. A trailing name with no value is skipped.
            for (int i = 0; i + 1 < inputs.length; i += 2) {
                call.getActionInvocation().setInput(String.valueOf(inputs[i]), inputs[i + 1]);
            }
            // Building the call inside the try means any exception thrown before it is handed on
            // reaches callback through the catch.
            subscribe(call);
        } catch (Exception e) {
            notifyError(e, callback);
        }
    }

    /** "h:mm:ss" as seconds; anything else is 0. */
    private static long seconds(Object time) {
        if (time == null) {
            return 0;
        }
        // The parts are split on colons and folded left by 60, so "1:02:05" gives ((1*60)+2)*60+5
        // = 3725. Fractions are cut, so "0:00:07.8" gives 7, and an unparsable part such as
        // NOT_IMPLEMENTED gives 0.
        String[] parts = time.toString().split(":");
        long total = 0;
        try {
            for (String part : parts) {
                total = total * 60 + (long) Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    /**
     * Reads a queue as the play-list XML gives it: the ListName, the ListInfo fields and the
     * tracks (each Track element: URL, Source, Id and its DIDL Metadata).
     */
    static SourceCurrentQueueItem parseQueue(String xml) throws Exception {
        SourceCurrentQueueItem queue = new SourceCurrentQueueItem();
        // The track list is non-null even for empty input, so callers can iterate it without a
        // null check.
        queue.tracksList = new ArrayList<>();
        if (xml == null || xml.isEmpty()) {
            return queue;
        }
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        AlbumInfo track = null;
        String field = null;
        // This is a streaming walk that keeps two pieces of state: the open track, if any, and the
        // element whose text is being read. Text goes to the track while one is open and to the
        // queue fields otherwise.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Any element whose name starts with Track opens a new track, except TrackNumber,
                // which is a queue field. So Track and Track1 both start a new AlbumInfo.
                if (name.startsWith("Track") && !name.equals("TrackNumber")) {
                    track = new AlbumInfo();
                    // Clearing field keeps the Track element's own text from being read as a
                    // field.
                    field = null;
                } else {
                    field = name;
                }
            } else if (event == XmlPullParser.TEXT && field != null) {
                // Text events are handled only while a named field is open, so whitespace between
                // tags is ignored.
                String text = parser.getText();
                if (track != null) {
                    switch (field) {
                        // The track's DIDL, when it came as markup rather than as text.
                        case "dc:title": track.title = text; break;
                        case "dc:creator": track.creator = text; break;
                        case "upnp:artist": track.artist = text; break;
                        case "upnp:album": track.album = text; break;
                        case "upnp:albumArtURI": track.albumArtURI = text; break;
                        case "URL": track.playUri = text; break;
                        case "Source": track.sourceType = text; break;
                        case "Id": track.song_id = parseLong(text); break;
                        // When DidlUtils parses the Metadata text, the parsed AlbumInfo replaces
                        // the track and keeps the URL, source and id read so far. Those elements
                        // must come before Metadata for their values to carry over.
                        case "Metadata":
                            AlbumInfo meta = DidlUtils.parseAlbumInfo(text);
                            if (meta != null) {
                                meta.playUri = track.playUri;
                                meta.sourceType = track.sourceType;
                                meta.song_id = track.song_id;
                                track = meta;
                            }
                            break;
                        default: break;
                    }
                } else {
                    switch (field) {
                        case "ListName": queue.Name = text; break;
                        case "SourceName": queue.Source = text; break;
                        case "SearchUrl": queue.SearchUrl = text; break;
                        case "PicUrl": queue.PicUrl = text; break;
                        case "Quality": queue.Quality = text; break;
                        case "LastPlayIndex": queue.LastPlayIndex = text; break;
                        case "TrackNumber": queue.TrackNumber = text; break;
                        case "SrcParent": queue.SrcParent = text; break;
                        case "Login_username": queue.loginUserName = text; break;
                        // A page number that fails to parse becomes 0.
                        case "CurrentPage": queue.CurrentPage = (int) parseLong(text); break;
                        case "TotalPages": queue.TotalPages = (int) parseLong(text); break;
                        default: break;
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                // A track joins the list only when a Track end tag is seen.
                if (track != null && name.startsWith("Track") && !name.equals("TrackNumber")) {
                    queue.tracksList.add(track);
                    track = null;
                }
                // Any end tag clears field, so text after it is not filed under the closed
                // element.
                field = null;
            }
        }
        return queue;
    }

    /**
     * The text is trimmed before parsing, and blank or non-numeric text gives 0.
     */
    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
