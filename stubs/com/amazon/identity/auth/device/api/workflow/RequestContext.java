// Stand-in for Login with Amazon (com.amazon.identity.auth.device, not served by any registry). Sign-in
// is an outside service: this stand-in lets the code run and authorizes nobody by itself.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where an authorization's answer is delivered: the listeners registered on it, heard once the
 * activity is back in front (onResume), as after the sign-in page.
 */
public final class RequestContext {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AuthorizeListener> listeners = new CopyOnWriteArrayList<>();
    private AuthError pendingError;

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public static RequestContext create(FragmentActivity activity) {
        return new RequestContext(activity);
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    /** Delivers the answer that waits for the activity's return, if any. */
    public void onResume() {
        AuthError error;
        synchronized (this) {
            error = pendingError;
            pendingError = null;
        }
        if (error != null) {
            for (AuthorizeListener listener : listeners) {
                listener.onError(error);
            }
        }
    }

    /** The answer to the current authorization; with no sign-in page to leave, it is heard at once. */
    public void deliverError(AuthError error) {
        synchronized (this) {
            pendingError = error;
        }
        main.post(this::onResume);
    }
}
