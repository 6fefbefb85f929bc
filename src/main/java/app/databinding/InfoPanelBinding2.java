/*
 * Abstract data-binding holder for a layout with three RelativeLayouts (top, middle and bottom), a
 * ComponentButton and a TextView, carrying a ProductInfoDialog presenter assigned by subclasses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.product.info.ProductInfoDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class InfoPanelBinding2 extends ViewDataBinding {
    public final ComponentButton button;
    public final RelativeLayout layoutBottom;
    public final RelativeLayout layoutMiddle;
    public final RelativeLayout layoutTop;
    protected ProductInfoDialog presenter;
    public final TextView textView;

    /**
     * Arguments arrive in the order top layout, button, middle layout, text, bottom layout. The
     * three RelativeLayouts share a type, so reordering compiles but mixes them up.
     */
    protected InfoPanelBinding2(Object component, View root, int localFieldCount, RelativeLayout relativeLayout, ComponentButton componentButton, RelativeLayout relativeLayout2, TextView textView, RelativeLayout relativeLayout3) {
        super(component, root, localFieldCount);
        this.layoutTop = relativeLayout;
        this.button = componentButton;
        this.layoutMiddle = relativeLayout2;
        this.textView = textView;
        this.layoutBottom = relativeLayout3;
    }

    public static InfoPanelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InfoPanelBinding2 inflate(LayoutInflater inflater, Object component) {
        // Inflates LayoutIds.infoPanel with no parent, unattached; the cast needs the layout's
        // generated subclass of this type.
        return (InfoPanelBinding2) ViewDataBinding.inflateInternal(inflater, LayoutIds.infoPanel, null, false, component);
    }

    /**
     * getPresenter returns the protected field, which stays null until an implementation sets it.
     */
    public abstract void setPresenter(ProductInfoDialog productInfoDialog);

    public ProductInfoDialog getPresenter() {
        return presenter;
    }
}
