package com.zentalia.view.loadingview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.loading.LoadingOverlay;

/**
 * A loading indicator laid over a page: a spinner and a label, shown for a while (15 s unless
 * told otherwise) or until dismissed. The page's root view must be a ViewGroup.
 */
public class LoadingView {

    /**
     * How a loading view is shown and hidden.
     */
    public interface Controller {
        void show();

        void showFor(long milliseconds);

        void dismiss();

        boolean isShowing();

        void attachView(View view);
    }

    /**
     * The settings of a loading view: the highest progress, whether reaching it closes the view,
     * and the view it belongs to.
     */
    public abstract static class LoadingViewConfig {
        private final Context context;
        private int max = 100;
        private boolean autoDismiss = true;
        LoadingView dialog;

        public LoadingViewConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public int getMax() {
            return max;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public LoadingView getDialog() {
            return dialog;
        }

        public abstract Controller getController();
    }

    public static class Builder {
        private final View parent;

        Builder(View parent) {
            this.parent = parent;
        }

        public LoadingView build() {
            LoadingOverlay overlay = new LoadingOverlay(parent);
            LoadingView loadingView = new LoadingView(overlay);
            ((LoadingViewConfig) overlay).dialog = loadingView;
            return loadingView;
        }
    }

    public static Builder newBuilder(View parent) {
        return new Builder(parent);
    }

    private final Controller controller;
    private final TextView label;

    private LoadingView(LoadingViewConfig config) {
        this.controller = config.getController();
        Context context = config.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setClickable(true);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        content.addView(label);
        controller.attachView(content);
    }

    public void changeLabel(String text) {
        label.setText(text);
        label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the view for the given time; 0 or less means the usual 15 s.
     */
    public void show(long milliseconds) {
        controller.showFor(milliseconds);
    }

    public void dismiss() {
        controller.dismiss();
    }

    public boolean isShowing() {
        return controller.isShowing();
    }
}
