/*
 * Declares the view references and two variables, a V5StereoUIBean view model and a
 * MyProductsFragment, for a product detail layout. The layout has left and right battery views,
 * icons, a title, a status line, and guide and divider views. Subclasses supply every view through
 * the constructor and implement both setters, which are expected to fill the protected fields that
 * the getters return.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.calvolin.ui.V5StereoUIBean;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;

public abstract class ProductDetailBinding extends ViewDataBinding {

        public abstract void setViewModel(V5StereoUIBean viewModel);

        protected V5StereoUIBean viewModel;
        public abstract void setFragment(MyProductsFragment aFragment);

    public final ConstraintLayout contentLayout;
    public final LinearLayout detailLayout;

        protected MyProductsFragment fragment;

        public final View backgroundView;
        public final View leftView;
        public final View rightView;
        public final View divider;
        public final Guideline guideline;


    public final BatteryView leftBattery;
    public final BatteryView rightBattery;
    public final ImageView iconView;


    public final ImageView rightIcon;

    public final TextView titleText;

    public final TextView statusText;
    public final ImageView leftIcon;

    /**
     * Takes fourteen views in a fixed order that differs from the field order above, so a subclass
     * must match this parameter list exactly. guideline and divider arrive between titleText and
     * leftIcon.
     */
    protected ProductDetailBinding(Object dataBindingComponent, View root, int localFieldCount, View backgroundView, View leftView, View rightView,
                  BatteryView leftBattery, BatteryView rightBattery, ImageView iconView, TextView titleText, Guideline guideline, View divider,
                  ImageView leftIcon, ImageView rightIcon, TextView statusText, ConstraintLayout contentLayout, LinearLayout detailLayout) {
        super(dataBindingComponent, root, localFieldCount);
        this.backgroundView = backgroundView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.leftBattery = leftBattery;
        this.rightBattery = rightBattery;
        this.iconView = iconView;
        this.titleText = titleText;
        this.guideline = guideline;
        this.divider = divider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.detailLayout = detailLayout;
    }

    /**
     * Returns null until a subclass's setViewModel has run.
     */
    public V5StereoUIBean getViewModel() {
        return viewModel;
    }

    /**
     * Also null until setFragment has stored a fragment.
     */
    public MyProductsFragment getFragment() {
        return fragment;
    }
}
