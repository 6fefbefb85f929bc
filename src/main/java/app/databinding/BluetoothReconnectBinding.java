/*
 * Typed holder for a Bluetooth reconnection layout: an image, a toggle button, a title and a
 * message inside a ConstraintLayout, plus the activity variable its expressions use. The static
 * inflate methods create the layout through the data binding runtime without a parent. setActivity
 * is abstract, and getActivity returns the protected field, which stays null until a subclass
 * assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;
import com.quavorio.product.reconnect.BluetoothReconnectionActivity;

public abstract class BluetoothReconnectBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ToggleButton toggleButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    /**
     * Protected so that the subclass implementing setActivity can assign it; getActivity reads it
     * directly.
     */
    protected BluetoothReconnectionActivity activity;

    protected BluetoothReconnectBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, ConstraintLayout rootLayout, ToggleButton toggleButton, TextView titleText, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.toggleButton = toggleButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @NonNull
    public static BluetoothReconnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BluetoothReconnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and does not attach, so the caller adds the returned root to a view
        // hierarchy.
        return (BluetoothReconnectBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.bluetoothReconnect, null, false, component);
    }

    public abstract void setActivity(@Nullable BluetoothReconnectionActivity activity);

    public BluetoothReconnectionActivity getActivity() {
        return activity;
    }
}
