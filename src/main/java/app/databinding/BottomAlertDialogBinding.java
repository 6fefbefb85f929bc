/*
 * Abstract data-binding base for the bottom alert dialog layout. It holds final references to the
 * two buttons, the guideline, the container, the message text and the divider, plus one bindable
 * dialog-fragment variable. Callers create it through inflate, which passes the layout id to
 * ViewDataBinding.inflateInternal so the library returns the concrete subclass registered for that
 * layout. That subclass implements setDialogFragment and fills the protected field that
 * getDialogFragment reads.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.account.BottomAlertDialogFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class BottomAlertDialogBinding extends ViewDataBinding {

    @NonNull
    public final ComponentButton positiveButton;

    @NonNull
    public final ComponentButton negativeButton;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final View divider;

    @Bindable
    protected BottomAlertDialogFragment dialogFragment;

    /**
     * Stores each view as the concrete subclass passes it, and forwards localFieldCount to
     * ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected BottomAlertDialogBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton positiveButton, ComponentButton negativeButton, Guideline guideline, ConstraintLayout container, TextView messageText, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.guideline = guideline;
        this.container = container;
        this.messageText = messageText;
        this.divider = divider;
    }

    public abstract void setDialogFragment(@Nullable BottomAlertDialogFragment aDialogFragment);

    @NonNull
    public static BottomAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Delegates with DataBindingUtil's default component; when attach is true, the inflated
        // root is added to root.
        return inflate(inflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BottomAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.bottomAlertDialog, root, attach, component);
    }


    /**
     * Returns the protected field, which stays null until a value is bound through the subclass's
     * setter.
     */
    public BottomAlertDialogFragment getDialogFragment() {
        return dialogFragment;
    }
}
