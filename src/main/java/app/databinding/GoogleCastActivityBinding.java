/*
 * Declares the base binding for a cast screen layout, which holds the layout's images, texts,
 * toggle, scroll view, Lottie animation and containers as final fields, plus one activity
 * variable. The static inflate methods build an instance from a layout resource through the data
 * binding library. A subclass supplies setActivity. getActivity reads the protected activity
 * field, which stays null until something assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.streaming.google.GoogleCastActivity;

import app.ids.ResourceIds2;

public abstract class GoogleCastActivityBinding extends ViewDataBinding {

    // variables.
    protected GoogleCastActivity activity;

    // views.
    public final ImageView imageView;
    public final ImageView primaryImage;
    public final ImageView secondaryImage;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final ToggleButton toggleButton;
    public final ScrollView scrollView;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final ConstraintLayout mainLayout;
    public final LottieAnimationView animationView;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;

    /**
     * The parameter order differs from the field order: the animation and the layout views come
     * early and secondaryImage comes last, so callers must pass views in this signature's order.
     * localFieldCount goes to the base class unchanged.
     */
    protected GoogleCastActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView _imageView, ImageView _primaryImage,
                                        LottieAnimationView _animationView, LinearLayout _topLayout, LinearLayout _bottomLayout,
                                        ConstraintLayout _mainLayout, ScrollView _scrollView, ToggleButton _toggleButton,
                                        TextView _textView1, TextView _textView2, TextView _textView3, TextView _textView4,
                                        TextView _textView5, TextView _textView6, ImageView _secondaryImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = _imageView;
        this.primaryImage = _primaryImage;
        this.secondaryImage = _secondaryImage;
        this.textView1 = _textView1;
        this.textView2 = _textView2;
        this.textView3 = _textView3;
        this.toggleButton = _toggleButton;
        this.scrollView = _scrollView;
        this.textView4 = _textView4;
        this.textView5 = _textView5;
        this.textView6 = _textView6;
        this.mainLayout = _mainLayout;
        this.animationView = _animationView;
        this.topLayout = _topLayout;
        this.bottomLayout = _bottomLayout;
    }

    // inflate view-data-binding.
    public static GoogleCastActivityBinding inflate(LayoutInflater inflater) {
        // Delegates with the default binding component, which is null when none has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GoogleCastActivityBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself. The cast assumes the binding registered for this layout resource is of this
        // type.
        return (GoogleCastActivityBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.resIdR0, null, false, component);
    }

    // variables injector.
    public abstract void setActivity(GoogleCastActivity value);

    /**
     * Returns null until the activity variable has been assigned.
     */
    public GoogleCastActivity getActivity() {
        return activity;
    }
}
