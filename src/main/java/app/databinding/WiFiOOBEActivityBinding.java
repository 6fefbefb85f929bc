/*
 * Declares the abstract base for a WiFiOOBE screen binding. It holds six views, start and end
 * layouts and images plus two text views, and three variables: a flow, a device and a view model.
 * The subclass setters store the variables, and each getter returns its field, null until set.
 */
package app.databinding;

public abstract class WiFiOOBEActivityBinding extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase mFlow;
    protected com.galsaza.model.SecurityItem mDevice;
    protected com.quavorio.oobe.wifi.WiFiOOBEViewModel mWifiViewModel;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout layoutStart;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutEnd;
    public final android.widget.ImageView imageStart;
    public final android.widget.ImageView imageEnd;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;

    /**
     * Views must be passed in this order; the pairs of layouts and images share types, so a swap
     * still compiles.
     */
    protected WiFiOOBEActivityBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout layoutStart, androidx.constraintlayout.widget.ConstraintLayout layoutEnd, android.widget.ImageView imageStart, android.widget.ImageView imageEnd, android.widget.TextView titleView, android.widget.TextView subtitleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutStart = layoutStart;
        this.layoutEnd = layoutEnd;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    // variables
    public abstract void setFlow(com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow);
    public abstract void setDevice(com.galsaza.model.SecurityItem device);
    /**
     * The parameter is named wifiViewModel to match the mWifiViewModel field that getViewModel
     * returns.
     */
    public abstract void setViewModel(com.quavorio.oobe.wifi.WiFiOOBEViewModel wifiViewModel);



    public com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }

    public com.galsaza.model.SecurityItem getDevice() {
        return mDevice;
    }

    public com.quavorio.oobe.wifi.WiFiOOBEViewModel getViewModel() {
        return mWifiViewModel;
    }
}
