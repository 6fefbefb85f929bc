/*
 * Binds the moment layout to a MomentViewModel. Two Boolean LiveData values from the view model
 * drive the title text, the image's visibility and the enabled state of three views, and a click
 * on the image calls startSpotifyAuth on the view model. Setters and LiveData changes set bits in
 * dirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * object lock and refreshes only the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;

import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;

public class MomentBinding5 extends MomentBinding3 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have no binding expression are located by resource id: the two ids go into slots
     * 4 and 5 of the array built by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.moment_options_layout, 4);
        sViewsWithIds.put(ResourceIds.moment_barrier, 5);
    }
    private final View.OnClickListener mCallback1;
    private final ConstraintLayout rootLayout;

    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;


    public MomentBinding5(DataBindingComponent bindingComponent, View root) {
        // Six slots are mapped: slot 0 holds the root ConstraintLayout, and slots 1 to 5 hold the
        // views passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MomentBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves two local fields for LiveData observation, matching ids 0 and 1 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
                , (Barrier) bindings[5]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );

        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);

        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which replaces the -1 start value. Every mask tested
                // in executeBindings includes 0x20, so the next pass refreshes all views.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the connected LiveData, which sets bit 0x1, and field 1 is the
        // pending-flag LiveData, which sets bit 0x2. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSpotifyTapLiveData((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangePendingFlagLiveData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSpotifyTapLiveData(LiveData<Boolean> SpotifyTapLiveData, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Returning true signals that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangePendingFlagLiveData(LiveData<Boolean> PendingFlagLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(MomentActivity aActivity) {
        this.mActivity = aActivity;
        synchronized(this) {
            // No mask in executeBindings includes 0x8, so the new activity takes effect only when
            // onClick next reads the field.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setMoment(EnumMoment aMoment) {
        // Stores the value without setting any bit, so no rebind follows.
        this.mMoment = aMoment;
    }
    @Override
    public void setViewModel(MomentViewModel aViewModel) {
        this.viewModel = aViewModel;
        synchronized(this) {
            // Bit 0x10 is in every data mask, so a new view model makes the next pass re-read and
            // re-register both LiveData sources.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        MomentActivity mActivity = this.mActivity;
        MomentViewModel mViewModel = this.viewModel;

        if (mViewModel != null) {
            mViewModel.startSpotifyAuth(mActivity);
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change that arrives during this pass
        // sets new bits for the following pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MomentViewModel mViewModel = this.viewModel;
        boolean spotifyTapNotConnected = false;
        String titleValue = null;
        boolean mViewModelPendingFlagLiveDataGetValue = false;

        if ((dirtyFlags & 0x33L) != 0) {
            // Bits 0x1, 0x10 and 0x20 mean the connected value changed, the view model changed, or
            // everything was invalidated.
            long connectedDirtyFlags = dirtyFlags & 0x31L;
            if (connectedDirtyFlags != 0) {
                LiveData<Boolean> spotifyTapConnectedLiveData = null;
                if (mViewModel != null) {
                    // read mViewModel.spotifyTapConnectedLiveData
                    spotifyTapConnectedLiveData = mViewModel.getSpotifyTapConnectedLiveData();
                }
                // Registering under slot 0 replaces whatever LiveData that slot observed before.
                // Passing null clears the slot.
                updateLiveDataRegistration(0, spotifyTapConnectedLiveData);

                // safeUnbox turns a null LiveData or a null value into false. So with no view
                // model, the title gets the moment_disconnected string and the image's visibility
                // adapter is given true.
                boolean spotifyTapConnected = safeUnbox(spotifyTapConnectedLiveData != null ? spotifyTapConnectedLiveData.getValue() : null);
                if (connectedDirtyFlags != 0) {
                    if (spotifyTapConnected) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                titleValue = titleText.getResources().getString(spotifyTapConnected ? ResourceIds3.moment_connected : ResourceIds3.moment_disconnected);
                spotifyTapNotConnected = !spotifyTapConnected;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<Boolean> pendingFlagLiveData = null;
                if (mViewModel != null) {
                    // read mViewModel.pendingFlagLiveData
                    pendingFlagLiveData = mViewModel.getPendingFlagLiveData();
                }
                updateLiveDataRegistration(1, pendingFlagLiveData);

                // A missing pending-flag value becomes false, and false disables the three views
                // below.
                mViewModelPendingFlagLiveDataGetValue = safeUnbox(pendingFlagLiveData != null ? pendingFlagLiveData.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(imageView, spotifyTapNotConnected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, titleValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.imageView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.imageView.setEnabled(mViewModelPendingFlagLiveDataGetValue);
            this.titleText.setEnabled(mViewModelPendingFlagLiveDataGetValue);
            this.subtitleText.setEnabled(mViewModelPendingFlagLiveDataGetValue);
        }
    }
}
