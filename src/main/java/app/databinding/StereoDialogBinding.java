/*
 * Declares the abstract data binding for a dialog layout with a close button and title, message
 * and action texts, bound to one dialog variable. The static inflate methods create the layout
 * with no parent and return the concrete subclass built for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.StereoStandaloneDialog;
import com.galsaza.view.component.ComponentButton;
import ids.LayoutIds;

public abstract class StereoDialogBinding extends ViewDataBinding {

    @Bindable
    protected StereoStandaloneDialog dialog;
    @NonNull
    public final ComponentButton buttonClose;
    @NonNull
    public final TextView textAction;
    @NonNull
    public final TextView textMessage;
    @NonNull
    public final TextView textTitle;

    protected StereoDialogBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ComponentButton buttonClose,
            final TextView textTitle,
            final TextView textMessage,
            final TextView textAction) {
        super(bindingComponent, root, localFieldCount);
        this.buttonClose = buttonClose;
        this.textTitle = textTitle;
        this.textMessage = textMessage;
        this.textAction = textAction;
    }

    @Deprecated
    @NonNull
    public static StereoDialogBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final Object bindingComponent) {
        // A null parent with attachToParent false leaves the root unattached, and its layout
        // attributes are not resolved against any container. The generic return casts to this type
        // without a check.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.Q3, null, false, bindingComponent);
    }

    @NonNull
    public static StereoDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        // Uses DataBindingUtil's process-wide default component, which is null unless one was set.
        return StereoDialogBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Null is accepted, and getDialog then returns null.
     */
    public abstract void setDialog(@Nullable StereoStandaloneDialog Dialog);

    public StereoStandaloneDialog getDialog() {
        return dialog;
    }
}
