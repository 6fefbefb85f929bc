/*
 * Shows and hides a full-size loading view inside a parent ViewGroup, and hides it again after a
 * timeout. attachView adds the view to the parent, hidden and on top. showFor and dismiss post
 * their work to the main looper, so visibility, the showing flag and the pending timeout message
 * change only on the main thread and in call order. When the delayed message arrives,
 * handleMessage calls dismiss, which posts the hide.
 */
package app.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.zentalia.view.loadingview.LoadingView;

public class LoadingOverlay extends LoadingView.LoadingViewConfig implements LoadingView.Controller {
    private View loadingView;
    private ViewGroup parent;
    /**
     * Read and written only inside runnables posted to the main looper; it is true from a posted
     * show until the next posted dismiss.
     */
    private boolean showing = false;
    // Hides the overlay once the delayed timeout message arrives
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingOverlay.this.dismiss();
        }
    };

    /**
     * The passed view must be a ViewGroup, because it is cast here and later receives the loading
     * view as a child.
     */
    public LoadingOverlay(View view) {
        super(view.getContext());
        parent = (ViewGroup) view;
    }

    @Override
    public void show() {
        showFor(15000L);
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void attachView(View view) {
        loadingView = view;
        loadingView.setVisibility(View.GONE);
        //To avoid duplicate views
        parent.removeView(loadingView);
        // addView throws if the view is still a child of this parent, which is why it is removed
        // first; the layout params make the overlay fill the parent.
        ViewGroup.LayoutParams viewGroupLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(loadingView, viewGroupLp);
        //To make sure loading view stands on top of current main ui
        loadingView.bringToFront();
        // Focusable in touch mode so that requestFocus can move focus onto the overlay while it is
        // attached.
        loadingView.setFocusableInTouchMode(true);
        loadingView.requestFocus();
    }

    @Override
    public void showFor(long milliseconds) {
        long showDuration = milliseconds;
        // Zero or negative durations fall back to the same 15000 ms used by show(), so showFor(0)
        // hides the overlay after 15 seconds.
        if (milliseconds <= 0) {
            showDuration = 15000L;
        }
        long finalShowDuration = showDuration;
        handler.post(new Runnable() {

            public void run() {
                // Does nothing before attachView or while already showing, so a repeated show does
                // not restart the running timeout.
                if (loadingView != null && !showing) {
                    showing = true;
                    loadingView.setVisibility(View.VISIBLE);
                    if (handler.hasMessages(69)) {
                        handler.removeMessages(69);
                    }
                    handler.sendEmptyMessageDelayed(69, finalShowDuration);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        handler.post(new Runnable() {

            public void run() {
                if (loadingView != null) {
                    // Clearing the flag and cancelling the pending timeout lets the next show
                    // start a fresh timer.
                    showing = false;
                    if (handler.hasMessages(69)) {
                        handler.removeMessages(69);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public LoadingView.Controller getController() {
        return this;
    }
}
