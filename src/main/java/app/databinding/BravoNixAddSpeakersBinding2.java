/*
 * Binds the add-speakers layout to a BravoNixAddSpeakersFragment. Four LiveData sources from the
 * fragment feed the speaker list, close icon, add button and subtitle, and two click callbacks
 * call back into the fragment. Setters and LiveData changes only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and refreshes
 * only the views whose bits are set. LiveData changes come back through onFieldChange, each under
 * the slot number that executeBindings gave it when registering.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.bravonix.BravoNixUiState;

import java.util.List;

/**
 ******************************************************************************
 * @file BravoNixAddSpeakersBinding2.java
 * @brief Databinding implementation of BravoNixAddSpeakersBinding2
 ******************************************************************************
 */ 
public class BravoNixAddSpeakersBinding2 extends AddSpeakersBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of three views to indices 5, 6 and 7 of the array built by mapBindings, so they
     * can be handed to the superclass even though no binding code touches them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.addSpeakersLayout, 5);
        sViewsWithIds.put(ResourceIds.addSpeakersText, 6);
        sViewsWithIds.put(ResourceIds.addSpeakersSecondLayout, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the view tree into an array of 8 entries: index 0 is the root, 1 to 4 are
     * the views this class binds, and 5 to 7 are the views found through sViewsWithIds.
     */
    public BravoNixAddSpeakersBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BravoNixAddSpeakersBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, which matches the four cases, 0 to 3, handled
        // in onFieldChange.
        super(bindingComponent, root, 4
            , (com.quavorio.widget.ComponentSmallButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the markers mapBindings used to find the bound views; the
        // views at indices 5 to 7 were found by id and are left alone.
        this.addButton.setTag(null);
        this.closeIcon.setTag(null);
        this.speakerList.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Each ClickHandler hands its source id back to onCallbackClick, so the ids 1 and 2 must
        // stay in step with the cases there.
        mCallback2 = new ClickHandler(this, 2);
        // Replaces the all-ones start value of mDirtyFlags with 0x40 alone, which passes every
        // mask in executeBindings, so the first pass runs every block, including the one that
        // attaches the click listeners.
        invalidateAll();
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
        // Assigns rather than ORs, dropping any pending bits, since 0x40 by itself already makes
        // every block in executeBindings run.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration. Each slot sets its
        // own dirty bit, from 0x1 through 0x8.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelList((androidx.lifecycle.LiveData) object, fieldId);
        case 1 :
            return onChangeViewModelBoolean2((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 2 :
            return onChangeViewModelState((androidx.lifecycle.LiveData<BravoNixUiState>) object, fieldId);
        case 3 :
            return onChangeViewModelBoolean3((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData's value changed; any other id returns false, and the caller
     * schedules a rebind only on true.
     */
    private boolean onChangeViewModelList(androidx.lifecycle.LiveData ViewModelList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 marks 0x2, which reruns only the close-icon visibility block.
     */
    private boolean onChangeViewModelBoolean2(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBoolean2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 marks 0x4, which reruns only the adapter call on speakerList.
     */
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<BravoNixUiState> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 marks 0x8, which reruns the three visibility calls driven by the list-visible value.
     */
    private boolean onChangeViewModelBoolean3(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBoolean3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    // callback impls
    @Override
    public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {

        // addSpeakersFragment != null
        boolean addSpeakersFragmentJavaLangObjectNull = false;
        // addSpeakersFragment
        com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment addSpeakersFragment = mAddSpeakersFragment;



        // The check uses the local copy read above, so if setAddSpeakersFragment replaces or
        // clears the fragment meanwhile, the call below still goes to the same non-null object.
        addSpeakersFragmentJavaLangObjectNull = (addSpeakersFragment) != (null);
        if (addSpeakersFragmentJavaLangObjectNull) {
            // Source id 1 comes from mCallback1 on closeIcon and 2 from mCallback2 on addButton,
            // as attached in executeBindings; any other id does nothing.
            switch(sourceId) {
                case 1: {

                    addSpeakersFragment.showSpeakerDetails();
                    break;
                }
                case 2: {

                    addSpeakersFragment.showAddSpeakers();
                    break;
                }
            }
        }
    }

    @Override
    public void setAddSpeakersFragment(@Nullable com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment AddSpeakersFragment) {
       mAddSpeakersFragment = AddSpeakersFragment;
        // Bit 0x10 lies in all four masks 0x51, 0x52, 0x54 and 0x58, so the next pass re-fetches
        // every LiveData from the new fragment and moves all four slot registrations onto it.
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        // This only asks for a pass; the new fragment reaches the views when executeBindings runs.
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.quavorio.bravonix.BravoNixActivity Activity) {
       // Only stores the activity: no dirty bit is set and no rebind is requested, and
       // executeBindings never reads mActivity.
       mActivity = Activity;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a change that arrives while the
        // views are being updated sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData addSpeakersFragmentDevicesLiveData = null;
        List addSpeakersFragmentDevicesLiveDataE = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> addSpeakersFragmentShowCloseButtonLiveData = null;
        java.lang.Boolean addSpeakersFragmentShowCloseButtonLiveDataE = null;
        androidx.lifecycle.LiveData<BravoNixUiState> addSpeakersFragmentUiLiveData = null;
        BravoNixUiState addSpeakersFragmentUiLiveDataE = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> addSpeakersFragmentSpeakerListVisibleLiveData = null;
        java.lang.Boolean addSpeakersFragmentSpeakerListVisibleLiveDataE = null;
        boolean speakerListHidden = false;
        com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment addSpeakersFragment = mAddSpeakersFragment;

        // 0x5f is the union of the four masks below, 0x51, 0x52, 0x54 and 0x58.
        if ((dirtyFlags & 0x5fL) != 0) {


            // Example: a new fragment sets 0x10, and 0x10 & 0x51 is nonzero, so the list is
            // re-fetched; a change in slot 1 alone sets 0x2, and 0x2 & 0x51 is zero, so this block
            // is skipped.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (addSpeakersFragment != null) {
                        // read addSpeakersFragment.getDevicesLiveData()
                        addSpeakersFragmentDevicesLiveData = addSpeakersFragment.getSnapshots();
                    }
                    // Registration runs even when the LiveData is null, so slot 0 follows the
                    // current fragment, including when there is none; later changes come back
                    // through onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, addSpeakersFragmentDevicesLiveData);


                    if (addSpeakersFragmentDevicesLiveData != null) {
                        // read addSpeakersFragment.getDevicesLiveData().getValue()
                        addSpeakersFragmentDevicesLiveDataE = (List) addSpeakersFragmentDevicesLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (addSpeakersFragment != null) {
                        // read addSpeakersFragment.getShowCloseButtonLiveData()
                        addSpeakersFragmentShowCloseButtonLiveData = addSpeakersFragment.getShowCloseButtonLiveData();
                    }
                    updateLiveDataRegistration(1, addSpeakersFragmentShowCloseButtonLiveData);


                    if (addSpeakersFragmentShowCloseButtonLiveData != null) {
                        // read addSpeakersFragment.getShowCloseButtonLiveData().getValue()
                        addSpeakersFragmentShowCloseButtonLiveDataE = addSpeakersFragmentShowCloseButtonLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (addSpeakersFragment != null) {
                        // read addSpeakersFragment.getUiLiveData()
                        addSpeakersFragmentUiLiveData = addSpeakersFragment.getUiLiveData();
                    }
                    updateLiveDataRegistration(2, addSpeakersFragmentUiLiveData);


                    if (addSpeakersFragmentUiLiveData != null) {
                        // read addSpeakersFragment.getUiLiveData().getValue()
                        addSpeakersFragmentUiLiveDataE = addSpeakersFragmentUiLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (addSpeakersFragment != null) {
                        // read addSpeakersFragment.getSpeakerListVisibleLiveData()
                        addSpeakersFragmentSpeakerListVisibleLiveData = addSpeakersFragment.getHasDevices();
                    }
                    updateLiveDataRegistration(3, addSpeakersFragmentSpeakerListVisibleLiveData);


                    // safeUnbox then turns a null Boolean into false, so with no fragment or no
                    // value yet, speakerListHidden is true while speakerList is given the null
                    // itself.
                    if (addSpeakersFragmentSpeakerListVisibleLiveData != null) {
                        // read addSpeakersFragment.getSpeakerListVisibleLiveData().getValue()
                        addSpeakersFragmentSpeakerListVisibleLiveDataE = addSpeakersFragmentSpeakerListVisibleLiveData.getValue();
                    }

                    // read !addSpeakersFragmentSpeakerListVisibleLiveDataE
                    speakerListHidden = !androidx.databinding.ViewDataBinding.safeUnbox(addSpeakersFragmentSpeakerListVisibleLiveDataE);
            }
        }
        // Example: getHasDevices holds true, so speakerListHidden is false; speakerList gets true,
        // and addButton and subtitleText get false.
        if ((dirtyFlags & 0x58L) != 0) {

            // addButton and subtitleText always get the opposite of the value that speakerList gets.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.addButton, speakerListHidden);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.speakerList, addSpeakersFragmentSpeakerListVisibleLiveDataE);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.subtitleText, speakerListHidden);
        }
        // Listeners are attached only on the 0x40 pass, because they look up the fragment at click
        // time, so a new fragment needs no reattachment.
        if ((dirtyFlags & 0x40L) != 0) {

            this.addButton.setOnClickListener(mCallback2);
            this.closeIcon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.closeIcon, addSpeakersFragmentShowCloseButtonLiveDataE);
        }
        // On a pass with both 0x4 and 0x1 set, such as after a new fragment, this adapter call on
        // speakerList comes before the item-list call below.
        if ((dirtyFlags & 0x54L) != 0) {

            com.quavorio.BindingAdapters.setHorizontalBravoNixAdapter(this.speakerList, addSpeakersFragmentUiLiveDataE);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            com.quavorio.BindingAdapters.setGenericListItems(this.speakerList, addSpeakersFragmentDevicesLiveDataE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addSpeakersFragment.getDevicesLiveData()
        flag 1 (0x2L): addSpeakersFragment.getShowCloseButtonLiveData()
        flag 2 (0x4L): addSpeakersFragment.getUiLiveData()
        flag 3 (0x8L): addSpeakersFragment.getSpeakerListVisibleLiveData()
        flag 4 (0x10L): addSpeakersFragment
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
