/*
 * Builds the Amazon addresses the app uses: catalog artist and track endpoints on a shared base
 * URL, a Music Unlimited sign-up link and the OAuth authorization URL.
 */
package ellator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import amazon.music2.AmazonAuthManager;
import app.locale2.CryptoUtils;

public class AmazonUrls {
    /**
     * Public and non-final, so code elsewhere can replace the base every catalog endpoint is built
     * on.
     */
    public static String baseUrl ="https://music-api.amazon.com/";

    public static String getArtistsUrl(){
        return baseUrl+"catalog/artists/";
    }
    public static String getMusicUnlimitedUrl(){
             return "https://www.amazon.com/music/unlimited?" + "&linkCode=ll2&tag=YOUR_ASSOCIATE_TAG&linkId=YOUR_LINK_ID&ref_=as_li_ss_tl";
    }
    public static String getAuthorizeUrl() {
        // Each call gets a fresh random state. The scope and redirect URI are then URL-encoded
        // into their query parameters.
        String need = String.format("https://www.amazon.com/ap/oa?client_id=%s", AmazonAuthManager.getClientId()).replace("%", "%%") + "&scope=%s" + "&state=" + CryptoUtils.randomHex() + "&response_type=code&tag=YOUR_ASSOCIATE_TAG&redirect_uri=%s";

        try {
            // The client id's '%' signs were doubled above so this second format fills only the
            // scope and redirect placeholders; UTF-8 is a required charset, so the catch is not
            // expected to run.
            need=String.format(need, URLEncoder.encode("amazon_music:access profile","UTF-8"), URLEncoder.encode("https://auth.vendor.example/alexa.php","UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return   need ;
    }

    /**
     * The track id is inserted as given, without encoding, and the URL ends in '/'.
     */
    public static String getTrackUrl(String trackId) {
        return baseUrl+"catalog/tracks/" + trackId + "/";
    }
}
