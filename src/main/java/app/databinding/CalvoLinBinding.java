/*
 * Abstract binding for the layout inflated by inflate, exposing eight final view fields and one
 * bindable CalvoLinDialog variable. Inflating goes through ViewDataBinding.inflateInternal, which
 * creates the layout's concrete binding and returns it under this type. Callers then pass the
 * model to the abstract setCalvoLinModel, which the subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.calvolin.CalvoLinDialog;
import com.galsaza.view.component.ComponentButton;

/**
 * Holds the views of party_box and the CalvoLinDialog variable. The fields are declared
 * alphabetically, but the constructor takes views in layout order.
 */
public abstract class CalvoLinBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ComponentButton button;
    @NonNull
    public final ImageView imageCenter;
    @NonNull
    public final ImageView imageLeft;
    @NonNull
    public final ImageView imageRight;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    // variables
    @Bindable
    protected CalvoLinDialog calvoLinModel;

    /**
     * Each view argument is stored in the field of the same name, so a subclass must pass the
     * views in exactly this parameter order; _localFieldCount tells the base class how many
     * observable fields the subclass will track.
     */
    protected CalvoLinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComponentButton button
        , ImageView imageLeft
        , ImageView imageRight
        , ImageView imageCenter
        , LinearLayout layout
        , TextView titleView
        , TextView subtitleView
        , TextView statusView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.imageCenter = imageCenter;
        this.layout = layout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.statusView = statusView;
    }
    public abstract void setCalvoLinModel(@Nullable CalvoLinDialog CalvoLinModel);
    @NonNull
    public static CalvoLinBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent, which may be null when none is set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CalvoLinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned root view is detached
        // and gets no layout params from a parent; the caller must add it to a window or
        // container.
        return (CalvoLinBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_cant_find_the_other_spk, null, false, bindingComponent);
    }

    /**
     * Returns the model last stored by the subclass setter, or null before any model is set.
     */
    public CalvoLinDialog getCalvoLinModel() {
        return calvoLinModel;
    }
}
