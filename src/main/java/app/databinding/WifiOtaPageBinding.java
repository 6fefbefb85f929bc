/*
 * Data binding for an update page built from a pager, its indicator, a progress bar and a
 * subtitle. Four setters each store a value and set their own dirty bit (adapter 1, page 2, dialog
 * 4, page callback 8), and invalidateAll sets 16. executeBindings then reapplies only the groups
 * whose bits are set, and every group also runs on bit 16. The adapter feeds both the pager and
 * the indicator's total, the page number drives progress and subtitle, and the dialog and callback
 * are bound together to the pager.
 */
package app.databinding;

import android.app.Dialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.hkone.HMPagerIndicator;
import com.quavorio.oobe.wifi.CarouselAdapter;
import com.quavorio.oobe.wifi.ImageTextAdapter;
import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback;

public class WifiOtaPageBinding extends WifiOtaBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title is found by id, in slot 5; slots 1 to 4 are the subtitle, progress bar,
        // pager and indicator.
        sViewsWithIds.put(ResourceIds.wifiOtaTitle, 5);
    }

    private final ConstraintLayout mRoot;
    /**
     * All bits are set until invalidateAll assigns 16.
     */
    private long mDirtyFlags = -1L;

    public WifiOtaPageBinding(@NonNull DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is inside every mask in executeBindings, so a full invalidate reapplies all
            // three groups.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    private WifiOtaPageBinding(DataBindingComponent bindingComponent,
                               @NonNull View root, @NonNull Object[] bindings) {
        // The parent's parameter order differs from slot order: indicator, progress bar, title,
        // subtitle, pager.
        super(bindingComponent, root, 0, (HMPagerIndicator) bindings[4]
                , (ProgressBar) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (ViewPager2) bindings[3]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.pagerIndicator.setTag(null);
        this.progressBar.setTag(null);
        this.subtitleView.setTag(null);
        this.vpViewpager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSetupState(@Nullable ImageTextAdapter setupState) {
        this.mSetupState = setupState;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setDialog(@Nullable Dialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            // Bit 4 reaches only the dismiss-callback group, mask 28.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setPageCallback(@Nullable OOBEOtaPageChangeCallback pageCallback) {
        this.mPageCallback = pageCallback;
        synchronized (this) {
            // Bit 8 also falls in mask 28, so the dialog and the callback are always rebound as a
            // pair.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setPage(@Nullable Integer page) {
        this.mPage = page;
        synchronized (this) {
            // Bit 2 selects only the progress group, mask 18.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock so bits set during binding wait for the next pass.
            mDirtyFlags = 0;
        }
        int setupStateDataCount = 0;
        // The fields are read once into locals, so every group in this pass uses the same values
        // even if a setter runs meanwhile.
        CarouselAdapter setupState = this.mSetupState;
        Integer page = this.mPage;
        Dialog dialog = this.mDialog;
        OOBEOtaPageChangeCallback pageCallback = this.mPageCallback;
        // 17 is 16|1. With no adapter the pagerIndicator is given a total of 0.
        if ((dirtyFlags & 17L) != 0) {

                if (setupState != null) {
                    setupStateDataCount = setupState.getDataCount();
                }
        }

        // Pager and indicator are set together, so the indicator's total follows the adapter being
        // shown.
        if ((dirtyFlags & 17L) != 0) {
            BindingAdapters.setPagerTotalIndex(this.pagerIndicator, setupStateDataCount);
            BindingAdapters.setPagerAdapter(this.vpViewpager, setupState);
        }
        if ((dirtyFlags & 18L) != 0) {
            // Example: setPage(3) after the first bind leaves the flags at 2. 2 & 17 and 2 & 28
            // are both 0, so only the progress bar and the subtitle get the new page.
            BindingAdapters.setProgressIfValid(this.progressBar, page);
            BindingAdapters.setProgressText(this.subtitleView, page);
        }
        if ((dirtyFlags & 28L) != 0) {
            // Both values are passed even when only one of them changed, and either may be null.
            BindingAdapters.bindDismissCallback(this.vpViewpager, dialog, pageCallback);
        }
    }
}
