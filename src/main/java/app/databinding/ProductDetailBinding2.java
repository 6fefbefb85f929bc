/*
 * Binds a stereo device card to a view model and a fragment. The view model's getters set margins,
 * icons, images, text and colours. A click passes the view model to fragment.handleDeviceClick,
 * and the Function0 given to setLongClickInvoker passes it to fragment.onDeviceCardChanged.
 * setFragment marks bit 0x1, setViewModel bit 0x2 and invalidateAll bit 0x4; executeBindings runs
 * the view-model adapters again when 0x2 or 0x4 is set and attaches both callbacks only on 0x4.
 * Both callbacks read the fragment and view model at event time, so they follow the latest setter
 * calls without a rebind.
 */
package app.databinding;

import android.view.View;

public class ProductDetailBinding2 extends ProductDetailBinding implements app.callback.ClickHandler.Interface, app.callback.ToggleListener.ToggleHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six views found by id at slots 8 to 13; slots 0 to 7 are found by tag, fourteen slots in
     * all.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(app.ids.ResourceIds.productItemBackground, 8);
        sViewsWithIds.put(app.ids.ResourceIds.stereoSpacer, 9);
        sViewsWithIds.put(app.ids.ResourceIds.secondaryBattery, 10);
        sViewsWithIds.put(app.ids.ResourceIds.productBattery, 11);
        sViewsWithIds.put(app.ids.ResourceIds.stereoContentLayout, 12);
        sViewsWithIds.put(app.ids.ResourceIds.stereoGuideline, 13);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * A Kotlin Function0 rather than an OnClickListener, because it is handed to
     * setLongClickInvoker.
     */
    private final kotlin.jvm.functions.Function0 mCallback9;

    public ProductDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ProductDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (com.quavorio.hkone.BatteryView) bindings[10]
            , (com.quavorio.hkone.BatteryView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.backgroundView.setTag(null);
        this.leftView.setTag(null);
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.statusText.setTag(null);
        this.detailLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new app.callback.ClickHandler(this, 1);
        mCallback9 = new app.callback.ToggleListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(app.calvolin.ui.V5StereoUIBean ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls within mask 0x6, so every view-model adapter runs again on the next
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final kotlin.Unit _internalCallbackOnToggle(int sourceId) {
            // localize variables for thread safety
            // fragment
            com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
            // viewModel
            app.calvolin.ui.V5StereoUIBean viewModel = this.viewModel;
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {




                fragment.onDeviceCardChanged(viewModel);
            }
        return null;
    }

    @Override
    public void setFragment(com.quavorio.product.list.MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x1 is in neither mask of executeBindings; the fragment is read only inside the
            // callbacks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            // fragment
            com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
            // viewModel
            app.calvolin.ui.V5StereoUIBean viewModel = this.viewModel;
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {




                fragment.handleDeviceClick(viewModel);
            }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        app.calvolin.ui.V5StereoUIBean viewModel = this.viewModel;
        // viewModel != null ? viewModel.getScale() : 0f
        float viewModelJavaLangObjectNullViewModelGetScale = 0f;
        // viewModel != null ? viewModel.getTintRes() : null
        Integer viewModelJavaLangObjectNullViewModelGetTintRes = null;
        // viewModel != null ? viewModel.getRightImagePath() : null
        String viewModelJavaLangObjectNullViewModelRightImagePath = null;
        // viewModel != null ? viewModel.getLeftImagePath() : null
        String viewModelJavaLangObjectNullViewModelLeftImagePath = null;
        // viewModel != null ? viewModel.getStatusIconRes() : null
        Integer viewModelJavaLangObjectNullViewModelGetStatusIconRes = null;
        // viewModel != null ? viewModel.getLabelRes() : 0
        int viewModelJavaLangObjectNullViewModelGetLabelRes = 0;
        // viewModel != null ? viewModel.getIconRes() : null
        Integer viewModelJavaLangObjectNullViewModelGetIconRes = null;
        // viewModel != null ? viewModel.getGroupName() : null
        String viewModelJavaLangObjectNullViewModelGroupName = null;
        // viewModel != null ? viewModel.isOnline() : false
        boolean viewModelJavaLangObjectNullViewModelIsOnline = false;

        // 0x6 joins bit 0x2 for the view model with 0x4 for a full rebind; example: setViewModel
        // alone gives 0x2 & 0x6 = 0x2, so the values are read.
        if ((dirtyFlags & 0x6L) != 0) {


                // read viewModel != null ? viewModel.getScale() : 0f
                viewModelJavaLangObjectNullViewModelGetScale = ((viewModel) != (null)) ? ((viewModel.getScale())) : (0f);
                // read viewModel != null ? viewModel.getTintRes() : null
                viewModelJavaLangObjectNullViewModelGetTintRes = ((viewModel) != (null)) ? ((viewModel.getRightIconRes())) : (null);
                // read viewModel != null ? viewModel.getRightImagePath() : null
                viewModelJavaLangObjectNullViewModelRightImagePath = ((viewModel) != (null)) ? ((viewModel.getRightImagePath())) : (null);
                // read viewModel != null ? viewModel.getLeftImagePath() : null
                viewModelJavaLangObjectNullViewModelLeftImagePath = ((viewModel) != (null)) ? ((viewModel.getLeftImagePath())) : (null);
                // read viewModel != null ? viewModel.getStatusIconRes() : null
                viewModelJavaLangObjectNullViewModelGetStatusIconRes = ((viewModel) != (null)) ? ((viewModel.getStatusIconRes())) : (null);
                // read viewModel != null ? viewModel.getLabelRes() : 0
                viewModelJavaLangObjectNullViewModelGetLabelRes = ((viewModel) != (null)) ? ((viewModel.getLabelRes())) : (0);
                // read viewModel != null ? viewModel.getIconRes() : null
                viewModelJavaLangObjectNullViewModelGetIconRes = ((viewModel) != (null)) ? ((viewModel.getIconRes())) : (null);
                // read viewModel != null ? viewModel.getGroupName() : null
                viewModelJavaLangObjectNullViewModelGroupName = ((viewModel) != (null)) ? ((viewModel.getGroupName())) : (null);
                // read viewModel != null ? viewModel.isOnline() : false
                viewModelJavaLangObjectNullViewModelIsOnline = ((viewModel) != (null)) ? ((viewModel.isOnline())) : (false);
        }

        // Tests the same mask as the read block, so the views get exactly the values just read, or
        // the null-model defaults.
        if ((dirtyFlags & 0x6L) != 0) {
            // One scale value feeds two margins: the right margin of backgroundView and the left
            // margin of leftView.
            com.quavorio.BindingAdapters.setRightMargin(this.backgroundView, viewModelJavaLangObjectNullViewModelGetScale);
            com.quavorio.BindingAdapters.setLeftMargin(this.leftView, viewModelJavaLangObjectNullViewModelGetScale);
            // iconView's visibility follows isOnline while its image comes from getStatusIconRes.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.iconView, viewModelJavaLangObjectNullViewModelIsOnline);
            com.quavorio.BindingAdapters.setImageResOrClear(this.iconView, viewModelJavaLangObjectNullViewModelGetStatusIconRes);
            com.quavorio.BindingAdapters.setTextColorRes(this.titleText, viewModelJavaLangObjectNullViewModelGetTintRes);
            // titleText's text comes from getIconRes, used as a string resource.
            com.quavorio.BindingAdapters.setStringResText(this.titleText, viewModelJavaLangObjectNullViewModelGetIconRes);
            com.quavorio.BindingAdapters.loadImagePath(this.leftIcon, viewModelJavaLangObjectNullViewModelLeftImagePath);
            com.quavorio.BindingAdapters.loadImagePath(this.rightIcon, viewModelJavaLangObjectNullViewModelRightImagePath);
            // statusText shows the group name in the colour from getLabelRes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelJavaLangObjectNullViewModelGroupName);
            com.quavorio.BindingAdapters.setTextColorRes(this.statusText, viewModelJavaLangObjectNullViewModelGetLabelRes);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Both callbacks are fixed objects, attached once on each full rebind.
            this.detailLayout.setOnClickListener(mCallback8);
            com.quavorio.BindingAdapters.setLongClickInvoker(this.detailLayout, mCallback9);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
