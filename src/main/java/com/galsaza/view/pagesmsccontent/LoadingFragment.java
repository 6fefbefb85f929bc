/*
 * Fragment that wraps a subclass's page layout inside a shared loading layout, so the page can
 * switch between a progress panel and its content. onCreateView inflates both layouts once, nests
 * the page view in the content container, then runs initView, bindSlots and initUtils, which
 * subclasses override to wire up the page. initUtils styles the page and applies theme colors.
 * showContentView switches between the two panels on the main thread.
 */
package com.galsaza.view.pagesmsccontent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Observable;

import ui.ViewUtils;

import core.AppContext;
import app.res.DrawableIds;
import res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;
import app.util.DrawableTextUtils;

public class LoadingFragment extends FragTabMoreDlgShower {
    /**
     * Root of the loading layout. It is kept across onCreateView calls, so the same view tree and
     * its state are reused when the fragment's view is recreated.
     */
    private View contentView;
    /**
     * The subclass's page view, nested inside contentContainer.
     */
    public View cview;

    private TextView loadingView;
    private ViewGroup contentContainer;
    private View progressContainer;

    protected Handler uihd = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // Inflated with a null parent; the layout params for cview are supplied by addView
            // below.
            contentView = inflater.inflate(getLoadingLayoutId(), null);
            cview = inflater.inflate(getLayoutId(), null);
            progressContainer = contentView.findViewById(ResourceIds.progressContainer);
            loadingView = (TextView) contentView.findViewById(ResourceIds.loadingText);
            contentContainer = (ViewGroup) contentView.findViewById(ResourceIds.contentContainer);
            loadingView.setText(DrawableTextUtils.getDisplayString("playview_Loading____"));
            // Clears any placeholder children so cview becomes the only child and fills the
            // container.
            contentContainer.removeAllViews();
            contentContainer.addView(cview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A view can have only one parent, so the cached root is detached from its previous
            // container before it is returned again; attaching it while it still has a parent
            // makes the framework throw.
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        // These hooks run on every onCreateView call, including reuse of the cached view, so
        // subclass overrides must tolerate repeated calls.
        initView();
        bindSlots();
        initUtils();

        return contentView;
    }

    protected int getLoadingLayoutId() {
        return ResourceIdsMain.loadingLayout;
    }

    /**
     * Subclasses override this to return their page layout id.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
    }

    private void updateTheme() {
        if (null != loadingView) loadingView.setTextColor(ThemeColors.textColor);
        if (contentView != null) contentView.setBackgroundColor(ThemeColors.backgroundColor);
        if (progressContainer != null) progressContainer.setBackgroundColor(ThemeColors.backgroundColor);
    }

    @Override
    public void initUtils() {
        ViewUtils.applyStyle(cview, true);

        updateTheme();
    }

    /**
     * Returns true for this class; subclasses may override it.
     */
    @Override
    public boolean hasMoreDialog() {
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindSlots() {
    }

    /**
     * The work is posted to the main-looper handler, so callers on worker threads do not touch
     * views directly. Passing false shows the progress panel and hides the content; passing true
     * does the reverse. Both paths reapply the page style and theme background. When the page
     * background drawable resolves, both paths also set it on the root and the page view.
     */
    protected void showContentView(final boolean isShowContentView) {
        uihd.post(new Runnable() {
            @Override
            public void run() {
                if (cview != null) ViewUtils.applyStyle(cview, true);

                if (!isShowContentView) {
                    if (progressContainer != null)
                        progressContainer.setBackgroundColor(ThemeColors.backgroundColor);

                    if (contentContainer != null) {
                        contentContainer.setBackgroundColor(ThemeColors.backgroundColor);
                        contentContainer.setVisibility(View.VISIBLE);
                    }

                    Drawable bg = AppContext.resources.getDrawable(DrawableIds.pageBackground);
                    if (bg != null) {
                        if (contentView != null) contentView.setBackground(bg);
                        if (cview != null) cview.setBackground(bg);
                    }

                    if (loadingView != null) loadingView.setTextColor(ThemeColors.textColor);
                    if (progressContainer != null) progressContainer.setVisibility(View.VISIBLE);
                    if (contentContainer != null) contentContainer.setVisibility(View.GONE);

                } else {
                    if (contentContainer != null) {
                        contentContainer.setBackgroundColor(ThemeColors.backgroundColor);
                        contentContainer.setVisibility(View.VISIBLE);
                    }
                    if (progressContainer != null) {
                        progressContainer.setBackgroundColor(ThemeColors.backgroundColor);
                        progressContainer.setVisibility(View.GONE);
                    }
                    Drawable bg = AppContext.resources.getDrawable(DrawableIds.pageBackground);
                    if (bg != null) {
                        if (contentView != null) contentView.setBackground(bg);
                        if (cview != null) cview.setBackground(bg);
                    }
                }
            }
        });
    }
}
