/*
 * Binds a multi-room dialog layout to a MultiRoomDialog and forwards that dialog into an included
 * layout held in beforeGroup. There are no observable fields, so only setDialog and invalidateAll
 * mark work in mDirtyFlags. A click on mIcon goes through a ClickHandler to
 * _internalCallbackOnClick, which closes the current dialog. Each executeBindings pass also runs
 * the included binding's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavorio.multiroom.MultiRoomDialog;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public class MultiRoomDialogBinding7 extends MultiRoomDialogBinding6 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 dialog replaced, 2 full refresh.
     */
    private long mDirtyFlags = -1L;

    private final MultiRoomDialogBinding beforeGroup;

    private final View.OnClickListener clickListener;

    static {
        // One layout is included under the root, at slot 2 of four.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[]{"layout_multiroom_before_group"},
                new int[]{2},
                new int[]{ResourceIds2.layout_multiroom_before_group});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.subtitleText, 3);
    }

    public MultiRoomDialogBinding7(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private MultiRoomDialogBinding7(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // Zero observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, view, 0
                , (LinearLayout) objs[0]
                , (ImageView) objs[1]
                , (TextView) objs[3]
        );
        this.mContainer.setTag(null);
        this.mIcon.setTag(null);
        this.beforeGroup = (MultiRoomDialogBinding) objs[2];
        setContainedBinding(this.beforeGroup);
        setRootTag(view);
        // Created once; executeBindings attaches it to mIcon only on a full refresh.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.beforeGroup.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Invalidates the included layout too, so it redraws along with this one.
        this.beforeGroup.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.beforeGroup.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(MultiRoomDialog Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads mDialog at click time, so a dialog set after the listener was attached is still
        // used; with no dialog the click does nothing. sourceId is not checked, since this class
        // creates only one ClickHandler.
        com.quavorio.multiroom.MultiRoomDialog dialog = this.mDialog;

        if (dialog != null) {
            dialog.closeDialog();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.multiroom.MultiRoomDialog dialog = this.mDialog;

        // Bit 2 only: the listener never changes, so it is attached just on full refreshes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mIcon.setOnClickListener(this.clickListener);
        }
        // Mask 0x3 forwards the dialog on either a new dialog or a full refresh, before the
        // included binding is executed below.
        if ((dirtyFlags & 0x3L) != 0) {

            this.beforeGroup.setDialog(dialog);
        }
        ViewDataBinding.executeBindingsOn(this.beforeGroup);
    }
}
