/*
 * Binds a ProductSettingItem and a BaseProductSettingsActivity to a settings row whose root
 * ConstraintLayout gets its background from the item, plus a click listener that reports the item
 * to the activity. Setters OR bits into mDirtyFlags and request a rebind. executeBindings takes
 * and clears them under the lock, sets the background when the item or invalidate bit is set, and
 * installs the listener only on full invalidation. No LiveData or observable is registered, so
 * onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingItemBinding4 extends ProductSettingsActivityBinding3 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // These ids only locate the title and icon views in slots 1 and 2 so the constructor can
        // pass them to the superclass; no expression binds them.
        VIEWS_WITH_IDS.put(ResourceIds.settingTitle, 1);
        VIEWS_WITH_IDS.put(ResourceIds.settingIcon, 2);
    }
    private final View.OnClickListener mCallback24;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;


    public ProductSettingItemBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
            INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is in both masks of executeBindings, so this one bit sets both the listener
                // and the background.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ProductSettingItem viewModel = mViewModel;
        // activity.onItemClick(viewModel)
        BaseProductSettingsActivity activity = mActivity;



        // The activity and view model are read when the click happens, so a later setActivity
        // takes effect without a rebind; a null activity ignores the click, while a null view
        // model is still passed.
        if (activity != null) {
            // null checked activity.onItemClick(viewModel)
            activity.onItemClick(viewModel);
        }
        // completed activity.onItemClick(viewModel)
    }
    @Override
    public void setActivity(BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 is in no executeBindings mask, so this rebind changes no view; the click
            // handler reads mActivity directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ProductSettingItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductSettingItem viewModel = mViewModel;
        // Stays null when the view model is null, and is passed as is to setBackgroundRes.
        Integer viewModelBackgroundRes = null;

        if (((dirtyFlags & 0x5L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.getBackgroundResId()
                    viewModelBackgroundRes = viewModel.getBackgroundResId();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setBackgroundRes(this.rootLayout, viewModelBackgroundRes);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/

    private ProductSettingItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; bindings[0] is the root, kept here as rootLayout.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new ClickHandler(this, 1);
        // Queues the first bind after mCallback24 exists.
        invalidateAll();
    }
}
