/*
 * Base binding for the confirm_dialog layout. It holds direct references to six views and one
 * variable of type ConfirmDialog, stored in a field named activity. The static inflate methods
 * build the bound view through the data-binding framework, and setWebView is left for a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.webview.ConfirmDialog;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final RelativeLayout footerLayout;
    // variables
    protected ConfirmDialog activity;

    /**
     * localFieldCount is the number of observable slots the subclass tracks. The six views are
     * assigned as given and are final afterward.
     */
    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, Button closeButton, RelativeLayout contentLayout, TextView titleText, TextView messageText, RelativeLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static WebViewBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent, which is null when none has been set.
        return WebViewBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WebViewBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates confirm_dialog with no parent and without attaching, so the caller must add the
        // returned root view itself.
        return (WebViewBinding) inflateInternal(inflater, ResourceIds2.confirm_dialog, null, false, bindingComponent);
    }

    /**
     * The only variable this binding declares is the protected activity field, which has the same
     * ConfirmDialog type as this setter's parameter.
     */
    public abstract void setWebView(@Nullable ConfirmDialog confirmDialog);

}
