/*
 * Abstract data-binding base for a layout made of an image view, two frame layouts, a recycler
 * list and a title text. These views are exposed as final fields that a concrete subclass supplies
 * through the constructor. Callers inflate the layout through the static inflate methods and then
 * hand in the activity with setActivity, which the subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.webview.DeviceControlHybridActivity;

public abstract class DeviceControlHybridBinding extends ViewDataBinding {

    public final AppCompatImageView iconImage;
    public final FrameLayout contentFrame;
    public final RecyclerView deviceList;
    public final TextView titleText;
    public final FrameLayout bottomFrame;
    @Nullable
    protected DeviceControlHybridActivity activity;

    /**
     * localFieldCount is passed unchanged to ViewDataBinding and sets how many observable slots
     * the subclass may register.
     */
    protected DeviceControlHybridBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView iconImage, FrameLayout contentFrame, RecyclerView deviceList, TextView titleText, FrameLayout bottomFrame) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.contentFrame = contentFrame;
        this.deviceList = deviceList;
        this.titleText = titleText;
        this.bottomFrame = bottomFrame;
    }

    public abstract void setActivity(@Nullable DeviceControlHybridActivity Activity);

    @NonNull
    public static DeviceControlHybridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DeviceControlHybridBinding inflate(@NonNull LayoutInflater inflater, @NonNull Object bindingComponent) {
        // A null parent and a false attach flag mean the caller must add getRoot() to a container
        // itself.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.deviceControlHybridLayout, null, false, bindingComponent);
    }

    public DeviceControlHybridActivity getActivity() {
        return activity;
    }
}
