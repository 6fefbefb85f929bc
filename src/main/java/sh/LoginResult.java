package sh;

/**
 * The answer of an iHeart sign-in: who signed in, the session, where, and the state of the
 * account; the stored sign-in keeps the name and password too.
 */
public class LoginResult extends BaseResult {
    public String userId;
    public String sessionId;
    public String countryCode;
    public String status;
    public String subStatus;
    public String userMessage;
    public String username;
    public String password;
    public String email;
    public String accessToken;
}
