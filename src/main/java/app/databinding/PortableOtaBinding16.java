/*
 * Declares an abstract data-binding base for an OTA screen built on ConstraintLayout pieces: two
 * divider views, a guideline, three icons and two inner layouts. The constructor stores the eight
 * views a generated subclass passes in as public final fields. The view model and activity are
 * kept in protected fields. Subclasses supply the setters, and the getters return the fields as
 * they stand, null if unset.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

public abstract class PortableOtaBinding16 extends ViewDataBinding {

    // views
    public final View topDivider;
    public final View bottomDivider;
    /**
     * A Guideline positions other views in a ConstraintLayout and draws nothing itself.
     */
    public final Guideline guideline;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ConstraintLayout firstLayout;
    public final ConstraintLayout secondLayout;
    // variables
    protected PortableOtaViewModel viewModel;
    protected PortableOtaActivity activity;

    /**
     * Arguments follow the field order, so a subclass must pass the views in exactly this
     * sequence; views of the same type can be swapped without a compile error.
     */
    protected PortableOtaBinding16(Object _bindingComponent, View _root, int _localFieldCount,
                                   View topDivider, View bottomDivider, Guideline guideline,
                                   ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
                                   ConstraintLayout firstLayout, ConstraintLayout secondLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.guideline = guideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    public abstract void setViewModel(PortableOtaViewModel ViewModel);

    public abstract void setActivity(PortableOtaActivity Activity);

    public PortableOtaViewModel getViewModel() {
        return viewModel;
    }

    public PortableOtaActivity getActivity() {
        return activity;
    }
}
