// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device;

/** Why an authorization failed. */
public class AuthError extends Exception {

    public AuthError(String message) {
        super(message);
    }
}
