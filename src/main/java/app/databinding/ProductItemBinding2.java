/*
 * Binds one product list row to a product bean and the owning fragment. Name, loading spinner and
 * image come from the bean. A click on the row container asks the fragment to handle that bean.
 * There are no observable fields, so updates happen only through the setters, which set a dirty
 * bit and request a rebind. Bits: 0x1 fragment, 0x2 bean, 0x4 full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.LuxuryV5UiBean;

public class ProductItemBinding2 extends MyProductsFragmentBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        // Only the view with id product_item_view is looked up by id, placed in slot 4; the other
        // four slots come from tagged views.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ResourceIds.product_item_view, 4);
    }

    // views
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final View.OnClickListener callback;
    // runtime
    private long dirtyFlags = -1L;

    public ProductItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 the list container, 1 title, 2 image, 3 icon, 4 the id-mapped view,
        // matching the casts in the private constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private ProductItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[0]
        );
        this.iconView.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.listContainer.setTag(null);
        setRootTag(root);
        callback = new ClickListener(this, 1);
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
            // 0x4 is the full-refresh bit: it alone re-attaches the click listener, and through
            // mask 0x6 it also re-reads the bean.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(@Nullable MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Bit 0x1 is not part of any mask in executeBindings; the fragment matters only when
            // clicked, and onClick reads the current field then.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setBean(@Nullable LuxuryV5UiBean Bean) {
        this.productBean = Bean;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        MyProductsFragment productsFragment = fragment;
        LuxuryV5UiBean productBeanValue = productBean;
        if (productsFragment != null) {
            productsFragment.handleDeviceClick(productBeanValue);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LuxuryV5UiBean productBean = this.productBean;
        String deviceSubtitle = null;
        boolean bleConnecting = false;
        String deviceName = null;

        // 0x6 means a new bean or a full refresh. With no bean, all three values keep their
        // defaults (false and null), so the row shows no spinner and empty text.
        if ((dirtyFlags & 0x6L) != 0) {
            if (productBean != null) {
                // read Bean.bleConnecting
                bleConnecting = productBean.isBLEConnecting();
                // read Bean.deviceSubtitle
                deviceSubtitle = productBean.getDeviceSubtitle();
                // read Bean.deviceName
                deviceName = productBean.getDeviceName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The same flag drives both visibility and the spinner animation, so the icon shows
            // and animates only while a BLE connection is in progress.
            BindingAdapters.setVisibleIfTrue(this.iconView, bleConnecting);
            BindingAdapters.setSpinnerAnimation(this.iconView, bleConnecting);
            // The subtitle string is what is handed to the image loader as its path.
            BindingAdapters.loadImagePath(this.imageView, deviceSubtitle);
            TextViewBindingAdapter.setText(this.titleView, deviceName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full pass because the listener reads its targets at click time
            // and never needs rebinding.
            listContainer.setOnClickListener(callback);
        }
    }
}
