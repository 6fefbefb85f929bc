package urls;

import android.net.Uri;

import com.zentalia.linkplaytuneinsdk.TuneInManager;

import java.util.Locale;

/**
 * The addresses of the TuneIn API and sign-in pages. The hosts are settings: apiBase for the API,
 * accountBase for the account's tokens, AUTH_URL for the partner's account page and authorizeUrl
 * for the sign-in.
 */
public class TuneInUrls {
    public static String apiBase = "https://api.radiotime.com/";
    public static String accountBase = "https://account.core-api.tunein.com/";
    public static String authorizeUrl = "https://tunein.com/authorize/";
    public static String AUTH_URL = "https://tunein.com/premium/";

    /**
     * The parameters every API call carries: the partner, the speaker's serial, the formats it
     * plays and, when asked, the phone's language.
     */
    public static String getQueryParams(boolean withLocale) {
        StringBuilder sb = new StringBuilder();
        sb.append("partnerId=").append(Uri.encode(app.tunein2.TuneInManager.getPartnerId()))
                .append("&serial=").append(Uri.encode(TuneInManager.getInstance().getSerial()))
                .append("&formats=mp3,aac,ogg,hls")
                .append("&itemUrlScheme=secure");
        if (withLocale) {
            sb.append("&locale=").append(Locale.getDefault().toLanguageTag());
        }
        return sb.toString();
    }

    public static String getHomeUrl() {
        return apiBase + "categories/home?" + getQueryParams(true);
    }

    public static String getBrowseUrl() {
        return apiBase + "categories/browse?" + getQueryParams(true);
    }

    public static String getFavoritesUrl() {
        return apiBase + "profiles/me/follows?" + getQueryParams(true);
    }

    public static String getFavoriteUrl() {
        return getFavoritesUrl();
    }

    /**
     * The sign-in page: the partner, this speaker and this phone, and the address that the page
     * sends the code back to.
     */
    public static String getLoginUrl(String serial, String deviceId) {
        return Uri.parse(authorizeUrl).buildUpon()
                .appendQueryParameter("client_id", app.tunein2.TuneInManager.getPartnerId())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("serial", serial)
                .appendQueryParameter("state", deviceId)
                .appendQueryParameter("redirect_uri", TuneInManager.getInstance().getBaseUrl() + "?service=tunein")
                .build().toString();
    }
}
