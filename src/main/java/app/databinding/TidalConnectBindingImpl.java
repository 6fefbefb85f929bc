/*
 * Data-binding implementation for the Tidal connect screen, whose only bound variable is a
 * TidalConnectActivity. It has no data expressions. The constructor gathers eleven views and
 * creates three click handlers with source ids 1 to 3, and a full rebind (bit 0x2) attaches them
 * to the logo image, the left panel and a second ConstraintLayout. Clicks return through onClick,
 * which reads the current activity and calls the matching method.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.streaming.TidalConnectActivity;

public class TidalConnectBindingImpl extends TidalConnectBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id lookups fill slots 4 to 10. Slots 0 to 3 come from binding tags and are cleared in
        // the constructor.
        sViewsWithIds.put(ResourceIds.tidal_content_layout, 4);
        sViewsWithIds.put(ResourceIds.tidal_title_text, 5);
        sViewsWithIds.put(ResourceIds.tidal_scroll_view, 6);
        sViewsWithIds.put(ResourceIds.tidal_steps_layout, 7);
        sViewsWithIds.put(ResourceIds.tidal_step_text, 8);
        sViewsWithIds.put(ResourceIds.tidal_step_image, 9);
        sViewsWithIds.put(ResourceIds.tidal_hint_text, 10);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListenerMain;
    private final View.OnClickListener clickListenerSecond;
    private final ConstraintLayout secondLayout;
    private final View.OnClickListener clickListenerThird;
    private long mDirtyFlags;

    public TidalConnectBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 11 is the bindings array size, covering indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, TidalConnectBindingImpl.sIncludes, TidalConnectBindingImpl.sViewsWithIds));
    }

    private TidalConnectBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 0 means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[9], (LinearLayout) bindings[3], (LinearLayout) bindings[7], (ConstraintLayout) bindings[4], (ScrollView) bindings[6], (TextView) bindings[5], (TextView) bindings[8], (TextView) bindings[10]);
        // All bits are set while constructing; invalidateAll below replaces this with 2.
        this.mDirtyFlags = -1L;
        this.logoImage.setTag((Object) null);
        this.leftPanel.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // Slot 2 is held only in this class, and it receives the source id 2 listener.
        this.secondLayout = (ConstraintLayout) bindings[2];
        this.secondLayout.setTag((Object) null);
        setRootTag(root);
        // Source id 1 finishes the activity from logoImage, id 3 opens Tidal from leftPanel, and
        // id 2 opens the connect help from secondLayout.
        this.clickListenerMain = new ClickHandler(this, 1);
        this.clickListenerSecond = new ClickHandler(this, 2);
        this.clickListenerThird = new ClickHandler(this, 3);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 drops a pending activity bit, but bit 0x1 drives nothing in
            // executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        TidalConnectActivity activity = null;
        dispatch:
        {
            // Cases 1 and 3 leave the labelled block directly when the activity is null, while
            // case 2 reaches its plain break. Any other id does nothing.
            switch (sourceId) {
                case 1:
                    activity = this.activity;
                    if (activity != null) {
                        activity.finishActivity();
                        break;
                    }
                    break dispatch;
                case 3:
                    activity = this.activity;
                    if (activity != null) {
                        activity.openTidal();
                        break;
                    }
                    break dispatch;
                case 2:
                    activity = this.activity;
                    if (activity != null) {
                        activity.openTidalConnectHelp();
                    }
                    break;
            }
        }
    }

    @Override
    public void setActivity(final TidalConnectActivity activity) {
        // onClick reads this field on each click, so a new activity takes effect without
        // re-attaching listeners.
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Announces property id 1, then schedules a rebind that only clears flags unless bit 0x2
        // is also set.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are copied and reset under the lock, so a change made during this pass marks
            // the binding dirty again.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Listeners are attached only on a full rebind; a pass caused only by setActivity (bit
        // 0x1) changes no views.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.logoImage.setOnClickListener(this.clickListenerMain);
            this.leftPanel.setOnClickListener(this.clickListenerThird);
            this.secondLayout.setOnClickListener(this.clickListenerSecond);
        }
    }
}
