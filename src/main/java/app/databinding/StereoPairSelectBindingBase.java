/*
 * Abstract binding for a stereo pair device row that holds two images and a text view, bound to a
 * selection fragment and a device UI model. The constructor stores the views in parameter order.
 * Each getter returns its protected field, which stays null until a subclass setter assigns it.
 */
package app.databinding;

import android.view.View;

public abstract class StereoPairSelectBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageView firstImageView;
    public final android.widget.TextView textView;
    public final android.widget.ImageView secondImageView;
    protected com.quavorio.btstereopair.BTStereoPairSelectBLEFragment mFragment;
    protected com.quavorio.btstereopair.SelectDeviceUIModel mState;


    // methods
    public abstract void setFragment(com.quavorio.btstereopair.BTStereoPairSelectBLEFragment Fragment);
    public abstract void setState(com.quavorio.btstereopair.SelectDeviceUIModel state);


    /**Just super calls and initialize variables from arguments*/
    protected StereoPairSelectBindingBase(Object bindingComponent, View root_,
                int localFieldCount
            ,android.widget.ImageView firstImageView, android.widget.TextView textView, android.widget.ImageView secondImageView
            ) {
        // The text view sits between the two images in the argument list, so callers must pass the
        // views in that order.
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        this.firstImageView = firstImageView;
        this.textView = textView;
        this.secondImageView = secondImageView;
    }

    public com.quavorio.btstereopair.BTStereoPairSelectBLEFragment getFragment() {
        return mFragment;
    }

    /**
     * Returns mState as last stored by a subclass's setState, or null before that.
     */
    public com.quavorio.btstereopair.SelectDeviceUIModel getState() {
        return mState;
    }
}
