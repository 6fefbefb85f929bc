/*
 * Binds one product setting row. The container's background follows the item's background resource
 * id, and a tap calls the activity's onItemClick with the current item. Bits are 0x1 view model,
 * 0x2 activity and 0x4 full refresh. executeBindings uses mask 0x5 for the background and 0x4 to
 * attach the click listener. The activity bit starts a pass, but no view depends on it, because
 * onClick reads mActivity at tap time.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class ProductSettingItemBinding3 extends ProductSettingsBinding5 implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final android.view.View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public ProductSettingItemBinding3(
     androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Only the root container is mapped, so the array has one slot.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private ProductSettingItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // invalidate target instances
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (dirtyFlags == 0) {
                    return false;
                }
            }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Written in decimal, 4L is the full-refresh bit 0x4, which overlaps both masks in
                // executeBindings.
                dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setActivity(com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.quavorio.product.setting.ProductSettingItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }


    /**
     * sourceId is ignored because the only ClickHandler uses id 1. A null activity drops the tap,
     * and a null view model is passed on unchanged.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity::onItemClick (viewModel)
        com.quavorio.product.setting.ProductSettingItem viewModel = this.mViewModel;
        // activity
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.onItemClick(viewModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        final com.quavorio.product.setting.ProductSettingItem viewModel = this.mViewModel;
        /* declared getters */
        final java.lang.Integer viewModelBackgroundResId = ((dirtyFlags & 0x5L) != 0) && (viewModel != null) ? viewModel.getBackgroundResId() : null;

        // The click listener depends on no variable, so it is attached once, on full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.container.setOnClickListener(clickListener);
        }
        // Example: setViewModel alone leaves 0x1, which misses 0x4 but hits 0x5, so only the
        // background is refreshed.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null view model gives a null Integer here, which is handed to the adapter
            // unchanged.
            com.quavorio.BindingAdapters.setBackgroundResId(this.container, viewModelBackgroundResId);

        }
    }
}
