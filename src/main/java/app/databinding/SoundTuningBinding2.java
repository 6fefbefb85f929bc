/*
 * Binds the sound tuning layout to LiveData exposed by SoundTuningActivity, keeping visibility,
 * texts, speaker images and two click listeners in step with it. Changes arrive through
 * onFieldChange, setActivity or invalidateAll, each of which records a bit in dirtyFlags under the
 * object lock and requests a rebind. executeBindings then takes and clears those bits, re-reads
 * and re-registers only the LiveData whose masks are dirty, and calls only the view setters whose
 * masks are dirty. Bits 0x1 to 0x40 stand for local fields 0 to 6, 0x80 for the activity and 0x200
 * for a full rebind.
 */
package app.databinding;

import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.multichannel.SoundTuningActivity;

import java.util.List;

/**
 * Implementing ClickHandler.Listener lets the two ClickHandler instances send clicks back into
 * onClick with their source ids 1 and 2.
 */
public class SoundTuningBinding2 extends SoundTuningBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Views found by resource id rather than by binding tag: soundTuningTitle goes to slot 9 of
     * the ten-slot array that mapBindings fills, and that slot is passed to the superclass as its
     * TextView.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.soundTuningTitle, 9);
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with
     * 0x200 before any binding runs.
     */
    private long dirtyFlags = -1;

    @Nullable
    private final View.OnClickListener secondClickListener;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    private final ImageView closeButton;

    @NonNull
    private final MultiChannelSpeakerView speakerView;

    @NonNull
    private final LinearLayout panel;

    @NonNull
    private final TextView titleText2;

    @NonNull
    private final ImageView arrowIcon;

    @NonNull
    private final TextView subtitleText;

    @Nullable
    private final View.OnClickListener firstClickListener;

    public SoundTuningBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent,
                view,
                ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds));
    }

    private SoundTuningBinding2(DataBindingComponent bindingComponent,
                                View view,
                                Object[] bindings) {
        // The seven local fields match LiveData ids 0 to 6 used in onFieldChange and
        // executeBindings. Slots 3 and 4 become the superclass fields icon and container.
        super(bindingComponent, view, 7,
                (ImageView) bindings[3],
                (LinearLayout) bindings[4],
                (TextView) bindings[9]);

        // Clearing the tags removes the markers that mapBindings used to find each view, so none
        // of the bound views keeps a leftover binding tag.
        this.icon.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.speakerView = (com.quavorio.hkone.MultiChannelSpeakerView) bindings[2];
        this.speakerView.setTag(null);
        this.panel = (LinearLayout) bindings[5];
        this.panel.setTag(null);

        this.titleText2 = (TextView) bindings[6];
        this.titleText2.setTag(null);
        this.arrowIcon = (ImageView) bindings[7];
        this.arrowIcon.setTag(null);
        this.subtitleText = (TextView) bindings[8];
        this.subtitleText.setTag(null);
        setRootTag(view);
        // These source ids must match the cases in onClick: 1 closes the activity and 2 handles
        // back.
        this.secondClickListener = new ClickHandler(this, 2);
        this.firstClickListener = new ClickHandler(this, 1);

        // Called last, so the first executeBindings sees bit 0x200. That is the only bit that
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit, including a full-rebind request, means a bind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. This is enough because 0x200 is part of every mask that
            // executeBindings checks, so every view is bound again.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler sets bit 1 << localFieldId; for example, id 5 sets 0x20. It returns true
        // only when fieldId is 0, meaning the LiveData value itself changed, and an unknown id
        // returns false so nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeConnected((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeSwitchOn((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeTitle((LiveData<java.lang.CharSequence>) object, fieldId);
            case 3 :
                return onChangeSubtitle((LiveData<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeExpanded((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeSpeakers((LiveData<List<Pair<String, String>>>) object, fieldId);
            case 6 :
                return onChangeMuted((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(LiveData<java.lang.CharSequence> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpeakers(LiveData<List<Pair<String, String>>> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeConnected(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExpanded(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMuted(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSwitchOn(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(LiveData<java.lang.CharSequence> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                SoundTuningActivity activity = this.activity;
                if (activity != null) {
                    activity.closeActivity();
                }
                break;
            }
            case 2: {
                SoundTuningActivity activity = this.activity;
                if (activity != null) {
                    activity.handleBackPressed();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(@Nullable SoundTuningActivity activity) {
        // Bit 0x80 is in every per-field mask, so the next bind re-reads all seven LiveData from
        // the new activity and moves the observers onto them. A null activity leaves every value
        // null and every observer unregistered.
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SoundTuningActivity activity = this.activity;
        LiveData<Boolean> tuningDone = null;
        int closeButtonVisibility;
        Boolean switchOnValue;
        java.lang.CharSequence titleValue;
        int subtitleVisibility;
        List<Pair<String, String>> speakersValue;
        boolean speakerViewShown;
        int iconVisibility;
        int speakerViewVisibility;
        java.lang.CharSequence subtitleValue;
        boolean speakerViewHidden;
        Boolean tuningDoneValue;
        boolean tuningDoneUnboxed;

        // 0x2ff covers bits 0x1 to 0x80 plus 0x200. When none are set, every value stays at its
        // default, and the setters below are skipped because they are guarded by the same bits.
        if ((dirtyFlags & 0x2ffL) != 0) {
            long closeButtonFlags = dirtyFlags & 0x281L;
            if (closeButtonFlags != 0) {
                // read activity.getCloseButtonVisible()
                LiveData<Boolean> closeButtonVisible = (activity != null) ? activity.getLoading() : null;
                // Registering under id 0 means a later change to this LiveData comes back as
                // localFieldId 0 and sets bit 0x1.
                updateLiveDataRegistration(0, closeButtonVisible);
                boolean closeButtonShown = ViewDataBinding.safeUnbox(closeButtonVisible != null ? closeButtonVisible.getValue() : null);
                if (closeButtonFlags != 0) {
                    dirtyFlags |= closeButtonShown ? 0x80000L : 0x40000L;
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. safeUnbox turns a null value into
                // false, so the close button is invisible until the LiveData holds true.
                closeButtonVisibility = closeButtonShown ? 0 : 4;
            } else {
                closeButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x282L) != 0) {
                // read activity.getBottomBarVisible()
                LiveData<Boolean> switchOn = (activity != null) ? activity.getEnabled() : null;
                updateLiveDataRegistration(1, switchOn);
                switchOnValue = (switchOn != null) ? switchOn.getValue() : null;
            } else {
                switchOnValue = null;
            }
            if ((dirtyFlags & 0x284L) != 0) {
                // read activity.getBottomBarMessage()
                LiveData<java.lang.CharSequence> subtitle = (activity != null) ? activity.getMessage() : null;
                updateLiveDataRegistration(2, subtitle);
                subtitleValue = (subtitle != null) ? subtitle.getValue() : null;
            } else {
                subtitleValue = null;
            }
            if ((dirtyFlags & 0x288L) != 0) {
                // read activity.getPageTitle()
                LiveData<java.lang.CharSequence> title = (activity != null) ? activity.getTitle() : null;
                updateLiveDataRegistration(3, title);
                titleValue = (title != null) ? title.getValue() : null;
            } else {
                titleValue = null;
            }
            // Bit 0x10 is set when local field 4 (getDone) changes, and together with 0x80 and
            // 0x200 it forms this mask.
            long tuningDoneFlags = dirtyFlags & 0x290L;
            if (tuningDoneFlags != 0) {
                // read activity.isSoundTuningDone()
                tuningDone = (activity != null) ? activity.getDone() : null;
                updateLiveDataRegistration(4, tuningDone);
                tuningDoneValue = (tuningDone != null) ? tuningDone.getValue() : null;
                tuningDoneUnboxed = ViewDataBinding.safeUnbox(tuningDoneValue);
                if (tuningDoneFlags != 0) {
                    dirtyFlags |= tuningDoneUnboxed ? 0x800L : 0x400L;
                }
                // The subtitle is invisible once the LiveData from getDone holds true, and it is
                // visible while that value is false or null.
                subtitleVisibility = tuningDoneUnboxed ? 4 : 0;
            } else {
                tuningDone = null;
                tuningDoneValue = null;
                subtitleVisibility = 0;
                tuningDoneUnboxed = false;
            }
            if ((dirtyFlags & 0x2a0L) != 0) {
                // read activity.getSpeakers()
                LiveData<List<Pair<String, String>>> speakers = (activity != null) ? activity.getPairs() : null;
                updateLiveDataRegistration(5, speakers);
                speakersValue = (speakers != null) ? speakers.getValue() : null;
            } else {
                speakersValue = null;
            }
            // The mask includes the getDone bit 0x10 as well as the getProgress bit 0x40, because
            // the container and title visibility below depend on both values.
            long speakerViewFlags = dirtyFlags & 0x2d0L;
            if (speakerViewFlags != 0) {
                // read activity.getSpeakerViewVisible()
                LiveData<Boolean> speakerViewVisible = (activity != null) ? activity.getProgress() : null;
                updateLiveDataRegistration(6, speakerViewVisible);
                speakerViewShown = ViewDataBinding.safeUnbox(speakerViewVisible != null ? speakerViewVisible.getValue() : null);
                if (speakerViewFlags != 0) {
                    dirtyFlags |= speakerViewShown ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x2c0L) != 0) {
                    dirtyFlags |= speakerViewShown ? 0x220000L : 0x110000L;
                }
                if ((dirtyFlags & 0x2c0L) != 0) {
                    // The icon and the speaker view swap visibility: exactly one of them is
                    // invisible at a time.
                    iconVisibility = speakerViewShown ? 4 : 0;
                    speakerViewVisibility = speakerViewShown ? 0 : 4;
                } else {
                    iconVisibility = 0;
                    speakerViewVisibility = 0;
                }
                speakerViewHidden = !speakerViewShown;
                if ((dirtyFlags & 0x2d0L) != 0) {
                    // Bit 0x1000 is set only when the speaker view is shown, and the block below
                    // tests it together with 0x8000, which is also set on that branch.
                    dirtyFlags |= !speakerViewShown ? 0x2000L : 0x1000L;
                }
            } else {
                iconVisibility = 0;
                speakerViewShown = false;
                speakerViewVisibility = 0;
                speakerViewHidden = false;
            }
        } else {
            titleValue = null;
            switchOnValue = null;
            subtitleValue = null;
            speakersValue = null;
            tuningDoneValue = null;
            speakerViewHidden = false;
            closeButtonVisibility = 0;
            subtitleVisibility = 0;
            iconVisibility = 0;
            speakerViewShown = false;
            speakerViewVisibility = 0;
            tuningDoneUnboxed = false;
        }
        // the container is shown only while the speaker view is shown and tuning is not done
        boolean containerShown;
        // Runs only when the speaker view is shown. getDone is read again here because its own
        // block is skipped when only 0x40 is dirty. Example: progress turns true, so dirtyFlags is
        // 0x40; shown sets 0x8000 and 0x1000, done reads false, and containerShown becomes true.
        if ((dirtyFlags & 0x9000L) != 0) {
            LiveData<Boolean> tuningDoneData = (activity != null) ? activity.getDone() : tuningDone;
            updateLiveDataRegistration(4, tuningDoneData);
            if (tuningDoneData != null) {
                tuningDoneValue = tuningDoneData.getValue();
            }
            tuningDoneUnboxed = ViewDataBinding.safeUnbox(tuningDoneValue);
            if ((dirtyFlags & 0x290L) != 0) {
                dirtyFlags |= tuningDoneUnboxed ? 0x800L : 0x400L;
            }
            containerShown = ((dirtyFlags & 0x8000L) != 0) ? !tuningDoneUnboxed : false;
        } else {
            containerShown = false;
        }
        // Continuing the example: the speaker view is shown and done is false, so titleVisibility
        // is 4 and containerVisibility is 0. If done were true, the title would be visible and the
        // container invisible.
        long visibilityFlags = dirtyFlags & 0x2d0L;
        int titleVisibility;
        int containerVisibility;
        if (visibilityFlags != 0) {
            // the title is shown while the speaker view is hidden or tuning is done
            if (speakerViewHidden) {
                tuningDoneUnboxed = true;
            }
            if (!speakerViewShown) {
                containerShown = false;
            }
            if (visibilityFlags != 0) {
                dirtyFlags |= tuningDoneUnboxed ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0x2d0L) != 0) {
                dirtyFlags |= containerShown ? 0x2000000L : 0x1000000L;
            }
            titleVisibility = tuningDoneUnboxed ? 0 : 4;
            containerVisibility = containerShown ? 0 : 4;
        } else {
            containerVisibility = 0;
            titleVisibility = 0;
        }
        // Each setter is guarded by the same mask that produced its value, so a default of 0
        // computed in a skipped branch never reaches a view.
        if ((dirtyFlags & 0x2c0L) != 0) {

            this.icon.setVisibility(iconVisibility);
            this.speakerView.setVisibility(speakerViewVisibility);
        }
        if ((dirtyFlags & 0x2d0L) != 0) {

            this.container.setVisibility(containerVisibility);
            this.titleText2.setVisibility(titleVisibility);
        }
        // Listeners are attached only on a full rebind: once from the constructor and again on any
        // later invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {

            this.closeButton.setOnClickListener(this.firstClickListener);
            this.subtitleText.setOnClickListener(this.secondClickListener);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.closeButton.setVisibility(closeButtonVisibility);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            // The speaker list may be null, for example when there is no activity or no value yet,
            // and it is passed to the adapter as is.
            com.quavorio.BindingAdapters.setDeviceImagesFromPairs(this.speakerView, speakersValue);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            // The raw Boolean, possibly null, goes to the adapter, which decides the panel's
            // visibility.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.panel, switchOnValue);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText2, titleValue);
        }
        // The getDone value drives both the arrow icon's animation adapter and the subtitle's
        // visibility, so the two always change together.
        if ((dirtyFlags & 0x290L) != 0) {

            com.quavorio.BindingAdapters.setSpinnerAnimation(this.arrowIcon, tuningDoneValue);
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            // The subtitle text is the value of the LiveData registered under id 2, which is set
            // again whenever bit 0x4, 0x80 or 0x200 is dirty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
        }
    }

}
