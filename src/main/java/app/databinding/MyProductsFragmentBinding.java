/*
 * Declares the views and setters shared by bindings of the products fragment layout: four views
 * passed in by a subclass constructor, plus a fragment and a bean that subclasses store through
 * setFragment and setBean.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.LuxuryV5UiBean;

public abstract class MyProductsFragmentBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setFragment; getFragment returns it unchanged.
     */
    protected MyProductsFragment fragment;
    public final View firstView;
    
    public final ImageView iconView;
    public abstract void setFragment(MyProductsFragment fragment);

    public final TextView titleView;
    public final LinearLayout listContainer;

    public abstract void setBean(LuxuryV5UiBean bean);

    protected LuxuryV5UiBean productBean;

    /**
     * localFieldCount goes straight to ViewDataBinding; the four views come from the subclass's
     * bindings array.
     */
    protected MyProductsFragmentBinding(Object bindingComponent, View root, int localFieldCount, View firstView, ImageView iconView, TextView titleView, LinearLayout listContainer) {
        super(bindingComponent, root, localFieldCount);
        this.firstView = firstView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.listContainer = listContainer;
    }

    public MyProductsFragment getFragment() {
        return fragment;
    }
}
