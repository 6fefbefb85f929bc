// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.authorization;

/** A granted authorization: the code to exchange, for which client, through which redirect. */
public class AuthorizeResult {

    private final String authorizationCode;
    private final String clientId;
    private final String redirectURI;

    public AuthorizeResult(String authorizationCode, String clientId, String redirectURI) {
        this.authorizationCode = authorizationCode;
        this.clientId = clientId;
        this.redirectURI = redirectURI;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectURI() {
        return redirectURI;
    }
}
