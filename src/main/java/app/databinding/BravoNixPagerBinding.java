/*
 * Binds an onboarding dialog fragment to a ViewPager2, its page indicator and a button. The
 * fragment exposes three LiveData values: the page index, the guide adapter and the item list.
 * setFragment and each LiveData change set bits in focusBits and request a rebind. executeBindings
 * reads and clears the bits, then re-reads and re-registers only the LiveData whose dependent
 * views are dirty before calling the static binding adapters. Observer slots 0, 1 and 2 hold the
 * page index, the adapter and the items, and onFieldChange maps each slot's change back to its
 * bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.callback.ClickHandler;
import bravonix.guide.GuideAdapter;
import bravonix.guide.BravoNixGuideModel;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.fragment.OnboardingDialog;
import com.quavorio.hkone.HMPagerIndicator;
import com.galsaza.view.component.ComponentButton;

import java.util.List;

@SuppressWarnings("unchecked")
public class BravoNixPagerBinding extends BravoNixFragmentBinding2 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * A null value here means every mapped view is found by its binding tag.
     */
    @Nullable
    private static final SparseIntArray sparseIncludes = null;

    @NonNull
    private final FrameLayout rootFrame;

    @Nullable
    private final View.OnClickListener clickCallback;

    // Bits 1, 2 and 4 mark the observed page index, adapter and items; 8 the fragment; 16 a full rebind.
    private long focusBits = -1;

    public BravoNixPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root frame, 1 the pager, 2 the indicator and 3 the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIncludes));
    }

    private BravoNixPagerBinding(DataBindingComponent bindingComponent, View root, Object[] appliedBindingValues) {
        // Reserves three local fields for the LiveData observed in slots 0 to 2.
        super(bindingComponent, root, 3, (ComponentButton) appliedBindingValues[3], (HMPagerIndicator) appliedBindingValues[2], (ViewPager2) appliedBindingValues[1]);
        this.button.setTag(null);
        this.rootFrame = (FrameLayout) appliedBindingValues[0];
        this.rootFrame.setTag(null);
        this.pagerIndicator.setTag(null);
        this.pager.setTag(null);
        setRootTag(root);
        // There is only one handler, and onClick ignores its id, calling confirm on the current
        // fragment if one is set.
        this.clickCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onChangeState(LiveData<GuideAdapter> liveData, int fieldId) {
        // A fieldId of 0 means the LiveData's own value changed. Any other id returns false, so
        // the runtime requests no rebind for it.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.focusBits |= 2;
        }
        return true;
    }

    private boolean onChangeCount(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.focusBits |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // These slot numbers must match the updateLiveDataRegistration calls in executeBindings: 0
        // is the page index, 1 the adapter and 2 the items.
        if (localFieldId == 0) {
            return onChangeCount((LiveData<Integer>) object, fieldId);
        }
        if (localFieldId != 1) {
            if (localFieldId != 2) {
                return false;
            }
            return onChangeItems((LiveData<List<BravoNixGuideModel>>) object, fieldId);
        }
        return onChangeState((LiveData<GuideAdapter>) object, fieldId);
    }

    private boolean onChangeItems(LiveData<List<BravoNixGuideModel>> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.focusBits |= 4;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.focusBits;
            this.focusBits = 0L;
        }
        OnboardingDialog onboardingDialog = this.fragment;
        Integer pageIndexValue = null;
        List<BravoNixGuideModel> itemsValue;
        GuideAdapter guideAdapter;
        ViewPager2.OnPageChangeCallback onPageChangeCallback;
        // Each mask combines a source's bit with 8 (fragment) and 16 (full rebind): 0x1d is
        // 16+8+4+1 for the indicator inputs, 0x1a is 16+8+2 for the adapter and 0x18 is 16+8 for
        // the page-change callback. For example, an adapter-only change leaves dirtyFlags at 2, so
        // 2 & 0x1a rebinds the pager adapter while the indicator and callback steps are skipped.
        if ((0x1fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x1dL) != 0L) {
                LiveData<Integer> pageIndex;
                LiveData<List<BravoNixGuideModel>> items;
                if (onboardingDialog != null) {
                    pageIndex = onboardingDialog.getPageIndex();
                    items = onboardingDialog.getItems();
                } else {
                    pageIndex = null;
                    items = null;
                }
                // Registering points the slot's observer at the current LiveData, or removes it
                // when that LiveData is null, so a new fragment's values replace the old one's.
                updateLiveDataRegistration(0, pageIndex);
                updateLiveDataRegistration(2, items);
                // The page index and the items share one mask, so a change to either re-reads both
                // before they go to the indicator together.
                pageIndexValue = pageIndex != null ? pageIndex.getValue() : null;
                itemsValue = items != null ? items.getValue() : null;
            } else {
                pageIndexValue = null;
                itemsValue = null;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                LiveData<GuideAdapter> guideState = onboardingDialog != null ? onboardingDialog.getState() : null;
                updateLiveDataRegistration(1, guideState);
                guideAdapter = guideState != null ? guideState.getValue() : null;
            } else {
                guideAdapter = null;
            }
            // The callback is fetched only on a full rebind or a new fragment; otherwise it stays
            // null, and the add step below is skipped by the same mask.
            onPageChangeCallback = (dirtyFlags & 0x18L) != 0L && onboardingDialog != null
                    ? onboardingDialog.getAdapterListener() : null;
        } else {
            onPageChangeCallback = null;
            guideAdapter = null;
            itemsValue = null;
        }
        if ((0x10L & dirtyFlags) != 0L) {
            // The listener is attached only on a full rebind. A fragment change needs no reattach
            // because onClick reads the field.
            this.button.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0x1dL) != 0L) {
            BindingAdapters.bindPagerIndicator(this.pagerIndicator, pageIndexValue, itemsValue);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            BindingAdapters.setPagerAdapter(this.pager, guideAdapter);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            BindingAdapters.addPageChangeCallback(this.pager, onPageChangeCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.focusBits != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 16, which every mask includes, so the next pass rebinds everything.
            this.focusBits = 16L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        OnboardingDialog onboardingDialog = this.fragment;
        if (onboardingDialog != null) {
            onboardingDialog.confirm();
        }
    }

    @Override
    public void setFragment(@Nullable OnboardingDialog fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.focusBits |= 8;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
