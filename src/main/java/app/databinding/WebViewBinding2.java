/*
 * Declares the data-binding base for a layout with a RoundCornerButton, two images, an inner
 * ConstraintLayout and a title text, plus one nullable BluetoothSettingsDialog variable named
 * WebController. Subclasses supply the views through the constructor and implement setController.
 * The static inflate methods create the layout with no parent and cast the library's result to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.webview.BluetoothSettingsDialog;
import com.quavorio.widget.RoundCornerButton;

public abstract class WebViewBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final RoundCornerButton roundButton;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView titleText;
    // variables
    @Nullable
    protected BluetoothSettingsDialog WebController;
    /**
     * Each view is assigned once here, after the base constructor, so subclass constructors can
     * rely on them.
     */
    protected WebViewBinding2(Object bindingComponent, View root, int localFieldCount, RoundCornerButton roundButton, ImageView firstImage, ImageView secondImage, ConstraintLayout contentLayout, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.roundButton = roundButton;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    /**
     * Subclasses implement this setter, and it is the public way to supply WebController; null is
     * accepted.
     */
    public abstract void setController(@Nullable BluetoothSettingsDialog WebController);

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Without an explicit component, the library's default component is used, which is null
        // unless the app set one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The returned binding's root is unattached, so the caller must add getRoot() to a parent
        // or dialog before it can be shown.
        return (WebViewBinding2) inflateInternal(inflater, ResourceIds2.resIdLowerL2, null, false, component);
    }
}
