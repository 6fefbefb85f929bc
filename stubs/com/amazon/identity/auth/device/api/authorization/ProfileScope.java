// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.authorization;

/** The scopes of the user's own profile. */
public final class ProfileScope {

    private ProfileScope() {
    }

    public static Scope profile() {
        return new Scope("profile", null);
    }

    public static Scope userId() {
        return new Scope("profile:user_id", null);
    }
}
