/*
 * Binds a StereoStandaloneDialog to a dialog layout: the dialog's title goes into textMessage, and
 * two click callbacks call back into the dialog. Nothing is observed, so the title is read only
 * when setDialog or invalidateAll marks the binding dirty. A later change to the title shows only
 * after one of those calls. Clicks read the dialog field when they happen and do nothing while it
 * is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.portable.StereoStandaloneDialog;

/**
 ******************************************************************************
 * @file StereoStandaloneDialogBinding.java
 * @brief Databinding implementation of StereoStandaloneDialogBinding
 ******************************************************************************
 */ 
public class StereoStandaloneDialogBinding extends StereoDialogBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the view at index 4 is found by id; it is passed to the superclass and receives no
        // binding here.
        sViewsWithIds.put(ResourceIds.stereoStandaloneText, 4);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public StereoStandaloneDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 entries: the root at index 0, the bound views at 1 to 3, and the id-found view at 4.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StereoStandaloneDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.galsaza.view.component.ComponentButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.buttonClose.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.textMessage.setTag(null);
        this.textAction.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // The ids 1 and 2 come back as sourceId in onCallbackClick and must match its cases.
        mCallback2 = new ClickHandler(this, 2);
        // invalidateAll sets 0x2, which passes both masks 0x2 and 0x3, so the first pass attaches
        // the listeners and sets the title.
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
                // Assigns rather than ORs, since 0x2 alone already runs every block.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    // callback impls
    @Override
    public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {
        // A local copy is taken so the null check and the calls below use the same reference even
        // if setDialog runs meanwhile.
        final StereoStandaloneDialog dialog = this.dialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;



        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {
            // The source ids are the ones given to ClickHandler in the constructor: 1 is
            // mCallback1 on textMessage, and 2 is mCallback2 on textAction.
            switch(sourceId) {
                case 1: {

                    dialog.close();
                    break;
                }
                case 2: {

                    dialog.onUngroupBtnClick();
                    break;
                }
            }
        }
    }

    @Override
    public void setDialog(@Nullable StereoStandaloneDialog dialog) {
        // The dialog field is inherited from StereoDialogBinding. Bit 0x1 makes the next pass
        // re-read the title but leaves the listeners alone, since they read this.dialog when
        // clicked.
        this.dialog = dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits together means a setDialog during the pass sets a fresh bit
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StereoStandaloneDialog dialog = this.dialog;
        String dialogTitle = null;

        // Example: after setDialog only, dirty is 0x1; 0x1 & 0x3 is nonzero, so the title is read
        // and set, while 0x1 & 0x2 is zero, so the listeners are not reattached.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null dialog, dialogTitle stays null and setText below receives null.
                if (dialog != null) {
                    // read dialog.title
                    dialogTitle = dialog.getTitle();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Listeners are attached only on the invalidate pass, because they look up the dialog
            // at click time.
            this.textMessage.setOnClickListener(mCallback1);
            this.textAction.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, dialogTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
