/*
 * Binds a queue row. An image and two texts come from the row's queue item, the title colour
 * compares that item with the dialog's selected-item LiveData, and a container click asks the
 * dialog to play the item. Bits are 0x1 for the selected-item LiveData, 0x2 for the row's item,
 * 0x4 for the dialog and 0x8 for a full rebind. Setters and the LiveData callback OR them in under
 * the lock and request a rebind, and executeBindings takes and clears them before updating views
 * by mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

public class QueueItemBinding extends QueueDialogBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView subtitleText;
    @Nullable
    private final View.OnClickListener mCallback;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Slot 1, the image, goes to super as queueButton. Slots 0, 2 and 3 are the container, title
     * and subtitle kept here, with one observed local field.
     */
    private QueueItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                );
        this.queueButton.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Called after mCallback is assigned, because the full-rebind pass attaches it to the
        // container.
        invalidateAll();
    }

    public QueueItemBinding(@Nullable DataBindingComponent __bindingComponent, @NonNull View __rootView) {
        this(__bindingComponent, __rootView, ViewDataBinding.mapBindings(__bindingComponent, __rootView, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0, the selected-item LiveData, is the only observed field.
                return onChangeItemLiveData((androidx.lifecycle.LiveData<com.quavorio.music.more.QueueItem>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemLiveData(androidx.lifecycle.LiveData<com.quavorio.music.more.QueueItem> ItemLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 passes masks 0xf, 0xa and 0x8, so the first pass fills the image, both
                // texts, the title colour and the listener.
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
    public void setDialog(@Nullable com.quavorio.music.more.QueueDialog Dialog) {
        // Bit 0x4 is in mask 0xf only. A new dialog re-observes its selected item and recolours
        // the title, but leaves the image and texts alone.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setQueueHandler(@Nullable com.quavorio.music.more.QueueItem QueueHandler) {
        // Bit 0x2 is in masks 0xa and 0xf, so the image, both texts and the title colour are
        // redone.
        this.mQueueHandler = QueueHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * With no dialog the tap does nothing. The item read at tap time is passed even if null.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // queueHandler
        com.quavorio.music.more.QueueItem queueHandler = mQueueHandler;
        // dialog
        com.quavorio.music.more.QueueDialog dialog = mDialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;

        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {

            dialog.playItem(queueHandler);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // queueHandler
        com.quavorio.music.more.QueueItem queueHandler = mQueueHandler;
        // dialog
        com.quavorio.music.more.QueueDialog dialog = mDialog;
        // dialog.getSelectedItem()
        androidx.lifecycle.LiveData<com.quavorio.music.more.QueueItem> dialogGetSelectedItem = null;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;
        // queueHandler.artistAlbum
        java.lang.String queueHandlerArtistAlbum = null;
        // dialog.getSelectedItem()?.value
        com.quavorio.music.more.QueueItem dialogGetSelectedItemValue = null;
        // queueHandler.title
        java.lang.String queueHandlerTitle = null;

        // Mask 0xf is every bit. Title and artist-album are read only for 0xa, but the
        // selected-item LiveData is read on any bit.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                if (queueHandler != null) {
                    // read queueHandler.title
                    queueHandlerTitle = queueHandler.getTitle();
                    // read queueHandler.artistAlbum
                    queueHandlerArtistAlbum = queueHandler.getArtistAlbum();
                }
            }

            // getSelectedItem is called only when a dialog is bound. Otherwise the LiveData stays
            // null and the registration below is cleared.
            dialogJavaLangObjectNull = (dialog) != (null);
            if (dialogJavaLangObjectNull) {
                    // read dialog.getSelectedItem()
                    dialogGetSelectedItem = dialog.getSelectedItem();
            }

            // Registering slot 0 means a later change of the selected item sets 0x1. That bit
            // fails 0xa and passes 0xf, so only the title colour is recomputed.
            updateLiveDataRegistration(0, dialogGetSelectedItem);

            if (dialogGetSelectedItem != null) {
                    // read dialog.getSelectedItem()?.value
                    dialogGetSelectedItemValue = dialogGetSelectedItem.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // The whole item object goes to loadMoreItemImage. The texts get null when no item is
            // bound.
            com.quavorio.BindingAdapters.loadMoreItemImage(this.queueButton, queueHandler);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, queueHandlerTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, queueHandlerArtistAlbum);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full rebind, because 0x8 is set only by invalidateAll.
            this.container.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Receives the row's item and the selected value, either of which may be null.
            com.quavorio.BindingAdapters.updateItemTextColor(this.titleText, queueHandler, dialogGetSelectedItemValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
