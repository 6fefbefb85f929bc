/*
 * Entry activity that only forwards: onCreate starts Splash2Activity, and onResume finishes this
 * activity, so it never stays in the back stack.
 */
package com.galsaza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = new Intent(getApplicationContext(), com.galsaza.app.Splash2Activity.class);
        startActivity(it);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logging.AppLogger.f("MUZO-UI", "SplashActivity onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logging.AppLogger.f("MUZO-UI", "SplashActivity onResume");
        finish();
    }

}
