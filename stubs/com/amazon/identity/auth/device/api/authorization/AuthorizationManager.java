// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public final class AuthorizationManager {

    private AuthorizationManager() {
    }

    /**
     * Would open the sign-in page. No sign-in service stands behind this stand-in: the request
     * context's listeners hear, on the main thread, that the service is not available.
     */
    public static void authorize(AuthorizeRequest request) {
        request.getRequestContext().deliverError(new AuthError("Login with Amazon is not available"));
    }
}
