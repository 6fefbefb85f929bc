/*
 * Loads the native library on class initialization and passes each indexed string request, with
 * the caller's Context, to a native method.
 */
package com.quavorio.nativelib;

import android.content.Context;

public class NativeLib {

    // Loads the 'nativelib' library.
    static {
        System.loadLibrary("nativelib");
    }

    public String getDecryptedString(Context context, int position) {
        return getDecryptStringFromByIndex(context, position);
    }

    private native String getDecryptStringFromByIndex(Context context, int position);
}
