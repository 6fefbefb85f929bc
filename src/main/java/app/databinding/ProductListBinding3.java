/*
 * Declares the view references and the fragment and bean variables for a product list row. The row
 * has two battery views, an icon, a status icon, a name and a subtitle. A concrete subclass passes
 * the nine views into the constructor and implements setFragment and setBean, which fill the
 * protected fields that the getters expose.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;

public abstract class ProductListBinding3 extends ViewDataBinding {

        public abstract void setFragment(MyProductsFragment aFragment);

        protected MyProductsFragment fragment;
        public abstract void setBean(com.quavorio.product.list.bean.CamV5UIBean aBean);

    public final LinearLayout contentLayout;

    public final View spacer;

    public final TextView nameText;
    public final BatteryView rightBattery;
    public final BatteryView leftBattery;
    public final View separator;
    public final ImageView statusIcon;
    public final TextView subtitleText;
    public final ImageView iconView;

    protected com.quavorio.product.list.bean.CamV5UIBean bean;

    /**
     * The views arrive with the spacer first and the LinearLayout container last, and each is
     * stored in the field of the same name.
     */
    protected ProductListBinding3(Object dataBindingComponent, View root, int localFieldCount, View spacer,
                  BatteryView leftBattery, BatteryView rightBattery, ImageView iconView, TextView nameText, View separator,
                  ImageView statusIcon, TextView subtitleText, LinearLayout contentLayout) {
        super(dataBindingComponent, root, localFieldCount);

        this.spacer = spacer;
        this.leftBattery = leftBattery;
        this.rightBattery = rightBattery;
        this.iconView = iconView;
        this.nameText = nameText;
        this.separator = separator;
        this.statusIcon = statusIcon;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
    }

    public MyProductsFragment getFragment() {
        return fragment;
    }

    /**
     * Returns null until a subclass's setBean has stored a bean.
     */
    public com.quavorio.product.list.bean.CamV5UIBean getBean() {
        return bean;
    }
}
