/*
 * Base for pages that each own a view model of type T. Before the page is created it pins the font
 * scale. In onCreate it builds the model through the subclass's createViewModel, then hands it the
 * page as context and the AuthDevice read from the intent.
 */
package com.quavorio;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.quavorio.bean.AuthDevice;

import logging.AppLogger;

public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements LifecycleObserver {
    protected T viewModel;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Copies the current configuration and forces fontScale to 1.0, so the system font size
        // setting does not resize text in any page.
        Configuration newConfig = new Configuration(newBase.getResources().getConfiguration());
        newConfig.fontScale = 1.0f;
        super.attachBaseContext(newBase.createConfigurationContext(newConfig));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        viewModel = createViewModel(); // 为每个Activity创建一个VM
        // When the "auth_device" extra is absent this is null, and init receives null.
        AuthDevice device  = (AuthDevice) getIntent().getSerializableExtra("auth_device");
        viewModel.init(this, device);
    }

    protected abstract T createViewModel();

    /** An event for the page; nothing here sends one, and a page that takes events overrides this. */
    public void onEvent(Object args) {
    }
}
