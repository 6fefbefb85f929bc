/*
 * Contract for storing and clearing an access token, refresh token and token type taken from one
 * token object.
 */
package amazon.auth;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

public interface AmazonTokenStore {
    String getAccessToken();

    String getRefreshToken();

    String getTokenType();

    void setToken(AMTokenInfo tokenBean);

    void clearToken();
}
