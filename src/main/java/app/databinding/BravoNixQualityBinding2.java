/*
 * Concrete binding for the broadcast-quality screen: it maps the layout's views, routes two clicks
 * to the bound activity and drives the confirm button from the view model's SQ-mode LiveData.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits under the lock and updates just the views they
 * cover. Bit 1 is the observed LiveData, 2 the activity, 4 the view model and 8 a full
 * invalidation, which is also the only case that attaches the click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.galsaza.view.component.ComponentButton;

public class BravoNixQualityBinding2 extends BravoNixQualityBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.qualityContentLayout, 3);
        sViewsWithIds.put(ResourceIds.qualityTitleText, 4);
        sViewsWithIds.put(ResourceIds.qualityDescriptionText, 5);
        sViewsWithIds.put(ResourceIds.qualityFirstOptionText, 6);
        sViewsWithIds.put(ResourceIds.qualityFirstOptionCheck, 7);
        sViewsWithIds.put(ResourceIds.qualitySecondOptionText, 8);
        sViewsWithIds.put(ResourceIds.qualitySecondOptionCheck, 9);
        sViewsWithIds.put(ResourceIds.qualityThirdOptionText, 10);
        sViewsWithIds.put(ResourceIds.qualityThirdOptionCheck, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout12;
    @NonNull
    private final ImageView qualityImage;
    @NonNull
    private final View.OnClickListener startListener;
    @NonNull
    private final View.OnClickListener stopListener;
    private long mDirtyFlags;

    public BravoNixQualityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private BravoNixQualityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because one LiveData is observed, in slot 0. The other
        // arguments are cast from fixed slots, so changing the slot numbers in sViewsWithIds would
        // break these casts.
        super(bindingComponent, root, 1, (ComponentButton) bindings[2], (ImageView) bindings[7], (ImageView) bindings[9], (ImageView) bindings[11], (ConstraintLayout) bindings[3], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[4]);
        this.mDirtyFlags = -1;
        confirmButton.setTag(null);
        this.rootLayout12 = (ConstraintLayout) bindings[0];
        this.rootLayout12.setTag(null);
        this.qualityImage = (ImageView) bindings[1];
        this.qualityImage.setTag(null);
        setRootTag(root);
        // The number given to each ClickListener is the sourceId that onClick switches on: 2 leads
        // to changeBroadcastQuality and 1 to handleBackRequest.
        this.startListener = new ClickListener(this, 2);
        this.stopListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced by the full-refresh bit 8;
            // mask 13 in executeBindings includes 8, so the LiveData binding reruns as well.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeEnabledLiveData((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabledLiveData(LiveData<Boolean> liveData, int fieldId) {
        // Only fieldId 0, a new value from the LiveData, marks bit 1; other ids return false, so
        // no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // The activity is read at click time, so a later setActivity takes effect without
                // a rebind; with a null activity the click does nothing.
                com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity activity = this.activity;
                if (activity != null) {
                    activity.handleBackRequest();
                }
                break;
            }
            case 2: {
                com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity activity = this.activity;
                if (activity != null) {
                    activity.changeBroadcastQuality();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.quavorio.product.setting.activity.BravoNixBroadcastQualityViewModel viewModel) {
        // A new view model sets bit 4, which lies inside mask 13, so the next executeBindings
        // fetches its LiveData again and re-registers the observer.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags inside the lock means a change that arrives during
            // the view updates sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.product.setting.activity.BravoNixBroadcastQualityViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelGetSqModeLiveDataGetValue = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelGetSqModeLiveDataGetValue = false;
        if ((dirtyFlags & 13) != 0) {


            if ((dirtyFlags & 13) != 0) {
                LiveData<Boolean> viewModelGetSqModeLiveData = null;
                if (viewModel != null) {
                    viewModelGetSqModeLiveData = viewModel.getSqModeLiveData();
                } else {
                    viewModelGetSqModeLiveData = null;
                }

                // Re-registering slot 0 moves the observer onto the current LiveData, or drops it
                // when the view model is null, so a replaced view model's LiveData no longer marks
                // this binding dirty.
                updateLiveDataRegistration(0, viewModelGetSqModeLiveData);
                viewModelGetSqModeLiveDataGetValue = viewModelGetSqModeLiveData != null ? viewModelGetSqModeLiveData.getValue() : null;
                // safeUnbox turns a null value, from a missing view model or an unset LiveData,
                // into false.
                androidDatabindingViewDataBindingSafeUnboxViewModelGetSqModeLiveDataGetValue = ViewDataBinding.safeUnbox(viewModelGetSqModeLiveDataGetValue);
            }


        }
        // Listeners are attached only on a full invalidation because they are fixed fields that
        // don't depend on bound data.
        if ((dirtyFlags & 8) != 0) {

            this.confirmButton.setOnClickListener(this.startListener);
            this.qualityImage.setOnClickListener(this.stopListener);
        }
        if ((dirtyFlags & 13) != 0) {
            BindingAdapters.setBravoNixButton(this.confirmButton, androidDatabindingViewDataBindingSafeUnboxViewModelGetSqModeLiveDataGetValue);
        }
    }
}
