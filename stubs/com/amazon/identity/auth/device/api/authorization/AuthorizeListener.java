// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

/** Hears how an authorization ended. */
public abstract class AuthorizeListener {

    public abstract void onSuccess(AuthorizeResult result);

    public abstract void onError(AuthError error);

    public abstract void onCancel(AuthCancellation cancellation);
}
