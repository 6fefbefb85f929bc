/*
 * Abstract data-binding base for the device control layout. It exposes no view fields, only two
 * bindable variables, a CombinedDevice and a DeviceActionDialog. inflate inflates with no parent
 * and no attachment and returns the concrete subclass chosen by inflateInternal, which implements
 * both setters. The getters read the protected fields that those setters fill.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.music.service.DeviceActionDialog;

public abstract class ControlBindingBase extends ViewDataBinding {

    @Bindable
    protected CombinedDevice deviceBean;
    @Bindable
    protected DeviceActionDialog musicService;

    protected ControlBindingBase(Object obj, View root, int bindingFlags) {
        super(obj, root, bindingFlags);
    }

    public abstract void setDeviceBean(@Nullable CombinedDevice aDeviceBean);

    public abstract void setMusicService(@Nullable DeviceActionDialog aMusicService);

    @NonNull
    public static ControlBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ControlBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With root null and attach false, the caller must add getRoot() to a hierarchy.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.deviceControl, null, false, component);
    }

    public CombinedDevice getDeviceBean() {
        return deviceBean;
    }

    public DeviceActionDialog getMusicService() {
        return musicService;
    }
}
