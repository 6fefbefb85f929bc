package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BaseMultiAdapter;
import com.quavorio.portable.radio.PortableRadioStationListActivity;

import java.util.List;

import scan.ScanStationListBean;

/**
 * Binds the station-list layout to the activity. It uses three LiveData slots (0 adapter, 1 page
 * style, 2 items), two click listeners, and one dirty bit per source.
 */
public class PortableRadioStationListBindingImpl extends PortableRadioStationListBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // These views have an id but no binding expression. The numbers are their indexes in the
        // mapBindings array, which is sized 9 to hold them after the tagged views 0 to 5.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.stationListLayout, 6);
        viewsWithIds.put(ResourceIds.stationTitle, 7);
        viewsWithIds.put(ResourceIds.scanProgress, 8);
    }

    @NonNull
    private final ImageView imageView;

    /**
     * Bits are 0x1 adapter, 0x2 page style, 0x4 items, 0x8 activity and 0x10 full rebind. The
     * field starts at -1, so hasPendingBindings is true before the first pass.
     */
    private long dirtyFlags = -1;

    @Nullable
    private final View.OnClickListener firstClickListener;

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener secondClickListener;

    public PortableRadioStationListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent,
                view,
                ViewDataBinding.mapBindings(bindingComponent, view, 9, includes, viewsWithIds));
    }

    private PortableRadioStationListBindingImpl(DataBindingComponent bindingComponent,
                                            View view,
                                            Object[] bindings) {
        // The 3 is the number of LiveData slots registered in executeBindings.
        super(bindingComponent, view, 3,
                (ImageView) bindings[2],
                (ConstraintLayout) bindings[6],
                (ProgressBar) bindings[8],
                (RecyclerView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[7]);

        // Tags served only to locate these views in mapBindings and are cleared now that the
        // fields hold them.
        this.backgroundImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.stationList.setTag(null);
        this.statusView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        // The numbers given here are the sourceId values switched on in onClick.
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x10 alone lies inside every mask in executeBindings,
            // so it forces every read and the one-time listener setup.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. fieldId 0 marks a change
        // of the whole value, and other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapter((LiveData) object, fieldId);
            case 1 :
                return onChangePageStyle((LiveData<PortableRadioStationListActivity.EnumPageStyle>) object, fieldId);
            case 2 :
                return onChangeItems((LiveData<List<ScanStationListBean>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAdapter(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePageStyle(LiveData<PortableRadioStationListActivity.EnumPageStyle> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItems(LiveData<List<ScanStationListBean>> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                // The field is read once into a local, and a click with no activity set does
                // nothing.
                PortableRadioStationListActivity activity = this.activity;
                if (activity != null) {
                    activity.exitActivity();
                }
                break;
            }
            case 2: {
                PortableRadioStationListActivity activity = this.activity;
                if (activity != null) {
                    activity.showRadioDialog();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(@Nullable PortableRadioStationListActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // 0x8 is in all three read masks, so a new activity re-reads and re-registers every
            // slot.
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so changes arriving during this pass set
        // fresh bits and cause another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PortableRadioStationListActivity activity = this.activity;
        PortableRadioStationListActivity.EnumPageStyle pageStyleValue = null;
        List<ScanStationListBean> itemsValue = null;
        BaseMultiAdapter adapterValue = null;
        LiveData adapter = null;
        boolean isNotEmpty = false;
        LiveData<PortableRadioStationListActivity.EnumPageStyle> pageStyle = null;
        LiveData<List<ScanStationListBean>> items = null;
        boolean isEmpty = false;
        boolean isNotScanning = false;
        boolean isScanning = false;

        // 0x1f is every source bit, so with none set no LiveData is read.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                    // read activity.getAdapterLiveData()
                    adapter = (activity != null) ? activity.getAdapterLiveData() : null;
                    // The slot number must match case 0 in onFieldChange. With no activity, null
                    // is passed and the slot observes nothing.
                    updateLiveDataRegistration(0, adapter);


                if (adapter != null) {
                    // read activity.getAdapterLiveData().getValue()
                    adapterValue = (BaseMultiAdapter) adapter.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read activity.getPageStyleLiveData()
                    pageStyle = (activity != null) ? activity.getPageStyleLiveData() : null;
                    updateLiveDataRegistration(1, pageStyle);


                if (pageStyle != null) {
                    // read activity.getPageStyleLiveData().getValue()
                    pageStyleValue = pageStyle.getValue();
                }


                // With a null page style, isNotScanning is true and the other three are false, so
                // only backgroundImage is shown.
                isEmpty = (PortableRadioStationListActivity.EnumPageStyle.Empty) == (pageStyleValue);
                isNotEmpty = (PortableRadioStationListActivity.EnumPageStyle.NotEmpty) == (pageStyleValue);
                isNotScanning = (PortableRadioStationListActivity.EnumPageStyle.Scanning) != (pageStyleValue);
                isScanning = (PortableRadioStationListActivity.EnumPageStyle.Scanning) == (pageStyleValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read activity.getStationListLiveData()
                    items = (activity != null) ? activity.getStationListLiveData() : null;
                    updateLiveDataRegistration(2, items);


                if (items != null) {
                    // read activity.getStationListLiveData().getValue()
                    itemsValue = items.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are set only on a full rebind. backgroundImage triggers showRadioDialog and
            // imageView triggers exitActivity.
            this.backgroundImage.setOnClickListener(this.secondClickListener);
            this.imageView.setOnClickListener(this.firstClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.backgroundImage, isNotScanning);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.stationList, isNotEmpty);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.statusView, isEmpty);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.stationList, isScanning);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.quavorio.BindingAdapters.setAdapterIfPresent(this.stationList, adapterValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.quavorio.BindingAdapters.setGenericListItems(this.stationList, itemsValue);
        }
    }
}
