package com.zentalia.lpmdpkit.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.locale2.BrowserLauncher;
import app.locale2.DebugLog;
import app.music2.LayoutIds;

/**
 * Activity pro zpracování návratového URL přesměrování z Custom Tabs.
 * <p>
 * Pokud intent nenese URL k otevření, je obsah {@link Intent#getData()} předán do
 * {@link BrowserLauncher#handleCallback}; poté se aktivita ukončí.
 * </p>
 */
public class LPCustomTabsCallbackActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogLayout);
        Intent intent = getIntent();
        // A non-empty "lpms_open_web_url" extra marks an intent that is not a redirect, so its
        // data is ignored.
        if (intent != null && TextUtils.isEmpty(intent.getStringExtra("lpms_open_web_url"))) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Logging is wrapped so that a failure in it cannot skip the callback handling.
                try {
                    DebugLog.logDebug("LPMDPKit","CustomTabsCallback data = " + uri);
                } catch (Exception e) {
                }
                BrowserLauncher.handleCallback(this, uri);
            }
        }
        // Runs on every path, so this activity never stays open.
        finish();
    }
}
