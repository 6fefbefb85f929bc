/*
 * Declares the abstract data-binding type for an update screen, holding final references to its
 * views and to two nested bindings, plus view model and activity variables. Callers get an
 * instance from inflate, which goes through ViewDataBinding.inflateInternal with
 * LayoutIds.calvoLinOta, so the returned object is whatever binding that layout resolves to. The
 * two getters return the protected fields. This class never assigns those fields, so they stay
 * null until an implementation of the abstract setters stores a value.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;

/**
 * Abstract binding for the CalvoLin update screen. The header and footer are nested bindings with
 * their own views.
 */
public abstract class CalvoLinOtaBinding extends ViewDataBinding {

    public final ImageView logoView;
    public final FrameLayout contentFrame;
    public final ConstraintLayout bodyLayout;
    public final CalvoLinOtaBinding10 headerSection;
    public final ProductInfoBindingBase footerSection;
    public final ConstraintLayout progressLayout;


    /**
     * Protected so that an implementing subclass's setViewModel can store the value that
     * getViewModel later returns.
     */
    protected CalvoLinOtaViewModel viewModel;
    protected CalvoLinOtaActivity activity;

    /**
     * The views are stored as given, with no null checks. localFieldCount goes unchanged to
     * ViewDataBinding, where it sizes the observable slots.
     */
    protected CalvoLinOtaBinding(Object bindingComponent, View root, int localFieldCount,
                                 ImageView logoView, FrameLayout contentFrame,
                                 ConstraintLayout bodyLayout, CalvoLinOtaBinding10 headerSection,
                                 ProductInfoBindingBase footerSection, ConstraintLayout progressLayout) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
        this.contentFrame = contentFrame;
        this.bodyLayout = bodyLayout;
        this.headerSection = headerSection;
        this.footerSection = footerSection;
        this.progressLayout = progressLayout;
    }

    /**
     * Abstract here, so whether a null view model is accepted and what it rebinds is up to the
     * implementing subclass.
     */
    public abstract void setViewModel(@Nullable CalvoLinOtaViewModel viewModel);

    public abstract void setActivity(@Nullable CalvoLinOtaActivity activity);

    @NonNull
    public static CalvoLinOtaBinding inflate(@NonNull LayoutInflater inflater) {
        // Fills in the default component from DataBindingUtil and delegates to the deprecated
        // overload, so callers need not pass a component themselves.
        return CalvoLinOtaBinding.inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CalvoLinOtaBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching. The cast assumes this layout's binding
        // extends CalvoLinOtaBinding, or it throws ClassCastException.
        return (CalvoLinOtaBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.calvoLinOta, null, false, bindingComponent);
    }

    /**
     * Returns the stored field, which is null until a setViewModel implementation has stored a
     * value.
     */
    public CalvoLinOtaViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Like getViewModel, this returns null until a setActivity implementation has stored an
     * activity.
     */
    public CalvoLinOtaActivity getActivity() {
        return activity;
    }
}
