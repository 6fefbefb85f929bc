package app.loading2;

import android.view.View;
import android.view.ViewGroup;

import com.zentalia.view.loadingview.LoadingView;

public class LoadingOverlay {
    private View view;

    public LoadingOverlay(View view) {
        this.view = view;
    }

    /**
     * 把覆盖层添加到容器上
     */
    public void attachTo(ViewGroup parent, LoadingView.LoadingViewConfig config) {
        // Adding last draws the overlay after, and so above, the parent's existing children.
        parent.addView(view);
        prepareProgress(config);
    }

    /**
     * Does nothing here; subclasses set up progress once the view is attached.
     */
    protected void prepareProgress(LoadingView.LoadingViewConfig config) {

    }
}
