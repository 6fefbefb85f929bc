/*
 * An abstract data-binding base for an update screen. Its eight views include two plain Views, a
 * Guideline, three images and two constraint layouts. It keeps two variables, the update activity
 * and its view model. Subclasses implement the two setters, and the getters return whatever was
 * last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import com.quavorio.ota.v5portable.V5PortableOtaActivity;
import com.quavorio.ota.v5portable.V5PortableOtaViewModel;

/**
 * The base of the V5PortableOtaBinding2 binding: its views and variables; V5PortableOtaBinding2 sets them.
 */
public abstract class StereoDeviceBinding extends ViewDataBinding {
    /**
     * Typed as plain View, so only generic View operations such as visibility or layout can be
     * applied without a cast.
     */
    public final View otaFirstView;
    public final View otaSecondView;
    /**
     * A Guideline positions other views in the ConstraintLayout and draws nothing itself.
     */
    public final Guideline otaGuideline;
    public final ImageView imageOne;
    public final ConstraintLayout layout;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ConstraintLayout rootLayout;

    /**
     * Both variables start as null; the getters below return them unchanged, so callers must check
     * for null before setActivity or setViewModel has run.
     */
    protected V5PortableOtaActivity activity;
    protected V5PortableOtaViewModel viewModel;

    /**
     * Views are passed positionally, so the subclass's argument order has to match this parameter
     * list exactly.
     */
    protected StereoDeviceBinding(Object bindingComponent, View root, int localFieldCount, View otaFirstView, View otaSecondView, Guideline otaGuideline, ImageView imageOne, ConstraintLayout layout, ImageView imageTwo, ImageView imageThree, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.otaFirstView = otaFirstView;
        this.otaSecondView = otaSecondView;
        this.otaGuideline = otaGuideline;
        this.imageOne = imageOne;
        this.layout = layout;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.rootLayout = rootLayout;
    }

    public abstract void setActivity(V5PortableOtaActivity activity);

    public V5PortableOtaActivity getActivity() {
        return activity;
    }

    /**
     * The view model is stored separately from the activity, so a subclass can rebind when either
     * one changes.
     */
    public abstract void setViewModel(V5PortableOtaViewModel viewModel);

    public V5PortableOtaViewModel getViewModel() {
        return viewModel;
    }
}
