/*
 * Holds the four views of the confirm dialog layout and one ConfirmDialog variable. inflate
 * creates the binding with the default component, and the subclass stores the item through
 * setItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import dialog.ConfirmDialog;

/**
 * The base of the ButtonBarBinding2 binding (layout dialog_turn_off_bravonix_confirm): its views and variables; ButtonBarBinding2 sets them.
 */
public abstract class BaseButtonBarBinding extends ViewDataBinding {
    public final ComponentButton cancelButton;
    public final ComponentButton confirmButton;
    public final ImageView closeImage;
    public final TextView confirmDialogTitle;

    /**
     * Stays null until setItem runs, and getItem returns it unchanged.
     */
    protected ConfirmDialog mItem;

    protected BaseButtonBarBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton cancelButton, ComponentButton confirmButton, ImageView closeImage, TextView confirmDialogTitle) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.closeImage = closeImage;
        this.confirmDialogTitle = confirmDialogTitle;
    }

    public abstract void setItem(ConfirmDialog mItem);

    public ConfirmDialog getItem() {
        return mItem;
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add the root view itself. The
     * cast assumes the layout's binding class extends this one.
     */
    public static BaseButtonBarBinding inflate(LayoutInflater inflater) {
        return (BaseButtonBarBinding) ViewDataBinding.inflateInternal(inflater,
                app.R.layout.dialog_turn_off_bravonix_confirm, null, false, DataBindingUtil.getDefaultComponent());
    }
}
