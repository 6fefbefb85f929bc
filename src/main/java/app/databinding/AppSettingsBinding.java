/*
 * Exposes the views of the app settings layout (eight card items, five row containers, four labels
 * and a header) together with the fragment and view model bound to it. A subclass passes the views
 * to the protected constructor and implements the two setters. The static inflate methods inflate
 * the layout resource and return that subclass. The fragment and view model are the only mutable
 * state and are read back through the getters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.product.setting.AppSettingsFragment;
import com.quavorio.product.setting.AppSettingsViewModel;
import com.quavorio.widget.ComponentCardStandardItem;

public abstract class AppSettingsBinding extends ViewDataBinding {
    public final LinearLayout fifthRow;
    public final ComponentCardStandardItem firstItem;
    public final LinearLayout firstRow;
    public final TextView firstLabel;
    public final ComponentCardStandardItem secondItem;
    public final LinearLayout secondRow;
    public final TextView secondLabel;
    public final ComponentCardStandardItem thirdItem;
    public final LinearLayout thirdRow;
    public final TextView thirdLabel;
    public final ComponentCardStandardItem fourthItem;
    public final LinearLayout fourthRow;
    public final TextView fourthLabel;
    public final ComponentCardStandardItem fifthItem;
    public final ComponentCardStandardItem sixthItem;
    public final ComponentCardStandardItem seventhItem;
    public final ComponentCardStandardItem eighthItem;
    public final ConstraintLayout headerLayout;
    /**
     * Neither this nor viewModel is assigned here, so both stay null until a subclass stores them.
     */
    protected AppSettingsFragment fragment;
    protected AppSettingsViewModel viewModel;

    public abstract void setFragment(AppSettingsFragment appSettingsFragment);

    public abstract void setViewModel(AppSettingsViewModel appSettingsViewModel);

    /**
     * Takes the eight items first, then the rows with headerLayout between fourthRow and fifthRow,
     * then the labels. Each argument goes to the field of the same name, so a caller must keep
     * this exact order.
     */
    protected AppSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, ComponentCardStandardItem firstItem, ComponentCardStandardItem secondItem, ComponentCardStandardItem thirdItem, ComponentCardStandardItem fourthItem, ComponentCardStandardItem fifthItem, ComponentCardStandardItem sixthItem, ComponentCardStandardItem seventhItem, ComponentCardStandardItem eighthItem, LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow, LinearLayout fourthRow, ConstraintLayout headerLayout, LinearLayout fifthRow, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.headerLayout = headerLayout;
        this.fifthRow = fifthRow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    /**
     * Uses DataBindingUtil's default component and forwards to the deprecated overload.
     */
    public static AppSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the app settings layout for root and attaches it only when attachToRoot is
        // true. The cast fails if the layout yields another binding type.
        return (AppSettingsBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.appSettingsFragment, root, attachToRoot, component);
    }

    public AppSettingsFragment getFragment() {
        return fragment;
    }

    /**
     * Returns the view model last stored by a subclass, or null if none was stored.
     */
    public AppSettingsViewModel getViewModel() {
        return viewModel;
    }
}
