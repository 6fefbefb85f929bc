/*
 * Binds a product setting row that has a toggle. The background follows the item's background
 * resource id, the toggle's checked state follows the activity's airTouch LiveData, and tapping
 * the toggle calls the activity's onItemClick with the item. Bits are 0x1 LiveData changed, 0x2
 * view model, 0x4 activity and 0x8 full refresh. executeBindings uses mask 0xa for the background,
 * 0xd to observe and read the LiveData, and 0x8 to attach the listener. The LiveData sits in
 * observable slot 0, whose changes onFieldChange turns into bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class ProductSettingsBinding6 extends ProductSettingsToggleBinding3 implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The title and summary have ids but no bindings, so they land in slots 2 and 3, after the
     * toggle at tag slot 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(ResourceIds.setting_title, 2);
        viewsWithIds.put(ResourceIds.setting_summary, 3);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final android.view.View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public ProductSettingsBinding6(
     androidx.databinding.DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ProductSettingsBinding6(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the airTouch LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.toggleButton.setTag(null);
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
                // 8L is the full-refresh bit 0x8, which overlaps every mask in executeBindings.
                dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                case 0 :
                    return onChangeLiveData((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            }
        return false;
    }
    /**
     * LiveData changes arrive with fieldId 0 and set bit 0x1, which mask 0xd picks up to reread
     * the value. Other field ids change nothing.
     */
    private boolean onChangeLiveData(androidx.lifecycle.LiveData<Boolean> LiveData, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
        return false;
    }

    /**
     * Bit 0x4 is part of mask 0xd because the LiveData comes from the activity: a new activity
     * means a new LiveData to observe.
     */
    @Override
    public void setActivity(com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
                dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.quavorio.product.setting.ProductSettingItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }


    /**
     * Both fields are read at tap time; a null activity drops the tap, and a null view model is
     * passed on.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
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
        final com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.mActivity;
        /* declared getters */
        final java.lang.Integer viewModelBackgroundResId = ((dirtyFlags & 0xaL) != 0) && (viewModel != null) ? viewModel.getBackgroundResId() : null;
        /* declared local variables */
        // read activity.airTouchLiveData
        androidx.lifecycle.LiveData<java.lang.Boolean> airTouchLiveData = null;
        // read safeUnbox(activity.airTouchLiveData.getValue())
        boolean enabledBaseObservableSafeUnbox = false;


        // Example: a LiveData change leaves 0x1, which hits 0xd but not 0xa or 0x8, so only the
        // toggle is updated.
        if ((dirtyFlags & 0xdL) != 0) {
            // read activity.airTouchLiveData
            airTouchLiveData = ((activity) != (null)) ? (activity.getAirTouchLiveData()) : (null);
            // Points slot 0 at the current activity's LiveData and drops the previous one; a null
            // value clears the slot.
            updateLiveDataRegistration(0, airTouchLiveData);
            // read safeUnbox(activity.airTouchLiveData.getValue())
            enabledBaseObservableSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(airTouchLiveData != null ? airTouchLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.quavorio.BindingAdapters.setBackgroundResId(this.container, viewModelBackgroundResId);

        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, enabledBaseObservableSafeUnbox);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener goes on the toggle, not the container, and is attached only on full
            // refresh.
            this.toggleButton.setOnClickListener(clickListener);
        }
    }
}
