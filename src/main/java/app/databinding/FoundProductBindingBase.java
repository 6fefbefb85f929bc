/*
 * Abstract binding for a layout with two images and a text view, whose variables are a flow state,
 * a dialog and a view model. Only the flow state has a getter; the other two fields can be read
 * only from subclasses. The constructor hands localFieldCount to ViewDataBinding and then stores
 * the three views.
 */
package app.databinding;

import android.view.View;

public abstract class FoundProductBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageView firstImageView;
    public final android.widget.ImageView secondImageView;
    public final android.widget.TextView textView;
    protected com.quavorio.oobe.ble.flow.BaseAuthFlow mFlowState;
    /**
     * mStepOne and mStepTwo have setters but no getters in this class, so outside code cannot read
     * them back through this type.
     */
    protected app.oobe.BleOobeDialog mStepOne;
    protected app.oobe.BleOobeViewModel mStepTwo;


    // methods
    public abstract void setFlowState(com.quavorio.oobe.ble.flow.BaseAuthFlow flowState);
    public abstract void setStepOne(app.oobe.BleOobeDialog stepOne);
    public abstract void setStepTwo(app.oobe.BleOobeViewModel stepTwo);


    /**Just super calls and initialize variables from arguments*/
    protected FoundProductBindingBase(Object bindingComponent, View root_,
                int localFieldCount
            ,android.widget.ImageView firstImageView, android.widget.ImageView secondImageView, android.widget.TextView textView
            ) {
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.textView = textView;
    }

    /**
     * Returns mFlowState as the subclass last set it, or null before any setFlowState.
     */
    public com.quavorio.oobe.ble.flow.BaseAuthFlow getFlowState() {
        return mFlowState;
    }
}
