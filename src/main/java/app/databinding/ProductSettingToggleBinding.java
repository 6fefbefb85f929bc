/*
 * Binds a settings row that has a toggle. The row background comes from the item, the checked
 * state from the activity's main-switch LiveData, and a click on the toggle reports the item to
 * the activity. Bit 1 is the observed LiveData in slot 0, bit 2 the item, bit 4 the activity and
 * bit 8 a full refresh. executeBindings applies only the parts whose masks match.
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

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingToggleBinding extends ProductSettingsActivityBinding implements ClickHandler.ClickListener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Title and summary have ids but no expressions, so they sit at slots 2 and 3 and are never
     * updated here.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ResourceIds.setting_item_title, 2);
        sViewsWithIds.put(ResourceIds.setting_item_summary, 3);
    }

    public ProductSettingToggleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProductSettingToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed slot, for the main-switch LiveData.
        super(bindingComponent, root, 1, (ToggleButton) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * A change in slot 0 sets bit 1, which makes the checked state be read again.
     */
    private boolean onEnabledChanged(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onEnabledChanged((LiveData) object, fieldId);
    }

    /**
     * Bit 4 is only in mask 13, so a new activity fetches the switch LiveData again and resets the
     * toggle, leaving the background as it is.
     */
    @Override
    public void setActivity(BaseProductSettingsActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 2 is only in mask 10, so a new item updates the background and nothing else.
     */
    @Override
    public void setViewModel(ProductSettingItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The item and the activity are read at click time, and the item may be null.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        ProductSettingItem item = this.viewModel;
        BaseProductSettingsActivity settingsActivity = this.activity;
        if (settingsActivity != null) {
            settingsActivity.onItemClick(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        boolean enabled;
        Integer backgroudColor = null;

        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<Boolean> lvbEnabled = null;
        ProductSettingItem viewModel1 = this.viewModel;
        BaseProductSettingsActivity activity1 = this.activity;
        // 10 = 8 + 2. With a null item, the background adapter receives null.
        if ((10 & dirtyFlags2) != 0 && viewModel1 != null) {
            backgroudColor = viewModel1.getBackgroundResId();
        }
        // 13 = 8 + 4 + 1, so item changes never touch the toggle. Without an activity, slot 0 is
        // registered with null and the toggle ends up unchecked.
        if ((13 & dirtyFlags2) != 0) {
            if (activity1 != null) {
                lvbEnabled = activity1.getMainSwitchLiveData();
            }
            updateLiveDataRegistration(0, lvbEnabled);
            // A missing or empty value counts as unchecked
            enabled = ViewDataBinding.safeUnbox(lvbEnabled != null ? lvbEnabled.getValue() : null);
        } else {
            enabled = false;
        }
        if ((10 & dirtyFlags2) != 0) {
            BindingAdapters.setBackgroundRes(this.rootLayout, backgroudColor);
        }
        if ((13 & dirtyFlags2) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, enabled);
        }
        // The listener is attached once, on the full refresh started by the constructor.
        if ((8 & dirtyFlags2) != 0) {
            this.toggle.setOnClickListener(this.clickListener);
        }
    }
}
