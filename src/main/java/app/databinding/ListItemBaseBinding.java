/*
 * Abstract base for a data binding that holds seven view references and two GroupAutoPopupDialog
 * values, one as the item and one as the click listener. The static inflate methods build it from
 * the groupAutoPopupDialog layout, and subclasses supply setItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.product.list.GroupAutoPopupDialog;

public abstract class ListItemBaseBinding extends ViewDataBinding {

    public final Button negativeButton;
    public final RelativeLayout footerLayout;
    public final LinearLayout leftPanel;
    public final Button positiveButton;
    public final RelativeLayout container;
    public final LinearLayout rightPanel;
    public final TextView titleText;
    protected GroupAutoPopupDialog item;

    /**
     * The arguments follow a different order from the field declarations: container, then
     * positiveButton, negativeButton, footerLayout, titleText, leftPanel and rightPanel.
     */
    protected ListItemBaseBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, Button positiveButton, Button negativeButton, RelativeLayout footerLayout, TextView titleText, LinearLayout leftPanel, LinearLayout rightPanel) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    protected GroupAutoPopupDialog mClickListener;

    /**
     * Only stores the value; it neither calls notifyPropertyChanged nor requests a rebind, so no
     * bound view is refreshed by this call.
     */
    public void setClickListener(GroupAutoPopupDialog clickListener) {
        this.mClickListener = clickListener;
    }

    public GroupAutoPopupDialog getClickListener() {
        return mClickListener;
    }

    public abstract void setItem(GroupAutoPopupDialog Item);

    @Deprecated
    public static ListItemBaseBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself; the cast assumes the layout's binding class extends this one.
        return (ListItemBaseBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.groupAutoPopupDialog, null, false, component);
    }

    public static ListItemBaseBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null until a subclass assigns item.
     */
    public GroupAutoPopupDialog getItem() {
        return item;
    }
}
