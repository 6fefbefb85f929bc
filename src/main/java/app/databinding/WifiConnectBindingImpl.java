package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.DrawableRes;
import app.ids.ResourceIds;

import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.GroupDevicesOtaTipsDialog;
import com.galsaza.view.component.ComponentButton;

/**
 * Binds the dialog's title and demo image, and sends confirm button clicks to the dialog.
 */
public class WifiConnectBindingImpl extends OobeWifiBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    /**
     * Always returns false because no observable fields are registered (the local field count is
     * 0), so only the setter and invalidateAll() ever set dirty bits.
     */
    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only one handler is created (id 1), so the id is not checked. A null viewModel makes the
     * click a no-op.
     */
    @Override
    public final void onClick(int i, View view) {
        GroupDevicesOtaTipsDialog groupDevicesOtaTipsDialog = viewModel;
        if (groupDevicesOtaTipsDialog != null) {
            groupDevicesOtaTipsDialog.confirm();
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // contentLayout is view slot 4. The constructor casts objArr[4] to LinearLayout.
        sparseIntArray.put(ResourceIds.contentLayout, 4);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        String imageUrl;
        String title;
        int placeholderResId;
        // Flags are read and cleared under the lock. A setter that runs during binding then sets
        // bits for the next pass, and those bits are not wiped.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GroupDevicesOtaTipsDialog groupDevicesOtaTipsDialog = viewModel;
        // 3 = viewModel changed (1) | invalidateAll (2)
        long j2 = 3 & j;
        if (j2 == 0) {
            imageUrl = null;
            title = null;
            placeholderResId = 0;
        } else {
            // The placeholder is set whenever bit 1 or 2 is set. With a null viewModel, it is
            // passed along with a null URL and a null title.
            placeholderResId = DrawableRes.placeholderImage;
            if (groupDevicesOtaTipsDialog != null) {
                String demoImgUrl = groupDevicesOtaTipsDialog.getDemoImgUrl();
                title = groupDevicesOtaTipsDialog.getTitle();
                imageUrl = demoImgUrl;
            } else {
                imageUrl = null;
                title = null;
            }
        }
        // Bit 2 is set only by invalidateAll(), so the click listener is attached on full invalidation and not
        // on each viewModel change.
        if ((j & 2) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if (j2 != 0) {
            BindingAdapters.loadImageWithDefault(this.iconImage, imageUrl, placeholderResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll() assigns the flags instead of OR-ing them, which replaces any pending bits with
            // bit 2. The mask 3 in executeBindings() still covers the viewModel work.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(GroupDevicesOtaTipsDialog viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public WifiConnectBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // 5 is the number of view slots, indices 0 to 4, that the private constructor reads from
        // objArr.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private WifiConnectBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, 0, (ComponentButton) objArr[3], (ImageView) objArr[2], (LinearLayout) objArr[4], (TextView) objArr[1]);
        // -1 sets every bit. invalidateAll() at the end overwrites it with 2.
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.iconImage.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        // The listener must be assigned before invalidateAll(), because the bit 2 pass attaches this field.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
