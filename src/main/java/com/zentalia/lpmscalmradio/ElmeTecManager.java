/*
 * Singleton that fetches ElmeTec channel, recently played, browse, video and favorite data over
 * HTTP through ElmeTecService, parses each JSON body with JsonUtils and hands the results to
 * PlayListCallback or IdListCallback listeners. init must run first: it stores the Context that
 * resolveString, getContext and getPreferences rely on, and it prefetches the channel catalogue
 * into the channels cache. loadPlayedChannels sends its id list through loadChannels, so it can
 * reuse that cache. preloadAll starts the played, browse and video loads at once, then uses
 * loadCount and three result fields to report one combined list after all three have answered. The
 * class also builds play lists and accounts for playback, and it keeps the premium flag and
 * quality options that getQualityParam reads.
 */
package com.zentalia.lpmscalmradio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.bean.ElmeTecChannelIds;
import com.zentalia.lpmscalmradio.bean.ElmeTecChannels;
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader;
import com.zentalia.lpmscalmradio.bean.ElmeTecMetaData;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradio.bean.ElmeTecUserInfo;
import com.zentalia.lpmscalmradio.bean.ElmeTecVideos;
import com.zentalia.lpmscalmradio.utils.ElmeTecInitializer;
import com.zentalia.lpmscalmradio.utils.ElmeTecService;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import callback2.IdListCallback;
import callback2.PlayListCallback;

public class ElmeTecManager {
    /**
     * Application context kept for the singleton's lifetime; only init sets it, and it is null
     * until then.
     */
    private Context context;

    /**
     * Number of preloadAll steps finished in the current round; preloadAll resets it to 0 and
     * onLoadStepDone compares it with 3.
     */
    private int loadCount;
    /**
     * Per-round results of preloadAll; each stays null when its load failed or returned no items.
     */
    private LPPlayMusicList playedList;
    private LPPlayMusicList browseList;
    private LPPlayMusicList videosList;

    private ElmeTecManager() {

    }

