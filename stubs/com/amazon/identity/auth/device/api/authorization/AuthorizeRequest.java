// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What is asked for: scopes, the grant type and the PKCE challenge, for one request context. */
public final class AuthorizeRequest {

    public enum GrantType { AUTHORIZATION_CODE }

    private final RequestContext requestContext;
    private final List<Scope> scopes;
    private final GrantType grantType;
    private final String codeChallenge;
    private final String codeChallengeMethod;

    private AuthorizeRequest(Builder builder) {
        requestContext = builder.requestContext;
        scopes = new ArrayList<>(builder.scopes);
        grantType = builder.grantType;
        codeChallenge = builder.codeChallenge;
        codeChallengeMethod = builder.codeChallengeMethod;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public static final class Builder {
        private final RequestContext requestContext;
        private final List<Scope> scopes = new ArrayList<>();
        private GrantType grantType = GrantType.AUTHORIZATION_CODE;
        private String codeChallenge;
        private String codeChallengeMethod;

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public Builder addScopes(Scope... scopes) {
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        public Builder withProofKeyParameters(String codeChallenge, String codeChallengeMethod) {
            this.codeChallenge = codeChallenge;
            this.codeChallengeMethod = codeChallengeMethod;
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(this);
        }
    }
}
