/*
 * Keeps two images, two constraint layouts and two text views of a list-item layout, along with
 * its item, flowState and viewModel variables. The six views are bound once through the
 * constructor. The subclass implements the three setters that fill the protected variables the
 * getters return.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.quavorio.command.one.bean.APItem;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * The base of the WifiApItemBinding binding (layout layout_oobe_ap_item): its views and variables; WifiApItemBinding sets them.
 */
public abstract class WiFiOobeBinding3 extends ViewDataBinding {
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ConstraintLayout layoutFirst;
    public final ConstraintLayout layoutSecond;
    public final TextView titleText;
    public final TextView subtitleText;

    protected APItem item;
    protected WiFiOOBEFlowBase flowState;
    protected WiFiOOBEViewModel viewModel;

    /**
     * The six views must come in this order: images, then layouts, then texts. Swapping two
     * arguments of the same type still compiles but binds the wrong view.
     */
    protected WiFiOobeBinding3(Object bindingComponent, View root, int localFieldCount, ImageView imageView1, ImageView imageView2, ConstraintLayout layoutFirst, ConstraintLayout layoutSecond, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setItem(APItem item);

    /**
     * Stays null until a subclass assigns the item field.
     */
    public APItem getItem() {
        return item;
    }

    public abstract void setFlowState(WiFiOOBEFlowBase flowState);

    public WiFiOOBEFlowBase getFlowState() {
        return flowState;
    }

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
