/*
 * Base type for a data-bound quick-start guide screen. It holds typed references to an image, a
 * container, a progress bar, a title and a WebView, plus the activity variable. The concrete
 * subclass implements setActivity() and the binding work. Inflation goes through the data binding
 * library with the default component unless one is given, and never attaches to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity;

public abstract class QuickStartGuideWebBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final WebView webView;
    /**
     * Read back by getActivity(); null until assigned.
     */
    protected QuickStartGuideWebActivity activity;
    protected QuickStartGuideWebBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView, ConstraintLayout container, ProgressBar progressBar
        , TextView titleView, WebView webView) {
        // localFieldCount is passed straight to ViewDataBinding, which sizes its table of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.webView = webView;
    }
    public abstract void setActivity(@Nullable QuickStartGuideWebActivity activity);
    @NonNull
    public static QuickStartGuideWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static QuickStartGuideWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false keep the new root detached; callers add it to a container
        // themselves.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.quickStartGuideWeb, null, false, component);
    }

    public QuickStartGuideWebActivity getActivity() {
        return activity;
    }
}
