/*
 * Declares the fixed queue button view and two variables, a queue item and a queue dialog, of a
 * queue binding. A subclass implements the abstract setters, and the getters return the fields as
 * they stand, null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.music.more.QueueDialog;
import com.quavorio.music.more.QueueItem;

public abstract class QueueDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView queueButton;
    // variables
    protected QueueItem mQueueHandler;
    protected QueueDialog mDialog;

    /**
     * The local field count sizes ViewDataBinding's listener slots.
     */
    protected QueueDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView queueButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.queueButton = queueButton;
    }

    public abstract void setQueueHandler(@Nullable QueueItem queueHandler);

    public abstract void setDialog(@Nullable QueueDialog dialog);

    public QueueItem getQueueHandler() {
        return mQueueHandler;
    }

    public QueueDialog getDialog() {
        return mDialog;
    }
}
