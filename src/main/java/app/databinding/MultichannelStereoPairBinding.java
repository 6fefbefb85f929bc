/*
 * Binds the multichannel stereo pair calibrating layout. Three text views send click ids 1 to 3 to
 * the fragment, and two of them take their backgrounds from the view model's left and right
 * Drawable LiveData. Setters and LiveData callbacks set bits in mDirtyFlags. executeBindings takes
 * and clears those bits, re-reads and re-registers each LiveData whose mask matches, and updates
 * only the matching views. The fragment is read only when a click arrives, so its bit drives no
 * view update.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import app.callback.ClickHandler;

import com.quavorio.multichannel.MultichannelStereoPairCalibratingFragment;
import com.quavorio.multichannel.MultichannelViewModel;

public class MultichannelStereoPairBinding extends MultichannelStereoPairCalibratingBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 and 5 of the 6-slot array hold views with ids but no binding expression; both are
     * handed to the base class.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.calibratingLayout, 4);
        sViewsWithIds.put(ResourceIds.calibratingImage, 5);
    }

    /**
     * Bits: 0x1 is the left-background LiveData (slot 0), 0x2 the right-background LiveData (slot
     * 1), 0x4 the fragment, 0x8 the viewModel and 0x10 a full rebind. Starting at -1 keeps
     * hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mRootLayout;
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private final TextView mDetailView;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public MultichannelStereoPairBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MultichannelStereoPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[4]
        );
        // The super call receives only slots 5 and 4, so this class holds the root and the three
        // text views from slots 0 to 3 itself.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mSubtitleView = (TextView) bindings[2];
        this.mSubtitleView.setTag(null);
        this.mDetailView = (TextView) bindings[3];
        this.mDetailView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    private boolean onChangeIcon(LiveData<Drawable> ViewModel, int fieldId) {
        // Only fieldId 0 marks slot 0 dirty and returns true so a rebind is scheduled;
        // onChangeImage does the same for slot 1 with bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImage(LiveData<Drawable> ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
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
            // 0x10 is in every mask in executeBindings, so this redoes all reads, registrations
            // and view updates.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the left-background LiveData and slot 1 the right, as registered in
        // executeBindings.
        switch (localFieldId) {
            case 0: {
                //noinspection unchecked
                return onChangeIcon((LiveData<Drawable>) object, fieldId);
            }
            case 1: {
                //noinspection unchecked
                return onChangeImage((LiveData<Drawable>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // mTitleView id 1 resets calibration, mSubtitleView id 2 calls onLeftClick and mDetailView
        // id 3 calls onRightClick. Nothing happens while no fragment is set.
        switch (sourceId) {
            case 3: {
                MultichannelStereoPairCalibratingFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onRightClick();
                }
                break;
            }
            case 1: {
                MultichannelStereoPairCalibratingFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.resetCalibration();
                }
                break;
            }
            case 2: {
                MultichannelStereoPairCalibratingFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onLeftClick();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(MultichannelStereoPairCalibratingFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // 0x4 is in no mask in executeBindings, so the rebind this requests updates no view.
            // The click handlers read the new fragment directly.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MultichannelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in both 0x19 and 0x1a, so a new view model re-reads and re-registers both
            // background LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Drawable> viewModelLeftBackground = null;
        LiveData<Drawable> viewModelRightBackground = null;
        Drawable viewModelLeftBackgroundValue = null;
        MultichannelViewModel viewModel = this.viewModel;
        Drawable viewModelRightBackgroundValue = null;

        // 0x1b is the union of the two background masks; a pass carrying only 0x4 skips it.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    // read viewModel.getLeftBackground()
                    if (viewModel != null) {
                        viewModelLeftBackground = viewModel.getLeftBackground();
                    }
                    // With a null view model, the slot-0 registration is dropped and the left
                    // value stays null.
                    updateLiveDataRegistration(0, viewModelLeftBackground);


                    if (viewModelLeftBackground != null) {
                        // read viewModel.getLeftBackground().getValue()
                        viewModelLeftBackgroundValue = viewModelLeftBackground.getValue();
                    }
            }
            // Mask 0x1a means a full rebind, a viewModel change or a slot-1 change. For example, a
            // right-background change alone (0x2) skips the left read above.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.getRightBackground()
                    if (viewModel != null) {
                        viewModelRightBackground = viewModel.getRightBackground();
                    }
                    updateLiveDataRegistration(1, viewModelRightBackground);


                    if (viewModelRightBackground != null) {
                        // read viewModel.getRightBackground().getValue()
                        viewModelRightBackgroundValue = viewModelRightBackground.getValue();
                    }
            }
        }
        // Only a full rebind attaches the three click listeners.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mTitleView.setOnClickListener(mCallback1);
            this.mSubtitleView.setOnClickListener(mCallback2);
            this.mDetailView.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The left background goes on mSubtitleView, the view whose click calls onLeftClick; a
            // null Drawable clears its background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mSubtitleView, viewModelLeftBackgroundValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The right background goes on mDetailView, the view whose click calls onRightClick.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mDetailView, viewModelRightBackgroundValue);
        }
    }
}
