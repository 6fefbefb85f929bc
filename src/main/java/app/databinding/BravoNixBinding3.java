/*
 * Declares the view handles and three variable slots (activity, view model, fragment) for one
 * layout, and inflates that layout through data binding. The views are fixed at construction. The
 * setters are abstract, and the getters return protected fields that this class never assigns.
 * Both inflate overloads end in inflateInternal, and the shorter one supplies the default binding
 * component.
 */
package app.databinding;

public abstract class BravoNixBinding3 extends androidx.databinding.ViewDataBinding {

    public final com.airbnb.lottie.LottieAnimationView animationView;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected com.quavorio.bravonix.BravoNixActivity mActivity;
    protected com.quavorio.bravonix.BravoNixViewModel mViewModel;
    protected com.quavorio.bravonix.fragment.BravoNixEmptyFragment mFragment;

    /**
     * The parameter order (rootLayout, then animationView) differs from the field order above. A
     * subclass passes views by position, so swapping these would bind each field to the wrong
     * view.
     */
    protected BravoNixBinding3(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.airbnb.lottie.LottieAnimationView animationView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.animationView = animationView;
    }
    public abstract void setActivity(com.quavorio.bravonix.BravoNixActivity Activity);
    public abstract void setViewModel(com.quavorio.bravonix.BravoNixViewModel ViewModel);
    public abstract void setFragment(com.quavorio.bravonix.fragment.BravoNixEmptyFragment Fragment);

    public static BravoNixBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BravoNixBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, java.lang.Object bindingComponent) {
        // The cast throws ClassCastException if the binding made for this layout is not a
        // BravoNixBinding3.
        return (BravoNixBinding3)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.fragment_bravonix_empty
            , root, attachToRoot, bindingComponent);
    }

    public com.quavorio.bravonix.BravoNixActivity getActivity() {
        return mActivity;
    }

    public com.quavorio.bravonix.BravoNixViewModel getViewModel() {
        return mViewModel;
    }

    public com.quavorio.bravonix.fragment.BravoNixEmptyFragment getFragment() {
        return mFragment;
    }
}
