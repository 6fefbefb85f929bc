/*
 * Binds the stereo channel-switch layout to two objects: a control that handles closing and the
 * switch toggle, and a view model that plays left or right tone groups and supplies images. Three
 * views get click handlers routed to handleClick, and one gets a toggle routed to
 * _internalCallbackOnToggle, each by a numeric source id. The view model's two LiveData image
 * paths are observed as local fields 0 and 1. When one changes, onFieldChange sets its dirty bit
 * and executeBindings reloads only the affected image. The control is read only when a click
 * arrives, so setting it causes no view updates.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.callback.ToggleListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.control.MultiStereoSwitchDialog;
import com.quavorio.multichannel.MultiStereoSwitchChannelViewModel;

import kotlin.Unit;

public class MultiChannelSwitchBinding extends MultiStereoSwitchChannelBinding implements
        ClickHandler.Listener, ToggleListener.ToggleHandler {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 13 are resolved by id. Slots 0 to 8 are the root and the views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.channelSwitchLayout, 9);
        sViewsWithIds.put(ResourceIds.channelSwitchTitle, 10);
        sViewsWithIds.put(ResourceIds.channelSwitchContent, 11);
        sViewsWithIds.put(ResourceIds.firstChannelLayout, 12);
        sViewsWithIds.put(ResourceIds.secondChannelLayout, 13);
    }

    private final ConstraintLayout mRoot;
    private final View.OnClickListener mTopClickListener;
    private final View.OnClickListener mBottomClickListener;
    private final View.OnClickListener mCloseListener;
    private final kotlin.jvm.functions.Function0 mToggleListener;
    private final ImageView mLeftIcon;
    private final ImageView mRightIcon;
    /**
     * Dirty bits: 0x1 is the right image LiveData, 0x2 the left image LiveData, 0x4 the control,
     * 0x8 the view model and 0x10 a full invalidate. The constructor replaces the all-ones start
     * value with 0x10.
     */
    private long mDirtyFlags = -1L;

    public MultiChannelSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MultiChannelSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching the two LiveData registrations in
        // executeBindings.
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[6]
                , (FrameLayout) bindings[4]
                , (FrameLayout) bindings[7]
                , (LinearLayout) bindings[12]
                , (ConstraintLayout) bindings[11]
                , (LinearLayout) bindings[13]
                , (ConstraintLayout) bindings[9]
                , (TextView) bindings[10]
        );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.ivLeftDeviceImage.setTag(null);
        this.ivRightDeviceImage.setTag(null);
        this.firstFrame.setTag(null);
        this.secondFrame.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        mLeftIcon = (ImageView) bindings[5];
        mLeftIcon.setTag(null);
        mRightIcon = (ImageView) bindings[8];
        mRightIcon.setTag(null);
        // listeners
        setRootTag(root);
        // These ids must match the cases in handleClick (1, 3, 4) and in _internalCallbackOnToggle (2).
        mTopClickListener = new ClickHandler(this, 3);
        mBottomClickListener = new ClickHandler(this, 4);
        mCloseListener = new ClickHandler(this, 1);
        mToggleListener = new ToggleListener(this, 2);
        // invalidate
        invalidateAll();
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
            // Only the invalidate bit is set, but every mask tested in executeBindings includes
            // 0x10. A full pass therefore still reads all view model values and attaches all
            // listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the right image LiveData and 1 is the left one, as registered
                // in executeBindings. A true result makes the base class schedule a rebind.
                return onStatusChanged((LiveData<String>) object, fieldId);
            case 1:
                return onTitleChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onStatusChanged(LiveData<String> viewModelStatus, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the image dirty. Any other id returns false and schedules
            // nothing.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onTitleChanged(LiveData<String> viewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        MultiStereoSwitchChannelViewModel viewModel;
        MultiStereoSwitchDialog control;
        // Source 2 is the toggle, which is routed through _internalCallbackOnToggle. Each action does nothing while
        // no control or view model is set.
        switch (sourceId) {
            case 1: {
                control = this.mControl;
                if (control != null) {
                    control.dismiss();
                }
                break;
            }
            case 3: {
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.playToneGroupLeftChannel();
                }
                break;
            }
            case 4: {
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.playToneGroupRightChannel();
                }
                break;
            }
        }
    }

    @Override
    public final Unit _internalCallbackOnToggle(int sourceId) {
        // Reached from the toggle on secondImage. The source id is not checked, since only id 2 is
        // routed here.
        MultiStereoSwitchDialog control = this.mControl;
        if (control != null) {
            control.onSwitchClick();
        }
        return null;
    }

    @Override
    public void setControl(MultiStereoSwitchDialog control) {
        this.mControl = control;
        synchronized (this) {
            // Nothing in executeBindings tests 0x4, so this bit only keeps hasPendingBindings true
            // until the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(com.quavorio.multichannel.MultiStereoSwitchChannelViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 hits every data mask (0x1b, 0x19, 0x1a and 0x18). A new view model therefore
            // re-registers both LiveData and reloads both images and the play icon.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock before any view work. A change arriving
        // during the pass sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MultiStereoSwitchChannelViewModel viewModel = this.mViewModel;
        LiveData<String> viewModelStatus = null;
        String status = null;
        LiveData<String> viewModelTitle = null;
        String title = null;
        Drawable drawable = null;
        // 0x1b is the union of the bits 0x1, 0x2, 0x8 and 0x10. When only 0x4 is set, the whole
        // block is skipped.
        if ((0x1bL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // The status LiveData carries the second image path and ends up in ivRightDeviceImage.
                // Registering on each pass moves observation to the current view model's LiveData.
                // It drops the observation when the view model is null.
                viewModelStatus = viewModel != null ? viewModel.getRightChannelImageLive() : null;
                updateLiveDataRegistration(0, viewModelStatus);
                status = viewModelStatus != null ? viewModelStatus.getValue() : null;
            }
            if ((dirtyFlags & 0x18L) != 0) {
                // The play icon comes straight from the view model and is not observed. It
                // refreshes only when the view model is set or everything is invalidated.
                drawable = viewModel != null ? viewModel.getPlayIcon() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // The title LiveData carries the first image path and ends up in ivLeftDeviceImage.
                viewModelTitle = viewModel != null ? viewModel.getLeftChannelImageLive() : null;
                updateLiveDataRegistration(1, viewModelTitle);
                title = viewModelTitle != null ? viewModelTitle.getValue() : null;
            }
        }
        // Listeners are attached only on a full invalidate. firstImage closes the control,
        // secondImage toggles the switch, and the two frames play the left and right tone groups.
        if ((dirtyFlags & 0x10L) != 0) {
            this.firstImage.setOnClickListener(mCloseListener);
            BindingAdapters.setClickHandler(this.secondImage, mToggleListener);
            this.firstFrame.setOnClickListener(mTopClickListener);
            this.secondFrame.setOnClickListener(mBottomClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.loadImagePath(this.ivLeftDeviceImage, title);
        }
        // Worked example: a right image LiveData update sets 0x1. The masks 0x1b and 0x19 match,
        // so only ivRightDeviceImage is reloaded. The masks 0x1a and 0x18 miss, so the left image
        // and the icons stay as they are.
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.loadImagePath(this.ivRightDeviceImage, status);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The same drawable goes to both the left and the right icon.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mLeftIcon, drawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mRightIcon, drawable);
        }
    }
}
