package com.zentalia.lpmscalmradioui.page;

import android.os.Handler;
import android.os.Looper;

import app.async.ErrorCallback;
import app.locale2.CryptoUtils;
import app.ui.nav.FragmentNavigator;
import com.zentalia.lpmscalmradioui.R;
import core.AppContext;

/**
 * The speaker signed in to Calm Radio: the login page gives way to the Calm Radio index. A failure
 * stays on the login page with a toast.
 */
class LoginCallback implements ErrorCallback {
    private final FragElmeTecLogin fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());

    LoginCallback(FragElmeTecLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result, String uuid) {
        handler.post(() -> {
            fragment.hideLoading();
            FragmentNavigator.popBackStackAndReplace(fragment, new FragElmeTecIndex(), true, 1);
        });
    }

    @Override
    public void onError(Exception error) {
        handler.post(() -> {
            fragment.hideLoading();
            CryptoUtils.showLongToast(AppContext.context, AppContext.getString(R.string.elmetec_service_exception_txt));
        });
    }
}
