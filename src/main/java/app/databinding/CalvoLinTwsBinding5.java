/*
 * Gives callers typed access to a screen's views and its two bound variables without their knowing
 * the concrete binding class. A subclass passes the views found in the inflated layout to the
 * constructor and implements both setters. The getters only return what is stored in the protected
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

/**
 * Base binding for the CalvoLin TWS screen: five icons, two layouts and six texts, all fixed at
 * construction. Only mViewModel and mActivity change, through the abstract setters.
 */
public abstract class CalvoLinTwsBinding5 extends ViewDataBinding {
    public final ImageView mIcon1;
    public final ImageView mIcon2;
    public final ImageView mIcon3;
    public final ImageView mIcon4;
    public final ImageView mIcon5;
    public final LinearLayout mLayout1;
    public final LinearLayout mLayout2;
    public final TextView mText1;
    public final TextView mText2;
    public final TextView mText3;
    public final TextView mText4;
    public final TextView mText5;
    public final TextView mText6;
    protected CalvoLinTwsViewModel mViewModel;
    protected CalvoLinTwsActivity mActivity;

    protected CalvoLinTwsBinding5(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView mIcon1, ImageView mIcon2, ImageView mIcon3, ImageView mIcon4, ImageView mIcon5,
        LinearLayout mLayout1, LinearLayout mLayout2, TextView mText1, TextView mText2,
        TextView mText3, TextView mText4, TextView mText5, TextView mText6) {
        // _localFieldCount goes to the base class, which sizes its table of observed fields with
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon1 = mIcon1;
        this.mIcon2 = mIcon2;
        this.mIcon3 = mIcon3;
        this.mIcon4 = mIcon4;
        this.mIcon5 = mIcon5;
        this.mLayout1 = mLayout1;
        this.mLayout2 = mLayout2;
        this.mText1 = mText1;
        this.mText2 = mText2;
        this.mText3 = mText3;
        this.mText4 = mText4;
        this.mText5 = mText5;
        this.mText6 = mText6;
    }
    /**
     * Abstract, so this class sets no rule for what a set does; getViewModel simply returns
     * mViewModel as it stands.
     */
    public abstract void setViewModel(CalvoLinTwsViewModel ViewModel);
    public abstract void setActivity(CalvoLinTwsActivity Activity);

    public CalvoLinTwsViewModel getViewModel() {
        // Null until a subclass assigns mViewModel.
        return mViewModel;
    }

    public CalvoLinTwsActivity getActivity() {
        // Null until a subclass assigns mActivity; nothing here keeps the two variables in step.
        return mActivity;
    }
}
