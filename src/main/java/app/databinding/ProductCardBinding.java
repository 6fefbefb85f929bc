/*
 * Binds one product card row to a OneHarmanCastMultiChannelUIBean and to the MyProductsFragment
 * that handles its clicks. A setter stores its value, ORs its dirty bit and requests a rebind.
 * executeBindings then copies every display value out of the bean in one step and pushes it to the
 * overlay, battery, icons, status and summary texts, speaker view and image. The click and
 * long-press handlers are attached once on the full pass and read mFragment and mUiBean when
 * fired, so the fragment's bit 1 is not tested by any binding branch.
 */
package app.databinding;

import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.calvolin.ui.OneHarmanCastMultiChannelUIBean;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.hkone.BatteryView;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.product.list.MyProductsFragment;

import java.util.List;

import kotlin.Unit;


import app.callback.ClickHandler;
import app.callback.ToggleListener;

import kotlin.jvm.functions.Function0;

/**
 * Binds a product card to a OneHarmanCastMultiChannelUIBean and the products fragment. Dirty bits:
 * 1 is the fragment, 2 the item and 4 a full rebind.
 */
public class ProductCardBinding extends MyProductsBinding3 implements ToggleListener.ToggleHandler, ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener mCallback12;
    private final Function0 mCallback13;
    private final ImageView mboundView1;
    private long mDirtyFlags;

    static {
        // productDivider has no binding, so it is looked up by id into slot 8; slots 0 to 7 come
        // from tags.
        sViewsWithIds.put(ResourceIds.productDivider, 8);
    }

    public ProductCardBinding(DataBindingComponent dataBindingComponent, View view) {
        // 9 slots: the root row, seven bound child views and the divider.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private ProductCardBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 6 is the image that receives the bean's default image URL, and slot 1 is the
        // summary text.
        super(dataBindingComponent, view, 0, (View) objArr[4], (BatteryView) objArr[5], (ImageView) objArr[2], (TextView) objArr[3], (MultiChannelSpeakerView) objArr[7], (View) objArr[8], (TextView) objArr[1], (LinearLayout) objArr[0]);
        this.mDirtyFlags = -1;
        this.overlay.setTag((Object) null);
        this.battery.setTag((Object) null);
        this.deviceIcon.setTag((Object) null);
        this.statusText.setTag((Object) null);
        this.speakerView.setTag((Object) null);
        ImageView imageView = (ImageView) objArr[6];
        this.mboundView1 = imageView;
        imageView.setTag((Object) null);
        this.summaryText.setTag((Object) null);
        this.rowLayout.setTag((Object) null);
        setRootTag(view);
        // A long press goes through ToggleListener id 2 to _internalCallbackOnToggle. A plain click goes through
        // ClickHandler id 1 to onClick. Each handler has a single source and ignores the id.
        this.mCallback13 = new ToggleListener(this, 2);
        this.mCallback12 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable ever reports a change. The card refreshes only
        // through setUiBean, setFragment or invalidateAll.
        return false;
    }

    @Override
    public void setUiBean(OneHarmanCastMultiChannelUIBean multiChannelUIBean) {
        this.mUiBean = multiChannelUIBean;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Returns null for Unit whether or not a fragment is set; only the call on the fragment
     * matters.
     */
    @Override
    public final Unit _internalCallbackOnToggle(int i) {
        MyProductsFragment myProductsFragment = this.mFragment;
        OneHarmanCastMultiChannelUIBean multiChannelUIBean = this.mUiBean;
        if (myProductsFragment == null) {
            // Without a fragment the long press is ignored.
            return null;
        }
        myProductsFragment.onDeviceCardChanged(multiChannelUIBean);
        return null;
    }

    @Override
    public void setFragment(MyProductsFragment myProductsFragment) {
        this.mFragment = myProductsFragment;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        // The bean may be null here and is passed to handleDeviceClick as is.
        MyProductsFragment myProductsFragment = this.mFragment;
        OneHarmanCastMultiChannelUIBean multiChannelUIBean = this.mUiBean;
        if (myProductsFragment != null) {
            myProductsFragment.handleDeviceClick(multiChannelUIBean);
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        String defaultImgUrl;
        Integer num;
        boolean expanded;
        Integer num2;
        CombinedDevice combinedDevice;
        List<Pair<String, String>> list;
        int statusTextColor;
        Integer num3;
        String groupDescription;
        boolean batteryRelatedVisible;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OneHarmanCastMultiChannelUIBean multiChannelUIBean = this.mUiBean;
        // 6 is 4|2: a full rebind or a new bean. setUiBean alone leaves the flags at 2, so 2&6 is
        // non-zero and all bean-driven views refresh, while 2&4 is zero and the listeners are not
        // reattached. setFragment alone leaves 1, which matches neither mask.
        long j2 = j & 6;
        // A null bean with bit 2 or 4 set still runs the view updates below, with false, null or 0
        // in place of every value.
        if (j2 == 0 || multiChannelUIBean == null) {
            expanded = false;
            defaultImgUrl = null;
            num = null;
            num2 = null;
            combinedDevice = null;
            list = null;
            num3 = null;
            groupDescription = null;
            batteryRelatedVisible = false;
            statusTextColor = 0;
        } else {
            defaultImgUrl = multiChannelUIBean.getDefaultImgUrl();
            num = multiChannelUIBean.getIcConnectStatusRes();
            expanded = multiChannelUIBean.isExpanded();
            num2 = multiChannelUIBean.getTvConnectStatusColor();
            combinedDevice = multiChannelUIBean.getDevice();
            list = multiChannelUIBean.buildMemberList();
            statusTextColor = multiChannelUIBean.getStatusTextColor();
            num3 = multiChannelUIBean.getTvConnectStatusText();
            groupDescription = multiChannelUIBean.getGroupDescription();
            batteryRelatedVisible = multiChannelUIBean.isBatteryRelatedVisible();
        }
        if (j2 != 0) {
            // overlay and battery both follow the expanded flag, while deviceIcon follows
            // isBatteryRelatedVisible.
            BindingAdapters.setVisibleIfTrue(this.overlay, expanded);
            BindingAdapters.bindBatteryView(this.battery, combinedDevice);
            BindingAdapters.setVisibleIfTrue(this.battery, expanded);
            BindingAdapters.setVisibleIfTrue(this.deviceIcon, batteryRelatedVisible);
            BindingAdapters.setImageResOrClear(this.deviceIcon, num2);
            BindingAdapters.setTextColorRes(this.statusText, num3);
            BindingAdapters.setStringResText(this.statusText, num);
            // The third argument is fixed at Boolean.FALSE for every card.
            BindingAdapters.renderSpeakerImagesFromPairs(this.speakerView, list, Boolean.FALSE);
            BindingAdapters.loadImagePath(this.mboundView1, defaultImgUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, groupDescription);
            BindingAdapters.setTextColorRes(this.summaryText, statusTextColor);
        }
        // Bit 4 comes only from invalidateAll, which the constructor calls, so both handlers are
        // attached on the first pass.
        if ((j & 4) != 0) {
            this.rowLayout.setOnClickListener(this.mCallback12);
            BindingAdapters.setLongClickInvoker(this.rowLayout, this.mCallback13);
        }
    }
}
