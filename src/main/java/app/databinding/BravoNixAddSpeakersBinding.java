/*
 * Binds one BravonixOffView to a speaker, to two LiveData lists from the fragment, and to a click
 * that reports the speaker back to the fragment. Setters and LiveData callbacks OR bits into
 * dirtyFlags. Whenever any relevant bit is set, executeBindings reads both lists again and passes
 * them with the speaker to a single adapter call. Bits 1 and 2 are observed slots 0 and 1, bit 4
 * is the fragment, 32 is the speaker and 64 is a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.hkone.BravonixOffView;

import java.util.List;

public class BravoNixAddSpeakersBinding extends BravoNixAddSpeakersFragmentBinding implements ClickHandler.ClickListener {
    /**
     * There are no included layouts and no id-only views, so mapBindings finds just the root at
     * slot 0 and the bound view at slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public BravoNixAddSpeakersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private BravoNixAddSpeakersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (BravonixOffView) bindings[1]);
        this.offView.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Slot 1 holds the LiveData from getDeviceList, and a change to it sets bit 2.
     */
    private boolean onSelectionChanged(LiveData observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds the LiveData from getOnGoings, and a change to it sets bit 1.
     */
    private boolean onSpeakersChanged(LiveData observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 64 is part of mask 103, so a full refresh both attaches the click listener and rebinds
     * the view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onSpeakersChanged((LiveData) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onSelectionChanged((LiveData) object, fieldId);
    }

    @Override
    public void setActivity(BravoNixActivity Activity) {
        this.activity = Activity;
    }

    /**
     * Bit 32 is in mask 103, so a new speaker also reads both LiveData values again before the
     * view is rebound.
     */
    @Override
    public void setSpeaker(BaseDevice speaker) {
        this.speaker = speaker;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * The speaker is read at click time and passed on even when null. Without a fragment the click
     * does nothing.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        BravoNixAddSpeakersFragment fragment1 = this.fragment;
        BaseDevice speaker1 = this.speaker;
        if (fragment1 != null) {
            fragment1.onDeviceItemClick(speaker1);
        }
    }

    /**
     * Bit 4 fetches both LiveData from the new fragment and moves both registrations to them.
     */
    @Override
    public void setFragment(BravoNixAddSpeakersFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * 103 = 64 + 32 + 4 + 2 + 1, so any of these changes reads both lists together rather than one
     * slot at a time.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BravoNixAddSpeakersFragment fragment1 = this.fragment;
        BaseDevice speaker1 = this.speaker;

        List onGoings = null;
        LiveData speakersLive = null;
        List selections = null;

        if ((dirtyFlags2 & 103) != 0) {
            LiveData onGoingsLive = null;
            if (fragment1 != null) {
                onGoingsLive = fragment1.getOnGoings();
                speakersLive = fragment1.getDeviceList();
            }

            // With no fragment, both slots are registered with null, which drops the earlier
            // observers, and the view receives null lists.
            updateLiveDataRegistration(0, onGoingsLive);
            updateLiveDataRegistration(1, speakersLive);

            if (onGoingsLive != null) {
                onGoings = (List) onGoingsLive.getValue();
            }
            if (speakersLive != null) {
                selections = (List) speakersLive.getValue();
            }

        }
        // The listener needs attaching only once, on the full refresh started by the constructor.
        if ((dirtyFlags2 & 64) != 0) {
            this.offView.setOnClickListener(this.clickListener);
        }

        if ((dirtyFlags2 & 103) != 0) {
            BindingAdapters.bindBravonixOffView(this.offView, speaker1, onGoings, selections);
        }
    }

}
