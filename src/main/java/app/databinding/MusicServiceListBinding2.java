/*
 * Binds a music-service list dialog: an image that closes the dialog object, and a RecyclerView
 * fed by an adapter variable and by a LiveData list from a view model. Four dirty bits track
 * changes (0x1 LiveData content, 0x2 appModel, 0x4 musicServiceItem, 0x8 listViewModel), and 0x10
 * marks a full rebind. executeBindings tests masks of these bits, so each view update reruns only
 * when one of its inputs changed. It also keeps one LiveData observer registered in local field
 * slot 0.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class MusicServiceListBinding2 extends MusicServiceListBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids that have no binding expression, mapped to their binding index
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.message_text, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback;

    public MusicServiceListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are four slots: slot 3 comes from the id table, and slots 0 to 2 come from the
        // views marked for binding in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MusicServiceListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 here reserves one observable local field, slot 0, which executeBindings fills with
        // the view model's LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, not every bit. Each mask in executeBindings includes 0x10, so
                // a full rebind still refreshes all outputs.
                mDirtyFlags = 0x10L;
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

        /**
         * Ids 2, 12 and 54 select the three setters, and any other id returns false.
         */
        public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setAppModel((com.quavorio.BindingListAdapter) variable);
                break;
            case 12:
                setMusicServiceItem((com.quavorio.music.service.MusicServiceListDialog) variable);
                break;
            case 54:
                setListViewModel((com.quavorio.music.service.MusicServiceListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so changes reported for other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeListLiveData((androidx.lifecycle.LiveData<java.util.List<com.galsaza.model.local_music.MainItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListLiveData(androidx.lifecycle.LiveData<java.util.List<com.galsaza.model.local_music.MainItem>> ListLiveData, int fieldId) {
        // field id 0 stands for any change of the observed data
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that a rebind is needed, and the next
            // executeBindings then sees bit 0x1 set.
            return true;
        }
        return false;
    }

    @Override
    public void setAppModel(com.quavorio.BindingListAdapter AppModel) {
        this.appModel = AppModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setMusicServiceItem(com.quavorio.music.service.MusicServiceListDialog MusicServiceItem) {
        this.musicServiceItem = MusicServiceItem;
        synchronized(this) {
            // Bit 0x4 is set, but no mask in executeBindings includes it; the close action reads
            // musicServiceItem at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setListViewModel(com.quavorio.music.service.MusicServiceListViewModel ListViewModel) {
        this.listViewModel = ListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // appModel
        com.quavorio.BindingListAdapter appModel = this.appModel;
        // listViewModel
        com.quavorio.music.service.MusicServiceListViewModel listViewModel = this.listViewModel;
        // listViewModel.getMainItems()
        androidx.lifecycle.LiveData<java.util.List<com.galsaza.model.local_music.MainItem>> listViewModelItemsGetValue = null;
        // listViewModel != null
        boolean listViewModelJavaLangObjectNull = false;
        // listViewModel.getMainItems() == null
        boolean listViewModelItemsGetValueJavaLangObjectNull = false;
        // listViewModel.getMainItems().getValue()
        java.util.List<com.galsaza.model.local_music.MainItem> listViewModelItemsGetValueGetValue = null;

        // 0x19 covers a full rebind, a new listViewModel or a change inside its LiveData. For
        // example, after only setListViewModel the flags are 0x8, and 0x8 & 0x19 is nonzero, so
        // the observer is registered again and the list is read again.
        if ((dirtyFlags & 0x19L) != 0) {

            listViewModelJavaLangObjectNull = (listViewModel) != (null);
            if (listViewModelJavaLangObjectNull) {

                listViewModelItemsGetValue = listViewModel.getMainItems();
            }
            // also called with null, which drops the previous registration
            updateLiveDataRegistration(0, listViewModelItemsGetValue);

            listViewModelItemsGetValueJavaLangObjectNull = (listViewModelItemsGetValue) == (null);
            if (!listViewModelItemsGetValueJavaLangObjectNull) {
                // read listViewModel.getMainItems().getValue()
                listViewModelItemsGetValueGetValue = listViewModelItemsGetValue.getValue();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.imageView.setOnClickListener(mCallback);
        }
        // 0x12 means a full rebind or a new appModel. With flags 0x8 the test is 0x8 & 0x12 = 0,
        // so the adapter is left as it is.
        if ((dirtyFlags & 0x12L) != 0) {
            com.quavorio.BindingAdapters.setPlainListAdapter(this.recyclerView, appModel);
        }
        // This runs under the same condition as the first block. The list passed is null when
        // listViewModel, its LiveData or the LiveData's value is null.
        if ((dirtyFlags & 0x19L) != 0) {
            com.quavorio.BindingAdapters.setMainItemList(this.recyclerView, listViewModelItemsGetValueGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // musicServiceItem
        com.quavorio.music.service.MusicServiceListDialog musicServiceItem = this.musicServiceItem;
        // musicServiceItem != null
        boolean musicServiceItemJavaLangObjectNull = false;

        // A click while musicServiceItem is unset or null has no effect.
        musicServiceItemJavaLangObjectNull = (musicServiceItem) != (null);
        if (musicServiceItemJavaLangObjectNull) {

            musicServiceItem.close();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
