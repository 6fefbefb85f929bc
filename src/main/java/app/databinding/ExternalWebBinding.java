/*
 * Abstract binding for the external web page layout. It exposes an image view, the root layout, a
 * progress bar, a title view and a WebView, plus an activity variable that a subclass's
 * setActivity stores. The static methods inflate the layout detached and return the concrete
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.webview.ExternalWebActivity;

import app.R;

public abstract class ExternalWebBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final WebView webView;
    /**
     * The constructor leaves this null, and getActivity returns it unchanged.
     */
    protected ExternalWebActivity activity;

    protected ExternalWebBinding(Object localFieldObjects, View root,
                                 int localFieldCount, ImageView imageView, ConstraintLayout rootLayout,
                                 ProgressBar progressBar, TextView titleView, WebView webView) {
        super( localFieldObjects, root, localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.webView = webView;
    }

    public static ExternalWebBinding inflate(LayoutInflater inflater) {
        // This overload uses the process-wide default binding component, which is null unless the
        // app has set one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    public static ExternalWebBinding inflate(LayoutInflater inflater, Object localFieldObjects){
        // With a null parent and attachToParent false, the root is returned detached and has no
        // parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_externel_web, null, false, localFieldObjects);
    }

    public abstract void setActivity(ExternalWebActivity activity);

    public ExternalWebActivity getActivity() {
        return activity;
    }
}
