/*
 * Binds an EnumMoment's banner image, background and two string resources onto views held by the
 * superclass, and wires one click on imageIcon to the activity. Setters store a variable, OR a bit
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock and refreshes only the views whose mask they hit. The click goes through a ClickHandler
 * that calls back into _internalCallbackOnClick, which reads the current activity and moment at
 * click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;
import com.quavorio.widget.RoundImageView;

public class MomentBinding7 extends MomentBinding6 implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views have an id but no binding expression. mapBindings stores them at indices 6
        // and 7 of the 8-slot array, and the constructor hands them to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.moment_layout, 6);
        sViewsWithIds.put(ResourceIds.moment_detail_layout, 7);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    @Nullable
    private final View.OnClickListener mCallback;
    // Bit set of bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public MomentBinding7(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 8, sIncludes, sViewsWithIds));
    }

    private MomentBinding7(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // No observable slots are reserved, so onFieldChange has nothing to handle. bindings[0]
        // stays here as the root instead of going to the superclass.
        super(bindingComponent, root, 0
                , (RoundImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[7]
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.avatar.setTag(null);
        this.layoutContent.setTag(null);
        this.imageIcon.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.textName.setTag(null);
        this.textTime.setTag(null);
        setRootTag(root);
        this.mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone hits both the 0x9 and the 0x8 masks, so any
            // earlier bits add nothing.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setMoment(@Nullable final EnumMoment Moment) {
        this.moment = Moment;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable final MomentViewModel ViewModel) {
        // Only stores the field: no dirty bit, notification or rebind follows.
        this.viewModel = ViewModel;
    }
    @Override
    public void setActivity(@Nullable final MomentActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // No executeBindings mask tests 0x2 on its own. A new activity still takes effect
            // because the click callback reads the field when the click happens.
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View callbackArg) {
        // sourceId is not checked because ClickHandler id 1 is the only source.
        final MomentActivity Activity = this.activity;
        final EnumMoment Moment = this.moment;
        final boolean activityJavaLangObjectNull = (Activity) != (null);


        // Without an activity the click is dropped; a null moment is still passed on.
        if (activityJavaLangObjectNull) {



            Activity.onCustomizeSoundscapeClick2(Moment);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EnumMoment Moment = this.moment;
        int DisplayNameStringRes = 0;
        Integer BannerBg = null;
        int DisplayDescStringRes = 0;
        Integer BannerBgImgRes = null;

        // 0x9 = 0x8 | 0x1. Example: setMoment on an already bound view leaves only 0x1, so the
        // four moment views refresh and the listener is not set again. With a null moment both
        // string ids stay 0 and both Integers stay null when they reach the adapters.
        if ((dirtyFlags & 0x9L) != 0) {
            if (Moment != null) {
                DisplayNameStringRes = Moment.getDisplayNameStringRes();
                DisplayDescStringRes = Moment.getDisplayDescStringRes();
                BannerBg = Moment.getBannerBg();
                BannerBgImgRes = Moment.getBannerBgImgRes();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            BindingAdapters.setImageResOrClear(this.avatar, BannerBgImgRes);
            BindingAdapters.setBackgroundRes(this.layoutContent, BannerBg);
            BindingAdapters.setStringResText(this.textName, DisplayNameStringRes);
            BindingAdapters.setStringResText(this.textTime, DisplayDescStringRes);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.imageIcon.setOnClickListener(this.mCallback);
        }
    }
}
