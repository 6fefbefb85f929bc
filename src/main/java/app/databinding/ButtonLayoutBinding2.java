/*
 * Holds the views of one dialog layout and a handler slot, and inflates that layout through data
 * binding without a parent. The fields are set once in the constructor. setHandler is abstract,
 * and getHandler returns mHandler, which this class never assigns.
 */
package app.databinding;

public abstract class ButtonLayoutBinding2 extends androidx.databinding.ViewDataBinding {

    public final android.widget.Button button;

    public final android.widget.RelativeLayout contentLayout;

    public final android.widget.RelativeLayout footerLayout;

    public final android.widget.TextView textView;

    public final android.widget.RelativeLayout rootLayout;

    protected com.quavorio.webview.PopupDialog mHandler;

    /**
     * Parameter names differ from the fields they fill: btnLayout goes to rootLayout, tv to
     * textView and btnFooterLayout to footerLayout. Callers pass the views by position in this
     * order.
     */
    protected ButtonLayoutBinding2(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.RelativeLayout btnLayout
        , android.widget.Button button
        , android.widget.RelativeLayout contentLayout
        , android.widget.TextView tv
        , android.widget.RelativeLayout btnFooterLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = btnLayout;
        this.button = button;
        this.contentLayout = contentLayout;
        this.textView = tv;
        this.footerLayout = btnFooterLayout;
    }
    public abstract void setHandler(com.quavorio.webview.PopupDialog Handler);

    public static ButtonLayoutBinding2 inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ButtonLayoutBinding2 inflate(android.view.LayoutInflater inflater, java.lang.Object bindingComponent) {
        // With a null parent and attachToRoot false, the view comes back detached, so the caller
        // must add it to a window or container itself.
        return (ButtonLayoutBinding2)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_roon_ready_later_tips
            , null, false, bindingComponent);
    }

    public com.quavorio.webview.PopupDialog getHandler() {
        return mHandler;
    }
}
