/*
 * Binds a product-list fragment's layout, made up of a recycler view, a clickable image view and
 * three included layouts that each have their own binding, to a dozen LiveData values the fragment
 * exposes. Each LiveData change marks one bit of dirtyFlags through onFieldChange; setFragment
 * marks 0x2000 and invalidateAll marks 0x4000. executeBindings rereads only the LiveData whose
 * bit, or either of those two bits, is set, moves its listener registration, and pushes the values
 * through BindingAdapters. The fragment is also handed down to the three included bindings, and
 * their own pending work runs at the end of every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.list.MyProductsAdapter;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.SpacingItemDecoration;
import com.quavorio.product.list.ViewStyle;

import java.util.List;

import app.callback.ClickHandler;

public class MyProductsFragmentBinding3 extends MyProductsFragmentBinding2 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Created once in the constructor and attached only on a full rebind; it looks up the current
     * fragment only when a click arrives.
     */
    @NonNull
    private final View.OnClickListener clickListener;
    /**
     * Holds the included abnormal-state layout's binding here, because the superclass constructor
     * receives only the other two included bindings.
     */
    private final MyProductsBinding5 abnormalLayout;
    private final ConstraintLayout rootLayout13;
    /**
     * Bits 0x1 to 0x1000 follow listener slots 0 to 12, 0x2000 marks the fragment variable and
     * 0x4000 a full rebind. The field starts with every bit set until the constructor's
     * invalidateAll narrows it to 0x4000.
     */
    private long dirtyFlags = -1L;

    static {
        // Fourteen slots. Slot 0 is the root, 1 and 2 are the tagged recycler and image views, 3
        // to 5 are the three layouts included directly under slot 0, and 6 to 13 are the views
        // found by id below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        // The names, slot numbers and layout ids are parallel arrays: the first name pairs with
        // slot 3 and the first layout id, the second with slot 4, and the third with slot 5.
        includedLayouts.setIncludes(0, new String[]{"layout_my_products_abnormal", "include_redirection_container", "include_mini_players_container"}, new int[]{3, 4, 5}, new int[]{LayoutIds.layout_my_products_abnormal, LayoutIds.include_redirection_container, LayoutIds.include_mini_players_container});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.productsHeaderLayout, 6);
        viewsWithIds.put(ResourceIds.productsHeaderImage, 7);
        viewsWithIds.put(ResourceIds.productsFrame, 8);
        viewsWithIds.put(ResourceIds.productsCard, 9);
        viewsWithIds.put(ResourceIds.productsFirstIcon, 10);
        viewsWithIds.put(ResourceIds.productsFirstText, 11);
        viewsWithIds.put(ResourceIds.productsSecondText, 12);
        viewsWithIds.put(ResourceIds.productsSecondIcon, 13);
    }

    public MyProductsFragmentBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds));
    }

    private MyProductsFragmentBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 is the number of listener slots that onFieldChange dispatches on. Slots 5 and 4
        // reach the superclass as its two included bindings.
        super(bindingComponent, root, 13
                , (ImageView) bindings[2]
                , (ImageView) bindings[7]
                , (AppCompatImageView) bindings[13]
                , (AppCompatImageView) bindings[10]
                , (ConstraintLayout) bindings[6]
                , (databinding.MyProductsFragmentBinding) bindings[5]
                , (ProductsFragmentBinding) bindings[4]
                , (CardView) bindings[9]
                , (FrameLayout) bindings[8]
                , (RecyclerView) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
        );
        this.imageView1.setTag(null);
        // Registering the includes as contained bindings sends their rebind requests through this
        // binding, so their updates run inside its passes.
        setContainedBinding(this.includeBinding1);
        setContainedBinding(this.includeBinding2);
        this.rootLayout13 = (ConstraintLayout) bindings[0];
        this.rootLayout13.setTag(null);
        // Must be assigned before invalidateAll below, which calls into it.
        this.abnormalLayout = (MyProductsBinding5) bindings[3];
        setContainedBinding(this.abnormalLayout);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Must stay after every assignment above, because invalidateAll calls into abnormalLayout
        // and both included bindings.
        invalidateAll();
    }

    /**
     * Every onChange handler below works the same way. Field id 0, the whole-value change of the
     * observed object, ORs that slot's bit (1 shifted left by the slot number) and returns true so
     * a rebind is scheduled; any other id returns false and changes nothing.
     */
    private boolean onChangeStateInteger0(MutableLiveData<Integer> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeState1(LiveData<Object> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateItem2(LiveData<SpacingItemDecoration> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateBoolean3(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateBoolean4(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slots 5 and 6 observe included bindings rather than LiveData. Their bits, 0x20 and 0x40,
     * select no block in executeBindings, so a pass they start only reaches the child
     * executeBindingsOn calls.
     */
    private boolean onChangeViewModel5(ProductsFragmentBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModel6(databinding.MyProductsFragmentBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateInteger7(LiveData<Integer> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateBoolean8(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateInteger9(LiveData<Integer> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateViewStyle10(LiveData<ViewStyle> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateInteger11(LiveData<Integer> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateItem12(LiveData<MyProductsAdapter> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any own bit is set or if any of the three included bindings
        // still has work, since their passes run inside this binding's pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (abnormalLayout.hasPendingBindings()) {
            return true;
        }
        if (this.includeBinding2.hasPendingBindings()) {
            return true;
        }
        if (this.includeBinding1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every block mask in executeBindings contains 0x4000, so
            // this bit alone rereads everything and also reattaches the click listener.
            dirtyFlags = 0x4000L;
        }
        // The included bindings are invalidated as well, so the child passes at the end of
        // executeBindings rebind them in full.
        abnormalLayout.invalidateAll();
        this.includeBinding2.invalidateAll();
        this.includeBinding1.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 and 7 to 12 match the updateLiveDataRegistration ids in executeBindings. An
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeStateInteger0((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeState1((LiveData<Object>) object, fieldId);
            case 2:
                return onChangeStateItem2((LiveData<SpacingItemDecoration>) object, fieldId);
            case 3:
                return onChangeStateBoolean3((LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeStateBoolean4((LiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeViewModel5((ProductsFragmentBinding) object, fieldId);
            case 6:
                return onChangeViewModel6((databinding.MyProductsFragmentBinding) object, fieldId);
            case 7:
                return onChangeStateInteger7((LiveData<Integer>) object, fieldId);
            case 8:
                return onChangeStateBoolean8((LiveData<Boolean>) object, fieldId);
            case 9:
                return onChangeStateInteger9((LiveData<Integer>) object, fieldId);
            case 10:
                return onChangeStateViewStyle10((LiveData<ViewStyle>) object, fieldId);
            case 11:
                return onChangeStateInteger11((LiveData<Integer>) object, fieldId);
            case 12:
                return onChangeStateItem12((LiveData<MyProductsAdapter>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner down so the included bindings observe their LiveData under the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.abnormalLayout.setLifecycleOwner(lifecycleOwner);
        this.includeBinding2.setLifecycleOwner(lifecycleOwner);
        this.includeBinding1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        MyProductsFragment fragment = this.mFragment;

        // sourceId is ignored, because the only listener is created with id 1 and always calls
        // openBravoNix. Clicks before a fragment is set do nothing.
        if (fragment != null) {
            fragment.openBravoNix();
        }
    }

    @Override
    public void setFragment(@Nullable MyProductsFragment Fragment) {
        // Stored before the bit is set, so the pass that follows reads the new fragment.
        this.mFragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        // Notifies observers of property id 19 on this binding, then schedules the pass for bit
        // 0x2000.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock. A change that arrives during the pass sets a
        // new bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MyProductsFragment fragment = this.mFragment;
        Boolean stateBoolean4Value;
        int stateInteger7Int;
        Boolean stateBoolean8Value;
        Integer stateInteger9Value;
        boolean stateViewStyle10IsProducts;
        MyProductsAdapter stateItem12Value;
        List state1Value;
        Boolean stateBoolean3Value;
        MutableLiveData<Integer> stateInteger0;
        SpacingItemDecoration stateItem2Value;
        int stateInteger11Int;

        // 0x7f9f is every bit except 0x20 and 0x40, the included-binding slots. When none of the
        // other bits is set, the else branch gives every value its default.
        if ((dirtyFlags & 0x7f9fL) != 0) {
            // Each block below tests its slot bit plus 0x6000, which is fragment replaced or full
            // rebind. For example, setFragment alone gives 0x2000, which hits every block, so all
            // getters are reread from the new fragment and each listener moves to the new
            // LiveData. Because 0x4000 is clear in that case, the click listener stays as it was.
            if ((dirtyFlags & 0x6001L) != 0) {
                // read fragment.getDeviceCount()
                if (fragment != null) {
                    stateInteger0 = fragment.getDeviceCount();
                } else {
                    stateInteger0 = null;
                }
                // When there is no fragment this registers null, which drops the earlier
                // observation, so the old LiveData no longer triggers passes.
                updateLiveDataRegistration(0, stateInteger0);
                if (stateInteger0 != null) {
                    stateInteger0.getValue();
                }
            } else {
                stateInteger0 = null;
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                // read fragment.getDeviceBeans()
                LiveData state1;
                if (fragment != null) {
                    state1 = fragment.getDeviceBeans();
                } else {
                    state1 = null;
                }
                updateLiveDataRegistration(1, state1);
                if (state1 != null) {
                    // The raw list from the LiveData is passed on unchecked; null when the
                    // fragment, the LiveData or its value is absent.
                    state1Value = (List) state1.getValue();
                } else {
                    state1Value = null;
                }
            } else {
                state1Value = null;
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                // read fragment.getUnitState()
                LiveData<SpacingItemDecoration> stateItem2;
                if (fragment != null) {
                    stateItem2 = fragment.getUnitState();
                } else {
                    stateItem2 = null;
                }
                updateLiveDataRegistration(2, stateItem2);
                if (stateItem2 != null) {
                    stateItem2Value = stateItem2.getValue();
                } else {
                    stateItem2Value = null;
                }
            } else {
                stateItem2Value = null;
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                // read fragment.getLoadingLiveData()
                LiveData<Boolean> stateBoolean3;
                if (fragment != null) {
                    stateBoolean3 = fragment.getLoadingLiveData();
                } else {
                    stateBoolean3 = null;
                }
                updateLiveDataRegistration(3, stateBoolean3);
                if (stateBoolean3 != null) {
                    stateBoolean3Value = stateBoolean3.getValue();
                } else {
                    stateBoolean3Value = null;
                }
            } else {
                stateBoolean3Value = null;
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                // read fragment.getMiniPlayersVisibleLiveData()
                LiveData<Boolean> stateBoolean4;
                if (fragment != null) {
                    stateBoolean4 = fragment.getMiniPlayersVisibleLiveData();
                } else {
                    stateBoolean4 = null;
                }
                updateLiveDataRegistration(4, stateBoolean4);
                if (stateBoolean4 != null) {
                    stateBoolean4Value = stateBoolean4.getValue();
                } else {
                    stateBoolean4Value = null;
                }
            } else {
                stateBoolean4Value = null;
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                // read fragment.getPlayingLiveData()
                LiveData<Integer> stateInteger7;
                if (fragment != null) {
                    stateInteger7 = fragment.getDeviceCountState();
                } else {
                    stateInteger7 = null;
                }
                updateLiveDataRegistration(7, stateInteger7);
                // safeUnbox turns a null Integer into 0, so a missing fragment, LiveData or value
                // all pass 0 to the adapter below.
                stateInteger7Int = ViewDataBinding.safeUnbox(stateInteger7 != null ? stateInteger7.getValue() : null);
            } else {
                stateInteger7Int = 0;
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                // read fragment.getVisibleLiveData()
                LiveData<Boolean> stateBoolean8;
                if (fragment != null) {
                    stateBoolean8 = fragment.getVisibleLiveData();
                } else {
                    stateBoolean8 = null;
                }
                updateLiveDataRegistration(8, stateBoolean8);
                if (stateBoolean8 != null) {
                    stateBoolean8Value = stateBoolean8.getValue();
                } else {
                    stateBoolean8Value = null;
                }
            } else {
                stateBoolean8Value = null;
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                // read fragment.getConnectedCountLiveData()
                LiveData<Integer> stateConnectedCount9;
                if (fragment != null) {
                    stateConnectedCount9 = fragment.getConnectedCountLiveData();
                } else {
                    stateConnectedCount9 = null;
                }
                updateLiveDataRegistration(9, stateConnectedCount9);
                if (stateConnectedCount9 != null) {
                    stateInteger9Value = stateConnectedCount9.getValue();
                } else {
                    stateInteger9Value = null;
                }
            } else {
                stateInteger9Value = null;
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                // read fragment.getViewStyleState()
                LiveData<ViewStyle> stateViewStyle10;
                if (fragment != null) {
                    stateViewStyle10 = fragment.getViewStyleState();
                } else {
                    stateViewStyle10 = null;
                }
                updateLiveDataRegistration(10, stateViewStyle10);
                // Compares by reference with the PRODUCTS constant. A null LiveData, a null value
                // or any other style gives false, which is then passed to the visibility adapter.
                if ((stateViewStyle10 != null ? stateViewStyle10.getValue() : null) == ViewStyle.PRODUCTS) {
                    stateViewStyle10IsProducts = true;
                } else {
                    stateViewStyle10IsProducts = false;
                }
            } else {
                stateViewStyle10IsProducts = false;
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                // read fragment.getSelectedCountState()
                LiveData<Integer> stateInteger11;
                if (fragment != null) {
                    stateInteger11 = fragment.getSelectedCountState();
                } else {
                    stateInteger11 = null;
                }
                updateLiveDataRegistration(11, stateInteger11);
                // As above, a null count becomes 0 before it reaches the padding adapter.
                stateInteger11Int = ViewDataBinding.safeUnbox(stateInteger11 != null ? stateInteger11.getValue() : null);
            } else {
                stateInteger11Int = 0;
            }
            // The mask is 0x7000 because this slot's bit 0x1000, added to 0x6000, forms exactly
            // that value.
            if ((dirtyFlags & 0x7000L) != 0) {
                // read fragment.getAdapterState()
                LiveData<MyProductsAdapter> stateItem12;
                if (fragment != null) {
                    stateItem12 = fragment.getAdapterState();
                } else {
                    stateItem12 = null;
                }
                updateLiveDataRegistration(12, stateItem12);
                if (stateItem12 != null) {
                    stateItem12Value = stateItem12.getValue();
                } else {
                    stateItem12Value = null;
                }
            } else {
                stateItem12Value = null;
            }
        } else {
            // These defaults are never passed on: every mask tested below lies inside 0x7f9f, so
            // no view update can fire when control reaches this branch.
            stateInteger11Int = 0;
            stateBoolean3Value = null;
            stateItem2Value = null;
            stateInteger0 = null;
            stateBoolean4Value = null;
            stateInteger7Int = 0;
            stateBoolean8Value = null;
            stateInteger9Value = null;
            stateItem12Value = null;
            state1Value = null;
            stateViewStyle10IsProducts = false;
        }
        // batch finished
        if ((dirtyFlags & 0x4000L) != 0) {
            // Attached only on a full rebind, because the listener object never changes and reads
            // the fragment at click time.
            this.imageView1.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.imageView1, stateBoolean3Value);
        }
        if ((dirtyFlags & 0x6000L) != 0) {
            // Handed down only when the fragment is replaced or on a full rebind, never because of
            // a LiveData change.
            this.includeBinding1.setFragment(fragment);
            this.includeBinding2.setFragment(fragment);
            this.abnormalLayout.setFragment(fragment);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            // The first included layout's root takes both its visibility and, just below, its
            // height from fragment LiveData.
            BindingAdapters.setVisibleIfTrue(this.includeBinding1.getRoot(), stateBoolean4Value);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            BindingAdapters.setLayoutHeight(this.includeBinding1.getRoot(), stateInteger9Value);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.includeBinding2.getRoot(), stateBoolean8Value);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            BindingAdapters.setPaddingBottom(this.includeBinding2.getRoot(), stateInteger11Int);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            // For example, if only the unit-state LiveData emits, dirtyFlags is 0x4. Then 0x4 &
            // 0x6004 is nonzero, while every other adapter mask gives 0, so this decoration call
            // is the only view update of the pass.
            BindingAdapters.replaceItemDecoration(this.recyclerView, stateItem2Value);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.recyclerView, stateViewStyle10IsProducts);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            // Unlike the other adapters, this one receives the LiveData object itself rather than
            // its current value.
            BindingAdapters.bindHeightToLiveData(this.recyclerView, stateInteger0);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            BindingAdapters.setLayoutHeightWithoutHooks(this.recyclerView, stateInteger7Int);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            BindingAdapters.setProductListAdapter(this.recyclerView, stateItem12Value);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            BindingAdapters.setGenericListItems(this.recyclerView, state1Value);
        }
        // The child passes run on every call, even when no own bit was set, so changes pending in
        // the included layouts are applied within this same pass.
        executeBindingsOn(this.abnormalLayout);
        executeBindingsOn(this.includeBinding2);
        executeBindingsOn(this.includeBinding1);
    }
}
