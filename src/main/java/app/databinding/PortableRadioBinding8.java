/*
 * Abstract binding for a radio station row that holds a ScanStationListBean item and a
 * StationAdapter.StationClickListener in protected fields. Concrete subclasses fill those fields
 * through the abstract setters, and the getters return them. It declares no views and passes only
 * the component, root and observed-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.radio.StationAdapter;

import scan.ScanStationListBean;

public abstract class PortableRadioBinding8 extends ViewDataBinding {

    protected ScanStationListBean mItem;
    protected StationAdapter.StationClickListener mRadioSetting;

    protected PortableRadioBinding8(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setItem(ScanStationListBean Item);
    public abstract void setClickListener(StationAdapter.StationClickListener RadioSetting);

    public StationAdapter.StationClickListener getClickListener() {
        return mRadioSetting;
    }

    public ScanStationListBean getItem() {
        return mItem;
    }
}
