/*
 * Binds an EnumMoment and a MomentActivity into a moment row: text, banner image and background
 * come from the enum, and a Lottie animation reflects both the enum and the activity's preview
 * LiveData, which it observes in slot 0. Setters and LiveData changes OR bits into mDirtyFlags,
 * and executeBindings takes and clears them under the lock, then updates only the views whose
 * masks match. A click on the animation goes through ClickHandler back to
 * _internalCallbackOnClick, which calls the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;
import com.quavorio.widget.RoundImageView;

public class MomentItemBinding2 extends MomentActivityBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // These two ids are not bound to any expression; mapping them to slots 6 and 7 lets the
        // constructor pass those views to the superclass.
        VIEWS_WITH_IDS.put(ResourceIds.momentContentLayout, 6);
        VIEWS_WITH_IDS.put(ResourceIds.momentInfoLayout, 7);
    }
    private final View.OnClickListener mCallback60;
    private final ConstraintLayout rootLayout;
    /**
     * All bits start set; the constructor's invalidateAll then replaces them with 0x10.
     */
    private long mDirtyFlags = -1L;


    public MomentItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
            INCLUDES, VIEWS_WITH_IDS));
    }
    /**
     * Only fieldId 0, the LiveData value itself, marks flag 0x1; other ids return false so no
     * rebind is scheduled.
     */
    private boolean onChangeMomentState(LiveData<EnumMoment> momentState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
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
        synchronized (this) {
                // Assigns rather than ORs: 0x10 is part of both the 0x12 and 0x17 masks, so this
                // one bit reruns every block in executeBindings, including the one-time listener
                // setup.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMomentState((LiveData<EnumMoment>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // activity
        MomentActivity activity = mActivity;
        // enumMoment
        EnumMoment enumMoment = mEnumMoment;

        // A null activity drops the click; enumMoment may be null and is passed through unchanged.
        if (activity != null) {
            activity.onPreviewSoundscapeClick2(enumMoment);
        }
    }
    @Override
    public void setActivity(MomentActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 1 notifies observers of this binding; flag 0x4 matters only for the 0x17
        // mask, which re-reads the preview LiveData from the new activity.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setMoment(EnumMoment Moment) {
        this.mEnumMoment = Moment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setViewModel(MomentViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int enumMomentGetDisplayNameStringRes = 0;
        EnumMoment momentStateGet = null;
        int enumMomentGetDisplayDescStringRes = 0;
        EnumMoment enumMoment = mEnumMoment;
        MomentActivity activity = mActivity;
        Integer enumMomentGetBannerBg = null;
        Integer enumMomentGetBannerBgImgRes = null;

        // Example: when the preview LiveData emits, only 0x1 is set, so this block runs but the
        // 0x12 block is skipped; the enum getters are not re-read and only the animation is
        // updated.
        if (((dirtyFlags & 0x17L) != 0)) {
            if (((dirtyFlags & 0x12L) != 0)) {
                if (enumMoment != null) {
                    // read enumMoment.getDisplayNameStringRes()
                    enumMomentGetDisplayNameStringRes = enumMoment.getDisplayNameStringRes();
                    // read enumMoment.getDisplayDescStringRes()
                    enumMomentGetDisplayDescStringRes = enumMoment.getDisplayDescStringRes();
                    // read enumMoment.getBannerBg()
                    enumMomentGetBannerBg = enumMoment.getBannerBg();
                    // read enumMoment.getBannerBgImgRes()
                    enumMomentGetBannerBgImgRes = enumMoment.getBannerBgImgRes();
                }
            }
            LiveData<EnumMoment> momentState = null;
            if (activity != null) {
                // read activity.getCurrentMoment()
                momentState = activity.getPreviewMoment();
            }
            // Registration is redone on each pass so a new activity's LiveData replaces the old
            // observer in slot 0; a null value clears the slot.
            updateLiveDataRegistration(0, momentState);

            if (momentState != null) {
                // read momentState.getValue()
                momentStateGet = momentState.getValue();
            }
        }
        // With a null enumMoment the adapters get 0 for the two string resources and null for the
        // image and background.
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.setImageResOrClear(this.mAvatar, enumMomentGetBannerBgImgRes);
            BindingAdapters.setBackgroundRes(this.mRoot, enumMomentGetBannerBg);
            BindingAdapters.setStringResText(this.mTitle, enumMomentGetDisplayNameStringRes);
            BindingAdapters.setStringResText(this.mSubtitle, enumMomentGetDisplayDescStringRes);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Set only under the invalidate bit, since mCallback60 is a fixed instance created in
            // the constructor.
            this.mAnimation.setOnClickListener(mCallback60);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            BindingAdapters.setMomentAnimation(this.mAnimation, enumMoment, momentStateGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): momentState
        flag 1 (0x2L): enumMoment
        flag 2 (0x4L): activity
        flag 4 (0x10L): null
    flag mapping end*/

    private MomentItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the preview LiveData; the bindings indices follow mapBindings over
        // eight slots, with slot 0 held here as rootLayout.
        super(bindingComponent, root, 1
            , (RoundImageView) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (LottieAnimationView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Clearing the tags removes the binding markers mapBindings used to locate these views.
        this.mAvatar.setTag(null);
        this.mRoot.setTag(null);
        this.mAnimation.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mTitle.setTag(null);
        this.mSubtitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback60 = new ClickHandler(this, 1);
        // Schedules the first full bind after the click handler exists, because the 0x10 pass
        // installs mCallback60.
        invalidateAll();
    }
}
