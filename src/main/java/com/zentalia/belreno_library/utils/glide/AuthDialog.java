/*
 * Memberless type; a non-null one makes BelreNoSearch attach a request listener.
 */
package com.zentalia.belreno_library.utils.glide;

public interface AuthDialog {
}
