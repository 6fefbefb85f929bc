/*
 * Binds the multichannel notice item layout to a MultichannelNoticeDialog view model, which is
 * used here only to receive clicks. The constructor maps the views, creates two ClickHandler
 * callbacks and calls invalidateAll, which queues one rebind. executeBindings then attaches the
 * callbacks to the image view and the round corner button. Each click goes through
 * _internalCallbackOnClick, which reads the view model current at that moment, so replacing the
 * model needs no re-attachment. mDirtyFlags, guarded by synchronized(this), is the state the
 * setters and executeBindings share.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;

public class ChannelListItemBindingImpl extends MultichannelBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots 3 to 14 of the array that mapBindings fills. These views are
        // found by ID rather than by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.ids.ResourceIds.noticeText1, 3);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText2, 4);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText3, 5);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText4, 6);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText5, 7);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText6, 8);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText7, 9);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText8, 10);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText9, 11);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText10, 12);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText11, 13);
        sViewsWithIds.put(app.ids.ResourceIds.noticeText12, 14);
    }
    // views
    @NonNull
    private final com.quavorio.widget.RoundCornerButton mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public ChannelListItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 slots, 0 to 14. Slots 0 to 2 are the root, the image view and the
        // button that the layout tags for binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ChannelListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the binding tag that mapBindings read, so the view's tag is free for other use.
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.quavorio.widget.RoundCornerButton) bindings[2];
        this.mboundView1.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, so the all-ones starting value is
                // overwritten in the constructor before any binding pass. 0x2 is the bit that
                // attaches the click listeners.
                mDirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable com.quavorio.multichannel.MultichannelNoticeDialog ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only the view model bit, which executeBindings does not test, so a new model
            // does not re-attach the listeners. The callbacks pick up the new model at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A setter that runs during this pass sets
        // fresh bits, and its requestRebind schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(mCallback1);
            this.mboundView1.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.quavorio.multichannel.MultichannelNoticeDialog ViewModel = mViewModel;
                // viewModel != null
                boolean ViewModelJavaLangObjectNull = false;

                // A null view model makes the click do nothing.
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {

                    ViewModel.onCancelClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.quavorio.multichannel.MultichannelNoticeDialog ViewModel = mViewModel;
                // viewModel != null
                boolean ViewModelJavaLangObjectNull = false;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {

                    ViewModel.onConfirmClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
