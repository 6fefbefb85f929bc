/*
 * Declares the abstract base for a V5 portable OTA screen binding. It stores eight views given by
 * a subclass, among them left and right device layouts and images, a guideline and two constraint
 * layouts, and keeps mViewModel and mActivity for the getters. Storing either variable is left to
 * the subclass setters, and each getter returns null until then.
 */
package app.databinding;

public abstract class V5PortableOtaActivityBinding extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.ota.v5portable.V5PortableOtaViewModel mViewModel;
    protected com.quavorio.ota.v5portable.V5PortableOtaActivity mActivity;
    // views
    public final android.view.View leftDeviceLayout;
    public final android.view.View rightDeviceLayout;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final android.widget.ImageView deviceImage;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    public final android.widget.ImageView leftDeviceImage;
    public final android.widget.ImageView rightDeviceImage;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * The eight views must arrive in this parameter order; several share a type, so a wrong order
     * still compiles.
     */
    protected V5PortableOtaActivityBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.view.View leftDeviceLayout, android.view.View rightDeviceLayout, androidx.constraintlayout.widget.Guideline guideline, android.widget.ImageView deviceImage, androidx.constraintlayout.widget.ConstraintLayout layout, android.widget.ImageView leftDeviceImage, android.widget.ImageView rightDeviceImage, androidx.constraintlayout.widget.ConstraintLayout rootLayout
        ) {
        // _localFieldCount is handed to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftDeviceLayout = leftDeviceLayout;
        this.rightDeviceLayout = rightDeviceLayout;
        this.guideline = guideline;
        this.deviceImage = deviceImage;
        this.layout = layout;
        this.leftDeviceImage = leftDeviceImage;
        this.rightDeviceImage = rightDeviceImage;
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
