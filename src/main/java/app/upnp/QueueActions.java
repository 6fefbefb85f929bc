/*
 * Static entry points that turn UI play, browse and queue requests into calls on an AlarmService,
 * taken from ZentaliaApplication for the current device or from DlnaProviderPool for a given
 * DeviceItem. Most play methods record source usage through reportSourceUsage, build a queue
 * context string with SourceBuilder, then send it with playQueueByContext when AccountManager
 * reports version 1.2 support or with playQueueWithName otherwise. Methods that insert relative to
 * the playing track first ask the device for CurrentIndex and play from inside that reply. When no
 * provider is present, most methods return without invoking any callback, though a few report
 * onError.
 */
package app.upnp;

import android.content.Intent;

import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.service.PingService;
import com.galsaza.utils.SourceBuilder;
import com.galsaza.utils.SourceHelper;
import com.galsaza.utils.source.SourceCurrentQueueItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.account.AccountManager;
import app.locale2.DebugLog;
import devicegroup.DeviceGroupManager;
import preset.PresetItem;
import preset.PresetParser;
import listinfo.ListInfoItem;
import sources.SourceTypes;
import veltabex.VeltabexManager;
import upnp.callback.ResultCallback;

/**
 * 播放队列相关
 */
public class QueueActions {

    /**
     * Set to the current wall-clock milliseconds each time playAlbumList passes its first provider
     * check; nothing in this class reads it.
     */
    public static long lastRequestTime = 0;

    /**
     * Asks the device for its current queue index first and only then plays queueContext inserted
     * there, with offset passed through unchanged. With no provider, callback is never invoked.
     */
    public static void playQueueContext(String queueContext, int offset, ResultCallback callback) {
        AlarmService service = ZentaliaApplication.instance.getServiceProvider();
        if (service == null) return;

        service.getQueueIndex(new ResultCallback() {
            @Override
            public void onSuccess(Map data) {
                // CurrentIndex arrives as an object in the reply map; a missing key or non-numeric
                // text throws here instead of reaching callback.onError.
                int insertAt = Integer.parseInt( data.get("CurrentIndex").toString() );

                DebugLog.logDebug("MUZO-UI", "queueContext: " + queueContext);
                service.playQueue( queueContext , insertAt , offset, callback );
            }

            @Override
            public void onError(Throwable error) {
                // The device's error is replaced by a fixed message, so callers never see the
                // original cause.
                callback.onError(new Exception("GetQueueIndex Failed."));
            }
        });

    }

    /**
     * Same two-step flow as playQueueContext, but the context is built from the single AlbumInfo,
     * with the builder chosen by item.sourceType.
     */
    public static void playAlbumInQueue(SourceItemBase currentSource, AlbumInfo item, int offset, ResultCallback callback) {
        AlarmService service = ZentaliaApplication.instance.getServiceProvider();
        if (service == null) return;

        service.getQueueIndex(new ResultCallback() {
            @Override
            public void onSuccess(Map data) {
                int insertAt =  Integer.parseInt( data.get("CurrentIndex").toString() );
                String s;

                // item.sourceType must be non-null, because equals is called on it directly.
                if (item.sourceType.equals("Tidal")) {
                    s = SourceBuilder.buildTidalTrackList( currentSource, Arrays.asList( item ), -1);

                } else if (item.sourceType.equals("Rhapsody") || item.sourceType.equals("AldiLife")) {
                    s = SourceBuilder.buildRhapsodyTrackList(currentSource, Arrays.asList( item ));

                }
                else if (item.sourceType.equals("Veltabex")) {
                    s = SourceBuilder.buildSingleTrackWithRequestQuality( currentSource, item);

                }
                else {
                    s = SourceBuilder.buildSingleTrack( currentSource, item);
                }

                DebugLog.logDebug("MUZO-UI", "queueContext: " + s);
                service.playQueue( s , insertAt , offset, callback );
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(new Exception("GetQueueIndex Failed."));
            }
        });

    }

