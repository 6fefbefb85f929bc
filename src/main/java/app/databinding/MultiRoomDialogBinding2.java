/*
 * Binds the multi-room dialog's views to six LiveData sources obtained from a MultiRoomDialog.
 * setDialog marks the dialog bit and requests a rebind. executeBindings then fetches each LiveData
 * from the dialog again, registers it under its local field id, reads its current value and
 * updates the matching views. Later LiveData changes come back through onFieldChange, which sets
 * only that field's bit, so the next pass refreshes just the views that depend on it. The title
 * click goes through onClick, which reads the dialog field at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.multiroom.MultiRoomDialog;
import com.quavorio.multiroom.MultiroomAdapter;
import com.quavorio.multiroom.MultiroomModel;
import com.quavorio.widget.VolumeSliderView;

import java.util.List;

public class MultiRoomDialogBinding2 extends MultiRoomDialogBinding implements ClickHandler.Listener
{

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Only multiRoomImage is found by id, into slot 6; the other slots hold the root and the views
     * with binding expressions.
     */
    private static final SparseIntArray sViewsWithIds;

    private final VolumeSliderView volumeSlider;
    private final TextView titleView;
    /**
     * Built with id 1; onClick ignores the id and always calls onTitleClick.
     */
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x1 getAdapterData, 0x2 getItemDecorationData, 0x4 getGroupName, 0x8 getVolume, 0x10
     * getGroupCreated, 0x20 getSpeakers, 0x40 dialog, 0x80 full rebind. Starts with every bit set
     * until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.multiRoomImage, 6);
    }

    public MultiRoomDialogBinding2(DataBindingComponent bindingComponent, View root)
    {
        // Seven slots, indexes 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MultiRoomDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Six local fields, numbered 0 to 5, each matching an id used with
        // updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[3]
                , (ImageView) bindings[6]
                , (RecyclerView) bindings[4]
        );
        this.groupContainer.setTag(null);
        this.deviceContainer.setTag(null);
        this.titleText.setTag(null);
        this.volumeSlider = (VolumeSliderView) bindings[2];
        this.volumeSlider.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.deviceList.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Setting only 0x80 is enough for a full pass, because every mask tested in
            // executeBindings includes 0x80.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The casts hold because executeBindings registers each id only with one LiveData type,
        // for example id 1 with the item decoration LiveData.
        switch (localFieldId)
        {
            case 0:
                return onChangeState((LiveData<MultiroomAdapter>) object, fieldId);
            case 1:
                return onChangeAdapter((LiveData<RecyclerView.ItemDecoration>) object, fieldId);
            case 2:
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 3:
                return onChangeVolume((LiveData<Float>) object, fieldId);
            case 4:
                return onChangeMuted((LiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeSpeakers((LiveData<java.util.List<com.quavorio.multiroom.MultiroomModel>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeState(LiveData<MultiroomAdapter> State, int fieldId)
    {
        // Only fieldId 0 sets the bit; any other id returns false and requests no rebind. The five
        // handlers below follow the same rule with their own bits.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAdapter(LiveData<RecyclerView.ItemDecoration> Adapter, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(LiveData<String> Title, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVolume(LiveData<Float> Volume, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMuted(LiveData<Boolean> Muted, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpeakers(LiveData<List<MultiroomModel>> Speakers, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setDialog(MultiRoomDialog dialog)
    {
        // 0x40 is part of every per-field mask, so a new dialog makes the next pass fetch and
        // register all six LiveData sources again.
        this.dialog = dialog;
        synchronized (this)
        {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceView, View view)
    {
        // Read at click time, so a dialog set after the last bind pass is still reached; with a
        // null dialog the click does nothing.
        final MultiRoomDialog dialog = this.dialog;

        if (dialog != null)
        {
            dialog.onTitleClick();
        }
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Captured once so every block in this pass works with the same dialog.
        MultiRoomDialog dialog = this.dialog;

        java.util.List<com.quavorio.multiroom.MultiroomModel> SpeakersGetValue = null;
        com.quavorio.widget.VolumeSliderView.VolumeChangeListener volumeSliderVolumeChangeListenerDialog = null;
        com.quavorio.multiroom.MultiroomAdapter StateGetValue = null;
        java.lang.String TitleGetValue = null;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration AdapterGetValue = null;
        // Keeps 0 when the volume block is skipped; setProgress uses the same 0xc8 mask, so the
        // default never reaches the slider.
        float volumeFloat = 0.0f;
        androidx.lifecycle.LiveData<java.lang.Boolean> valueSwitchCompatTrack = null;
        // 0xff is the union of all bits, so all reads are skipped when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0)
        {
            // The listener depends only on the dialog, so it is fetched on the dialog or
            // full-rebind bit, mask 0xc0.
            if ((dirtyFlags & 0xc0L) != 0)
            {
                if (dialog != null)
                {
                    volumeSliderVolumeChangeListenerDialog = dialog.getVolumeChangeListener();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0)
            {
                androidx.lifecycle.LiveData<com.quavorio.multiroom.MultiroomAdapter> State = null;
                if (dialog != null)
                {
                    State = dialog.getAdapterData();
                }
                // Registering under field 0 sends later changes of this LiveData to onFieldChange
                // as id 0; when there is no dialog, null is passed and the field is left
                // unobserved.
                updateLiveDataRegistration(0, State);

                if (State != null)
                {
                    StateGetValue = State.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0)
            {
                androidx.lifecycle.LiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> Adapter = null;
                if (dialog != null)
                {
                    Adapter = dialog.getItemDecorationData();
                }
                updateLiveDataRegistration(1, Adapter);

                if (Adapter != null)
                {
                    AdapterGetValue = Adapter.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0)
            {
                androidx.lifecycle.LiveData<java.lang.String> Title = null;
                if (dialog != null)
                {
                    Title = dialog.getGroupName();
                }
                updateLiveDataRegistration(2, Title);

                if (Title != null)
                {
                    TitleGetValue = Title.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0)
            {
                androidx.lifecycle.LiveData<java.lang.Float> Volume = null;
                if (dialog != null)
                {
                    Volume = dialog.getVolume();
                }
                updateLiveDataRegistration(3, Volume);

                java.lang.Float volumeFloatValue = null;
                if (Volume != null)
                {
                    volumeFloatValue = Volume.getValue();
                }
                // safeUnbox turns a missing value into 0f, for example before the LiveData has
                // been given a value.
                volumeFloat = ViewDataBinding.safeUnbox(volumeFloatValue);
            }
            if ((dirtyFlags & 0xd0L) != 0)
            {
                androidx.lifecycle.LiveData<java.lang.Boolean> Muted = null;
                if (dialog != null)
                {
                    Muted = dialog.getGroupCreated();
                }
                updateLiveDataRegistration(4, Muted);

                if (Muted != null)
                {
                    java.lang.Boolean MutedGetValue = Muted.getValue();
                    // The LiveData object itself, not its Boolean value, is passed on to
                    // bindGroupCreatedVisibility; it stays null when there is no dialog or
                    // getGroupCreated returns null.
                    valueSwitchCompatTrack = Muted;
                }
            }
            if ((dirtyFlags & 0xe0L) != 0)
            {
                androidx.lifecycle.LiveData<java.util.List<com.quavorio.multiroom.MultiroomModel>> Speakers = null;
                if (dialog != null)
                {
                    Speakers = dialog.getSpeakers();
                }
                updateLiveDataRegistration(5, Speakers);

                if (Speakers != null)
                {
                    SpeakersGetValue = Speakers.getValue();
                }
            }
        }
        // View updates run after all reads, and each uses the same mask as the read that produced
        // its value.
        if ((dirtyFlags & 0xd0L) != 0)
        {
            BindingAdapters.bindGroupCreatedVisibility(this.deviceContainer, valueSwitchCompatTrack);
        }
        if ((dirtyFlags & 0xc4L) != 0)
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, TitleGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0)
        {
            // The float is truncated toward zero: 37.8f becomes progress 37.
            this.volumeSlider.setProgress((int) volumeFloat);
        }
        if ((dirtyFlags & 0xc0L) != 0)
        {

            BindingAdapters.setVolumeChangeListener(this.volumeSlider, volumeSliderVolumeChangeListenerDialog);
        }
        // The listener object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x80L) != 0)
        {
            this.titleView.setOnClickListener(clickListener);
        }
        // On a full rebind or a new dialog, deviceList gets its decoration, then its adapter, then
        // its items, in that order.
        if ((dirtyFlags & 0xc2L) != 0)
        {
            BindingAdapters.replaceItemDecoration(this.deviceList, AdapterGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0)
        {
            BindingAdapters.setAdapterIfPresent(this.deviceList, StateGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0)
        {
            BindingAdapters.setGenericListItems(this.deviceList, SpeakersGetValue);
        }
    }

}
