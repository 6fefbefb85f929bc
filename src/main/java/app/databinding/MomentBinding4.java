/*
 * Declares the typed binding for the moment layout: two images, four ConstraintLayout sections, a
 * title and a subtitle, plus activity, moment and view-model variables. Subclasses implement the
 * setters and store into the protected fields that the getters return. Callers get an instance
 * through either inflate overload, and the three-argument overload supplies the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;

public abstract class MomentBinding4 extends ViewDataBinding {

    // views
    public final ImageView imagePrimary;
    public final ImageView imageSecondary;
    public final ConstraintLayout layoutBottom;
    public final ConstraintLayout layoutFooter;
    public final ConstraintLayout layoutMiddle;
    public final ConstraintLayout layoutTop;
    public final TextView textSubtitle;
    public final TextView textTitle;
    // variables
    protected MomentActivity mActivity;
    protected EnumMoment mMoment;
    protected MomentViewModel mViewModel;

    /**
     * Each argument is stored in the field of the same name. Subclasses must pass views in this
     * parameter order (top, middle, bottom, footer, then title and subtitle), whatever order the
     * fields are declared in.
     */
    protected MomentBinding4(Object bindingComponent, View root, int localFieldCount
        , ImageView imagePrimary
        , ImageView imageSecondary
        , ConstraintLayout layoutTop
        , ConstraintLayout layoutMiddle
        , ConstraintLayout layoutBottom
        , ConstraintLayout layoutFooter
        , TextView textTitle
        , TextView textSubtitle
    ) {
        // ViewDataBinding uses localFieldCount to size the set of observable fields a subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.imagePrimary = imagePrimary;
        this.imageSecondary = imageSecondary;
        this.layoutTop = layoutTop;
        this.layoutMiddle = layoutMiddle;
        this.layoutBottom = layoutBottom;
        this.layoutFooter = layoutFooter;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
    }
    public static MomentBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MomentBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The inflated layout is added to root only when attachToRoot is true. Either way, the
        // returned binding is for the moment layout's own root.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.moment, root, attachToRoot, component);
    }

    public abstract void setActivity(MomentActivity Activity);
    public abstract void setMoment(EnumMoment Moment);
    public abstract void setViewModel(MomentViewModel ViewModel);

    public MomentActivity getActivity() {
        return mActivity;
    }

    public EnumMoment getMoment() {
        return mMoment;
    }

    public MomentViewModel getViewModel() {
        return mViewModel;
    }
}
