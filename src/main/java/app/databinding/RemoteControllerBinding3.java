/*
 * Binds the remote-controller screen, a back ImageView, a RecyclerView and one included controller
 * binding, to a RemoteControllerActivity. The activity supplies three LiveData sources, an
 * adapter, a UI style and an item decoration, registered in slots 0 to 2 so that each new value
 * sets its own dirty bit. executeBindings re-reads only the sources whose mask matches, and the
 * style then decides whether the included layout or the RecyclerView is shown. Invalidation,
 * pending checks, lifecycle owner and execution cascade into the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.control.controller.EnumRemoteUIStyle;
import com.quavorio.control.controller.RemoteControllerActivity;
import com.quavorio.control.controller.RemoteControllerAdapter;

public class RemoteControllerBinding3 extends RemoteControllerBinding2 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        // The included layout sits under the view at index 0 and lands at index 3 of the mapped
        // array.
        INCLUDES.setIncludes(0, new String[] {"layout_hk_remote_controller"}, new int[] {3}, new int[] {ResourceIds2.resIdT8});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ResourceIds.resIdLowerKa, 4);
        // Indices 4 and 5 are id-bearing views; they go to the superclass along with the image
        // view at 1 and the RecyclerView at 2.
        VIEWS_WITH_IDS.put(ResourceIds.resIdLowerEo, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final RemoteControllerBinding4 remoteControllerLayout;
    // listeners
    private final View.OnClickListener backListener;
    // dirty flags: 0x1 adapter, 0x2 style, 0x4 decoration, 0x8 activity, 0x10 all
    private long dirtyFlags = -1L;
    public RemoteControllerBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private RemoteControllerBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 gives one slot per activity LiveData observed in
        // executeBindings.
        super(bindingComponent, root, 3
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[5]
            );
        // imageView and recyclerView are superclass fields assigned by the super call above, so
        // their tags can only be cleared after that call.
        this.imageView.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.remoteControllerLayout = (RemoteControllerBinding4) bindings[3];
        setContainedBinding(this.remoteControllerLayout);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        this.backListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so this single value redoes every
                // view and source.
                dirtyFlags = 0x10L;
        }
        remoteControllerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (remoteControllerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

        public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is the adapter, 1 the style
        // and 2 the decoration.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapter((LiveData<RemoteControllerAdapter>) object, fieldId);
            case 1 :
                return onChangeStyle((LiveData<EnumRemoteUIStyle>) object, fieldId);
            case 2 :
                return onChangeController((LiveData<RemoteControllerActivity.SpacingItemDecoration>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdapter(LiveData<RemoteControllerAdapter> Adapter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeStyle(LiveData<EnumRemoteUIStyle> Style, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Handles the decoration LiveData in slot 2 and sets 0x4.
     */
    private boolean onChangeController(LiveData<RemoteControllerActivity.SpacingItemDecoration> Controller, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        remoteControllerLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
            // The only listener has id 1, so sourceId is not checked; a null activity makes the
            // click do nothing.
            RemoteControllerActivity activity = mActivity;
            if (activity != null) {
                activity.stopAndFinish();
            }
    }
    @Override
    public void setActivity(@Nullable RemoteControllerActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x8 is in the adapter, style and decoration masks, so a new activity makes all three
            // LiveData sources be fetched and re-registered from it.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RemoteControllerActivity Activity = mActivity;
        // Adapter, Controller and both style flags keep these defaults unless their own branch
        // runs, and each is applied only under that same mask.
        RemoteControllerAdapter Adapter = null;
        RemoteControllerActivity.SpacingItemDecoration Controller = null;
        boolean styleHK = false;
        boolean styleJBL = false;

        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {
                    LiveData<RemoteControllerAdapter> AdapterData;
                    if (Activity != null) {
                        AdapterData = Activity.getAdapterData();
                    }
                    else {
                        AdapterData = null;
                    }
                    // Re-registering slot 0 moves the observer to the activity's current LiveData,
                    // or removes it when the activity is null.
                    updateLiveDataRegistration(0, AdapterData);

                    if (AdapterData != null) {
                        Adapter = AdapterData.getValue();
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    LiveData<EnumRemoteUIStyle> StyleData;
                    if (Activity != null) {
                        StyleData = Activity.getStyleData();
                    }
                    else {
                        StyleData = null;
                    }
                    updateLiveDataRegistration(1, StyleData);

                    EnumRemoteUIStyle Style = null;
                    if (StyleData != null) {
                        Style = StyleData.getValue();
                    }

                    styleJBL = EnumRemoteUIStyle.JBL == Style;
                    // The two compared constants each set one flag; any other value, or null,
                    // leaves both flags false.
                    styleHK = EnumRemoteUIStyle.HK == Style;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    LiveData<RemoteControllerActivity.SpacingItemDecoration> DecorationData;
                    if (Activity != null) {
                        DecorationData = Activity.getDecorationData();
                    }
                    else {
                        DecorationData = null;
                    }
                    updateLiveDataRegistration(2, DecorationData);

                    if (DecorationData != null) {
                        Controller = DecorationData.getValue();
                    }
                }
        }

        // Only a full pass attaches the back listener.
        if ((dirtyFlags & 0x10L) != 0) {
            this.imageView.setOnClickListener(backListener);
        }
        // Example: setActivity sets 0x8, and 0x8 & 0x18 is nonzero, so the included binding
        // receives the new activity too.
        if ((dirtyFlags & 0x18L) != 0) {
            this.remoteControllerLayout.setActivity(Activity);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A style change alone (0x2) reaches this block but not the decoration or adapter
            // blocks; the included layout follows one flag and the RecyclerView follows the other.
            BindingAdapters.setVisibleIfTrue(this.remoteControllerLayout.getRoot(), styleHK);
            BindingAdapters.setVisibleIfTrue(this.recyclerView, styleJBL);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // A decoration change alone (0x4) only passes the new decoration on, leaving the
            // adapter and visibility untouched.
            BindingAdapters.replaceItemDecoration(this.recyclerView, Controller);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.setAdapterIfPresent(this.recyclerView, Adapter);
        }
        // Runs the included binding's pending work, including any activity just set on it above.
        executeBindingsOn(remoteControllerLayout);
    }

}
