/*
 * Drives a layout from an activity object by means of dirty bits. setActivity stores the activity
 * and raises bit 0x4, invalidateAll raises 0x10, and executeBindings consumes those bits to wire
 * the views. A full bind attaches the click handler to icon. Any new activity causes its two
 * global-layout listeners to be read and added to list1 and list2. A click on icon comes back
 * through onClick and closes the current activity. The view model, settings and effect setters
 * only store their values and raise no bit, so they never trigger a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.effectlab.EffectLabActivity;
import com.quavorio.effectlab.EffectLabInteractor;
import com.quavorio.effectlab.EffectLabListener;
import com.quavorio.effectlab.EffectLabViewModel;
import com.quavorio.widget.DJEffectBar2;

public class EffectLabBinding4 extends EffectLabBinding3 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten views are found by id into slots 4 to 13 of the 14-slot array; slots 0 to 3 are
        // filled from the views tagged for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.xb, 4);
        sViewsWithIds.put(ResourceIds.zb, 5);
        sViewsWithIds.put(ResourceIds.tr, 6);
        sViewsWithIds.put(ResourceIds.aa, 7);
        sViewsWithIds.put(ResourceIds.X2, 8);
        sViewsWithIds.put(ResourceIds.V2, 9);
        sViewsWithIds.put(ResourceIds.W2, 10);
        sViewsWithIds.put(ResourceIds.U2, 11);
        sViewsWithIds.put(ResourceIds.Y2, 12);
        sViewsWithIds.put(ResourceIds.Ya, 13);
    }
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public EffectLabBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EffectLabBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered, which matches
        // onFieldChange always answering false.
        super(bindingComponent, root, 0
            , (DJEffectBar2) bindings[11]
            , (DJEffectBar2) bindings[9]
            , (DJEffectBar2) bindings[10]
            , (DJEffectBar2) bindings[8]
            , (DJEffectBar2) bindings[12]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[13]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (RecyclerView) bindings[3]
            , (RecyclerView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to locate these views, so the tags do not
        // stay on them.
        this.icon.setTag(null);
        this.list1.setTag(null);
        this.list2.setTag(null);
        this.footer.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are dropped, but 0x10 lies inside
                // both masks that executeBindings tests, so the pass skips nothing.
                mDirtyFlags = 0x10L;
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
    public void setActivity(@Nullable EffectLabActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            // Bit 0x4 makes the next bind re-read and re-add the activity's layout listeners
            // without attaching the icon click handler again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable EffectLabViewModel viewModel) {
        this.mViewModel = viewModel;
    }
    @Override
    public void setSettings(@Nullable EffectLabListener settings) {
        this.mSettings = settings;
    }
    @Override
    public void setEffect(@Nullable EffectLabInteractor effect) {
        this.mEffect = effect;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter running during this
            // bind raises its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EffectLabActivity activity = this.mActivity;
        android.view.ViewTreeObserver.OnGlobalLayoutListener activityDjVoiceLayoutListener = null;
        android.view.ViewTreeObserver.OnGlobalLayoutListener activitySoundToneLayoutListener = null;

        // 0x14 is 0x10 or 0x4. For example, after setActivity alone the flags are 0x4; 0x4 & 0x14
        // is 0x4, so both listeners are read and added, while 0x4 & 0x10 is 0, so the icon
        // listener is not set again. With a null activity, both listeners stay null and are passed
        // on as null.
        if ((dirtyFlags & 0x14L) != 0) {
                if (activity != null) {
                    // read activity.djVoiceLayoutListener
                    activityDjVoiceLayoutListener = activity.getDjVoiceLayoutListener();
                    // read activity.soundToneLayoutListener
                    activitySoundToneLayoutListener = activity.getSoundToneLayoutListener();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.icon.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            com.quavorio.BindingAdapters.addGlobalLayoutListener(this.list1, activityDjVoiceLayoutListener);
            com.quavorio.BindingAdapters.addGlobalLayoutListener(this.list2, activitySoundToneLayoutListener);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // activity
        com.quavorio.effectlab.EffectLabActivity activity = this.mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        activityJavaLangObjectNull = (activity) != (null);
        // A click before setActivity, or after the activity is set to null, does nothing.
        if (activityJavaLangObjectNull) {

            activity.closeActivity();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