    /**
     * Called once for each finished preloadAll step, on success or failure. Only the third call
     * delivers. The lists always appear in the order played, browse, videos, whatever order the
     * responses arrived in, and missing ones are left out, so two failures give a one-element
     * result. It is synchronized because the three responses may complete on different threads.
     */
    private synchronized void onLoadStepDone(PlayListCallback callback) {
        loadCount++;
        if (loadCount == 3) {
            List<LPPlayMusicList> result = new ArrayList<>();
            if (playedList != null) {
                result.add(playedList);
            }
            if (browseList != null) {
                result.add(browseList);
            }
            if (videosList != null) {
                result.add(videosList);
            }
            callback.onResult(result);
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids taking the lock once the instance exists,
     * and the second check inside the lock stops two threads from creating separate instances. The
     * field is volatile so other threads see a fully built instance.
     */
    public static ElmeTecManager getInstance() {
        if (instance == null)
            synchronized (ElmeTecManager.class) {
                if (instance == null)
                    instance = new ElmeTecManager();
            }
        return instance;
    }

    /**
     * Lint is suppressed because this static field holds an object that keeps a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ElmeTecManager instance;

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        ElmeTecInitializer.getInstance().init(this.context);
        // Passing no callback makes loadChannels skip its cache check and always fetch, so this
        // call only fills the channels cache for later requests.
        loadChannels(null, false, null);
    }

    /**
     * Channel catalogue cache. The first successful loadChannels response fills it and later
     * fetches replace it; loadChannels answers from it without a request when a callback is given.
     */
    private ElmeTecChannels channels;

    /**
     * 加载频道列表
     */
    public void loadChannels(ElmeTecPlayItem elmeTecPlayItem, boolean isHistory, PlayListCallback callback) {

        // The cache is used only when a callback is given. With a null callback the method always
        // refetches and just refreshes the cache. The item and history flag go to
        // getLPPlayMusicList to shape the returned lists.
        if (channels != null && callback != null) {
            callback.onResult(channels.getLPPlayMusicList(elmeTecPlayItem, isHistory));
            return;
        }

        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getChannelsUrl(), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getChannels null response"));
                    return;
                }
                HttpResponse2 httpResponse = (HttpResponse2) o;
                // Assigned before the null check, so an unparsable body also sets the cache back
                // to null and the next call fetches again.
                channels = JsonUtils.fromJson(httpResponse.bodyText, ElmeTecChannels.class);
                if (channels != null) {
                    if (callback != null) {
                        List<LPPlayMusicList> lpPlayMusicLists = channels.getLPPlayMusicList(elmeTecPlayItem, isHistory);
                        callback.onResult(lpPlayMusicLists);
                    }
                } else {
                    // A body that does not parse goes to onError with the HTTP code and body text.
                    onError(new Exception("error code = " + httpResponse.code + " " + httpResponse.bodyText));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "getChannels error = " + e.getMessage());
                // init passes no callback, so failures during its prefetch are only logged.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    public Context getContext() {
        return context;
    }


    /**
     * Returns the first list only if it exists and has at least one item. For example, a browse
     * result of [null], or a first list whose item list is empty, gives null, which onLoadStepDone
     * then leaves out.
     */
    private LPPlayMusicList firstValidList(List<LPPlayMusicList> result) {
        return result != null
                && !result.isEmpty()
                && result.get(0) != null
                && result.get(0).getList() != null
                && !result.get(0).getList().isEmpty() ? result.get(0) : null;
    }

    /**
     * Resets the round state, then starts the three loads, which run concurrently. Each success
     * handler and each error handler below counts one step, so the combined callback fires only
     * after all three loads have answered.
     */
    public synchronized void preloadAll(Context context, PlayListCallback callback) {
        loadCount = 0;
        playedList = null;
        browseList = null;
        videosList = null;

        loadPlayedChannels(context, new PlayListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> result) {
                playedList = firstValidList(result);
                onLoadStepDone(callback);
            }

            @Override
            public void onError(Exception e) {
                // Errors count as finished steps, so one failed load does not hold back the
                // combined result.
                e.printStackTrace();
                onLoadStepDone(callback);
            }
        });

