/*
 * Drives the radio station list screen from a RadioStationListActivity. It observes three activity
 * LiveData values (an adapter, a page style and the station list), sets four views' visibility
 * from the page style, feeds the adapter and items to the RecyclerView, and routes two clicks back
 * to the activity. Dirty bits are 0x1 adapter, 0x2 page style, 0x4 station list, 0x8 activity and
 * 0x10 full rebind. setActivity and LiveData callbacks set bits and request a rebind;
 * executeBindings then recomputes only the parts whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.model.ScanStationListBean;
import app.callback.ClickHandler;
import com.quavorio.BaseMultiAdapter;
import com.quavorio.BindingAdapters;
import com.quavorio.radio.RadioStationListActivity;

import java.util.List;

public class RadioStationBinding extends RadioStationListBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id lookups fill slots 6 to 8. Slots 0 to 5 come from binding tags and are cleared in the
        // constructor.
        sViewsWithIds.put(ResourceIds.station_header_layout, 6);
        sViewsWithIds.put(ResourceIds.station_header_title, 7);
        sViewsWithIds.put(ResourceIds.station_scan_progress, 8);
    }

    private final ImageView iconView;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListenerMain;
    private final View.OnClickListener clickListenerSecond;
    private long mDirtyFlags;

    public RadioStationBinding(final DataBindingComponent bindingComponent, final View root) {
        // 9 is the bindings array size, covering indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, RadioStationBinding.sIncludes, RadioStationBinding.sViewsWithIds));
    }

    private RadioStationBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 3 provides the slots that updateLiveDataRegistration uses: adapter 0,
        // page style 1 and station list 2.
        super(bindingComponent, root, 3, (ImageView) bindings[2], (ConstraintLayout) bindings[6], (ProgressBar) bindings[8], (RecyclerView) bindings[5], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[7]);
        // All bits are set while constructing; invalidateAll below replaces this with 0x10.
        this.mDirtyFlags = -1L;
        this.stationIcon.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag((Object) null);
        this.stationList.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        setRootTag(root);
        // Source id 2 opens the station dialog and is attached to stationIcon. Source id 1 exits
        // the screen and is attached to iconView. Both are attached in executeBindings.
        this.clickListenerMain = new ClickHandler(this, 2);
        this.clickListenerSecond = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Called through onFieldChange when the adapter LiveData in slot 0 changes. Only fieldId 0
     * counts as a change, and returning true makes the binding schedule a rebind.
     */
    private boolean onChangeAdapterData(final LiveData adapterLiveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 1, marking bit 0x2 so only the visibility values are recomputed.
     */
    private boolean onChangePageStyle(final LiveData<RadioStationListActivity.EnumPageStyle> pageStyleLiveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 2, marking bit 0x4 so only the item list is pushed again.
     */
    private boolean onChangeStationList(final LiveData<List<ScanStationListBean>> stationListLiveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask in executeBindings, so a full pass re-reads all three
            // LiveData values and attaches the click listeners.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field ids are the slots given to updateLiveDataRegistration; any other id reports
        // no change.
        switch (localFieldId) {
            default:
                return false;
            case 0:
                return this.onChangeAdapterData((LiveData) object, fieldId);
            case 1:
                return this.onChangePageStyle((LiveData<RadioStationListActivity.EnumPageStyle>) object, fieldId);
            case 2:
                return this.onChangeStationList((LiveData<List<ScanStationListBean>>) object, fieldId);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        RadioStationListActivity activity = null;
        dispatch:
        {
            // A null activity makes either click do nothing, and any other source id is ignored.
            switch (sourceId) {
                case 1:
                    activity = this.activity;
                    if (activity != null) {
                        activity.exitScreen();
                        break;
                    }
                    break dispatch;
                case 2:
                    activity = this.activity;
                    if (activity != null) {
                        activity.showStationDialog();
                    }
                    break;
            }
        }
    }

    @Override
    public void setActivity(final RadioStationListActivity activity) {
        // onClick reads this field at click time, so a new activity needs no listener
        // re-attachment. Bit 0x8 lies in all three data masks, so every LiveData is fetched again
        // from the new activity.
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        // Announces property id 1 to observers of this binding.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are copied and reset under the lock, so a change that arrives during this pass
            // triggers another one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final RadioStationListActivity activity = this.activity;
        // Defaults for values this pass may not compute. Each value is written to views only under
        // the same mask that computes it.
        BaseMultiAdapter _adapter_value = null;
        boolean VISIBLE_IF_TRUE_TitleText = false;
        boolean VISIBLE_IF_TRUE_SubtitleText = false;
        boolean VISIBLE_IF_TRUE_StationIcon = false;
        List<ScanStationListBean> _stationList_value = null;
        boolean VISIBLE_IF_TRUE_StationList = false;
        // 0x1F covers every bit, so an empty flag set skips all LiveData work.
        if ((0x1FL & dirtyFlags) != 0x0L) {
            // 0x19 means an adapter change, an activity change or a full rebind.
            if ((dirtyFlags & 0x19L) != 0x0L) {
                LiveData _adapter_liveData = null;
                if (activity != null) {
                    _adapter_liveData = activity.getAdapterLiveData();
                }
                // Registering null, as happens with no activity, removes the observer previously
                // held in slot 0.
                this.updateLiveDataRegistration(0, _adapter_liveData);
                if (_adapter_liveData != null) {
                    _adapter_value = (BaseMultiAdapter) _adapter_liveData.getValue();
                }
            }
            // 0x1A means a page style change, an activity change or a full rebind.
            if ((dirtyFlags & 0x1AL) != 0x0L) {
                LiveData<RadioStationListActivity.EnumPageStyle> _pageStyle_liveData = null;
                if (activity != null) {
                    _pageStyle_liveData = activity.getPageStyleLiveData();
                }
                this.updateLiveDataRegistration(1, _pageStyle_liveData);
                // A missing LiveData or a null value leaves the style null, which matches no
                // constant. The station icon then gets true and the other three views get false.
                final RadioStationListActivity.EnumPageStyle _pageStyle_value = (_pageStyle_liveData != null) ? _pageStyle_liveData.getValue() : null;
                final boolean _pageStyle_Empty = RadioStationListActivity.EnumPageStyle.Empty == _pageStyle_value;
                final boolean _pageStyle_NotEmpty = RadioStationListActivity.EnumPageStyle.NotEmpty == _pageStyle_value;
                // Worked cases: Scanning gives icon false, subtitle true, list false and title
                // false. NotEmpty gives icon true and list true. Empty gives icon true and title
                // true.
                VISIBLE_IF_TRUE_StationIcon = (RadioStationListActivity.EnumPageStyle.Scanning != _pageStyle_value);
                VISIBLE_IF_TRUE_SubtitleText = (RadioStationListActivity.EnumPageStyle.Scanning == _pageStyle_value);
                VISIBLE_IF_TRUE_StationList = _pageStyle_NotEmpty;
                VISIBLE_IF_TRUE_TitleText = _pageStyle_Empty;
            }
            // 0x1C means a station list change, an activity change or a full rebind.
            if ((dirtyFlags & 0x1CL) != 0x0L) {
                LiveData<List<ScanStationListBean>> _stationList_liveData = null;
                if (activity != null) {
                    _stationList_liveData = activity.getStationListLiveData();
                }
                this.updateLiveDataRegistration(2, _stationList_liveData);
                if (_stationList_liveData != null) {
                    _stationList_value = _stationList_liveData.getValue();
                }
            }
        }
        // Listeners are attached only in a full pass, because they read this.activity when
        // clicked.
        if ((0x10L & dirtyFlags) != 0x0L) {
            this.stationIcon.setOnClickListener(this.clickListenerMain);
            this.iconView.setOnClickListener(this.clickListenerSecond);
        }
        if ((dirtyFlags & 0x1AL) != 0x0L) {
            BindingAdapters.setVisibleIfTrue(this.stationIcon, VISIBLE_IF_TRUE_StationIcon);
            BindingAdapters.setVisibleIfTrue(this.stationList, VISIBLE_IF_TRUE_StationList);
            BindingAdapters.setVisibleIfTrue(this.titleText, VISIBLE_IF_TRUE_TitleText);
            BindingAdapters.setVisibleIfTrue(this.subtitleText, VISIBLE_IF_TRUE_SubtitleText);
        }
        // When both masks match in one pass, the adapter is applied before the item list below.
        if ((dirtyFlags & 0x19L) != 0x0L) {
            BindingAdapters.setAdapterIfPresent(this.stationList, _adapter_value);
        }
        if ((dirtyFlags & 0x1CL) != 0x0L) {
            // A null list is passed through when the LiveData or its value is missing.
            BindingAdapters.setGenericListItems(this.stationList, _stationList_value);
        }
    }
}
