/*
 * Abstract binding that declares a station click listener variable and a scan station list
 * variable, and leaves both setters to a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import app.model.ScanStationListBean;

abstract public class RadioBinding9 extends androidx.databinding.ViewDataBinding {

    // variables
    protected com.quavorio.radio.StationAdapter.StationClickListener viewModel;
    protected ScanStationListBean playerView;

    /**
     * Passes the observed local-field count straight to the superclass.
     */
    protected RadioBinding9(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCallback(@Nullable com.quavorio.radio.StationAdapter.StationClickListener Callback);
    public abstract void setPlayer(@Nullable ScanStationListBean Player);

}
