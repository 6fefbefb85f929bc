// Stand-in for the debug-log library com.libdebug (not served by any registry): a service that, while it
// runs, copies the system log (logcat) into a file of the app (files/logcat.txt).
package com.libdebug;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class LogCatService extends Service {

    private Process logcat;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (logcat == null) {
            File out = new File(getFilesDir(), "logcat.txt");
            try {
                logcat = new ProcessBuilder("logcat", "-v", "time", "-f", out.getAbsolutePath()).redirectErrorStream(true).start();
            } catch (IOException e) {
                Log.e("LogCatService", "cannot start logcat", e);
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
