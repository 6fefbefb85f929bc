/*
 * Abstract data-binding holder for a layout with a ComponentButton and a title and a subtitle
 * TextView, carrying a Presenter that subclasses assign.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;
import app.twotext.Presenter;

import com.galsaza.view.component.ComponentButton;

public abstract class ComponentButtonTwoTextBinding extends ViewDataBinding {
    public final ComponentButton button;
    protected Presenter presenter;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Title precedes subtitle in the parameter list; both are TextViews, so swapped arguments
     * compile but bind the wrong views.
     */
    protected ComponentButtonTwoTextBinding(Object dataBindingComponent, View root, int localFieldCount, ComponentButton button, TextView titleView, TextView subtitleView) {
        super(dataBindingComponent, root, localFieldCount);
        this.button = button;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static ComponentButtonTwoTextBinding inflate(LayoutInflater inflater) {
        // Uses the application-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ComponentButtonTwoTextBinding inflate(LayoutInflater inflater, Object component) {
        // The layout id is taken from app.R directly rather than LayoutIds; it is inflated with no
        // parent and unattached.
        return (ComponentButtonTwoTextBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_authenticity_not_verified, null, false, component);
    }

    /**
     * getPresenter returns the protected field, which stays null until an implementation assigns
     * it.
     */
    public abstract void setPresenter(Presenter Presenter);

    public Presenter getPresenter() {
        return presenter;
    }
}
