/*
 * Manages an OAuth sign-in and its cached credentials, kept as JSON strings plus a millisecond
 * expiry under three keys in the preferences that BelreNoManager provides. requestAccessToken
 * exchanges an authorization code for a token, stores it, then calls fetchUserInfo to cache the
 * profile before reporting completion. getAccessToken serves the cached token and hands renewal to
 * the config's "Prime" action through refreshAccessToken. setCredentials must run before a code
 * exchange, since the client id and secret come from static fields that start out null.
 */
package amazon.music2;

import android.text.TextUtils;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;
import com.zentalia.linkplayamazonmusicsdk.model.AMUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import amazon.music.BelreNoManager;
import ellator.AmazonHttpClient;
import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;
import listener.AuthListener;
import listener.RefreshCallback;
import auth.AmazonTokenListener;

public class AmazonAuthManager {
	private static String clientId;
	private static String clientSecret;

	static void saveTokenInfo(String content) {
		storeTokenInfo(content);
	}

	static void saveUserInfo(String content) {
		storeUserInfo(content);
	}

	public static void clearAccountData() {
		PrefsUtils.remove(BelreNoManager.getInstance().getPreferences(), "am_token_info");
		PrefsUtils.remove(BelreNoManager.getInstance().getPreferences(), "am_user_info");
		PrefsUtils.remove(BelreNoManager.getInstance().getPreferences(), "am_token_expires");
	}

	private static long getTokenExpires() {
		return PrefsUtils.getLong(BelreNoManager.getInstance().getPreferences(), "am_token_expires");
	}

	/**
	 * Returns without sending a request when listener is null. Success needs a 200 reply whose
	 * body parses to a token with a non-empty access token. The raw body is then stored, the
	 * expiry is recorded, and fetchUserInfo delivers the final onComplete. A network error,
	 * another code or an unparsable body ends in onFailure.
	 */
	public static void requestAccessToken(String accessCode, final AuthListener listener) {
		if (listener == null) {
			return;
		}

		List<HttpClient2.HttpHeader> headers = new ArrayList<HttpClient2.HttpHeader>();
		headers.add(new HttpClient2.HttpHeader("Host", "api.amazon.com"));
		headers.add(new HttpClient2.HttpHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"));

		List<HttpClient2.HttpHeader> params = new ArrayList<HttpClient2.HttpHeader>();
		params.add(new HttpClient2.HttpHeader("grant_type", "authorization_code"));
		params.add(new HttpClient2.HttpHeader("code", accessCode));
		params.add(new HttpClient2.HttpHeader("client_id", getClientId()));
		params.add(new HttpClient2.HttpHeader("client_secret", getClientSecret()));

		String redirectUrl = "";
		try {
			// The literal has no percent escapes, so decoding returns it unchanged.
			redirectUrl = URLDecoder.decode("https://redirect.example/alexa.php", "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.add(new HttpClient2.HttpHeader("redirect_uri", redirectUrl));

		AmazonHttpClient.getInstance().postForm("https://api.amazon.com/auth/o2/token/", new HttpClient2.ResultCallback() {
			@Override
			public void onError(Exception ex) {
				listener.onFailure();
			}

			@Override
			public void onSuccess(Object obj) {
				if (obj instanceof HttpResponse2) {
					HttpResponse2 response = (HttpResponse2) obj;
					DebugLog.logDebug("LPMSBelreNo", "getAMTokenByCode response code = " + response.code);
					if (response.code == 200) {
						AMTokenInfo tokenInfo = JsonUtils.fromJson(response.bodyText, AMTokenInfo.class);
						if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccess_token())) {
							saveTokenInfo(response.bodyText);
							storeTokenExpires(tokenInfo.getExpires_in());
							fetchUserInfo(listener);
							return;
						}
					}
				}
				listener.onFailure();
			}
		}, headers, params);
	}

	public static AMTokenInfo getTokenInfo() {
		String content = PrefsUtils.getString(BelreNoManager.getInstance().getPreferences(), "am_token_info");
		return JsonUtils.fromJson(content, AMTokenInfo.class);
	}

	/**
	 * Completes at once, with no request, when a cached profile with a non-empty name exists.
	 * Otherwise onComplete follows the GET whether it fails or succeeds, and only a 200 body
	 * replaces the cache.
	 */
	public static void fetchUserInfo(final AuthListener listener) {
		AMUserInfo amUserInfo = getUserInfo();
		if (amUserInfo == null || TextUtils.isEmpty(amUserInfo.getName())) 
		{
			AmazonHttpClient.getInstance().get("https://api.amazon.com/user/profile?", new HttpClient2.ResultCallback() {
				@Override
				public void onError(Exception ex) {
					ex.printStackTrace();
					listener.onComplete();
				}

				@Override
				public void onSuccess(Object obj) {
					if (obj != null) {
						HttpResponse2 response = (HttpResponse2) obj;
						if (response.code == 200) {
							String content = response.bodyText;
							DebugLog.logDebug("LPMSBelreNo", "get user info = " + content);
							saveUserInfo(content);
						}
					}
					listener.onComplete();
				}
			});
		}
		else if (listener != null) {
			listener.onComplete();
		}
	}

	public static AMUserInfo getUserInfo() {
		String content = PrefsUtils.getString(BelreNoManager.getInstance().getPreferences(), "am_user_info");
		return JsonUtils.fromJson(content, AMUserInfo.class);
	}

	/**
	 * Synchronized on the class, so concurrent callers run these checks one at a time. Example:
	 * with expires_in 3600 stored at time T, the stored expiry is T+50 min. Before T+50 the cached
	 * token is returned. From T+50 until T+55 "Prime" is fired with no listener and the cached
	 * token is still returned. From T+55 on, refreshAccessToken answers instead.
	 */
	public static synchronized void getAccessToken(final RefreshCallback callback) {
		AMTokenInfo tokenInfo = getTokenInfo();
		if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccess_token())) {
			DebugLog.logDebug("LPMSBelreNo", "getAccessToken error null account");
			if (callback != null) {
				callback.onError(new Exception("error null account"));
			}
			return;
		}

