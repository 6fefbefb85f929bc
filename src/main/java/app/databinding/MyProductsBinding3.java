/*
 * Abstract binding base for a product row. It stores eight view references given to its
 * constructor and declares setters for a multi-channel UI bean and the owning fragment, both left
 * to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.BatteryView;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.product.list.MyProductsFragment;

import app.calvolin.ui.OneHarmanCastMultiChannelUIBean;

public abstract class MyProductsBinding3 extends ViewDataBinding {

    /**
     * Null until a subclass assigns it.
     */
    protected OneHarmanCastMultiChannelUIBean mUiBean;

    protected MyProductsFragment mFragment;

    public final View overlay;

    public final BatteryView battery;

    public final ImageView deviceIcon;

    public final TextView statusText;

    public final MultiChannelSpeakerView speakerView;

    public final View separator;

    public final TextView summaryText;

    public final LinearLayout rowLayout;

    /**
     * localFieldCount goes straight to ViewDataBinding, and each view argument is stored unchanged
     * in the matching final field.
     */
    protected MyProductsBinding3(Object bindingComponent, View root, int localFieldCount, View overlay, BatteryView battery, ImageView deviceIcon, TextView statusText, MultiChannelSpeakerView speakerView, View separator, TextView summaryText, LinearLayout rowLayout) {
        super(bindingComponent, root, localFieldCount);
        this.overlay = overlay;
        this.battery = battery;
        this.deviceIcon = deviceIcon;
        this.statusText = statusText;
        this.speakerView = speakerView;
        this.separator = separator;
        this.summaryText = summaryText;
        this.rowLayout = rowLayout;
    }

    public abstract void setUiBean(OneHarmanCastMultiChannelUIBean uiBean);
    public abstract void setFragment(MyProductsFragment fragment);


    /**
     * Returns mFragment as stored; it is null if no subclass has assigned it yet.
     */
    public MyProductsFragment getFragment() {
        return mFragment;
    }
}
