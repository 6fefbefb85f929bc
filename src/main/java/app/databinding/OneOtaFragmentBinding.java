/*
 * Wires the OTA fragment layout so its two buttons send clicks back to the bound activity. Nothing
 * is observed and no data drives the views. The constructor's invalidateAll sets bit 2, and the
 * first executeBindings pass attaches both listeners. Later clicks reach onCallbackClick with the
 * id given to each ClickHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.quavorio.widget.ComponentSmallButton;
import com.galsaza.view.component.ComponentButton;

/**
 * Data binding for the OTA screen: two buttons whose clicks go through ClickHandler to the bound
 * mActivity.
 */
@SuppressWarnings("unchecked")
public class OneOtaFragmentBinding extends OneOtaActivityBinding3 implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id only take array indexes 3 to 6, after the root at 0 and the two tagged
        // buttons at 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.oneOtaContainer, 3);
        sViewsWithIds.put(ResourceIds.oneOtaPrimaryText, 4);
        sViewsWithIds.put(ResourceIds.oneOtaSecondaryText, 5);
        sViewsWithIds.put(ResourceIds.otaContentLayout, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    // bit 0: mActivity, bit 2: full rebind
    private long mDirtyFlags = -1L;

    public OneOtaFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Sets bit 0, but executeBindings acts only on bit 2, so no view changes here. Clicks read the
     * mActivity field at the moment they happen.
     */
    @Override
    public void setActivity(@Nullable OneOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * The view model is stored without setting a flag, notifying or requesting a rebind, since
     * executeBindings never reads it.
     */
    @Override
    public void setViewModel(@Nullable OneOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * Flags are swapped to zero under the lock. Only bit 2 writes anything, so after the first
     * pass further rebinds leave the listeners as they are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.smallButton.setOnClickListener(clickListener1);
            this.button.setOnClickListener(clickListener2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 2 alone, which is the one bit executeBindings checks.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * No local field slots exist (0 is passed to super), so no change can call for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * sourceId 1 is the small button and 2 is the main button. The field is read once into a
     * local. With no mActivity set, or with any other id, the click does nothing.
     */
    @Override
    public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                OneOtaActivity activity1 = mActivity;
                if (activity1 != null) {
                    activity1.openHelpPage();
                }
                break;
            }
            case 2: {
                OneOtaActivity activity2 = mActivity;
                if (activity2 != null) {
                    activity2.closeActivity();
                }
                break;
            }
        }
    }

    /**
     * Indexes 1 and 2 are the tagged buttons whose tags are cleared below. clickListener1 (id 1)
     * ends up on smallButton and clickListener2 (id 2) on button.
     */
    private OneOtaFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (ComponentSmallButton) bindings[1]
              , (ComponentButton) bindings[2]
              , (LinearLayout) bindings[3]
              , (ConstraintLayout) bindings[6]
              , (TextView) bindings[5]
              , (TextView) bindings[4]
              );
        this.smallButton.setTag(null);
        this.button.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // The listeners are created before invalidateAll so the queued pass has them to attach.
        setRootTag(root);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

}
