/*
 * Base binding for an OTA screen layout with two ComponentButtons, a content LinearLayout, a
 * ConstraintLayout container and two TextViews, plus the bound activity and view model. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores each view in its final field. A subclass implements the setters. Both getters read the
 * protected fields, so they return null until set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentButton;

public abstract class OneOtaBinding3 extends ViewDataBinding {

    protected OneOtaActivity activity;
    public final ComponentButton primaryButton;
    public final ComponentButton secondaryButton;
    public final LinearLayout contentLayout;
    public final ConstraintLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    protected OneOtaViewModel viewModel;

    /**
     * primaryButton and secondaryButton share a type, and so do titleText and subtitleText. A
     * swapped pair still compiles, so argument position alone decides which view each field holds.
     */
    protected OneOtaBinding3(Object bindingComponent, View root, int localFields, ComponentButton primaryButton, ComponentButton secondaryButton, LinearLayout contentLayout, ConstraintLayout container, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFields);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setActivity(OneOtaActivity activity);

    public abstract void setViewModel(OneOtaViewModel viewModel);

    public OneOtaActivity getActivity() {
        return activity;
    }

    /**
     * Returns null until a subclass's setViewModel has stored a view model.
     */
    public OneOtaViewModel getViewModel() {
        return viewModel;
    }
}
