/*
 * Drives a dialog layout from a V5StereoSwitchChannelDialog through four dirty bits. setDialog
 * raises 0x4, invalidateAll raises 0x8, and changes in the two observed label LiveData raise 0x1
 * and 0x2. executeBindings takes and clears the bits and tests each group of views against its own
 * mask. Only the values whose mask is hit are re-read and pushed to image adapters, and the
 * LiveData it reads is registered again. Click listeners are attached only on a full bind, and
 * they look up the current dialog when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.ota.v5.V5StereoSwitchChannelDialog;

/**
 * Binds the stereo channel dialog. It observes the dialog's left and right device label LiveData and routes
 * four clicks to the dialog.
 */
public class StereoSwitchChannelBinding extends V5StereoSwitchChannelBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five views are found by id into slots 9 to 13 of the 14-slot array; slots 0 to 8 come
        // from tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.xb, 9);
        sViewsWithIds.put(ResourceIds.eo, 10);
        sViewsWithIds.put(ResourceIds.Ga, 11);
        sViewsWithIds.put(ResourceIds.xa, 12);
        sViewsWithIds.put(ResourceIds.db, 13);
    }
    // views
    @NonNull
    private final android.widget.ImageView primaryIcon;
    @NonNull
    private final android.widget.ImageView secondaryIcon;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    // listeners
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener2;

    public StereoSwitchChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private StereoSwitchChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives two observable slots, both filled in executeBindings.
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
        this.ivRightDeviceImage.setTag(null);
        this.leftFrame.setTag(null);
        this.leftImage.setTag(null);
        // primaryIcon (slot 5), secondaryIcon (slot 8) and root (slot 0) are kept in this class;
        // the other tagged views go to fields of the superclass.
        this.primaryIcon = (android.widget.ImageView) bindings[5];
        this.primaryIcon.setTag(null);
        this.rightFrame.setTag(null);
        this.rightImage.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.secondaryIcon = (android.widget.ImageView) bindings[8];
        this.secondaryIcon.setTag(null);
        this.ivLeftDeviceImage.setTag(null);
        setRootTag(root);
        // listeners
        clickListener3 = new ClickHandler(this, 3);
        clickListener4 = new ClickHandler(this, 4);
        clickListener1 = new ClickHandler(this, 1);
        clickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask in executeBindings, so a full bind refreshes the
                // images, the icons and the listeners together.
                mDirtyFlags = 0x8L;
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
    public void setDialog(@Nullable V5StereoSwitchChannelDialog dialog) {
        this.mDialog = dialog;
        synchronized(this) {
            // Bit 0x4 hits masks 0xc, 0xd and 0xe, so a new dialog reloads both images and both
            // icons but leaves the click listeners in place.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 carries the LiveData registered from getLeftDeviceLabel and sets bit 0x1;
                // slot 1 carries the one from getRightDeviceLabel and sets bit 0x2.
                return onChangeTitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubtitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleLiveData(androidx.lifecycle.LiveData<java.lang.String> TitleLiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts as a change; returning true asks the framework to rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubtitleLiveData(androidx.lifecycle.LiveData<java.lang.String> SubtitleLiveData, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults hold when the dialog or a LiveData is null, giving layoutId 0 and null
        // image paths, and they are still passed to the adapters below.
        int primaryIconIconRes = 0;
        java.lang.String topImageUrl = null;
        java.lang.String rightImageUrl = null;
        androidx.lifecycle.LiveData<java.lang.String> subtitle = null;
        androidx.lifecycle.LiveData<java.lang.String> title = null;
        V5StereoSwitchChannelDialog dialog = this.mDialog;

        // The masks split the work. 0xc (new dialog or full) reads layoutId. 0xd adds subtitle
        // changes and 0xe adds title changes. For example, a title update alone sets 0x2; since
        // 0x2 & 0xd is 0, the subtitle and ivLeftDeviceImage are left alone.
        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xcL) != 0) {
                        if (dialog != null) {
                            // read dialog.layoutId
                            primaryIconIconRes = dialog.getLayoutId();
                        }
                }
                // For example, a left-label change alone sets 0x1. Since 0x1 & 0xd is 0x1, the
                // left LiveData is re-read and ivLeftDeviceImage is reloaded. Since 0x1 & 0xe and
                // 0x1 & 0xc are both 0, rightImage and the icons are left alone.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (dialog != null) {
                            // read dialog.leftDeviceLabel
                            subtitle = dialog.getLeftDeviceLabel();
                        }
                    // Registering again on each pass moves observation to the current dialog's
                    // LiveData, or gives the slot null when there is no dialog.
                    updateLiveDataRegistration(0, subtitle);

                        if (subtitle != null) {
                            // read dialog.leftDeviceLabel.value
                            topImageUrl = subtitle.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (dialog != null) {
                            // read dialog.rightDeviceLabel
                            title = dialog.getRightDeviceLabel();
                        }
                    // Slot 1 gets the same treatment with the right device label.
                    updateLiveDataRegistration(1, title);

                        if (title != null) {
                            // read dialog.rightDeviceLabel.value
                            rightImageUrl = title.getValue();
                        }
                }
        }
        // Source ids: ivRightDeviceImage 1, leftImage 2, leftFrame 3, rightFrame 4, matching the onClick
        // cases.
        if ((dirtyFlags & 0x8L) != 0) {

            this.ivRightDeviceImage.setOnClickListener(this.clickListener1);
            this.leftImage.setOnClickListener(this.clickListener2);
            this.leftFrame.setOnClickListener(this.clickListener3);
            this.rightFrame.setOnClickListener(this.clickListener4);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The right label's value is used as the image path for rightImage.
            com.quavorio.BindingAdapters.loadImagePath(this.rightImage, rightImageUrl);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.quavorio.BindingAdapters.loadImagePath(this.ivLeftDeviceImage, topImageUrl);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Both icons receive the same layoutId value.
            com.quavorio.BindingAdapters.setImageResOrClear(this.primaryIcon, primaryIconIconRes);
            com.quavorio.BindingAdapters.setImageResOrClear(this.secondaryIcon, primaryIconIconRes);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Each case reads mDialog at click time and does nothing while it is null; cases 3 and
            // 4 call the same method with true and with false.
            case 1: {
                // dialog
                com.quavorio.ota.v5.V5StereoSwitchChannelDialog dialog = this.mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // dialog
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.close();
                }
                break;
            }
            case 2: {
                // dialog
                com.quavorio.ota.v5.V5StereoSwitchChannelDialog dialog1 = this.mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull1 = false;
                // dialog
                dialogJavaLangObjectNull1 = (dialog1) != (null);
                if (dialogJavaLangObjectNull1) {



                    dialog1.onTwsSwitchChannelClick();
                }
                break;
            }
            case 3: {
                // dialog
                com.quavorio.ota.v5.V5StereoSwitchChannelDialog dialog2 = this.mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull2 = false;
                // dialog
                dialogJavaLangObjectNull2 = (dialog2) != (null);
                if (dialogJavaLangObjectNull2) {



                    dialog2.onFlashLightClick(true);
                }
                break;
            }
            case 4: {
                // dialog
                com.quavorio.ota.v5.V5StereoSwitchChannelDialog dialog3 = this.mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull3 = false;
                // dialog
                dialogJavaLangObjectNull3 = (dialog3) != (null);
                if (dialogJavaLangObjectNull3) {



                    dialog3.onFlashLightClick(false);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
