/*
 * Abstract data-binding base for the tips layout. It exposes a Lottie animation view and a title
 * text, and holds three bindable variables (view model, activity, fragment). A concrete subclass
 * fills these through the abstract setters, and the getters read them back. Callers get an
 * instance from inflate, which inflates the layout resource and casts the binding that the
 * data-binding runtime creates for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixTipsListeningFragment;

import app.ids.ResourceIds2;

abstract public class BravoNixTipsBinding extends ViewDataBinding {
    // views
    public final LottieAnimationView animationView;
    public final TextView titleText;
    // variables
    @Bindable
    protected BravoNixViewModel viewModel;
    @Bindable
    protected BravoNixActivity activity;
    @Bindable
    protected BravoNixTipsListeningFragment fragment;

    protected BravoNixTipsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LottieAnimationView AnimationView
            , TextView TitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = AnimationView;
        this.titleText = TitleText;
    }

    /**
     * The concrete subclass implements these setters. The getters below only return the protected
     * fields, so each returns null until its setter has run.
     */
    public abstract void setViewModel(@Nullable BravoNixViewModel ViewModel);
    public abstract void setActivity(@Nullable BravoNixActivity Activity);
    public abstract void setFragment(@Nullable BravoNixTipsListeningFragment Fragment);

    @Nullable
    public BravoNixViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    public BravoNixActivity getActivity() {
        return activity;
    }

    @Nullable
    public BravoNixTipsListeningFragment getFragment() {
        return fragment;
    }

    @NonNull
    public static BravoNixTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the process-wide default binding component, which is null unless the app has set
        // one through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BravoNixTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds only if the layout resource is bound to a subclass of this type. With
        // attachToParent true the inflated root is added to parent; with false, parent only
        // supplies layout parameters.
        return (BravoNixTipsBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.aura_cast_tips, parent, attachToParent, bindingComponent);
    }
}
