/*
 * Main-thread half of PostMessageThread. It shows its long toast unless any toast was shown less
 * than 2 seconds ago.
 */
package com.galsaza.app;

import app.locale2.CryptoUtils;

class PostMessageTask implements Runnable {
    final PostMessageThread thread;
    PostMessageTask(PostMessageThread thread) {
        this.thread=thread;
    }
    @Override
    public void run() {
        thread.app.lastCheckTime = System.currentTimeMillis();
        // Uses the same shared 2000 ms window as PostDialogTask and the application's toast
        // methods.
        if (thread.app.lastCheckTime - thread.app.lastDialogTime > 2000) {
            thread.app.lastDialogTime = System.currentTimeMillis();
            CryptoUtils.showLongToast(thread.context, thread.message);
        }
    }
}
