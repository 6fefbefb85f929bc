package amazon;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

/** Hears how a sign-in on the Login with Amazon page ended. */
public interface AmazonAuthListener {
    void onSuccess(Bundle options);

    void onError(AuthError ae);

    void onComplete(Bundle options);
}
