/*
 * Declares the data-binding base for a dialog layout with cancel and confirm buttons, an icon and
 * a message text. It also holds a nullable DisconnectDuringTuningDialog variable named Dialog,
 * which subclasses set through setDialog. inflate builds the layout through the library with no
 * parent and returns it cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.calibration.DisconnectDuringTuningDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class DisconnectDialogBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ComponentButton cancelButton;
    @NonNull
    public final ComponentButton confirmButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView messageText;
    // variables
    @Nullable
    protected DisconnectDuringTuningDialog Dialog;
    protected DisconnectDialogBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton cancelButton, ComponentButton confirmButton, ImageView icon, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.icon = icon;
        this.messageText = messageText;
    }

    /**
     * Implemented by subclasses, and the only declared way to supply Dialog from outside the class
     * hierarchy; null is allowed.
     */
    public abstract void setDialog(@Nullable DisconnectDuringTuningDialog Dialog);

    @NonNull
    public static DisconnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component, so callers with no custom component
        // can use this overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisconnectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast succeeds only when the library builds this binding type for the resource; any
        // other type would throw ClassCastException here.
        return (DisconnectDialogBinding) inflateInternal(inflater, ResourceIds2.resIdX1, null, false, component);
    }
}
