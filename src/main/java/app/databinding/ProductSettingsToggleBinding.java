/*
 * Binds a product setting row with a toggle to a ProductSettingItem and a
 * BaseProductSettingsActivity. The setting supplies the row background. The activity supplies a
 * LiveData whose value drives the toggle's checked state. That LiveData is observed, so a new
 * value rebinds only the toggle. Each toggle click goes to the activity's onItemClick with the
 * current setting, and the click listener is attached only on a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;
import app.ids.ResourceIds;

/**
 * Dirty bits: 0x1 remote-power LiveData, 0x2 settings, 0x4 activity, 0x8 full invalidate. 0xa =
 * settings or invalidate; 0xd = LiveData, activity or invalidate.
 */
public class ProductSettingsToggleBinding extends ProductSettingsBinding4 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.titleText, 2);
        sViewsWithIds.put(ResourceIds.settingDescriptionText, 3);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * The toggle's single listener; onClick does not check its id.
     */
    private final View.OnClickListener clickListener;
    // Stateful
    private long dirtyFlags = -1L;

    public ProductSettingsToggleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProductSettingsToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the activity's remote-power LiveData at local field 0.
        super(bindingComponent, root, 1
                , (ToggleButton) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onEnabledChanged(LiveData<Boolean> liveData, int fieldId) {
        // Only field id 0 raises the LiveData bit and returns true to schedule a rebind; any other
        // id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; executeBindings fills it with
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0:
                return onEnabledChanged((LiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    public void setActivity(BaseProductSettingsActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The setting may still be null here and is passed on as is; a click with no activity set
        // does nothing.
        ProductSettingItem vm = this.setting;
        BaseProductSettingsActivity act = activity;
        if (act != null) {
            act.onItemClick(vm);
        }
    }

    public void setSetting(ProductSettingItem settings) {
        this.setting = settings;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductSettingItem vm = this.setting;
        BaseProductSettingsActivity act = activity;

        boolean activityRemotePower = false;
        Integer vmGetTitleRes = null;
        LiveData<java.lang.Boolean> activityGetRemotePowerLiveData = null;

        // Example: setSetting alone leaves the flags at 0x2, which matches 0xa but not 0xd, so
        // only the background is refreshed and the toggle is left alone.
        if ((dirtyFlags & 0xaL) != 0) {

            // read vm.getBackgroundResId()
            vmGetTitleRes = (vm != null) ? vm.getBackgroundResId() : null;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // read activity.remotePowerLiveData
            activityGetRemotePowerLiveData = (act != null) ? act.getRemotePowerLiveData() : null;
            // Moves the observer of local field 0 to this LiveData; passing null drops the
            // previous observation.
            updateLiveDataRegistration(0, activityGetRemotePowerLiveData);

            java.lang.Boolean activityRemotePowerLiveDataValue = (activityGetRemotePowerLiveData != null) ? activityGetRemotePowerLiveData.getValue() : null;

            // A null LiveData or an unset value unboxes to false, so the toggle shows unchecked.
            activityRemotePower = safeUnbox(activityRemotePowerLiveDataValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.setBackgroundRes(this.rootLayout, vmGetTitleRes);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: a LiveData change alone sets 0x1, which matches 0xd but not 0xa, so only
            // the checked state is rewritten.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, activityRemotePower);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.toggle.setOnClickListener(this.clickListener);
        }
    }
}
