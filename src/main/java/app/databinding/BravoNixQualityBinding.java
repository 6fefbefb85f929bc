/*
 * Declares the typed view fields and two bound variables for the broadcast-quality screen's
 * layout, while a concrete subclass supplies the setters. Callers get a binding from the static
 * inflate methods, which build the layout with no parent. They then pass the screen's view model
 * and activity to setViewModel and setActivity.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity;
import com.quavorio.product.setting.activity.BravoNixBroadcastQualityViewModel;
import com.galsaza.view.component.ComponentButton;

import app.R;

/**
 * Abstract binding for R.layout.activity_bravonix_broadcast_quality. It holds a confirm button, icons 1 to 3 and
 * labels 1 to 5, in constructor argument order, plus two variables, viewModel and activity.
 */
public abstract class BravoNixQualityBinding extends ViewDataBinding {
    public final ComponentButton confirmButton;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ConstraintLayout rootLayout;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    /**
     * The constructor never assigns this field, so getViewModel returns null until a setter stores
     * a value.
     */
    protected BravoNixBroadcastQualityViewModel viewModel;
    /**
     * Like viewModel, this starts as null and getActivity returns it unchanged.
     */
    protected BravoNixBroadcastQualityActivity activity;

    protected BravoNixQualityBinding(Object localFieldObjects, View root,
                                     int localFieldCount, ComponentButton confirmButton,
                                     ImageView icon1, ImageView icon2, ImageView icon3,
                                     ConstraintLayout rootLayout, TextView label1, TextView label2,
                                     TextView label3, TextView label4, TextView label5) {
        // ViewDataBinding sizes its table of observed slots from localFieldCount.
        super( localFieldObjects, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.rootLayout = rootLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    public static BravoNixQualityBinding inflate(LayoutInflater inflater) {
        // getDefaultComponent returns the process-wide DataBindingComponent, which is null unless
        // the app has set one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    public static BravoNixQualityBinding inflate(LayoutInflater inflater, Object localFieldObjects){
        // A null parent with attachToParent false leaves the returned root detached and without
        // parent layout params, so the caller must attach it, for example with setContentView.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_bravonix_broadcast_quality, null, false, localFieldObjects);
    }

    public abstract void setViewModel(BravoNixBroadcastQualityViewModel viewModel);

    public abstract void setActivity(BravoNixBroadcastQualityActivity activity);

    public BravoNixBroadcastQualityViewModel getViewModel() {
        return viewModel;
    }

    public BravoNixBroadcastQualityActivity getActivity() {
        return activity;
    }
}
