/*
 * Binds a stereo-pair calibration screen. Three text views send clicks to the fragment, and two of
 * them take their background resources from Integer LiveData exposed by the fragment. The fragment
 * setter marks a bit and requests a rebind. executeBindings registers both LiveData in local slots
 * 0 and 1 and applies their current values, and later emissions come back through onFieldChange to
 * refresh only the affected view. The view-model setter only stores its value, since no binding
 * here reads it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class StereoPairCalibratingBinding extends BTStereoPairCalibratingBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The content layout and image have no expressions and fill slots 4 and 5 of the 6-slot
        // array; slots 0 to 3 are the root and the three text views.
        sViewsWithIds.put(ResourceIds.calibratingContentLayout, 4);
        sViewsWithIds.put(ResourceIds.calibratingImage, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Slot 1; a tap calls the fragment's onFeelPlayAgainClick.
     */
    @NonNull
    private final android.widget.TextView firstText;
    /**
     * Slot 2; its background follows leftTextRes, and a tap calls onLeftClick.
     */
    @NonNull
    private final android.widget.TextView secondText;
    /**
     * Slot 3; its background follows rightTextRes, and a tap calls onRightClick.
     */
    @NonNull
    private final android.widget.TextView thirdText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Each handler's id, not its declaration order, decides the route in onClick: mCallback3
     * carries 3 for thirdText and mCallback2 carries 2 for secondText.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Bits: 0x1 left value changed, 0x2 right value changed, 0x4 fragment set, 0x10 full rebind.
     */
    private long mDirtyFlags = -1L;
    public StereoPairCalibratingBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StereoPairCalibratingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, one per LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText = (android.widget.TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[2];
        this.secondText.setTag(null);
        this.thirdText = (android.widget.TextView) bindings[3];
        this.thirdText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback3 = new ClickHandler(this, 3);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask executeBindings tests, so a full pass registers both
                // LiveData, sets the listeners and applies both backgrounds.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.quavorio.btstereopair.BTStereoPairViewModel ViewModel) {
        // Stores only, with no dirty bit, notification or rebind, because nothing in
        // executeBindings or onClick reads mViewModel.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setFragment(@Nullable com.quavorio.btstereopair.BTStereoPairCalibratingFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is leftTextRes and slot 1 is rightTextRes, as registered in executeBindings;
        // other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeSecondLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks bit 0x1 and returns true so a rebind is scheduled; other ids are ignored.
     */
    private boolean onChangeFirstLiveData(androidx.lifecycle.LiveData<java.lang.Integer> FirstLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule for the right value, with bit 0x2.
     */
    private boolean onChangeSecondLiveData(androidx.lifecycle.LiveData<java.lang.Integer> SecondLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so emissions during the pass mark bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> fragmentLeftTextRes = null;
        java.lang.Integer fragmentLeftTextResGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> fragmentRightTextRes = null;
        java.lang.Integer fragmentRightTextResGetValue = null;
        com.quavorio.btstereopair.BTStereoPairCalibratingFragment fragment = mFragment;

        // Mask 0x17 is either LiveData bit, the fragment bit or a full rebind.
        if ((dirtyFlags & 0x17L) != 0) {

                // Example: leftTextRes emits and the snapshot is 0x1; 0x1 & 0x15 is nonzero and
                // 0x1 & 0x16 is zero, so only secondText's background is reread and applied.
                if((dirtyFlags & 0x15L) != 0) {
                    if (fragment != null) {
                        // read fragment.leftTextRes
                        fragmentLeftTextRes = fragment.getLeftTextRes();
                    }
                    // Registered even when null, so a cleared or replaced fragment changes what
                    // slot 0 observes.
                    updateLiveDataRegistration(0, fragmentLeftTextRes);
                    if(fragmentLeftTextRes != null) {
                        // read fragment.leftTextRes.getValue()
                        fragmentLeftTextResGetValue = fragmentLeftTextRes.getValue();
                    }
                }
                // Bits 0x2, 0x4 or 0x10 reread rightTextRes into slot 1.
                if((dirtyFlags & 0x16L) != 0) {
                    if (fragment != null) {
                        // read fragment.rightTextRes
                        fragmentRightTextRes = fragment.getRightTextRes();
                    }
                    updateLiveDataRegistration(1, fragmentRightTextRes);
                    if(fragmentRightTextRes != null) {
                        // read fragment.rightTextRes.getValue()
                        fragmentRightTextResGetValue = fragmentRightTextRes.getValue();
                    }
                }
        }
        // The listeners are final, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.firstText.setOnClickListener(mCallback1);
            this.secondText.setOnClickListener(mCallback2);
            this.thirdText.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // A null fragment, LiveData or value passes null here.
            com.quavorio.BindingAdapters.setBackgroundRes(this.secondText, fragmentLeftTextResGetValue);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            com.quavorio.BindingAdapters.setBackgroundRes(this.thirdText, fragmentRightTextResGetValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        com.quavorio.btstereopair.BTStereoPairCalibratingFragment fragment = mFragment;


        // A null fragment drops every click, whatever the source id.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {



            switch (sourceId) {
                case 1: {
                    fragment.onFeelPlayAgainClick();
                    break;
                }
                case 2: {
                    fragment.onLeftClick();
                    break;
                }
                case 3: {
                    fragment.onRightClick();
                    break;
                }
            }
        }
    }
}
