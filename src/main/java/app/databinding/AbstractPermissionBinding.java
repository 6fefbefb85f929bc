/*
 * Abstract data-binding holder for a permission layout: it keeps the button, container, two images
 * and two texts handed in by a generated subclass, plus the PermissionRequestDialog variable that
 * setPermission stores. The static inflate methods load the layout named by
 * ResourceIds2.permissionLayout through ViewDataBinding.inflateInternal and cast the result to
 * this type.
 */
package app.databinding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds2;
import com.quavorio.permission.PermissionRequestDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class AbstractPermissionBinding extends androidx.databinding.ViewDataBinding {
    public final ComponentButton button;
    public final ConstraintLayout layout;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final TextView textFirst;
    public final TextView textSecond;
    protected PermissionRequestDialog permission;

    protected AbstractPermissionBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton button, ConstraintLayout layout, ImageView imageFirst, ImageView imageSecond, TextView textFirst, TextView textSecond) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.layout = layout;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

    public static AbstractPermissionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AbstractPermissionBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflated with no parent and without attaching, so the caller must add the root view to a
        // container; the cast holds only if that layout is bound to a subclass of this class.
        return (AbstractPermissionBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.permissionLayout, null, false, bindingComponent);
    }

    public abstract void setPermission(PermissionRequestDialog Permission);

    /**
     * Returns the field as last assigned, or null if it was never set.
     */
    public PermissionRequestDialog getPermission() {
        return permission;
    }
}
