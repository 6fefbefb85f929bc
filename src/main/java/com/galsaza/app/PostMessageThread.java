/*
 * Background thread that only posts a PostMessageTask, carrying its context and message, to the
 * main looper.
 */
package com.galsaza.app;

import android.content.Context;
import android.os.Handler;

class PostMessageThread extends Thread {
    final Context context;
    final String message;
    final ZentaliaApplication app;
    PostMessageThread(ZentaliaApplication app, Context context, String  message) {
        this.app=app;
        this.context=context;
        this.message =message;
    }
    public void run() {
        new Handler(app.getMainLooper()).post(new PostMessageTask(this));
    }

}
