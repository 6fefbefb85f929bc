/*
 * Declares the views of the setting warning dialog layout, a component button, two images and two
 * text views, with a setting variable whose setter is left to a subclass. The static inflate
 * methods build the binding from that layout without a parent and return a detached root for the
 * caller to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.product.setting.WarningDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class SettingItemBinding5 extends ViewDataBinding {

    /**
     * Bound object returned by getSetting; it is null until something assigns it.
     */
    protected WarningDialog setting;
    public final ComponentButton actionButton;
    public final ImageView arrowImage;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView valueText;

    protected SettingItemBinding5(Object component, View root, int localFieldCount, ComponentButton actionButton, ImageView iconImage, ImageView arrowImage, TextView titleText, TextView valueText) {
        super(component, root, localFieldCount);
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public abstract void setSetting(WarningDialog setting);

    /**
     * Uses the default component from DataBindingUtil, so an inflater is enough.
     */
    public static SettingItemBinding5 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Null parent and attach set to false leave the root outside any hierarchy.
     */
    @Deprecated
    public static SettingItemBinding5 inflate(LayoutInflater inflater, Object component) {
        return (SettingItemBinding5) ViewDataBinding.inflateInternal(inflater, ResourceIds2.setting_warning_dialog, null, false, component);
    }

    public WarningDialog getSetting() {
        return setting;
    }
}
