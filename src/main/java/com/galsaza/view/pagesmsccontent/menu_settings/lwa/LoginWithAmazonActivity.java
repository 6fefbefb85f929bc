/*
 * Sets up a settings screen: the activity inflates its layout, logs that it was created, and gets
 * its AlexaLanguageManager view model from a ViewModelProvider backed by a shared factory. The
 * base class is typed on that view model and asks for it through createViewModel.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.lwa;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.amazon.identity.auth.device.AuthError;
import com.quavorio.BaseActivity;
import com.quavorio.ViewModelFactory;

import app.alexa2.AlexaLanguageManager;
import amazon.AmazonAuthListener;
import logging.AppLogger;
import lwa.R;

public class LoginWithAmazonActivity extends BaseActivity<AlexaLanguageManager> {
    private AmazonAuthListener amazonAuthListener = new AmazonAuthListener() {
        @Override
        public void onSuccess(Bundle options) {

        }

        @Override
        public void onError(AuthError ae) {

        }

        @Override
        public void onComplete(Bundle options) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before the layout is set, as the Activity lifecycle requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_menu_settings_lwa);

        // The log line holds only the runtime class name, so a subclass logs under its own name.
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");

        setupLogin();
    }

    private void setupLogin() {

    }

    @Override
    protected AlexaLanguageManager createViewModel() {
        // ViewModelProvider keeps instances in this activity's ViewModelStore, so get returns the
        // stored AlexaLanguageManager when there is one and asks the factory only when there is
        // not.
        return new ViewModelProvider(getViewModelStore(), ViewModelFactory.getInstance())
                .get(AlexaLanguageManager.class);
    }

    @Override
    public void onEvent(Object args) {

    }


}
