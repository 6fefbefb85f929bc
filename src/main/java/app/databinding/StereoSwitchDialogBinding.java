/*
 * Binds a stereo channel switch dialog layout: two device images loaded from paths, two icons set
 * from one resource id, and four clickable views that call back into the dialog variable. Two
 * LiveData from the dialog are observed as local fields 0 and 1. Their handlers, setDialog and
 * invalidateAll set bits in mDirtyFlags. executeBindings clears the flags under the lock and
 * refreshes only the views whose masks match. The four ClickHandler callbacks share onClick, which
 * picks the dialog action by callback id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class StereoSwitchDialogBinding extends StereoChannelDialogBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views have no binding tags and are found by id into slots 9 to 13, which go
        // to the base class as its layouts and text view.
        sViewsWithIds.put(ResourceIds.resIdLowerXb, 9);
        sViewsWithIds.put(ResourceIds.resIdLowerEo, 10);
        sViewsWithIds.put(ResourceIds.resIdGa, 11);
        sViewsWithIds.put(ResourceIds.resIdLowerXa, 12);
        sViewsWithIds.put(ResourceIds.resIdLowerDb, 13);
    }


    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    @NonNull
    private final android.widget.ImageView mIconLeft;

    @NonNull
    private final android.widget.ImageView mIconRight;

    /**
     * Bit layout: 0x1 right-text LiveData (field 0), 0x2 left-text LiveData (field 1), 0x4 a new
     * dialog, 0x8 full invalidation. Starting at -1 marks everything dirty until invalidateAll
     * sets just 0x8.
     */
    private long mDirtyFlags = -1L;

    public StereoSwitchDialogBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root at 0, tagged views at 1 to 8 and the id-mapped views at 9 to
        // 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, sViewsWithIds));
    }

    private StereoSwitchDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two LiveData registrations. Slots 0, 5 and 8 stay
        // in this class instead of going to the base class.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
        );
        // Clears the binding tags that mapBindings read to place each view, here and for the root
        // and icons below.
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.ivLeftDeviceImage.setTag(null);
        this.ivRightDeviceImage.setTag(null);
        this.frameFirst.setTag(null);
        this.frameSecond.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // The left and right icons live only in this class and always receive the same resource
        // id.
        this.mIconLeft = (android.widget.ImageView) bindings[5];
        this.mIconLeft.setTag(null);
        this.mIconRight = (android.widget.ImageView) bindings[8];
        this.mIconRight.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback2 = new ClickHandler(this, 2);
        mCallback4 = new ClickHandler(this, 4);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. Because 0x8 belongs to every refresh mask, a
            // full pass still updates everything.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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

    /**
     * Handles field 1, the LiveData from dialog.getLeftText(), by setting 0x2 so the left device
     * image reloads.
     */
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<String> androidxLifecycleLiveDataString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles field 0, the LiveData from dialog.getRightText(), by setting 0x1 so the right device
     * image reloads.
     */
    private boolean onChangeTitle(androidx.lifecycle.LiveData<String> androidxLifecycleLiveDataString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 goes to onChangeTitle and index 1 to onChangeSubtitle, matching the registration
        // indexes in executeBindings; other ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 1:
                return onChangeSubtitle((androidx.lifecycle.LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // Each case reads the dialog field at click time and does nothing when no dialog is set. 1
        // closes the dialog, 2 calls onTwsSwitchChannelClick, and 3 and 4 call onFlashLightClick
        // with true and false.
        switch (callbackId) {
            case 1: {
                com.quavorio.control.PortableStereoSwitchChannelDialog clickCancel = dialog;
                // clickCancel != null
                boolean clickCancelJavaLangObjectNull = false;
                clickCancelJavaLangObjectNull = (clickCancel) != (null);
                if (clickCancelJavaLangObjectNull) {
                    clickCancel.close();
                }
                break;
            }
            case 2: {
                com.quavorio.control.PortableStereoSwitchChannelDialog clickSwitchListener = dialog;
                // clickSwitchListener != null
                boolean clickSwitchListenerJavaLangObjectNull = false;
                clickSwitchListenerJavaLangObjectNull = (clickSwitchListener) != (null);
                if (clickSwitchListenerJavaLangObjectNull) {
                    clickSwitchListener.onTwsSwitchChannelClick();
                }
                break;
            }
            case 3: {
                com.quavorio.control.PortableStereoSwitchChannelDialog clickFlashListener = dialog;
                // clickFlashListener != null
                boolean clickFlashListenerJavaLangObjectNull = false;
                clickFlashListenerJavaLangObjectNull = (clickFlashListener) != (null);
                if (clickFlashListenerJavaLangObjectNull) {
                    clickFlashListener.onFlashLightClick(true);
                }
                break;
            }
            case 4: {
                com.quavorio.control.PortableStereoSwitchChannelDialog clickFlashListener = dialog;
                // clickFlashListener != null
                boolean clickFlashListenerJavaLangObjectNull = false;
                clickFlashListenerJavaLangObjectNull = (clickFlashListener) != (null);
                if (clickFlashListenerJavaLangObjectNull) {
                    clickFlashListener.onFlashLightClick(false);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change during this pass sets new bits
            // and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxDialogGetLeftTextGetValue = null;
        int dialogGetTitleRes = 0;
        androidx.lifecycle.LiveData<java.lang.String> dialogGetLeftText = null;
        androidx.lifecycle.LiveData<java.lang.String> dialogGetRightText = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxDialogGetRightTextGetValue = null;
        com.quavorio.control.PortableStereoSwitchChannelDialog dialog = this.dialog;
        // 0xf covers every bit, so no value is read when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // The title resource id depends only on the dialog, so it is refreshed on a new dialog
            // (0x4) or a full invalidation (0x8). With no dialog it stays 0.
            if ((dirtyFlags & 0xcL) != 0) {

                if (dialog != null) {
                    // read dialog.titleRes
                    dialogGetTitleRes = dialog.getTitleResId();
                }
            }
            // 0xd is 0x8, 0x4 and 0x1: a full pass, a new dialog or a right-text emission. For
            // example, if only the right text emits, the flags are 0x1, this block runs, the 0xe
            // checks fail and the left image is left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                if (dialog != null) {
                    // read dialog.getRightText()
                    dialogGetRightText = dialog.getRightText();
                }
                // Registering a null LiveData drops any earlier observer at index 0, so a cleared
                // dialog stops updating the right image.
                updateLiveDataRegistration(0, dialogGetRightText);

                if (dialogGetRightText != null) {
                    // read dialog.getRightText().getValue()
                    androidxDatabindingViewDataBindingSafeUnboxDialogGetRightTextGetValue = dialogGetRightText.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (dialog != null) {
                    // read dialog.getLeftText()
                    dialogGetLeftText = dialog.getLeftText();
                }
                updateLiveDataRegistration(1, dialogGetLeftText);

                if (dialogGetLeftText != null) {
                    // read dialog.getLeftText().getValue()
                    androidxDatabindingViewDataBindingSafeUnboxDialogGetLeftTextGetValue = dialogGetLeftText.getValue();
                }
            }
        }
        // Listeners are attached only on a full invalidation. A new dialog needs no re-attach
        // because onClick reads the dialog field when the click happens.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageFirst.setOnClickListener(mCallback1);
            this.imageSecond.setOnClickListener(mCallback2);
            this.frameFirst.setOnClickListener(mCallback3);
            this.frameSecond.setOnClickListener(mCallback4);
        }
        // The left image path comes from field 1 and the right from field 0. A missing dialog or
        // LiveData leaves the path null.
        if ((dirtyFlags & 0xeL) != 0) {

            com.quavorio.BindingAdapters.loadImagePath(this.ivLeftDeviceImage, androidxDatabindingViewDataBindingSafeUnboxDialogGetLeftTextGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.quavorio.BindingAdapters.loadImagePath(this.ivRightDeviceImage, androidxDatabindingViewDataBindingSafeUnboxDialogGetRightTextGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With no dialog, 0 is passed to both icons.
            com.quavorio.BindingAdapters.setImageResOrClear(this.mIconLeft, dialogGetTitleRes);
            com.quavorio.BindingAdapters.setImageResOrClear(this.mIconRight, dialogGetTitleRes);
        }
    }

    @Override
    public void setDialog(@Nullable com.quavorio.control.PortableStereoSwitchChannelDialog Dialog) {
        // The field is written before the flags are set, so the rebind that follows sees the new
        // dialog.
        this.dialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        // Schedules executeBindings, which re-reads both LiveData and the title resource because
        // 0x4 is in each of their masks.
        super.requestRebind();
    }

    // Listener Stub Implementations
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;
}
