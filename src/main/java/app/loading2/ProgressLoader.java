/*
 * Loading overlay built on a ProgressView. When attachTo runs, the superclass adds the view and
 * then calls prepareProgress, which sets the maximum from the config. Once progress hits that
 * maximum, it dismisses the config's dialog if auto-dismiss is on. setMax and setProgress go
 * straight to the same view.
 */
package app.loading2;

import com.zentalia.view.loadingview.LoadingView;
import com.zentalia.view.loadingview.ProgressView;

public class ProgressLoader extends LoadingOverlay {
    private ProgressView progressView;

    @Override
    protected void prepareProgress(LoadingView.LoadingViewConfig config) {
        progressView.setMax(config.getMax());
        // The listener keeps the config given to attachTo, so that config decides whether to
        // dismiss and which dialog to close.
        progressView.setOnMaxProgressListener(new ProgressView.OnMaxProgressListener() {
            @Override
            public void onMaxProgress() {
                if (config.isAutoDismiss()) {
                    config.getDialog().dismiss();
                }
            }
        });
    }

    public void setMax(int max) {
        progressView.setMax(max);
    }

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    protected ProgressLoader(ProgressView progressView) {
        super(progressView);
        this.progressView = progressView;
    }
}
