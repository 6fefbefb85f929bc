// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.authorization;

/** An authorization that the user or the system ended before it finished. */
public class AuthCancellation {

    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
