/*
 * Declares the abstract binding for the product list item layout. It has no exposed views, only a
 * DeviceDialog variable that the subclass's setListItem fills and getListItem returns. The layout
 * is inflated with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.product.list.DeviceDialog;

public abstract class ProductListBinding extends ViewDataBinding {

    // variables
    protected DeviceDialog mListItem;

    /**
     * No view parameters follow the field count, because the layout exposes no views by id.
     */
    protected ProductListBinding(Object _bindingComponent, View _root, int _localFieldCount
         
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setListItem(DeviceDialog ListItem);

    public static ProductListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProductListBinding inflate(LayoutInflater inflater, Object component) {
        // A null root with attachToRoot false returns the item view unattached.
        return (ProductListBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_product_list_item, null, false, component);
    }

    /**
     * Returns null until setListItem has stored an item.
     */
    public DeviceDialog getListItem() {
        return mListItem;
    }
}
