/*
 * Background thread whose only job is to hand a PostDialogTask to the main looper, so toasts
 * requested off the main thread are shown there.
 */
package com.galsaza.app;

import android.content.Context;
import android.os.Handler;

class PostDialogThread extends Thread {
    final  Context context;
    final String message;
    final  int duration;
    final ZentaliaApplication app;
    PostDialogThread(ZentaliaApplication app, Context context, String  message, int duration) {
        this.app=app;
        this.context=context;
        this.message =message;
        this.duration =duration;
    }
    public void run() {
        new Handler(app.getMainLooper()).post(new PostDialogTask(this));
    }

}
