/*
 * Abstract binding for a settings item layout. It exposes fourteen views (an icon, five
 * checkboxes, the root layout and seven text views) and holds a PortableV5AutoStandbyDialog
 * variable. The constructor stores the views a concrete subclass passes in, and inflate builds the
 * binding from the settings items layout through the default component. The subclass defines
 * setViewModel and how the variable drives the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.product.setting.PortableV5AutoStandbyDialog;

public abstract class SettingItemsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final CheckBox optionCheckBox1;
    @NonNull
    public final CheckBox optionCheckBox2;
    @NonNull
    public final CheckBox optionCheckBox3;
    @NonNull
    public final CheckBox optionCheckBox4;
    @NonNull
    public final CheckBox optionCheckBox5;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView unitText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView statusText;
    // variables
    @Nullable
    protected PortableV5AutoStandbyDialog settingViewModel;

    protected SettingItemsBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, CheckBox optionCheckBox1, CheckBox optionCheckBox2, CheckBox optionCheckBox3, CheckBox optionCheckBox4, CheckBox optionCheckBox5, ConstraintLayout rootLayout, TextView titleText, TextView subtitleText, TextView valueText, TextView unitText, TextView hintText, TextView errorText, TextView statusText) {
        // localFieldCount goes to ViewDataBinding unchanged; the subclass chooses it to match how
        // many observables it registers.
        super(bindingComponent, root, localFieldCount);
        // The views are stored exactly as the subclass passes them; this class does not check them
        // for null despite the annotations.
        this.iconView = iconView;
        this.optionCheckBox1 = optionCheckBox1;
        this.optionCheckBox2 = optionCheckBox2;
        this.optionCheckBox3 = optionCheckBox3;
        this.optionCheckBox4 = optionCheckBox4;
        this.optionCheckBox5 = optionCheckBox5;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.statusText = statusText;
    }

    public static SettingItemsBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil, which is null unless the app
        // set one.
        return SettingItemsBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingItemsBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Inflates without a parent and without attaching, so the caller places the root view. The
        // cast assumes the layout's generated binding is a subclass of this type.
        return (SettingItemsBinding) ViewDataBinding.inflateInternal(inflater,
                ResourceIds2.settingItemsLayout, null, false, bindingComponent);
    }

    /**
     * Each concrete subclass decides which dirty bits and views this setter updates.
     */
    public abstract void setViewModel(@Nullable PortableV5AutoStandbyDialog settingViewModel);
}
