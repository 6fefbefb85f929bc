/*
 * Exchanges an Amazon OAuth authorization code for tokens, fetches the signed-in user's profile,
 * and records a login name and email through AmazonPrefs. requestAccessToken posts the code as
 * form fields to the token endpoint through the client built in the constructor.
 * fetchProfileAndSave calls fetchUserProfile with the resulting access token and ends in
 * saveTokens whether the profile call succeeds or fails. Network work runs on the RxJava io
 * scheduler, and each ResultCallback is invoked on the Android main thread, so callbacks may touch
 * the UI.
 */
package amazonlogin;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.amazon.auth.AmazonTokenApi;


import com.google.gson.Gson;
import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;
import com.zentalia.linkplayamazonmusicsdk.model.AMUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import strings.StringIds;

import app.music.AmazonPrefs;
import app.music.ApiClient2;

public class AMAccessTokenPresenter {
    private static String TAG = "AMAccessTokenPresenter";

    /**
     * Token-endpoint client built once per presenter with fixed Host and form Content-Type
     * headers; fetchUserProfile builds its own client instead.
     */
    private AmazonTokenApi api;

    public AMAccessTokenPresenter() {
        Map<String, String> initHeadersMap = new HashMap<>();
        initHeadersMap.put("Host", "api.amazon.com");
        initHeadersMap.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        api = ApiClient2.forHeaders(initHeadersMap, "https://api.amazon.com/auth/o2/token/").create(AmazonTokenApi.class);
    }


    /**
     * Encrypts both tokens with the first 16 characters of d_k, then sets the login name, picking
     * a random one when name is null. A null or shorter key shows the toast and then throws
     * NullPointerException, so no login name is set and the exception escapes into the calling
     * callback.
     */
    private void saveTokens(FragmentActivity context, int type, String d_k, AMTokenInfo am, String name) {
        String secrect_token;
        String secrect_refresh_token;
        String accessToken = am.getAccess_token();
        String refreshToken = am.getRefresh_token();
        if (d_k == null || d_k.length() < 16) {
            Toast.makeText(context, context.getResources().getString(StringIds.loginMessage), Toast.LENGTH_SHORT).show();
            // Without a 16-character key the tokens cannot be encrypted
            throw new NullPointerException();
        } else {
            String key = d_k.substring(0, 16);
            secrect_token = AmazonPrefs.encryptAes(accessToken, key, context);
            secrect_refresh_token = AmazonPrefs.encryptAes(refreshToken, key, context);
        }
        // Math.random() * 65535 + 1 truncated to int lies in 1..65535, so the suffix is one to
        // four lowercase hex digits; for example 0.5 gives 32768, which becomes "8000".
        String newInt = Integer.toHexString((int) (Math.random() * 65535 + 1));
        if (name == null) {
            name = "amazon_music" + newInt;
        }
        AmazonPrefs.setLoginName(context, name);

        Toast.makeText(context, context.getResources().getString(StringIds.loginMessage), Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds the authorization_code grant fields and hands the parsed AMTokenInfo to
     * callback.onSuccess, or wraps any stream error in a new Exception for callback.onError.
     */
    public void requestAccessToken(String authorizationCode, String clientId,
                                   String clientSecret, String redirectUri, final ResultCallback callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("grant_type", "authorization_code");
        fields.put("code", authorizationCode);
        fields.put("client_id", clientId);
        fields.put("client_secret", clientSecret);
        try {
            // The redirect URI is URL-decoded before it is sent; if decoding throws, redirect_uri
            // is left out of the fields and the request still goes ahead.
            fields.put("redirect_uri", URLDecoder.decode(redirectUri, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        api.requestAccessToken(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<AMTokenInfo>() {
                    @Override
                    public void onNext(AMTokenInfo body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(new Exception(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A 200 response delivers the raw body string to onSuccess; a non-200 code, a null response, a
     * failure reading the body or a stream error each go to onError.
     */
    public void fetchUserProfile(String accessToken, final ResultCallback callback) {
        ApiClient2.forHeaders(null, "https://api.amazon.com/user/").create(AmazonTokenApi.class).fetchProfile(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response != null) {
                            if (response.code() == 200) {
                                try {
                                    String result = response.body().string();
                                    Log.d("REFRESH_TOKEN", "getUserProfile=" + result);
                                    callback.onSuccess(result);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.d("REFRESH_TOKEN", "e=" + e);
                                    callback.onError(e);
                                }
                            } else {
                                callback.onError(new Exception("获取异常"));
                            }
                        } else {
                            callback.onError(new Exception("获取失败"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("REFRESH_TOKEN", "" + throwable);
                        callback.onError(new Exception(throwable));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * On profile success the JSON is parsed with Gson into AMUserInfo, the email is stored and the
     * user id becomes the login name; on any profile error saveTokens gets a null name and picks a
     * random one.
     */
    public void fetchProfileAndSave(final FragmentActivity activity, final int type, final String d_k, final AMTokenInfo am) {
        final String accessToken = am.getAccess_token();
        fetchUserProfile(accessToken, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                AMUserInfo userProFileBean = gson.fromJson(data.toString(), AMUserInfo.class);
                String name1 = userProFileBean.getUser_id();
                String emil = userProFileBean.getEmail();
                AmazonPrefs.setLoginEmail(activity, emil);
                saveTokens(activity, type, d_k, am, name1);
            }

            @Override
            public void onError(Exception e) {
                saveTokens(activity, type, d_k, am, null);
            }
        });
    }
}
