package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

/**
 * Abstract binding for the layout used by WiFiOOBEDialog. The six view fields are final and set
 * once in the constructor. The concrete subclass implements the three setters.
 */
public abstract class WiFiOobeDialogBinding2 extends ViewDataBinding {
    @NonNull
    public final ComponentButton negativeButton;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ComponentButton positiveButton;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final TextView titleText;

    /**
     * mDialog, mFlow and mViewModel stay null until their setters are called, and each setter also
     * accepts null.
     */
    @Bindable
    protected WiFiOOBEDialog mDialog;

    @Bindable
    protected WiFiOOBEFlowBase mFlow;

    @Bindable
    protected WiFiOOBEViewModel mViewModel;

    /**
     * Views are passed by position in this parameter order, which differs from the field
     * declaration order above. Keep callers in step with this list.
     */
    protected WiFiOobeDialogBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            ComponentButton negativeButton, ComponentButton positiveButton, ImageView rightImage,
            ImageView leftImage, ConstraintLayout rootLayout, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.rightImage = rightImage;
        this.leftImage = leftImage;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    public abstract void setDialog(@Nullable WiFiOOBEDialog dialog);

    public abstract void setFlow(@Nullable WiFiOOBEFlowBase flow);

    public abstract void setViewModel(@Nullable WiFiOOBEViewModel viewModel);

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }

    public WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }
}
