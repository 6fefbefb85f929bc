/*
 * Binds an activity screen's back button, title text and fragment container to three LiveData
 * sources read from a MultichannelActivity. Setting the activity, or a change in an observed
 * LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes the flags
 * under the lock and refreshes only the views whose mask intersects them. The bits are 0x1 for the
 * backEnabled LiveData, 0x2 for the title LiveData, 0x4 for the top fragment LiveData, 0x8 for the
 * activity and 0x10 for full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.multichannel.MultichannelActivity;

public class MultichannelActivityBindingImpl extends MultichannelActivityBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Extra views located by id: header_layout is stored in slot 4 and content_frame in slot 5
        // of the six-slot bindings array.
        sViewsWithIds.put(ResourceIds.header_layout, 4);
        sViewsWithIds.put(ResourceIds.content_frame, 5);
    }

    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 16.
     */
    private long mDirtyFlags = -1L;

    public MultichannelActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MultichannelActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching the three cases in onFieldChange and
        // the slots passed to updateLiveDataRegistration. Slot 0 of the array is the
        // RelativeLayout root, kept below.
        super(bindingComponent, root, 3, (FrameLayout) bindings[5], (ImageView) bindings[1], (ConstraintLayout) bindings[4], (FrameLayout) bindings[3], (TextView) bindings[2]);
        this.backButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.fragmentContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // A single listener, built with this binding and callback id 1, is attached to backButton
        // only on full invalidation. onClick below does not look at sourceId.
        mCallback = new ClickHandler(this, 1);

        // Queues the first full pass. 16 is bit 0x10, which is part of every mask tested in
        // executeBindings, so every view is filled.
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
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelFragment((LiveData<Fragment>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        // Only fieldId 0 marks the bit and reports a change; any other id returns false, and no
        // rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFragment(LiveData<Fragment> ViewModelFragment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        boolean activityJavaLangObjectNull = false;
        MultichannelActivity activity = this.activity;


        // The back action runs only while an activity is set; with none, the click is dropped.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onBackBtnClick2();
        }
    }

    @Override
    public void setActivity(MultichannelActivity Activity) {
        this.activity = Activity;
        // Bit 0x8 is in the masks 0x19, 0x1a and 0x1c, so a new activity re-reads and re-registers
        // all three LiveData sources on the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. Changes that arrive while the views are
        // being updated then set fresh bits and trigger another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MultichannelActivity activity = this.activity;
        String viewModelTitleGetValue = null;
        int viewModelViewModelLoadingGetValueViewVISIBLEViewGONE = 0;
        LiveData<Fragment> androidxLifecycleLiveDataMultichannelActivityTopFragment = null;
        Fragment viewModelFragmentGetValue = null;
        LiveData<String> androidxLifecycleLiveDataViewModelTitle = null;
        LiveData<Boolean> androidxLifecycleLiveDataViewModelLoading = null;
        Boolean viewModelLoadingGetValue = null;
        boolean androidDatabindingViewModelLoadingGetValueViewVISIBLEViewGONE = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (activity != null) {
                        // read activity.backEnabled
                        androidxLifecycleLiveDataViewModelLoading = activity.getBackEnabled();
                    }
                // When the activity or its LiveData is missing, null is registered here, which
                // drops any earlier observer in slot 0.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataViewModelLoading);


                // A null LiveData or value leaves viewModelLoadingGetValue null. safeUnbox then
                // yields false, and false maps to View.GONE, so the back button is hidden; true
                // maps to View.VISIBLE.
                if (androidxLifecycleLiveDataViewModelLoading != null) {
                    // read activity.backEnabled.getValue()
                    viewModelLoadingGetValue = androidxLifecycleLiveDataViewModelLoading.getValue();
                }


                // read safeUnbox(activity.backEnabled.getValue())
                androidDatabindingViewModelLoadingGetValueViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
            if((dirtyFlags & 0x19L) != 0) {
                if(androidDatabindingViewModelLoadingGetValueViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(activity.backEnabled.getValue()) ? View.VISIBLE : View.GONE
                viewModelViewModelLoadingGetValueViewVISIBLEViewGONE = androidDatabindingViewModelLoadingGetValueViewVISIBLEViewGONE ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (activity != null) {
                        // read activity.titleText
                        androidxLifecycleLiveDataViewModelTitle = activity.getTitle();
                    }
                updateLiveDataRegistration(1, androidxLifecycleLiveDataViewModelTitle);


                if (androidxLifecycleLiveDataViewModelTitle != null) {
                    // read activity.titleText.getValue()
                    viewModelTitleGetValue = androidxLifecycleLiveDataViewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (activity != null) {
                        // read activity.topFragment
                        androidxLifecycleLiveDataMultichannelActivityTopFragment = activity.getTopFragment();
                    }
                updateLiveDataRegistration(2, androidxLifecycleLiveDataMultichannelActivityTopFragment);


                if (androidxLifecycleLiveDataMultichannelActivityTopFragment != null) {
                    // read activity.topFragment.getValue()
                    viewModelFragmentGetValue = androidxLifecycleLiveDataMultichannelActivityTopFragment.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The click listener is set only on full invalidation (0x10) and is not replaced on
            // later passes.
            this.backButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.backButton.setVisibility(viewModelViewModelLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Runs on 0x4, 0x8 or 0x10. It passes the container, the activity, the string "top"
            // and the current fragment value, which may be null.
            BindingAdapters.showFragment(this.fragmentContainer, activity, "top", viewModelFragmentGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Example: a title change sets only 0x2. 0x2 & 0x1a is non-zero, while 0x2 & 0x19 and
            // 0x2 & 0x1c are zero, so only the title text is rewritten.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
    }
}
