package app.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.https.HttpClient2;
import app.net.https.HttpResult;

/**
 * The radio service's settings for the user's country: the address of its web API (apiUrl) and its
 * host name.
 */
public class JalsaLinManager {
    // The path of the location settings: this app's own setting.
    private static final String LOCATION_CONFIG = "/location-config?countryCode=%s";

    /** Fills the user info's apiUrl and hostName for its country, then hands it on. */
    public static void fetchLocationConfig(final NIHeartRadioGetUserInfoItem info, final app.jalsalin.JalsaLinApi.UserInfoCallback callback) {
        String url = ApiEndpoints.API_URL + String.format(LOCATION_CONFIG, Uri.encode(info.countryCode));
        HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                try {
                    JSONObject config = new JSONObject(r == null ? "" : r.body);
                    String apiUrl = config.optString("apiUrl");
                    if (!TextUtils.isEmpty(apiUrl)) info.apiUrl = apiUrl;
                    info.hostName = config.optString("hostName", info.hostName);
                } catch (JSONException e) {
                    onError2(e);
                    return;
                }
                if (callback != null) callback.onSuccess(info);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) callback.onFailure(e);
            }
        });
    }
}
