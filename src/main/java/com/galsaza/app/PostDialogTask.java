/*
 * Main-thread half of PostDialogThread. It shows its toast unless another toast was shown less
 * than 2 seconds ago.
 */
package com.galsaza.app;

import com.galsaza.view.dlg.ToastUtils2;

class PostDialogTask implements Runnable {
    final PostDialogThread thread;
    PostDialogTask(PostDialogThread thread) {
        this.thread=thread;
    }
    @Override
    public void run() {
        thread.app.lastCheckTime = System.currentTimeMillis();
        // lastDialogTime is shared with every toast path, so a request 1500 ms after the last
        // shown toast is dropped.
        if (thread.app.lastCheckTime - thread.app.lastDialogTime > 2000) {
            thread.app.lastDialogTime = System.currentTimeMillis();
            ToastUtils2.makeToast(thread.context, 0, thread.message, thread.duration).show();
        }
    }
}
