package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.calibration.CalibrationDemoFragment;
import com.quavorio.widget.ComponentSmallButton;

/**
 ******************************************************************************
 * @file CalibrationDemoBinding.java
 * @brief Databinding implementation of CalibrationDemoBinding
 ******************************************************************************
 */ 
public class CalibrationDemoBindingImpl extends CalibrationDemoBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 10 are the id-only views. The constructor passes them up as two images, the
        // surface and the text.
        sViewsWithIds.put(ResourceIds.calibrationSurface, 7);
        sViewsWithIds.put(ResourceIds.calibrationText, 8);
        sViewsWithIds.put(ResourceIds.calibrationImage, 9);
        sViewsWithIds.put(ResourceIds.calibrationSecondImage, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;
    @NonNull
    private final ComponentSmallButton mButton;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public CalibrationDemoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 is the root, 1 to 6 are the bound views, and 7 to 10 are the id-only views.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CalibrationDemoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observed fields, matching registration slots 0 to 5 and the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.SurfaceView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.imageRight.setTag(null);
        this.imageCenter.setTag(null);
        this.layoutTop.setTag(null);
        this.layoutBottom.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Slot 2 is kept here rather than passed to the superclass, because only this class binds
        // it.
        this.mButton = (com.quavorio.widget.ComponentSmallButton) bindings[2];
        this.mButton.setTag(null);
        this.textPrimary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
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
        synchronized(this) {
                // 0x80 is the invalidate-all bit. Every mask in executeBindings includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to dirty bits one to one: slot 0 is 0x1, slot 1 is 0x2, and so on up to slot
        // 5, which is 0x20.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelInt((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        case 1 :
            return onChangeViewModelBoolean2((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 2 :
            return onChangeViewModelBoolean3((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 3 :
            return onChangeViewModelBoolean4((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 4 :
            return onChangeViewModelBitmap((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
        case 5 :
            return onChangeViewModelBoolean5((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInt(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBoolean2(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBoolean2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBoolean3(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBoolean3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBoolean4(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBoolean4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBitmap(androidx.lifecycle.LiveData<android.graphics.Bitmap> ViewModelBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBoolean5(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBoolean5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    // callback impls
    @Override
    public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {

        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        CalibrationDemoFragment fragment = this.fragment;



        fragmentJavaLangObjectNull = (fragment) != (null);
        // Clicks are ignored while no fragment is set.
        if (fragmentJavaLangObjectNull) {
            switch(sourceId) {
                // 1 is mCallback1 on mButton, and 2 is mCallback2 on layoutTop.
                case 1: {

                    fragment.stopDemo();
                    break;
                }
                case 2: {

                    fragment.onAbnormalBannerClick3();
                    break;
                }
            }
        }
    }

    @Override
    public void setFragment(@Nullable CalibrationDemoFragment Fragment) {
       fragment = Fragment;
        synchronized(this) {
            // Bit 0x40 is in every read mask, so a new fragment re-reads all six sources and
            // getResourceId.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change during binding sets its bit
        // again instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> fragmentMicLevelLiveData = null;
        java.lang.Integer fragmentMicLevelLiveDataE = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentPlayLiveData = null;
        java.lang.Boolean fragmentPlayLiveDataE = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentMicVisibleLiveData = null;
        java.lang.Boolean fragmentMicVisibleLiveDataE = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentImageVisibleLiveData = null;
        java.lang.Boolean fragmentImageVisibleLiveDataE = null;
        int fragmentImageRes = 0;
        androidx.lifecycle.LiveData<Bitmap> fragmentMicBitmapLiveData = null;
        Bitmap fragmentMicBitmapLiveDataE = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentAbnormalBannerVisibleLiveData = null;
        java.lang.Boolean fragmentAbnormalBannerVisibleLiveDataE = null;
        com.quavorio.calibration.CalibrationDemoFragment fragment = this.fragment;

        // 0xff covers all eight bits, so any dirty bit enters the read block.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 = 0x1 (mic level) | 0x40 (fragment) | 0x80 (invalidate-all). The other masks
            // follow the same pattern with their own source bit.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (fragment != null) {
                        // read fragment.getAbnormalCount()
                        fragmentMicLevelLiveData = fragment.getAbnormalCount();
                    }
                    // Registering null drops the earlier observer on slot 0, so a null fragment
                    // stops mic-level updates.
                    updateLiveDataRegistration(0, fragmentMicLevelLiveData);


                    if (fragmentMicLevelLiveData != null) {
                        // read fragment.getAbnormalCount().getValue()
                        fragmentMicLevelLiveDataE = fragmentMicLevelLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (fragment != null) {
                        // read fragment.getPlayingLiveData()
                        fragmentPlayLiveData = fragment.getPlayingLiveData();
                    }
                    updateLiveDataRegistration(1, fragmentPlayLiveData);


                    if (fragmentPlayLiveData != null) {
                        // read fragment.getPlayingLiveData().getValue()
                        fragmentPlayLiveDataE = fragmentPlayLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (fragment != null) {
                        // read fragment.getPlayingFlag()
                        fragmentMicVisibleLiveData = fragment.getPlayingFlag();
                    }
                    updateLiveDataRegistration(2, fragmentMicVisibleLiveData);


                    if (fragmentMicVisibleLiveData != null) {
                        // read fragment.getPlayingFlag().getValue()
                        fragmentMicVisibleLiveDataE = fragmentMicVisibleLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (fragment != null) {
                        // read fragment.getHasLastFrame()
                        fragmentImageVisibleLiveData = fragment.getHasLastFrame();
                    }
                    updateLiveDataRegistration(3, fragmentImageVisibleLiveData);


                    if (fragmentImageVisibleLiveData != null) {
                        // read fragment.getHasLastFrame().getValue()
                        fragmentImageVisibleLiveDataE = fragmentImageVisibleLiveData.getValue();
                    }
            }
            // getResourceId is not an observed source. Only a new fragment or full invalidation
            // refreshes it, and it stays 0 when the fragment is null.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (fragment != null) {
                        // read fragment.getResourceId()
                        fragmentImageRes = fragment.getResourceId();
                    }
            }

            if ((dirtyFlags & 0xd0L) != 0) {

                    if (fragment != null) {
                        // read fragment.getLastFrame()
                        fragmentMicBitmapLiveData = fragment.getLastFrame();
                    }
                    updateLiveDataRegistration(4, fragmentMicBitmapLiveData);


                    if (fragmentMicBitmapLiveData != null) {
                        // read fragment.getLastFrame().getValue()
                        fragmentMicBitmapLiveDataE = fragmentMicBitmapLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (fragment != null) {
                        // read fragment.getAbnormalBannerVisible()
                        fragmentAbnormalBannerVisibleLiveData = fragment.getAbnormalBannerVisible();
                    }
                    updateLiveDataRegistration(5, fragmentAbnormalBannerVisibleLiveData);


                    if (fragmentAbnormalBannerVisibleLiveData != null) {
                        // read fragment.getAbnormalBannerVisible().getValue()
                        fragmentAbnormalBannerVisibleLiveDataE = fragmentAbnormalBannerVisibleLiveData.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            com.quavorio.BindingAdapters.setImageResOrClear(this.imageRight, fragmentImageRes);
        }
        // imageCenter gets its bitmap and its visibility under separate masks, so either one can
        // update alone.
        if ((dirtyFlags & 0xd0L) != 0) {

            com.quavorio.BindingAdapters.setBitmap(this.imageCenter, fragmentMicBitmapLiveDataE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.imageCenter, fragmentImageVisibleLiveDataE);
        }
        // Listeners are attached only on full invalidation. They read fragment when clicked.
        if ((dirtyFlags & 0x80L) != 0) {

            this.layoutTop.setOnClickListener(mCallback2);
            this.mButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

                com.quavorio.BindingAdapters.setVisibleIfTrue(this.layoutTop, fragmentAbnormalBannerVisibleLiveDataE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                com.quavorio.BindingAdapters.setVisibleIfTrue(this.layoutBottom, fragmentPlayLiveDataE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                com.quavorio.BindingAdapters.setVisibleIfTrue(this.mButton, fragmentMicVisibleLiveDataE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.quavorio.BindingAdapters.setCountSpan(this.textPrimary, fragmentMicLevelLiveDataE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment.getAbnormalCount()
        flag 1 (0x2L): fragment.getPlayingLiveData()
        flag 2 (0x4L): fragment.getPlayingFlag()
        flag 3 (0x8L): fragment.getHasLastFrame()
        flag 4 (0x10L): fragment.getLastFrame()
        flag 5 (0x20L): fragment.getAbnormalBannerVisible()
        flag 6 (0x40L): fragment
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
