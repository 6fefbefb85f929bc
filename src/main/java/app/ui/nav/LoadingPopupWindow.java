/*
 * A PopupWindow base class that shows and hides a loading indicator on a host view supplied by the
 * subclass, and pads its content for the system bars. showLoadingWithLabel and dismissLoading post
 * their work through UiUtils.runOnMainThread. Each creates the shared LoadingView lazily, so
 * either can be called first. Both do nothing while getHostView returns null.
 */
package app.ui.nav;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zentalia.utils.UiUtils;
import com.zentalia.view.loadingview.LoadingView;

import app.locale2.DebugLog;

public abstract class LoadingPopupWindow extends PopupWindow {
    /**
     * Built once from the host view seen on first use, then reused even if getHostView later
     * returns another view.
     */
    private LoadingView loadingView;

    public LoadingPopupWindow(Context context) {
        super(context);
    }

    public void dismissLoading() {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View hostView = getHostView();
                if(hostView != null) {
                    // Builds an indicator if none exists yet, so dismiss always has an instance to
                    // act on.
                    if (loadingView == null) {
                        loadingView = LoadingView.newBuilder(getHostView()).build();
                    }
                    loadingView.dismiss();
                }
            }
        });

    }

    public void showLoading() {
        // Shows with no delay and an empty label.
        showLoadingWithLabel(0 , "");
    }

    public void showLoadingWithLabel(final long delayMillis, final String label) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View hostView = getHostView();
                if(hostView != null) {
                    if(loadingView == null){
                        loadingView = LoadingView.newBuilder(getHostView()).build();
                    }
                    loadingView.changeLabel(label);
                    // changeLabel runs before show, so a reused indicator never appears with the
                    // previous label.
                    loadingView.show(delayMillis);
                }
            }
        });
    }

    @Override
    public void setContentView (View view){
        super.setContentView(view);
        DebugLog.logError("UI", "page = " + getClass().getSimpleName());
        // The system-bar insets become the left, top, right and bottom padding. The same insets
        // object is returned, so it is not consumed here.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
            return insets;
        });
    }
    
    /**
     * Returns the view the indicator attaches to. Returning null turns both loading calls into
     * no-ops.
     */
    protected abstract View getHostView();
}
