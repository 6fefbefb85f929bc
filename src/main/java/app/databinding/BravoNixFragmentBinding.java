/*
 * Binds the activity screen layout to a BravoNixActivity: it observes five LiveData values the
 * activity exposes (wifi state, a bottom fragment, a visibility flag, a top fragment and a
 * receiver count) and routes four view clicks back to activity methods. Updates reach the views in
 * two steps. First, setActivity, or a LiveData change routed through onFieldChange, sets a bit in
 * mDirtyFlags and a rebind is requested. Then executeBindings takes and clears the bits and
 * refreshes only the views whose bits were set. Bits 0x1 to 0x10 stand for LiveData slots 0 to 4,
 * 0x20 for a new activity, and 0x80 for a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import app.callback.ClickHandler;

@SuppressWarnings("unchecked")
public class BravoNixFragmentBinding extends BravoNixActivityBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views listed here are found by id and placed at the given index, 10 to 16, of the 17-slot
     * array built by mapBindings; slots 0 to 9 come from the views mapBindings finds by their
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0, the root of the layout.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Taken from slot 3. Its visibility follows the wifi state directly, the opposite of
     * layoutItem3.
     */
    @NonNull
    private final ConstraintLayout mboundView4;
    /**
     * Each callback is a ClickHandler carrying the source id that onClick switches on: 1 is
     * imageView1, 2 is imageView2, 3 is layoutItem1 and 4 is textTitle.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Read and written only inside synchronized (this) blocks, so setting a bit cannot interleave
     * with the read-and-clear at the start of executeBindings.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.constraintHeader, 10);
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.textView3, 11);
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.layoutItem2, 12);
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.imageView3, 13);
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.imageView4, 14);
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.textView1, 15);
        BravoNixFragmentBinding.sViewsWithIds.put(ResourceIds.textView4, 16);
    }

    /**
     * Public entry point: mapBindings walks the root and fills a 17-slot array, which the private
     * constructor then unpacks.
     */
    public BravoNixFragmentBinding(@Nullable final DataBindingComponent bindingComponent,
                                   @NonNull final View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 17, BravoNixFragmentBinding.sIncludes,
                        BravoNixFragmentBinding.sViewsWithIds));
    }

    /**
     * Each slot is cast to the view type the superclass expects, so a layout whose slots differ
     * fails here with ClassCastException. localFieldCount 5 reserves the five LiveData slots that
     * onFieldChange handles.
     */
    private BravoNixFragmentBinding(@Nullable final DataBindingComponent bindingComponent,
                                    @NonNull final View root, @NonNull final Object[] bindings) {
        super(bindingComponent, root, 5, (FrameLayout) bindings[4], (TextView) bindings[9],
                (ConstraintLayout) bindings[10], (ImageView) bindings[1], (ImageView) bindings[2],
                (ImageView) bindings[13], (ImageView) bindings[14], (ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[8], (FrameLayout) bindings[5],
                (TextView) bindings[15], (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[16]);
        this.mDirtyFlags = -1L;
        // Clears the lookup tag on each bound view now that mapBindings has already placed it in
        // the array.
        this.frameLayout.setTag(null);
        this.textTitle.setTag(null);
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.layoutItem1.setTag(null);
        this.layoutItem3.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (ConstraintLayout) bindings[3];
        this.mboundView4.setTag(null);
        this.frameLayoutTwo.setTag(null);
        this.textView2.setTag(null);
        // Tags the root with this binding so the library can later find the binding from the view.
        this.setRootTag(root);
        // The callbacks are created once and reused. They are attached to views only in
        // executeBindings, under the 0x80 bit.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback4 = new ClickHandler(this, 4);
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback3 = new ClickHandler(this, 3);
        // Sets only 0x80, which every mask in executeBindings includes, so the first pass reads
        // every LiveData and installs the listeners.
        this.invalidateAll();
    }

    /**
     * Each onChange helper marks a change only for fieldId 0; any other id returns false and
     * leaves the flags alone. Returning true tells the library a rebind is needed. This one serves
     * slot 1, the LiveData from getFragmentLiveData, with bit 0x2.
     */
    private boolean onChangeBottomFragment(final LiveData<Fragment> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Serves slot 0, which executeBindings registers to the activity's getWifiStateLiveData; marks
     * bit 0x1.
     */
    private boolean onChangePlayingState(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Serves slot 2, registered to getFragmentVisible; marks bit 0x4.
     */
    private boolean onChangeToggleState(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Serves slot 4, registered to getReceiverCountLiveData; marks bit 0x10.
     */
    private boolean onChangeCountValue(final LiveData<Integer> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Serves slot 3, registered to getMainFragmentLiveData; marks bit 0x8.
     */
    private boolean onChangeTopFragment(final LiveData<Fragment> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * True while any bit is set, including right after construction and before the first
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Overwrites the flags instead of OR-ing them, since 128 (0x80) is the full-refresh bit that
     * every update mask already contains.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128L;
        }
        this.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings. The
     * unchecked casts hold because each slot is only ever registered with the LiveData type its
     * case expects.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangePlayingState((LiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return this.onChangeBottomFragment((LiveData<Fragment>) object, fieldId);
            }
            case 2: {
                return this.onChangeToggleState((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return this.onChangeTopFragment((LiveData<Fragment>) object, fieldId);
            }
            case 4: {
                return this.onChangeCountValue((LiveData<Integer>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * sourceId is the id each ClickHandler was built with. The activity is read at click time, so
     * a click before setActivity, or after the activity is set to null, does nothing.
     */
    @Override
    public final void onClick(final int sourceId, final View view) {
        final BravoNixActivity activity = this.activity;
        switch (sourceId) {
            case 4: {
                if (activity != null) {
                    activity.requestWifiPermission();
                    break;
                }
                break;
            }
            case 3: {
                if (activity != null) {
                    activity.resetSelection();
                    break;
                }
                break;
            }
            case 2: {
                if (activity != null) {
                    activity.openIndex();
                    break;
                }
                break;
            }
            case 1: {
                if (activity != null) {
                    activity.finishWithTransition();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Stores the activity before marking bit 0x20, which every LiveData mask includes. The next
     * pass therefore re-fetches all five LiveData objects from the new activity and moves the
     * observers onto them. 0x20 is not part of the 0x80 test, so the listeners are not
     * reinstalled.
     */
    @Override
    public void setActivity(@Nullable final BravoNixActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Only stores the view model: it sets no dirty bit and requests no rebind, and executeBindings
     * never reads it.
     */
    @Override
    public void setViewModel(@Nullable final BravoNixViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Runs in three phases: take and clear the dirty bits under the lock, re-read the LiveData for
     * each set bit, then push values to the views for those same bits. A change that arrives
     * mid-pass sets a fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final BravoNixActivity activity = this.activity;
        boolean notWifiState = false;
        Boolean wifiState;
        Fragment bottomFragment;
        Boolean fragmentVisible;
        Fragment topFragment;
        String countText;
        // 0xBF is every bit except 0x40. If none of them is set, all values stay null, and the
        // view updates below are skipped because their masks fail too.
        if ((dirtyFlags & 0xBFL) != 0x0L) {
            // Worked case: a wifi change sets 0x1. 0x1 & 0xA1 is non-zero, so this block runs,
            // while 0x1 & 0xA2, 0xA4, 0xA8 and 0xB0 are all zero, so only the two visibility
            // updates under 0xA1 happen.
            if ((dirtyFlags & 0xA1L) != 0x0L) {
                LiveData<Boolean> wifiStateLiveData = null;
                if (activity != null) {
                    wifiStateLiveData = activity.getWifiStateLiveData();
                }
                // Moves the slot-0 observer to whatever LiveData the activity returns now, or
                // drops it when that is null. Without this, the binding would keep observing the
                // old object after setActivity.
                this.updateLiveDataRegistration(0, wifiStateLiveData);
                wifiState = null;
                if (wifiStateLiveData != null) {
                    wifiState = wifiStateLiveData.getValue();
                }
                // safeUnbox turns a null Boolean into false, so with no activity or no value yet,
                // notWifiState is true.
                notWifiState = !ViewDataBinding.safeUnbox(wifiState);
            } else {
                wifiState = null;
            }
            if ((dirtyFlags & 0xA2L) != 0x0L) {
                LiveData<Fragment> fragmentLiveData = null;
                if (activity != null) {
                    fragmentLiveData = activity.getFragmentLiveData();
                }
                // Same pattern as slot 0: re-register slot 1 to the current LiveData before
                // reading its value, so later changes arrive through onFieldChange.
                this.updateLiveDataRegistration(1, fragmentLiveData);
                bottomFragment = null;
                if (fragmentLiveData != null) {
                    bottomFragment = fragmentLiveData.getValue();
                }
            } else {
                bottomFragment = null;
            }
            if ((dirtyFlags & 0xA4L) != 0x0L) {
                LiveData<Boolean> fragmentVisibleLiveData = null;
                if (activity != null) {
                    fragmentVisibleLiveData = activity.getFragmentVisible();
                }
                this.updateLiveDataRegistration(2, fragmentVisibleLiveData);
                fragmentVisible = null;
                if (fragmentVisibleLiveData != null) {
                    fragmentVisible = fragmentVisibleLiveData.getValue();
                }
            } else {
                fragmentVisible = null;
            }
            if ((dirtyFlags & 0xA8L) != 0x0L) {
                LiveData<Fragment> mainFragment = null;
                if (activity != null) {
                    mainFragment = activity.getMainFragmentLiveData();
                }
                this.updateLiveDataRegistration(3, mainFragment);
                topFragment = null;
                if (mainFragment != null) {
                    topFragment = mainFragment.getValue();
                }
            } else {
                topFragment = null;
            }
            if ((dirtyFlags & 0xB0L) != 0x0L) {
                LiveData<Integer> receiverCount = null;
                if (activity != null) {
                    receiverCount = activity.getReceiverCountLiveData();
                }
                this.updateLiveDataRegistration(4, receiverCount);
                Integer count = null;
                if (receiverCount != null) {
                    count = receiverCount.getValue();
                }
                // With no activity or no value yet, countText stays null; a count of 3 becomes the
                // text "3".
                countText = null;
                if (count != null) {
                    countText = count.toString();
                }
            } else {
                countText = null;
            }
        } else {
            bottomFragment = null;
            wifiState = null;
            fragmentVisible = null;
            topFragment = null;
            countText = null;
        }
        if ((dirtyFlags & 0xA2L) != 0x0L) {
            // Hands the container, the activity, the tag string "bottom" and the current fragment
            // to BindingAdapters, which decides how to place it.
            BindingAdapters.bindFragment2(this.frameLayout, activity, "bottom", bottomFragment);
        }
        // The listeners depend on no data, so they are set only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0x0L) {
            this.textTitle.setOnClickListener(this.mCallback4);
            this.imageView1.setOnClickListener(this.mCallback1);
            this.imageView2.setOnClickListener(this.mCallback2);
            this.layoutItem1.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 0xA4L) != 0x0L) {
            BindingAdapters.setVisibleIfTrue(this.layoutItem1, fragmentVisible);
        }
        // The two views receive opposite values: with wifiState true, mboundView4 gets true and
        // layoutItem3 gets false.
        if ((dirtyFlags & 0xA1L) != 0x0L) {
            BindingAdapters.setVisibleIfTrue(this.layoutItem3, notWifiState);
            BindingAdapters.setVisibleIfTrue(this.mboundView4, wifiState);
        }
        if ((dirtyFlags & 0xA8L) != 0x0L) {
            // Same as the bottom container, but with the tag "top" and the fragment from
            // getMainFragmentLiveData.
            BindingAdapters.bindFragment2(this.frameLayoutTwo, activity, "top", topFragment);
        }
        if ((dirtyFlags & 0xB0L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, countText);
        }
    }
}
