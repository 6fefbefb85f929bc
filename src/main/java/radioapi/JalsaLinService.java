package radioapi;

import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;

import org.json.JSONObject;

import java.util.ArrayList;

import app.jalsalin.JalsaLinApi;
import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinManager;
import iheartmodel.ClientInfo;

/**
 * The radio service's calls made before anyone signs in: the registration of this app as its
 * client, and the service's settings for the default country.
 */
public class JalsaLinService {
    // The registration's path: this app's own setting.
    private static final String CLIENTS = "/clients";

    public interface RegistrationListener {
        void onSuccess(ClientInfo clientInfo);

        void onFailure(Throwable e);
    }

    public static void registerRadioClient(final RegistrationListener listener) {
        HttpClient2.getInstance().postForm(ApiEndpoints.API_URL + CLIENTS, new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                ClientInfo info = new ClientInfo();
                try {
                    info.msg = new JSONObject(r == null ? "" : r.body).optString("msg");
                } catch (Exception e) {
                    onError2(e);
                    return;
                }
                if (listener != null) listener.onSuccess(info);
            }

            @Override
            public void onError2(Exception e) {
                if (listener != null) listener.onFailure(e);
            }
        }, null, new ArrayList<HttpClient2.KeyValue>());
    }

    /** The service's settings (its API address and host) for a user who has not signed in yet. */
    public static void fetchDefaultLocationConfig(JalsaLinApi.UserInfoCallback callback) {
        JalsaLinManager.fetchLocationConfig(new NIHeartRadioGetUserInfoItem(), callback);
    }
}
