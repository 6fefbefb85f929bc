/*
 * Holds the button and text view of a confirm-dialog layout plus a controller slot, and inflates
 * that layout detached from any parent. setController is abstract, and getController returns
 * mController, which this class never assigns.
 */
package app.databinding;

public abstract class ControllerButtonBinding extends androidx.databinding.ViewDataBinding {

    public final com.galsaza.view.component.ComponentButton mButton;

    public final android.widget.TextView mTextView;

    protected com.quavorio.control.controller.ConfirmDialog mController;

    /**
     * The button and textView parameters fill mButton and mTextView, so callers must pass the
     * views in this order.
     */
    protected ControllerButtonBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.galsaza.view.component.ComponentButton button
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = button;
        this.mTextView = textView;
    }
    public abstract void setController(com.quavorio.control.controller.ConfirmDialog Controller);

    public static ControllerButtonBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ControllerButtonBinding inflate(android.view.LayoutInflater inflater, java.lang.Object bindingComponent) {
        // The cast throws ClassCastException if the binding made for this layout is not a
        // ControllerButtonBinding.
        return (ControllerButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_switch_source_confirm
            , null, false, bindingComponent);
    }

    public com.quavorio.control.controller.ConfirmDialog getController() {
        return mController;
    }
}
