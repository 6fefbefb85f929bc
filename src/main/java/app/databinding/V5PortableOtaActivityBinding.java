package app.databinding;

/**
 * Base for the V5 portable OTA screen binding. It holds eight views, including a guideline, plus
 * view model and activity variables that a subclass binds.
 */
public abstract class V5PortableOtaActivityBinding extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.ota.v5portable.V5PortableOtaViewModel mViewModel;
    protected com.quavorio.ota.v5portable.V5PortableOtaActivity mActivity;
    // views
    public final android.view.View viewOne;
    public final android.view.View viewTwo;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final android.widget.ImageView imageOne;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    public final android.widget.ImageView imageTwo;
    public final android.widget.ImageView imageThree;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected V5PortableOtaActivityBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.view.View viewOne, android.view.View viewTwo, androidx.constraintlayout.widget.Guideline guideline, android.widget.ImageView imageOne, androidx.constraintlayout.widget.ConstraintLayout layout, android.widget.ImageView imageTwo, android.widget.ImageView imageThree, androidx.constraintlayout.widget.ConstraintLayout rootLayout
        ) {
        // Each view is kept in a public final field, so callers reach it without a lookup.
        super(_bindingComponent, _root, _localFieldCount);
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.guideline = guideline;
        this.imageOne = imageOne;
        this.layout = layout;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.rootLayout = rootLayout;
    }
    // variables
    public abstract void setViewModel(com.quavorio.ota.v5portable.V5PortableOtaViewModel viewModel);
    public abstract void setActivity(com.quavorio.ota.v5portable.V5PortableOtaActivity activity);

    public com.quavorio.ota.v5portable.V5PortableOtaViewModel getViewModel() {
        return mViewModel;
    }

    public com.quavorio.ota.v5portable.V5PortableOtaActivity getActivity() {
        return mActivity;
    }
}
