/*
 * Declares the abstract base for a OneOta screen binding. It holds the six views passed in by a
 * subclass and keeps mViewModel and mActivity for the getters. The setters are abstract, so a
 * subclass decides how storing a variable marks the binding dirty, and each getter returns null
 * until a value is stored.
 */
package app.databinding;

public abstract class OneOtaActivityBinding3 extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.ota.one.OneOtaViewModel mViewModel;
    protected com.quavorio.ota.one.OneOtaActivity mActivity;
    // views
    public final com.quavorio.widget.ComponentSmallButton smallButton;
    public final com.galsaza.view.component.ComponentButton button;
    public final android.widget.LinearLayout layout;
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;

    protected OneOtaActivityBinding3(Object _bindingComponent, android.view.View _root, int _localFieldCount, com.quavorio.widget.ComponentSmallButton smallButton, com.galsaza.view.component.ComponentButton button, android.widget.LinearLayout layout, androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.widget.TextView titleView, android.widget.TextView subtitleView
        ) {
        // _localFieldCount goes to ViewDataBinding and sets how many observable fields a subclass
        // may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.smallButton = smallButton;
        this.button = button;
        this.layout = layout;
        this.constraintLayout = constraintLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    // variables
    public abstract void setActivity(com.quavorio.ota.one.OneOtaActivity activity);
    public abstract void setViewModel(com.quavorio.ota.one.OneOtaViewModel viewModel);

    public com.quavorio.ota.one.OneOtaActivity getActivity() {
        return mActivity;
    }

    public com.quavorio.ota.one.OneOtaViewModel getViewModel() {
        return mViewModel;
    }
}
