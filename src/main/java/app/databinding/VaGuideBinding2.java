/*
 * Binds a VA guide screen to a VAGuideDialog model and two included child bindings, a
 * VoiceAssistBinding and a ComponentButtonBinding. The model's right-icon, pager and left-icon
 * LiveData are observed in slots 0, 1 and 3. setModel, a LiveData change or invalidateAll sets
 * dirty bits, and executeBindings then refreshes the icons, hands the model to both children, sets
 * their visibility and runs the children's own bindings. invalidateAll, setLifecycleOwner and
 * hasPendingBindings are forwarded to the children so parent and children stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.va.EnumVAGuidePager;
import com.quavorio.va.VAGuideDialog;

/**
 * Binds the VA guide layout: two icons set from the mModel's LiveData, and two included step
 * layouts shown according to the pager value.
 */
public class VaGuideBinding2 extends VaFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The includes inside view 1 land at binding indices 4 and 5, which the constructor casts
        // to stepOne and buttonBinding.
        sIncludes.setIncludes(1, new String[]{"layout_va_guide_step_one", "layout_va_guide_step_two"},
                new int[]{4, 5}, new int[]{ResourceIds2.layout_va_guide_step_one, ResourceIds2.layout_va_guide_step_two});
        sViewsWithIds = new SparseIntArray();
        // Id-only view with no expression; it becomes bindings[6], the second ConstraintLayout
        // passed to the superclass.
        sViewsWithIds.put(ResourceIds.va_guide_layout, 6);
    }

    @NonNull
    private final ConstraintLayout mRoot;

    // Bit set of bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public VaGuideBinding2(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 7, sIncludes, sViewsWithIds));
    }

    private VaGuideBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Five slots: three for LiveData, and slots 2 and 4, which onFieldChange maps to the child
        // bindings.
        super(bindingComponent, root, 5
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[6]
                , (VoiceAssistBinding) bindings[4]
                , (ComponentButtonBinding) bindings[5]
        );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.firstLayout.setTag(null);
        // Links each child to this binding as its container, so the children's rebind requests are
        // routed through this one.
        setContainedBinding(this.voiceAssistBinding);
        setContainedBinding(this.buttonBinding);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are checked first; otherwise a child with pending work also counts, since
        // executeBindings runs the children's bindings.
        if (this.voiceAssistBinding.hasPendingBindings()) {
            return true;
        }
        if (this.buttonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns, discarding any earlier bits; 0x40 is in every mask, so all branches run
            // anyway.
            this.mDirtyFlags = 0x40L;
        }
        // Children are invalidated too, so the next pass rebuilds them fully when
        // executeBindingsOn reaches them.
        this.voiceAssistBinding.invalidateAll();
        this.buttonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slots 2 and 4 receive child binding objects, not LiveData, and set bits 0x4 and 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeStepOneProgress((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangePager((LiveData<EnumVAGuidePager>) object, fieldId);
            case 2 :
                return onChangeStepTwo((ComponentButtonBinding) object, fieldId);
            case 3 :
                return onChangeBannerIndex((LiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeStepOne((VoiceAssistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStepOneProgress(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePager(LiveData<EnumVAGuidePager> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBannerIndex(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings tests 0x10 or 0x4. A child change therefore only yields a rebind
     * in which the children's bindings run unconditionally at the end.
     */
    private boolean onChangeStepOne(VoiceAssistBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStepTwo(ComponentButtonBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        // Forwarding keeps the children's LiveData observers tied to the same lifecycle as this
        // binding's.
        super.setLifecycleOwner(lifecycleOwner);
        this.voiceAssistBinding.setLifecycleOwner(lifecycleOwner);
        this.buttonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setModel(@Nullable final VAGuideDialog Model) {
        this.mModel = Model;
        synchronized (this) {
            // 0x20 selects every mModel-dependent branch in executeBindings.
            this.mDirtyFlags |= 0x20L;
        }
        // Notifies observers of the model property before scheduling the pass.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Dirty bits: 0x1 slot 0, 0x2 pager, 0x4 stepTwo, 0x8 slot 3, 0x10 stepOne, 0x20 mModel, 0x40
     * invalidateAll. Masks combine them, for example 0x61 = 0x40 | 0x20 | 0x1.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VAGuideDialog Model = this.mModel;
        LiveData<Integer> RightIconId = null;
        LiveData<EnumVAGuidePager> Pager = null;
        LiveData<Integer> LeftIconId = null;
        EnumVAGuidePager PagerGet = null;
        boolean pagerIsOne = false;
        boolean pagerIsTwo = false;
        Integer RightIconIdGet = null;
        Integer LeftIconIdGet = null;

        // Example: only the right-icon LiveData emits, so dirtyFlags is 0x1. It hits this branch
        // and the firstImage branch, while 0x62, 0x68 and 0x60 all miss.
        if ((dirtyFlags & 0x61L) != 0) {
            if (Model != null) {
                RightIconId = Model.getRightIconId();
            }
            // Runs even when the mModel is null. A null LiveData drops any observer previously held
            // in slot 0.
            updateLiveDataRegistration(0, RightIconId);
            if (RightIconId != null) {
                RightIconIdGet = RightIconId.getValue();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            if (Model != null) {
                Pager = Model.getPager();
            }
            // As in slot 0, a null LiveData clears the previous pager observer.
            updateLiveDataRegistration(1, Pager);
            if (Pager != null) {
                PagerGet = Pager.getValue();
            }
            // With a null mModel, LiveData or value, both flags stay false.
            pagerIsTwo = EnumVAGuidePager.TWO == PagerGet;
            // Example: pager value ONE gives pagerIsOne true and pagerIsTwo false; TWO or any
            // other value leaves pagerIsOne false.
            pagerIsOne = EnumVAGuidePager.ONE == PagerGet;
        }
        if ((dirtyFlags & 0x68L) != 0) {
            if (Model != null) {
                LeftIconId = Model.getLeftIconId();
            }
            // The left icon uses slot 3, because onFieldChange gives slot 2 to a child binding.
            updateLiveDataRegistration(3, LeftIconId);
            if (LeftIconId != null) {
                LeftIconIdGet = LeftIconId.getValue();
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The right icon goes to firstImage and the left icon to secondImage. A null Integer
            // reaches the adapter when the model or value is missing.
            BindingAdapters.setImageResOrClear(this.firstImage, RightIconIdGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            BindingAdapters.setImageResOrClear(this.secondImage, LeftIconIdGet);
        }
        // 0x60 = 0x40 | 0x20. A pager or icon emission on its own skips this branch, so the
        // children's variables are not set again on every LiveData change.
        if ((dirtyFlags & 0x60L) != 0) {

                // Both steps get the same mModel whenever it is replaced or everything is
                // invalidated.
                this.voiceAssistBinding.setAssistant(Model);
                this.buttonBinding.setDevice(Model);
        }
        if ((dirtyFlags & 0x62L) != 0) {

                // The first child's root gets pagerIsOne and the second's pagerIsTwo. The two
                // flags can never both be true, and with a null pager both are false.
                BindingAdapters.setVisible(this.voiceAssistBinding.getRoot(), pagerIsOne);
                BindingAdapters.setVisible(this.buttonBinding.getRoot(), pagerIsTwo);
        }
        // The children run after the parent has pushed the model and visibility into them, in the
        // same pass, on every call whatever the bits.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.voiceAssistBinding);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.buttonBinding);
    }
}