        loadBrowseData(context, new PlayListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> result) {
                browseList = firstValidList(result);
                onLoadStepDone(callback);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                onLoadStepDone(callback);
            }
        });

        loadVideos(context, new PlayListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> result) {
                videosList = firstValidList(result);
                onLoadStepDone(callback);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                onLoadStepDone(callback);
            }
        });
    }

    /**
     * 加载最近的频道
     */
    public void loadPlayedChannels(Context context, PlayListCallback callback) {
        // The response carries only channel ids. They are put on an item titled with the localized
        // last-played label, and loadChannels resolves them to full lists with isHistory set; it
        // may answer from the cache.
        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getPlayedUrl(), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getPlayedData null response"));
                    return;
                }
                HttpResponse2 httpResponse = (HttpResponse2) o;
                ElmeTecChannelIds elmeTecChannelIds = JsonUtils.fromJson(httpResponse.bodyText, ElmeTecChannelIds.class);
                if (elmeTecChannelIds != null) {
                    ElmeTecPlayItem elmeTecPlayItem = new ElmeTecPlayItem();
                    elmeTecPlayItem.setTrackName(resolveString(context, "ElmeTec_You_last_played_channels"));
                    elmeTecPlayItem.setChannels(elmeTecChannelIds.getChannels());
                    loadChannels(elmeTecPlayItem, true, callback);
                } else {
                    onError(new Exception("error = " + httpResponse.bodyText));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                callback.onError(e);
            }
        });
    }

    /**
     * Parses the browse metadata into one list titled with the localized Browse label and delivers
     * it as a single-element list. That element is added even when it is null.
     */
    public void loadBrowseData(Context context, PlayListCallback callback) {
        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getBrowseUrl(), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getBrowseData null response"));
                    return;
                }
                HttpResponse2 httpResponse = (HttpResponse2) o;
                ElmeTecMetaData elmeTecMetaData = JsonUtils.fromJson(httpResponse.bodyText, ElmeTecMetaData.class);
                if (elmeTecMetaData != null) {
                    LPPlayMusicList musicList = elmeTecMetaData.getLPPlayMusicList(resolveString(context, "ElmeTec_Browse"));
                    ElmeTecUserInfo userInfo = ElmeTecSession.getUserInfo();
                    // Only users with stored info whose isFree is false get a Favorites entry. It
                    // is inserted at index 0 so it leads the browse list, and it is marked with
                    // setFavoriteItem.
                    if (userInfo != null && !userInfo.isFree()) {
                        ElmeTecPlayItem elmeTecPlayItem = new ElmeTecPlayItem();
                        elmeTecPlayItem.setTrackName(resolveString(context, "ElmeTec_Favorites"));
                        elmeTecPlayItem.setFavoriteItem(true);
                        if (musicList != null && musicList.getList() != null)
                            musicList.getList().add(0, elmeTecPlayItem);
                    }
                    List<LPPlayMusicList> musicLists = new ArrayList<>();
                    musicLists.add(musicList);
                    if (callback != null) {
                        callback.onResult(musicLists);
                    }
                } else {
                    onError(new Exception("error code = " + httpResponse.code + " " + httpResponse.bodyText));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "getBrowseData error = " + e.getMessage());
                callback.onError(e);
            }
        });
    }

    /**
     * Follows the same pattern as loadBrowseData with the localized Videos title, but adds no
     * favorites entry.
     */
    public void loadVideos(Context context, PlayListCallback callback) {
        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getVideosUrl(), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getVideosData null response"));
                    return;
                }
                HttpResponse2 httpResponse = (HttpResponse2) o;
                ElmeTecVideos elmeTecVideos = JsonUtils.fromJson(httpResponse.bodyText, ElmeTecVideos.class);
                if (elmeTecVideos != null) {
                    List<LPPlayMusicList> musicLists = new ArrayList<>();
                    musicLists.add(elmeTecVideos.getLPPlayMusicList(resolveString(context, "ElmeTec_Videos")));
                    callback.onResult(musicLists);
                } else {
                    onError(new Exception("error code = " + httpResponse.code + " " + httpResponse.bodyText));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "getVideosData error = " + e.getMessage());
                callback.onError(e);
            }
        });
    }

    /**
     * Any non-null response counts as success: the body is not read and the callback receives
     * null. addFavorite behaves the same way.
     */
    public void removeFavorite(String channelId, IdListCallback callback) {
        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getRemoveFavoriteUrl(channelId), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getFavorites null response"));
                    return;
                }
                callback.onResult(null);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "removeFavorites error = " + e.getMessage());
                callback.onError(e);
            }
        });

    }

    public void setLocalQuality(int quality) {
        ElmeTecSession.saveLocalQuality(quality);
    }

    /**
     * Non-premium accounts send the stored level as it is. For premium accounts with quality
     * options set, the level maps to a fixed string: 1 gives "128", 2 gives "192", 3 gives "320",
     * and any other value gives "64", including the 0 that a negative stored level becomes.
     * Without options the level is sent unchanged.
     */
    public String getQualityParam() {
        int currentQuality = getCurrentQuality();
        if (!isPremium()) return String.valueOf(currentQuality);
        if (qualityOptions != null && !qualityOptions.isEmpty()) {
            if (currentQuality == 1) {
                return "128";
            } else if (currentQuality == 2) {
                return "192";
            } else if (currentQuality == 3) {
                return "320";
            } else {
                return "64";
            }
        } else {
            return String.valueOf(currentQuality);
        }
    }

    /**
     * Quality choices set from outside. getQualityParam only checks whether the list is non-empty;
     * it never reads the contents.
     */
    private List<String> qualityOptions;

    public void setQualityOptions(List<String> qualityOptions) {
        this.qualityOptions = qualityOptions;
    }

    /**
     * Reads the stored level from preferences and clamps negatives to 0, so a stored -1 is
     * reported as 0.
     */
    public int getCurrentQuality() {
        int localQuality = ElmeTecSession.getLocalQuality();
        DebugLog.logDebug("LPMSElmeTec", "getCurrentQuality = " + localQuality);
        return localQuality < 0 ? 0 : localQuality;
    }

    /**
     * Premium flag set from outside through setPremium; getQualityParam reads it.
     */
    private boolean premium;

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean isPremium) {
        premium = isPremium;
    }

    public void addFavorite(String channelId, IdListCallback callback) {
        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getAddFavoriteUrl(channelId), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getFavorites null response"));
                    return;
                }
                callback.onResult(null);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "addFavorites error = " + e.getMessage());
                callback.onError(e);
            }
        });
    }

    /**
     * 收藏频道列表
     */
    public void loadFavorites(IdListCallback callback) {
        // Every double quote is stripped from the body before it is parsed as a list of integers,
        // so a body of ["12","34"] becomes [12,34]. An empty or unparsable list is reported
        // through onError rather than as an empty result.
        ElmeTecService.getInstance().request(ElmeTecService.getInstance().getFavoritesUrl(), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    onError(new Exception("getFavorites null response"));
                    return;
                }
                HttpResponse2 httpResponse = (HttpResponse2) o;
                if (!TextUtils.isEmpty(httpResponse.bodyText)) {
                    httpResponse.bodyText = httpResponse.bodyText.replace("\"", "");
                }
                List<Integer> stringList = JsonUtils.fromJsonWithType(httpResponse.bodyText, new TypeToken<List<Integer>>() {
                });
                if (stringList != null && !stringList.isEmpty()) {
                    if (callback != null) {
                        callback.onResult(stringList);
                    }
                } else {
                    onError(new Exception(" error code = " + httpResponse.code + " " + httpResponse.bodyText));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "getFavorites error = " + e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * The source is always "ElmeTec". The stored user name fills both the user id and the user
     * name. Without stored user info, only the source is set.
     */
    public LPAccount buildAccount() {
        LPAccount account = new LPAccount();
        account.setSource("ElmeTec");
        ElmeTecUserInfo userInfo = ElmeTecSession.getUserInfo();
        if (userInfo != null) {
            account.setToken(userInfo.getAccessToken());
            account.setUserId(userInfo.getUserName());
            account.setUserName(userInfo.getUserName());
            account.setUserPassword(userInfo.getPassword());
        }
        return account;
    }

    public LPPlayMusicList buildPlayMusicList(ElmeTecPlayItem elmeTecPlayItem) {
        LPPlayMusicList listBean = new LPPlayMusicList();
        LPPlayHeader header = new ElmeTecHeader();
        header.setHeadTitle(elmeTecPlayItem.getTrackName());
        header.setSearchUrl("wiimu_search://" + elmeTecPlayItem.getTrackId());
        header.setQuality(getQualityParam());
        header.setMediaSource("ElmeTec");
        header.setHeadId(elmeTecPlayItem.getTrackId());
        header.setImageUrl(elmeTecPlayItem.getTrackImage());
        header.setMediaType("RADIO-NETWORK");
        header.setHeadType(4);
        listBean.setAccount(buildAccount());
        List listItems = new ArrayList<>();
        listItems.add(elmeTecPlayItem);
        listBean.setHeader(header);
        listBean.setList(listItems);
        return listBean;
    }

    /**
     * Looks up a string resource by name in the context's package, falling back to the manager's
     * context when none is passed. Any failure returns the name itself, such as a missing resource
     * whose identifier resolves to 0, or no context at all. So a lookup of "ElmeTec_Browse" with
     * no such resource shows that key.
     */
    private String resolveString(Context context, String name) {
        try {
            if (context == null) {
                context = this.context;
            }
            return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * Returns null until init has stored a context. Every read and write in ElmeTecSession goes
     * through these preferences.
     */
    public SharedPreferences getPreferences() {
        if (context != null) {
            return context.getSharedPreferences("Calm_Radio_Data", Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }
}
