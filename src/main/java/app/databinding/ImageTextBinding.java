/*
 * Typed holder for a layout with an icon, a logo, a title and a description inside a
 * ConstraintLayout, plus a DeviceDialog item variable. The inflate methods create the layout
 * through the data binding runtime with no parent and return the binding cast to this type.
 * setItem is abstract, and getItem returns the protected field, which stays null until a subclass
 * assigns it.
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

import app.ids.LayoutIds;
import app.device.dialog.DeviceDialog;

public abstract class ImageTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView logoView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Protected so that the subclass implementing setItem can store it.
     */
    protected DeviceDialog item;

    protected ImageTextBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ConstraintLayout rootLayout, @NonNull ImageView iconView, @NonNull ImageView logoView, @NonNull TextView titleText, @NonNull TextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.logoView = logoView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Does not attach to any parent, so the caller places the returned root.
        return (ImageTextBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.imageText, null, false, component);
    }

    public abstract void setItem(@Nullable DeviceDialog item);

    public DeviceDialog getItem() {
        return item;
    }
}
