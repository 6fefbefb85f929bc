/*
 * Binds a settings row with a toggle. The row background comes from a ProductSettingItem
 * presenter. The toggle's checked state follows a Boolean LiveData taken from the settings
 * activity and observed in slot 0. Setters and LiveData changes mark dirty bits and request a
 * rebind that executeBindings() applies. A click on the toggle goes through ClickHandler id 1 to
 * onClick(), which passes the presenter to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class SettingToggleBinding extends ProductSettingsBinding8 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.settingTitle, 2);
        viewsWithIds.put(ResourceIds.settingSubtitle, 3);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener;
    /**
     * Dirty bits: 1 toggle LiveData, 2 presenter, 4 activity, 8 full rebind including the toggle's
     * click listener.
     */
    private long dirtyFlags;

    public SettingToggleBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots: 2 and 3 are found by the ids in the static block, and 0 and 1 (root and
        // toggle) by the layout's binding tags.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includedLayouts, viewsWithIds));
    }

    private SettingToggleBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 1, (ToggleButton) objArr[1], (TextView) objArr[3], (TextView) objArr[2]);
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.toggle.setTag(null);
        setRootTag(view);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onToggleStateChanged(androidx.lifecycle.LiveData<Boolean> liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in masks 10 and 13, and it is the only bit that wires the listener.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        if (index != 0) {
            return false;
        }
        return onToggleStateChanged((androidx.lifecycle.LiveData) observable, fieldId);
    }

    @Override
    public void setActivity(BaseProductSettingsActivity baseProductSettingsActivity) {
        this.mActivity = baseProductSettingsActivity;
        synchronized (this) {
            // The checked state's LiveData comes from the activity. Bit 4 is therefore in mask 13,
            // and a new activity moves slot 0 to its LiveData.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(ProductSettingItem productSettingItem) {
        this.mPresenter = productSettingItem;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The presenter and activity are read when the click happens; with no activity the click is
     * dropped.
     */
    @Override
    public final void onClick(int i, View view) {
        ProductSettingItem productSettingItem = this.mPresenter;
        BaseProductSettingsActivity baseProductSettingsActivity = this.mActivity;
        if (baseProductSettingsActivity != null) {
            baseProductSettingsActivity.onItemClick(productSettingItem);
        }
    }

    @Override
    protected void executeBindings() {
        boolean isChecked;
        Integer backgroundResId;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductSettingItem productSettingItem = this.mPresenter;
        BaseProductSettingsActivity baseProductSettingsActivity = this.mActivity;
        if ((j & 10) == 0 || productSettingItem == null) {
            backgroundResId = null;
        } else {
            backgroundResId = productSettingItem.getBackgroundResId();
        }
        // A null activity, LiveData or value each unbox to false, which leaves the toggle
        // unchecked. Example: the LiveData posts true and bit 1 is set. Mask 13 matches and mask
        // 10 does not, so only setChecked runs.
        if ((j & 13) != 0) {
            androidx.lifecycle.LiveData<Boolean> feedbackToneLiveData = baseProductSettingsActivity != null ? baseProductSettingsActivity.getFeedbackToneLiveData() : null;
            updateLiveDataRegistration(0, feedbackToneLiveData);
            isChecked = ViewDataBinding.safeUnbox(feedbackToneLiveData != null ? feedbackToneLiveData.getValue() : null);
        } else {
            isChecked = false;
        }
        // Mask 10 is bits 8 and 2; with a null presenter the adapter receives null.
        if ((j & 10) != 0) {
            BindingAdapters.setBackgroundRes(this.rootLayout, backgroundResId);
        }
        if ((j & 13) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, isChecked);
        }
        // The listener is the same object on each pass, so it is attached only on a full rebind.
        if ((j & 8) != 0) {
            this.toggle.setOnClickListener(this.clickListener);
        }
    }
}
