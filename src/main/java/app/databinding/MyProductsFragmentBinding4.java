/*
 * Gives typed access to fifteen views of one layout and declares two bindable values, a
 * CalvoLinStereoUIBean presenter and the owning MyProductsFragment. The views include two
 * BatteryViews, three icon views, a guideline, a divider and the content and action layouts.
 * Subclasses pass the views to the protected constructor in its fixed parameter order, and the
 * constructor stores each one in the public final field of the same name. The setters are left to
 * subclasses, and the getters return whatever the protected fields hold, which is null until
 * assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.calvolin.ui.CalvoLinStereoUIBean;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;

public abstract class MyProductsFragmentBinding4 extends ViewDataBinding
{

    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final BatteryView batteryFirst;
    public final BatteryView batterySecond;
    public final ImageView iconView;
    public final TextView titleView;
    public final Guideline guideline;
    public final View divider;
    public final ImageView firstIconView;
    public final ImageView secondIconView;
    public final ImageView thirdIconView;
    public final TextView statusText;
    public final ConstraintLayout contentLayout;
    public final LinearLayout actionLayout;

    // Bindable Fields
    protected CalvoLinStereoUIBean mPresenter;
    protected MyProductsFragment mFragment;

    /**
     * Argument order must match the parameter list exactly. Several neighbours share a type (three
     * Views, two BatteryViews, three ImageViews, two TextViews), so a swapped argument still
     * compiles but puts a view in the wrong field.
     */
    protected MyProductsFragmentBinding4(Object bindingComponent, View root, int localFieldCount
        , View firstView
        , View secondView
        , View thirdView
        , BatteryView batteryFirst
        , BatteryView batterySecond
        , ImageView iconView
        , TextView titleView
        , Guideline guideline
        , View divider
        , ImageView firstIconView
        , ImageView secondIconView
        , ImageView thirdIconView
        , TextView statusText
        , ConstraintLayout contentLayout
        , LinearLayout actionLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.batteryFirst = batteryFirst;
        this.batterySecond = batterySecond;
        this.iconView = iconView;
        this.titleView = titleView;
        this.guideline = guideline;
        this.divider = divider;
        this.firstIconView = firstIconView;
        this.secondIconView = secondIconView;
        this.thirdIconView = thirdIconView;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
    }

    // Bind Field Setters
    public abstract void setPresenter(CalvoLinStereoUIBean Presenter);
    public abstract void setFragment(MyProductsFragment Fragment);

    /**
     * Both getters return the stored field with no null check, so they read null until a
     * subclass's setter has run.
     */
    public CalvoLinStereoUIBean getPresenter() {
        return mPresenter;
    }

    public MyProductsFragment getFragment() {
        return mFragment;
    }
}
