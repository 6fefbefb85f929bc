package amazon.auth;

import com.zentalia.belreno_library.bean.AMTokenBean;

public interface AmazonTokenStore {
    String getAccessToken();

    String getRefreshToken();

    String getTokenType();

    void setToken(AMTokenBean tokenBean);

    void clearToken();
}
