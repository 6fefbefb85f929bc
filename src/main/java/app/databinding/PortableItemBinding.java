/*
 * Abstract base for a data-bound portable item. It holds the title, subtitle and action button
 * views that a concrete binding resolves, plus a DualActionDialog that subclasses receive through
 * setPortable. The static factories inflate the portable item layout and return it as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.portable.DualActionDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class PortableItemBinding extends ViewDataBinding {

    public final TextView titleView;
    public final ComponentButton actionButton;
    public final TextView subtitleView;
    /**
     * The constructor leaves this null.
     */
    protected DualActionDialog mPortable;

    protected PortableItemBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , TextView title
            , ComponentButton actionButton
            , TextView subtitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = title;
        this.actionButton = actionButton;
        this.subtitleView = subtitle;
    }

    public static PortableItemBinding inflate(
            LayoutInflater inflater
    ) {
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PortableItemBinding inflateWith(
            LayoutInflater inflater
            , Object bindingComponent
    ) {
        // inflate root from id
        return ViewDataBinding.inflateInternal(inflater
                , LayoutIds.portableItem
                , null
                , false
                , bindingComponent
        );
    }

    public abstract void setPortable(DualActionDialog portable);

}