		final long tokenExpires = getTokenExpires();
		final long currentTimeMillis = System.currentTimeMillis();
		// Expired for more than five minutes: fetch a new token before answering.
		if (tokenExpires <= currentTimeMillis - 300000) {
			refreshAccessToken(callback);
			return;
		}
		if (tokenExpires <= currentTimeMillis && BelreNoManager.getInstance().getConfig() != null) {
			BelreNoManager.getInstance().getConfig().onAction("Prime", null);
		}
		if (callback != null) {
			callback.onSuccess(tokenInfo.getAccess_token());
		}
	}

	public static String getClientId() {
		return clientId;
	}

	public static String getClientSecret() {
		return clientSecret;
	}

	public static void setCredentials(String id, String secret) {
		clientId = id;
		clientSecret = secret;
	}

	/**
	 * Forwards the action's token or error to callback and ignores onStart. The new token is not
	 * stored here.
	 */
	public static void refreshAccessToken(final RefreshCallback callback) {
		if (BelreNoManager.getInstance().getConfig() != null) {
			BelreNoManager.getInstance().getConfig().onAction("Prime", new AmazonTokenListener() {
				@Override
				public void onStart(String value) {
				}

				@Override
				public void onSuccess(String token) {
					if (callback != null) {
						callback.onSuccess(token);
					}
				}

				@Override
				public void onError(Exception ex) {
					if (callback != null) {
						callback.onError(ex);
					}
				}
			});
			return;
		}
		DebugLog.logDebug("LPMSBelreNo", "getAccessToken error null Protocol");
		if (callback != null) {
			callback.onError(new Exception("error null Protocol"));
		}
	}

	private static void storeUserInfo(String content) {
		PrefsUtils.putString(BelreNoManager.getInstance().getPreferences(), "am_user_info", content);
	}

	// Stores the expiry time in milliseconds, ten minutes before the reported lifetime ends.
	private static void storeTokenExpires(long expires) {
		long expiresIn = expires;
		// Example: expires_in 3600 at time T stores T + 3,000,000 ms. An expires_in of 600 or less
		// gives an expiry at or before now.
		PrefsUtils.putLong(BelreNoManager.getInstance().getPreferences(), "am_token_expires", (System.currentTimeMillis() + (expiresIn - 600) * 1000));
	}

	private static void storeTokenInfo(String content) {
		PrefsUtils.putString(BelreNoManager.getInstance().getPreferences(), "am_token_info", content);
	}

	/**
	 * The token is reserialized as JSON and its expiry stored as in a code exchange. The stored
	 * profile has only userGuid set as its user id.
	 */
	public static void saveAccount(AMTokenInfo tokenInfo, String userGuid) {
		storeTokenInfo(JsonUtils.toJson5(tokenInfo));
		storeTokenExpires(tokenInfo.getExpires_in());
		AMUserInfo userinfo = new AMUserInfo();
		userinfo.setUser_id(userGuid);
		storeUserInfo(JsonUtils.toJson5(userinfo));
	}
}
