/*
 * Binds the DAB radio layout without expressions. The constructor maps 25 slots, passes slots 1 to
 * 24 to RadioBinding3 with no observed fields, clears the tag of each mapped view and requests one
 * pass. Only invalidateAll raises the dirty bit. setActivity stores the activity without
 * scheduling anything, and executeBindings just clears the flags.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.quavorio.radio.RadioActivity;
import com.quavorio.widget.ComponentSmallButton;

/**
 * The binding of layout layout_radio_dab, the radio screen's controls (its controlsView): the 24
 * views of RadioBinding3 sit in slots 1 to 24, in the order of that class's constructor. It binds no
 * expressions; the screen drives the views itself.
 */
public class LayoutRadioDabBindingImpl extends RadioBinding3 {

    /**
     * Begins with all bits set, and the constructor's invalidateAll replaces that with bit 1.
     */
    private long mDirtyFlags = -1L;

    public LayoutRadioDabBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, null));
    }

    private LayoutRadioDabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ComponentSmallButton) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[13]
            , (LinearLayout) bindings[14]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[17]
            , (ConstraintLayout) bindings[18]
            , (SeekBar) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[24]
            );
        // The loop covers slot 0, the root, as well as the 24 views. It runs before setRootTag
        // attaches this binding to the root.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActivity(@Nullable RadioActivity activity) {
        // No dirty bit is raised because executeBindings reads nothing from the activity, so a
        // pass would change no view.
        this.mActivity = activity;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every change notice is declined and no rebind is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
