/*
 * Abstract data-binding base for the dialog_adjust_frequency layout that holds five typed views
 * and a FrequencyDialog view model. The inflate overloads go through
 * ViewDataBinding.inflateInternal with no parent, and getViewModel returns whatever mViewModel
 * holds as subclasses assign it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.radio.FrequencyDialog;
import com.quavorio.radio.LoopScaleView;
import com.galsaza.view.component.ComponentButton;

/**
 * The base of RadioControlBinding (layout dialog_adjust_frequency), which implements setViewModel;
 * mViewModel is kept here for its use.
 */
public abstract class LoopScaleBinding3 extends ViewDataBinding {

    public final ComponentButton button;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final LoopScaleView loopScale;
    public final TextView textTitle;
    protected FrequencyDialog mViewModel;

    /**
     * The base constructor receives the component, root and local field count; the five views
     * arrive already looked up by the subclass.
     */
    protected LoopScaleBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            ComponentButton button, ImageView imageLeft, ImageView imageRight, LoopScaleView loopScale,
            TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.loopScale = loopScale;
        this.textTitle = textTitle;
    }

    public abstract void setViewModel(FrequencyDialog ViewModel);

    public static LoopScaleBinding3 inflate(LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoopScaleBinding3 inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent and false for attach, so the returned root is detached; the cast
        // expects the layout's binding to extend this class.
        return (LoopScaleBinding3) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_adjust_frequency, null, false, component);
    }

    public FrequencyDialog getViewModel() {
        return mViewModel;
    }
}
