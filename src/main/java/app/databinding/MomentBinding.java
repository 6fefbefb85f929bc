/*
 * Drives a playback-controls layout from the two LiveData<Boolean> values of a MomentPlayerDialog.
 * Setting the view model, or a new emission from either LiveData, sets a dirty bit and schedules
 * executeBindings, which re-reads only the values whose bits are set. The visible value sets
 * alpha, enabled, checked and clickable on several views, and the playing value picks the Play or
 * Pause label. Each read re-registers the observer for slot 0 or 1, and onFieldChange turns later
 * emissions into bits 0x1 and 0x2. Clicks on three views return through _internalCallbackOnClick
 * to the current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.quavorio.moment.MomentPlayerDialog;

import app.R;
import app.callback.ClickHandler;

public class MomentBinding extends PlaybackControlsBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The root LinearLayout from slot 0, held only so its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Source ids: Play 1 calls onStopClick, Prev 2 calls onPlayToggle and Next 3 calls close.
     * executeBindings attaches Play to rightIcon, Prev to playToggle and Next to durationText.
     */
    private final View.OnClickListener mClickHandlerPlay;

    private final View.OnClickListener mClickHandlerNext;

    private final View.OnClickListener mClickHandlerPrev;

    static {
        // Slots 6 to 12 are views found by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.moment_header_layout, 6);
        sViewsWithIds.put(R.id.moment_header_text, 7);
        sViewsWithIds.put(R.id.moment_content_layout, 8);
        sViewsWithIds.put(R.id.moment_option_layout, 9);
        sViewsWithIds.put(R.id.moment_option_label, 10);
        sViewsWithIds.put(R.id.moment_option_value, 11);
        sViewsWithIds.put(R.id.moment_footer_layout, 12);
    }

    public MomentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots; slot 0 is the root LinearLayout and the constructor casts the
        // rest to their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MomentBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 is the number of LiveData slots, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2, (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[8]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[12]
            , (SeekBar) bindings[4]
            , (ToggleButton) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            );
        this.coverImage.setTag(null);
        this.rightIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.playToggle.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // listeners
        mClickHandlerPlay = new ClickHandler(this, 1);
        mClickHandlerNext = new ClickHandler(this, 3);
        mClickHandlerPrev = new ClickHandler(this, 2);
        // Runs the first full pass, which attaches all listeners and reads both LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so 0x8 marks a full rebind and overwrites the
                // all-ones initial value of mDirtyFlags.
                mDirtyFlags = 0x8L;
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
    public void setViewModel(@Nullable MomentPlayerDialog ViewModel) {
        // Bit 0x4 makes the next pass recompute both value groups, which swaps the old model's
        // LiveData registrations for the new one's.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: slot 0 is only ever
        // registered with getVisible and slot 1 with getPlaying, which is what the casts rely on.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisibleLive(((LiveData<Boolean>) object), fieldId);
            case 1 :
                return onChangeViewModelPlayingLive(((LiveData<Boolean>) object), fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelVisibleLive(LiveData<Boolean> ViewModelVisibleLive, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the binding is now dirty, so it schedules a
            // rebind.
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPlayingLive(LiveData<Boolean> ViewModelPlayingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other field id leaves the bindings untouched.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means an emission during the pass sets fresh
            // bits for the next pass.
            mDirtyFlags = 0;
        }
        MomentPlayerDialog viewModel = this.viewModel;
        boolean visibleValue = false;
        String stateLabel = null;
        float visibleAlpha = 0.0f;

        // Bit key: 0x1 means visible emitted, 0x2 means playing emitted, 0x4 means the view model
        // was set and 0x8 means a full invalidation; 0xf matches any of them.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8, so a playing emission alone skips this block. For example, a
            // visible emission sets 0x1, and 0x1 & 0xd = 0x1 runs only this block and its view
            // updates.
            if ((dirtyFlags & 0xdL) != 0) {
                    LiveData<Boolean> viewModelVisibleLive = null;
                    if (viewModel != null) {
                        viewModelVisibleLive = viewModel.getVisible();
                    }
                    // Re-registers slot 0 on the current LiveData, replacing any earlier one; a
                    // null view model leaves slot 0 unobserved.
                    updateLiveDataRegistration(0, viewModelVisibleLive);

                    // safeUnbox turns null into false, so a missing view model or an unset value
                    // counts as not visible, which gives alpha 0.5.
                    visibleValue = ViewDataBinding.safeUnbox(viewModelVisibleLive != null ? viewModelVisibleLive.getValue() : null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(visibleValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // full opacity when visible, half otherwise
                    visibleAlpha = ((visibleValue) ? (1.0f) : (0.5f));
            }
            // 0xe is 0x2|0x4|0x8, covering a playing emission, a new view model or a full
            // invalidation.
            if ((dirtyFlags & 0xeL) != 0) {
                    LiveData<Boolean> viewModelPlayingLive = null;
                    if (viewModel != null) {
                        viewModelPlayingLive = viewModel.getPlaying();
                    }
                    updateLiveDataRegistration(1, viewModelPlayingLive);

                    // A null LiveData or an unset value also unboxes to false here, which selects
                    // the Play label.
                    boolean playingValue = ViewDataBinding.safeUnbox(viewModelPlayingLive != null ? viewModelPlayingLive.getValue() : null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(playingValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // For example, playing true gives R.string.pause and false gives
                    // R.string.play; both strings come from durationText's resources.
                    stateLabel = ((playingValue) ? (this.durationText.getResources().getString(R.string.pause)) : (this.durationText.getResources().getString(R.string.play)));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // View.setAlpha exists from API level 11, so older builds skip only the alpha changes.
            if (getBuildSdkInt() >= 11) {
                this.coverImage.setAlpha(visibleAlpha);
                this.progressBar.setAlpha(visibleAlpha);
                this.durationText.setAlpha(visibleAlpha);
            }
            // Enabled, checked and clickable all follow the visible value, not the playing value.
            this.progressBar.setEnabled(visibleValue);

            CompoundButtonBindingAdapter.setChecked(this.playToggle, visibleValue);

            // setOnClick sets the listener and makes durationText clickable only while visible is
            // true.
            ViewBindingAdapter.setOnClick(this.durationText, mClickHandlerNext, visibleValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // These two listeners never change, so they are attached only on a full invalidation.
            this.rightIcon.setOnClickListener(mClickHandlerPlay);
            this.playToggle.setOnClickListener(mClickHandlerPrev);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Runs after the visible block, so durationText gets its alpha and its label in the
            // same pass.
            TextViewBindingAdapter.setText(this.durationText, stateLabel);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // The field is read once into a local so the null check and the call see the same
                // model; with no model set, the click does nothing.
                MomentPlayerDialog viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onStopClick();
                }
                break;
            }
            case 2: {
                MomentPlayerDialog viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onPlayToggle();
                }
                break;
            }
            case 3: {
                MomentPlayerDialog viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.close();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
