/*
 * Holds five views of a stereo-pair activity layout and an activity slot, and inflates that layout
 * through data binding without a parent. setActivity is abstract, and getActivity returns
 * mActivity, which this class never assigns.
 */
package app.databinding;

public abstract class StereoPairBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.FrameLayout frameContainer;

    public final android.widget.ImageView ivBack;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.FrameLayout frameSecondary;

    public final android.widget.TextView titleText;

    protected com.quavorio.btstereopair.BTStereoPairActivity mActivity;

    /**
     * The views are taken in this exact order and type. A subclass passing them by position must
     * match it, or the fields get the wrong views.
     */
    protected StereoPairBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout frameContainer
        , android.widget.ImageView ivBack
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.FrameLayout frameSecondary
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.ivBack = ivBack;
        this.rootLayout = rootLayout;
        this.frameSecondary = frameSecondary;
        this.titleText = titleText;
    }
    public abstract void setActivity(com.quavorio.btstereopair.BTStereoPairActivity Activity);

    public static StereoPairBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StereoPairBinding inflate(android.view.LayoutInflater inflater, java.lang.Object bindingComponent) {
        // With no parent and attachToRoot false, the returned root is detached, so the caller must
        // set it as content or add it to a container.
        return (StereoPairBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.activity_bt_stereo_pair
            , null, false, bindingComponent);
    }

    public com.quavorio.btstereopair.BTStereoPairActivity getActivity() {
        return mActivity;
    }
}