    /**
     * Delegates straight to the provider; callback is not called when no provider is present.
     */
    public static void playPreset(PresetModeItem item, ResultCallback callback) {
        AlarmService service = ZentaliaApplication.instance.getServiceProvider();
        if (service == null) {
            return;
        }

        service.playPreset(item, callback);
    }

    /**
     * Unlike the play methods, a missing provider is reported to callback, with a null error.
     */
    public static void browseCurrentQueue(AlarmService.PlaylistErrorCallback callback) {
        AlarmService service = ZentaliaApplication.instance.getServiceProvider();
        if (service == null) {
            callback.onError(null);
            return;
        }

        // Failures are rewrapped with a fixed message; a success passes the SourceCurrentQueueItem
        // through unchanged.
        service.browseCurrentQueue(new AlarmService.PlaylistErrorCallback() {
            public void onError(Throwable error) {
                callback.onError(new Exception("Browse Current Queue Failed."));
            }

            public void onSuccess(SourceCurrentQueueItem data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Targets a specific device by its uuid through DlnaProviderPool rather than the current
     * device, and hands back the raw QueueContext string from the reply.
     */
    public static void getQueueContext(DeviceItem deviceItem, String queueContext, QueueContextCallback callback) {
        if (deviceItem == null && callback != null) {
            callback.onError(new IllegalArgumentException("Device operation is  null"));

            return;
        }

        AlarmService dlnaSerivceProvider = DlnaProviderPool.getInstance().getProvider(deviceItem.uuid);
        if (dlnaSerivceProvider == null) {
            callback.onError(new IllegalArgumentException("Device operation dlnaSerivceProvider is  null"));

            return;
        }

        dlnaSerivceProvider.getQueueContext(queueContext, new ResultCallback() {
            @Override
            public void onSuccess(Map data) {
                if (callback != null) {
                    try {
                        // A missing QueueContext key throws here; the exception is caught and
                        // routed through this wrapper's onError on to callback.
                        String string = data.get("QueueContext").toString();
                        callback.onSuccess(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 获取播放队列列表
     */
    public static void browseQueue(DeviceItem deviceItem, BrowseCallback callback) {
        if (deviceItem == null && callback != null) {
            callback.onError(new IllegalArgumentException("Device operation is  null"));

            return;
        }

        AlarmService dlnaSerivceProvider = DlnaProviderPool.getInstance().getProvider(deviceItem.uuid);
        if (dlnaSerivceProvider == null) {
            callback.onError(new IllegalArgumentException("Device operation dlnaSerivceProvider is  null"));

            return;
        }

        // fetchQueueContext takes no context argument, unlike getQueueContext; the QueueContext
        // text is parsed by PresetParser into PresetItem entries, and any lookup or parse
        // exception is delivered through onError.
        dlnaSerivceProvider.fetchQueueContext(new ResultCallback() {
            @Override
            public void onSuccess(Map data) {
                if (callback != null) {
                    try {
                        String string = data.get("QueueContext").toString();

                        List<PresetItem> queueItemList = PresetParser.parsePresetList(string);
                        callback.onSuccess(queueItemList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Same as browseQueue but against the application's current provider; a missing provider is
     * reported only when callback is non-null.
     */
    public static void browseQueueOfCurrentDevice(BrowseCallback callback) {
        if (ZentaliaApplication.instance.getServiceProvider() == null) {
            if (callback != null) {
                callback.onError(new Exception(" has no dlna provider"));
            }

            return;
        }

        ZentaliaApplication.instance.getServiceProvider().fetchQueueContext(new ResultCallback() {
            @Override
            public void onSuccess(Map data) {
                if (callback != null) {
                    try {
                        String string = data.get("QueueContext").toString();

                        List<PresetItem> queueItemList = PresetParser.parsePresetList(string);
                        callback.onSuccess(queueItemList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Returns item unchanged; source and sourceToken are unused, so playAlbumList ends up with the
     * same AlbumInfo objects, not copies.
     */
    public static AlbumInfo passThroughAlbum(String source, String sourceToken, AlbumInfo item) {
        return item;
    }

    /**
     * Plays the whole user source list from position 1; 1.2 devices get the context alone, older
     * ones also the item name and start position.
     */
    public static void playSourceItem(SourceItemBase item) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        reportSourceUsage(item);

        String context = SourceBuilder.buildUserSourceList(item, 1);
        if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
            serviceProvider.playQueueByContext(context);

        } else {
            serviceProvider.playQueueWithName(context, "", item.Name, 1);
        }
    }

    /**
     * Like playSourceItem but builds a Torraria list, with idx used both inside the context and as
     * the start position for older devices.
     */
    public static void playSourceItemAt(SourceItemBase item, int idx) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        reportSourceUsage(item);

        String context = SourceBuilder.buildTorrariaList(item, idx);
        if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
            serviceProvider.playQueueByContext(context);

        } else {
            serviceProvider.playQueueWithName(context, "", item.Name, idx);
        }
    }

    /**
     * 播放Tidal曲目列表
     */
    public static void playTidalTrack(SourceItemBase currentSource, TidalHeader header, int index) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        reportSourceUsage(currentSource);

        // index is embedded in the header list context and, for pre-1.2 devices, also passed as
        // the start position.
        String context = SourceBuilder.buildTidalHeaderList(header, index);
        if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
            serviceProvider.playQueueByContext(context);

        } else {
            serviceProvider.playQueueWithName(context, "", currentSource.Name, index);
        }
    }

    /**
     * 播放Amazon列表
     */
    public static void playNodeList(SourceItemBase item, int current, List<NodeInfo> list, boolean needClearQueue) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        reportSourceUsage(item);

        // isLegacy holds the result of the 1.2 check, the same condition that picks
        // playQueueByContext below.
        boolean isLegacy = AccountManager.INSTANCE.isVersionSupported("1.2");
        boolean isPrimeAccount = false;
        // A device without capability info throws here; the exception is logged and isPrimeAccount
        // stays false, so the non-prime branch is taken.
        try {
            isPrimeAccount = ZentaliaApplication.instance.currentDevice.getServicesCapability().isNewVersion("prime");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults keep the caller's list and insert at current, with startIndex -1 and waitTime
        // 1.
        int insertAt = current;
        int startIndex = -1;
        int waitTime = 1;

        // When clearing is requested the list is emptied, insertAt becomes -1 and startIndex is 1
        // only when isLegacy. Without clearing, a non-prime account also empties the list and sets
        // insertAt -1 but carries current as waitTime, e.g. current 4 gives waitTime 4, while a
        // prime account keeps the list and inserts at current. clear() empties the caller's own
        // list object.
        if (needClearQueue) {
            list.clear();
            insertAt = -1;
            if (isLegacy) {
                startIndex = 1;
            }

        } else {
            if (!isPrimeAccount) {
                list.clear();
                insertAt = -1;
                waitTime = current;

            } else if (isLegacy) {
                startIndex = 1;
            }
        }

        // Only the pre-1.2 path uses waitTime, as the last argument to playQueueWithName.
        String progName = SourceBuilder.buildAmazonList(item, list, insertAt, startIndex);
        if (isLegacy) {
            serviceProvider.playQueueByContext(progName);

        } else {
            serviceProvider.playQueueWithName(progName, "", item.Name, waitTime);
        }
    }

    /**
     * Builds a Veltabex list with its boolean flag false; position is used both in the context and
     * as the start position for older devices.
     */
    public static void playQueueItem(SourceItemBase item, int position) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        reportSourceUsage(item);

        String context = SourceBuilder.buildVeltabexList(item, false, position);
        if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
            serviceProvider.playQueueByContext(context);

        } else {
            serviceProvider.playQueueWithName(context, "", item.Name, position);
        }
    }

    /**
     * 播放指定位置内容
     */
    public static void playQueueIndex(String context, int index) {
        if (ZentaliaApplication.instance.getServiceProvider() == null) {
            return;
        }

        // Sends index + 1, so a caller's index 0 goes out as 1; no version check or source
        // reporting happens here.
        ZentaliaApplication.instance.getServiceProvider().playQueueAt(context, index+1);
    }

    /**
     * 播放专辑列表
     */
    public static void playAlbumList(SourceItemBase item, List<AlbumInfo> albumInfos, int current, Object... extras) {
        // Rotates the album list so playback starts at current and caps it at 100 entries. It then
        // splits off a head of two tracks from the rest, builds both contexts for the source type
        // and sends them.
        if (ZentaliaApplication.instance.getServiceProvider() == null) return;

        // Veltabex search URLs are converted for the current device before reportSourceUsage and
        // the context builders read the item.
        if ("Veltabex".equalsIgnoreCase(item.Source)) {
            item.SearchUrl = VeltabexManager.INSTANCE.convertVeltabexSrc(ZentaliaApplication.instance.currentDevice, item.SearchUrl);
        }

        reportSourceUsage(item);
        lastRequestTime = System.currentTimeMillis();

        // Nothing is played for a null or empty list, or when current is at or past the end.
        if (albumInfos != null && albumInfos.size() > 0 && current < albumInfos.size()) {
            List<AlbumInfo> songList = new ArrayList<>();
            List<AlbumInfo> subSourceList = new ArrayList<>();
            List<AlbumInfo> localList = new ArrayList<>();
            String token = null;

            // The token is fetched only for Amazon and only handed to passThroughAlbum, which
            // ignores it.
            if (item.Source.equals(SourceTypes.AMAZON)) {
                token = SourceHelper.getSourceToken(ZentaliaApplication.instance);
            }

            // Up to 100 entries the whole list is rotated: size 5 with current 2 gives songList
            // [2, 3, 4, 0, 1] by original index.
            if (albumInfos.size() <= 100) {
                List<AlbumInfo> list1 = new ArrayList<>();
                List<AlbumInfo> list2 = new ArrayList<>();

                for (int n = 0; n < albumInfos.size(); n++) {
                    if (n >= current) {
                        list2.add(passThroughAlbum(item.Source, token, albumInfos.get(n)));

                    } else {
                        list1.add(passThroughAlbum(item.Source, token, albumInfos.get(n)));
                    }
                }

                songList.addAll(list2);
                songList.addAll(list1);

            } else {
                // Over 100 entries exactly 100 are taken from current onward, wrapping to the
                // start. Size 150 with current 120 gives tail entries 120..149, then list3
                // supplies entries 0..69. With current 10, list2 has 140 entries and only 10..109
                // are kept. These subLists are views of albumInfos.
                List<AlbumInfo> list2 = albumInfos.subList(current, albumInfos.size());
                List<AlbumInfo> list1 = new ArrayList<>();

                if (list2.size() >= 100) {
                    List<AlbumInfo> sub = list2.subList(0, 100);
                    for(AlbumInfo n : sub) {
                        list1.add(passThroughAlbum(item.Source, token, n));

                    }

                } else if (list2.size() < 100) {
                    List<AlbumInfo> list3 = albumInfos.subList(0, 100 - list2.size());
                    for(AlbumInfo n : list2) {
                        list1.add(passThroughAlbum(item.Source, token, n));
                    }

                    for(AlbumInfo n : list3) {
                        list1.add(passThroughAlbum(item.Source, token, n));
                    }
                }

                songList = list1;
            }

            // subSourceList always holds two entries, so a single song is duplicated. With
            // songList [2, 3, 4, 0, 1], subSourceList is [2, 3] and localList is [4, 0, 1].
            if (songList.size() == 1) {
                subSourceList.add(songList.get(0));
                subSourceList.add(songList.get(0));

            } else {
                subSourceList.add(songList.get(0));
                subSourceList.add(songList.get(1));

                for (int n = 2; n < songList.size(); n++) {
                    localList.add(songList.get(n));
                }
            }

            // The provider is fetched again; a null result returns without sending anything,
            // though source usage and lastRequestTime were already recorded.
            AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
            if (serviceProvider == null) {
                return;
            }

            String mContent = "";
            String mContent_local = "";

            if (item.Source.equals("Tidal")) {
                // Torraria-style and Veltabex contexts carry current + 1, the one-based position
                // in the original list. Most other sources, Tidal included, use 1 because the
                // rotated list already starts at current. Local contexts use -1.
                mContent = SourceBuilder.buildTidalTrackList(item, subSourceList, 1);
                mContent_local = SourceBuilder.buildTidalTrackList(item, localList, -1);

            } else if (item.Source.equals("RadioNet")) {
                mContent = SourceBuilder.buildMediaTrackList(item, subSourceList, 1);
                mContent_local = SourceBuilder.buildMediaTrackList(item, localList, -1);

            } else if (item.Source.equals("jalsaLin")) {
                mContent = SourceBuilder.buildJalsaLinList(item, subSourceList, 1);
                mContent_local = SourceBuilder.buildJalsaLinList(item, localList, -1);

            } else if (item.Source.equals("Rhapsody") || item.Source.equals("AldiLife")) {
                mContent = SourceBuilder.buildTorrariaList(item, current + 1);
                mContent_local = SourceBuilder.buildTorrariaList(item, -1);

            } else if (item.Source.equals("Veltabex")) {
                mContent = SourceBuilder.buildVeltabexList(item, false, current + 1);
                mContent_local = SourceBuilder.buildVeltabexList(item, false, -1);

            } else if (item.Source.equals(SourceTypes.AMAZON)) {
                mContent = SourceBuilder.buildKeyedTrackList(item, subSourceList, 1);
                mContent_local = SourceBuilder.buildKeyedTrackList(item, localList, -1);

            } else {
                mContent = SourceBuilder.buildKeyedTrackList(item, subSourceList, 1);
                mContent_local = SourceBuilder.buildKeyedTrackList(item, localList, -1);
            }

            // For Amazon the foreground PingService is started before the queue is sent.
            if (item.Source.equals(SourceTypes.AMAZON)) {
                startPingService();
            }

            // Version 1.2
            if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
                // Version 1.2 devices receive only mContent plus extras; mContent_local is used
                // only on the older path.
                serviceProvider.playQueueByContext(mContent, extras);

            } else {
                // On older devices these four sources start at current + 1, while RadioNet and
                // every other source start at 0.
                if (item.Source.equals("Rhapsody") || item.Source.equals("AldiLife") || item.Source.equals("Deezer") || item.Source.equals("Veltabex")) {
                    serviceProvider.playQueueWithName( mContent, mContent_local, item.Name, current + 1);

                } else if (item.Source.equals("RadioNet")) {

                    // The first extra, when present, must be a ResultCallback; any other type
                    // throws ClassCastException here.
                    if (extras != null && extras.length > 0) {
                        ResultCallback resultCallback = (ResultCallback) extras[0];

                        serviceProvider.playQueueWithCallback(mContent, mContent_local, item.Name, 0, resultCallback);

                    } else {
                        serviceProvider.playQueueWithName(mContent, mContent_local, item.Name, 0);
                    }

                } else {
                    serviceProvider.playQueueWithName(mContent, mContent_local, item.Name, 0);
                }
            }

            // The track URI comes from the original list at current, which is the first entry of
            // the rotated list.
            DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
            if (curDevice != null) {
                curDevice.devInfoExt.setDlnaTrackURI(albumInfos.get(current).playUri);
            }
        }
    }

    /**
     * isTunnInUri selects a TuneIn radio context, otherwise a radio URL list is built; older
     * devices start at 1.
     */
    public static void playSourceItemMode(SourceItemBase item, boolean isTunnInUri) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        reportSourceUsage(item);

        String context;
        if (isTunnInUri) {
            context = SourceBuilder.buildTuneInRadio(item);

        } else {
            context = SourceBuilder.buildRadioUrlList(item);
        }

        if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
            serviceProvider.playQueueByContext(context);

        } else {
            serviceProvider.playQueueWithName(context, "", item.Name, 1);
        }
    }

    /**
     * This and the two queue edit methods below pass their arguments straight to the provider and
     * skip callback when none is present.
     */
    public static void addToQueue(ListInfoItem item, String image, List<PresetItem> presets, int current, ResultCallback callback) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        serviceProvider.addToQueue(item, image, presets, current, callback);
    }

    public static void addAlbumsToQueue(ListInfoItem item, List<AlbumInfo> albums, List<PresetItem> data, int current,  ResultCallback callback) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        serviceProvider.addAlbumsToQueue(item, albums, data, current, callback);
    }

    /**
     * 批量插入播放队列
     */
    public static void insertIntoQueue(ListInfoItem item, List<PresetItem> presets, int offset, ResultCallback callback) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        serviceProvider.insertIntoQueue(item, presets, offset, callback);
    }

    /**
     * Unlike the other queue methods here, a missing provider is reported to callback with a fixed
     * message.
     */
    public static void replaceLocalQueue(boolean clearLocalQueue, AlarmService.PlaylistErrorCallback callback) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            callback.onError(new Exception("queryCurrentQueueAndReplaceLocalQueue Failed."));
            return;
        }

        serviceProvider.browseCurrentQueue(new AlarmService.PlaylistErrorCallback() {
            @Override
            public void onError(Throwable error) {
                if (callback != null)
                    callback.onError(error);
            }

            @Override
            public void onSuccess(SourceCurrentQueueItem data) {
                if (callback != null)
                    callback.onSuccess(data);

                // Runs after callback.onSuccess has returned; each track's sourceType is set to
                // the queue's Name on the same AlbumInfo objects held in data.tracksList, which
                // must be non-null.
                if (data.tracksList.size() > 0) {
                    String defaultName = data.Name;
                    List<AlbumInfo> albumInfos = new ArrayList<>();
                    for (int i = 0; i < data.tracksList.size(); i++) {
                        AlbumInfo albumInfo = data.tracksList.get(i);
                        albumInfo.sourceType = defaultName;
                        albumInfos.add(albumInfo);
                    }
                }
            }
        });
    }

    /**
     * Relays the provider's reply to callback unchanged; with no provider, callback is not
     * invoked.
     */
    public static void browseQueueRange(int startIndex, int cnt, ResultCallback callback) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            return;
        }

        serviceProvider.browseQueueRange(startIndex, cnt, new ResultCallback() {
            @Override
            public void onSuccess(Map data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Records login state, device uuid, user id, source version and source name with
     * DeviceGroupManager; with no current device the uuid is the literal "unknow".
     */
    private static void reportSourceUsage(SourceItemBase item) {
        DeviceItem devItem = ZentaliaApplication.instance.currentDevice;
        String uuid = "unknow";
        if (devItem != null)
            uuid = devItem.devStatus.uuid;

        DeviceGroupManager.getInstance().setPlaybackInfo(item.isLogin, uuid, item.userID, item.sourceVersion, item.Source);
    }

    /**
     * Unlike most methods here, a missing provider is reported to callback.
     */
    public static void setSpotifyPreset(List<PresetItem> queue, int startAt, ResultCallback callback) {
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (serviceProvider == null) {
            callback.onError(new Throwable("Set Spotify Preset Failed."));
            return;
        }

        serviceProvider.setSpotifyPreset(queue, startAt, callback);
    }

    /**
     * Starts PingService as a foreground service from the application context; Android then
     * requires the service to call startForeground promptly.
     */
    public static void startPingService() {
        Intent intent = new Intent(ZentaliaApplication.instance, PingService.class);
        ZentaliaApplication.instance.startForegroundService(intent);
    }

    /**
     * Receives the raw QueueContext string from getQueueContext.
     */
    public interface QueueContextCallback {
        public void onSuccess(String context);
        public void onError(Throwable error);
    }

    /**
     * Receives the parsed queue entries from browseQueue and browseQueueOfCurrentDevice.
     */
    public interface BrowseCallback {
        public void onSuccess(List<PresetItem> items);
        public void onError(Throwable error);
    }
}
