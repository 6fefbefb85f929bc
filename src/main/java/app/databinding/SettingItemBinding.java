/*
 * An abstract data-binding base for a guide list item with two icons and a label, plus a model
 * variable. Subclasses assign the model through setModel, and getModel returns the stored value.
 * Every inflate overload ends in the four-argument one, which inflates the item layout through
 * ViewDataBinding.inflateInternal with the given parent, attach flag and binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import bravonix.guide.BravoNixGuideModel;

/**
 * The base of the ImageTextItemBinding3 binding (layout item_bravonix_guide): its views and variables; ImageTextItemBinding3 sets them.
 */
public abstract class SettingItemBinding extends ViewDataBinding {
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final TextView label;

    /**
     * Remains null until a subclass's setModel stores a value.
     */
    protected BravoNixGuideModel model;

    protected SettingItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView primaryIcon, ImageView secondaryIcon, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.label = label;
    }

    public abstract void setModel(BravoNixGuideModel model);

    public BravoNixGuideModel getModel() {
        return model;
    }

    /**
     * Uses the default binding component from DataBindingUtil and passes the parent and attach
     * flag through unchanged.
     */
    public static SettingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is used as a SettingItemBinding, so the item layout must be one whose generated
     * binding extends this class.
     */
    public static SettingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, app.R.layout.item_bravonix_guide, root, attachToRoot, component);
    }

    /**
     * With a null parent and false for attach, the returned root is detached, and it gets no
     * layout parameters from a parent.
     */
    public static SettingItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }
}
