/*
 * Holds the image, list and title views for the queue dialog layout, along with the QueueDialog
 * variable a subclass sets. inflate passes ResourceIds2.queue_dialog to
 * ViewDataBinding.inflateInternal with no parent and attachToRoot false. The root view therefore
 * comes back detached, and the caller must add it to a parent or window itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

public abstract class QueueDialogBinding2 extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageView imageView;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleView;
    protected com.quavorio.music.more.QueueDialog mQueueDialog;

    protected QueueDialogBinding2(Object bindingComponent, View root, int localFieldCount,
        android.widget.ImageView imageView,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        android.widget.TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
    public abstract void setDialog(com.quavorio.music.more.QueueDialog Dialog);

    public static QueueDialogBinding2 inflate(LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, which is null when none has been
        // set.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static QueueDialogBinding2 inflate(LayoutInflater inflater, Object bindingComponent) {
        return (QueueDialogBinding2)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.queue_dialog, null, false, bindingComponent);
    }
}
