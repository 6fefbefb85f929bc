/*
 * Fetches Amazon music browse pages, search results and playable stream URLs over HTTP, and
 * refreshes the stored OAuth access token. The three fetch methods build a SearchService from
 * ApiClient2 and run the call through the inherited applySchedulers. They then turn each response
 * into DataCallback or PlayableUrlCallback events by status code: 200 is success, 409 is upsell or
 * general error, and anything else is a request failure. loadPrimeBaseData checks a
 * PrimeMusicCacheDao keyed by URL before going to the network, and entries expire by the server's
 * Cache-Control max-age. loadPlayableUrl passes its body to parseNodeInfo, which finds the audio
 * URI by following two "#"-prefixed references.
 */
package app.amazon.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.amazon.auth.AmazonTokenApi;
import app.amazon.common.BaseRepository;
import app.amazon.common.DataCallback;
import app.amazon.common.PlayableUrlCallback;
import amazonlogin.ResultCallback;
import app.amazon.res.StringIds;
import app.music.ApiClient2;
import app.music.AmazonPrefs;
import app.music.AuthConfig;
import app.music.GsonUtil;
import app.music.PrimeMusicCacheDao;
import app.search3.SearchService;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;
import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.linkplayamazonmusicsdk.model.PrimeMusicCacheItem;
import com.zentalia.linkplayamazonmusicsdk.model.TrackDefintionInfo;
import com.zentalia.linkplayamazonmusicsdk.model.TrackInstancesItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class BelreNoRepository extends BaseRepository {
    private Context context;
    /**
     * Page cache read and written only by loadPrimeBaseData; created once per repository.
     */
    private PrimeMusicCacheDao musicCache;
    /**
     * Replaced by a fresh service each time searchNodeData or loadPrimeBaseData runs, so it holds
     * only the most recent one.
     */
    private SearchService api;

    public BelreNoRepository(Context context) {
        super(context);
        this.context = context;
        musicCache = new PrimeMusicCacheDao();
    }

    /**
     * Resolves a playable node in two hops: the top-level "result" names an entry in
     * trackInstances, and that entry's trackDefinition names an entry in trackDefinitions whose
     * audio block supplies uri and expires. For example, result "#t1" selects trackInstances.t1;
     * if its trackDefinition is "#d1", the URL comes from trackDefinitions.d1.audio.uri. Returns
     * null if any hop or the audio block is absent, or if parsing throws.
     */
    private NodeInfo parseNodeInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A null or missing "result" becomes an empty root, which skips straight to the null
            // return.
            String root = object.isNull("result") ? "" : object.getString("result").replace("#", "");
            if (!TextUtils.isEmpty(root)) {
                JSONObject trackDefinitions = object.isNull("trackDefinitions") ? null : object.getJSONObject("trackDefinitions");
                JSONObject trackInstances = object.isNull("trackInstances") ? null : object.getJSONObject("trackInstances");
                if (trackInstances != null) {
                    if (!trackInstances.isNull(root)) {
                        JSONObject customObject = trackInstances.getJSONObject(root);
                        TrackInstancesItem bean = GsonUtil.fromJson2(customObject.toString(), TrackInstancesItem.class);
                        if (bean != null) {
                            NodeInfo nodeInfo = new NodeInfo();
                            nodeInfo.setPlaybackEventCollector(bean.getPlaybackEventCollector());
                            // trackDefinitions is not null-checked here; if it is absent the call
                            // throws and the catch below yields null.
                            JSONObject playableObject = trackDefinitions.getJSONObject(bean.getTrackDefinition().replace("#", ""));
                            TrackDefintionInfo trackDefintionInfo = GsonUtil.fromJson2(playableObject.toString(), TrackDefintionInfo.class);
                            if (trackDefintionInfo != null && trackDefintionInfo.getAudio() != null) {
                                nodeInfo.setExpires(trackDefintionInfo.getAudio().getExpires());
                                nodeInfo.setPlayUrl(trackDefintionInfo.getAudio().getUri());
                                return nodeInfo;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delivers the raw body to onSuccess on 200 and the error body to onUpsell on 409; no cache is
     * consulted or written.
     */
    public void searchNodeData(String searchString, DataCallback opdataCallback) {
        api = ApiClient2.forContext(context).create(SearchService.class);
        Observable<Response<ResponseBody>> observable = api.search(searchString);
        observable = applySchedulers(observable);
        observable.subscribe(new DisposableObserver<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                int code = response.code();
                Log.d("getNodeDataBySearch", "code=" + code);
                if (code == 200) {
                    try {
                        String result = response.body().string();
                        opdataCallback.onSuccess(result);
                    } catch (IOException e) {
                        // A body that cannot be read is reported with code 500 rather than the 200
                        // that arrived.
                        opdataCallback.onError(new Exception(getString(StringIds.requestFailed)), 500);
                        e.printStackTrace();
                    }
                } else if (code == 409) {
                    String result = null;
                    try {
                        Log.d("getPrimeBaseData", "response.body()=" + response.errorBody());
                        result = response.errorBody().string();
                        Log.d("getPrimeBaseData", "result=" + result);
                        opdataCallback.onUpsell(result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // If the 409 error body cannot be read, the caller gets onError with 409
                        // instead of onUpsell.
                        opdataCallback.onError(new Exception(getString(StringIds.requestFailed)), code);
                    }
                } else {
                    opdataCallback.onError(new Exception(getString(StringIds.requestFailed)), code);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // Failures with no HTTP response at all are reported as code 500.
                opdataCallback.onError(new Exception(throwable), 500);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Serves a cached body while it is younger than its stored max-age. Otherwise it fetches the
     * URL and caches the new body only when the response carries a max-age directive. A 409 body
     * goes to onUpsell when it mentions upsell_banner; otherwise onGeneralError gets the message
     * found in generalErrorReports under the "result" key.
     */
    public void loadPrimeBaseData(String url, DataCallback opdataCallback) {
        api = ApiClient2.forContext(context).create(SearchService.class);
        if (musicCache.exists(url)) {
            try {
                PrimeMusicCacheItem item = musicCache.find(url);
                if (item != null) {
                    // Save time and max-age are both in seconds: with saveTime 1000, cacheTime
                    // "300" and now 1200, the age of 200 is under 300, so the cached body is
                    // returned without a request. From 1300 on, the entry is stale and the network
                    // path runs.
                    long savetime = Long.parseLong(item.getSaveTime());
                    long nowtime = System.currentTimeMillis() / 1000;
                    long times = Long.parseLong(item.getCacheTime().replace(" ", ""));
                    if ((nowtime - savetime) < times) {
                        opdataCallback.onSuccess(item.getLoaddata());
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Observable<Response<ResponseBody>> observable = api.fetchUrl(url);
        observable = applySchedulers(observable);
        observable.subscribe(new DisposableObserver<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                int code = response.code();
                Log.d("getPrimeBaseData", "code=" + code);
                if (code == 200) {
                    try {
                        // An OkHttp body can be read only once, so the single result string is
                        // both cached and delivered.
                        String cache = response.headers().get("Cache-Control");
                        String result = response.body().string();
                        if (cache != null && cache.contains("max-age")) {
                            PrimeMusicCacheItem item = new PrimeMusicCacheItem();
                            item.setSaveTime(System.currentTimeMillis() / 1000 + "");
                            item.setLoadurl(url + "");
                            item.setLoaddata(result + "");
                            // Everything after the first "=" is stored as the max-age, so
                            // "max-age=300" stores "300". Trailing directives such as ", private"
                            // stay in the text, and the later Long.parseLong on them throws, which
                            // sends that lookup to the network.
                            item.setCacheTime(cache.substring(cache.indexOf("=") + 1) + "");
                            musicCache.save(item);
                        }
                        Log.d("getPrimeBaseDataCACHE", "cache=" + cache);
                        opdataCallback.onSuccess(result);
                    } catch (IOException e) {
                        opdataCallback.onError(new Exception(getString(StringIds.requestFailed)), 500);
                        e.printStackTrace();
                    }
                } else if (code == 409) {
                    String result;
                    try {
                        result = response.errorBody().string();
                        Log.d("getPrimeBaseData", "result=" + result);
                        if (result.contains("upsell_banner")) {
                            opdataCallback.onUpsell(result);
                        } else {
                            JSONObject object = new JSONObject(result);
                            // The "result" value, stripped of "#", is the key into
                            // generalErrorReports; a missing key or a non-JSON body throws and
                            // ends in onError with code 409.
                            String root = object.getString("result").replace("#", "");
                            String errorcontent = object.getJSONObject("generalErrorReports").getString(root);
                            opdataCallback.onGeneralError(errorcontent);
                            Log.d("getPrimeBaseData", "errorcontent=" + errorcontent);
                        }
                        Log.d("getPrimeBaseData", "result=" + result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d("getPrimeBaseData", "e=" + ex);
                        opdataCallback.onError(new Exception(getString(StringIds.requestFailed)), code);
                    }
                } else {
                    try {
                        // The error body is only logged; the callback receives the status code
                        // with a generic message.
                        Log.d("getPrimeBaseData", "response.body()=" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    opdataCallback.onError(new Exception(getString(StringIds.requestFailed)), code);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                opdataCallback.onError(new Exception(throwable), 500);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the node's current URL joined with its playable self path and reports the parsed
     * NodeInfo. Every failure reaches the callback as null: non-200 codes, unreadable bodies,
     * transport errors and unparseable JSON. Callers must therefore null-check instead of waiting
     * for an error event.
     */
    public void loadPlayableUrl(NodeInfo nodeInfo, PlayableUrlCallback loadNodeCallback) {
        Observable<Response<ResponseBody>> observable = ApiClient2.forContext(context).create(SearchService.class)
                .fetchUrl(nodeInfo.getCurrentUrl() + nodeInfo.getPlayableself());
        observable = applySchedulers(observable);
        observable.subscribe(new DisposableObserver<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                int code = response.code();
                Log.d("getPrimeBaseData", "code=" + code);
                if (code == 200) {
                    try {
                        String result = response.body().string();
                        loadNodeCallback.onResult(parseNodeInfo(result));
                    } catch (IOException e) {
                        loadNodeCallback.onResult(null);
                        e.printStackTrace();
                    }
                } else {
                    loadNodeCallback.onResult(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                loadNodeCallback.onResult(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Exchanges the stored refresh token for a new token set at the OAuth token endpoint, using
     * the configured client id and secret, then saves the result and passes it to onSuccess. Any
     * failure, and also the case where no token is stored, clears the saved token info before
     * calling onError, so a failed refresh leaves no stored token.
     */
    public void refreshToken(ResultCallback opErrorCallback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Host", "api.amazon.com");
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        AmazonTokenApi amTokenApi = ApiClient2.forHeaders(headers, "https://api.amazon.com/auth/o2/token/").create(AmazonTokenApi.class);
        AMTokenInfo amTokenBean = AmazonPrefs.getTokenInfo(context);
        Log.d("REFRESH_TOKEN", "amTokenBean=" + amTokenBean);
        // With no stored token there is nothing to refresh; the stored value is cleared anyway and
        // the failure is reported without a network call.
        if (amTokenBean == null) {
            AmazonPrefs.saveTokenInfo(context, null);
            opErrorCallback.onError(new Exception("刷新失败了"));
        } else {
            String refresh_token = amTokenBean.getRefresh_token();
            String client_id = AuthConfig.clientId;
            String client_secret = AuthConfig.clientSecret;
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", refresh_token);
            params.put("client_id", client_id);
            params.put("client_secret", client_secret);
            Log.d("REFRESH_TOKEN", "client_id=" + client_id);
            // The request runs on the io scheduler and both callbacks are delivered on the Android
            // main thread.
            amTokenApi.refreshAccessToken(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<AMTokenInfo>() {
                        @Override
                        public void onNext(AMTokenInfo amTokenBean) {
                            // The new token is saved before the caller is notified, so code in
                            // onSuccess already sees it in AmazonPrefs.
                            AmazonPrefs.saveTokenInfo(context, amTokenBean);
                            opErrorCallback.onSuccess(amTokenBean);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.d("REFRESH_TOKEN", throwable + "");
                            AmazonPrefs.saveTokenInfo(context, null);
                            opErrorCallback.onError(new Exception("刷新失败了"));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
