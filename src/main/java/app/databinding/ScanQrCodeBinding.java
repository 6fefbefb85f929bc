/*
 * Declares typed view fields and an activity variable for the QR code scanning layout, leaving
 * setActivity abstract. inflate builds the activity_scan_qr_code layout through data binding with
 * no parent, so the caller attaches the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.qrcode.ScanQRCodeActivity;

public abstract class ScanQrCodeBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final LinearLayout bottomBar;
    public final PreviewView previewView;
    public final TextView hintText;
    /**
     * Read back by getActivity; it stays null until a value is assigned.
     */
    protected ScanQRCodeActivity activity;
    protected ScanQrCodeBinding(Object bindingComponent, View root, int localFieldCount
               ,  ConstraintLayout rootLayout
               ,  ImageView iconView
               ,  LinearLayout bottomBar
               ,  PreviewView previewView
               ,  TextView hintText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.bottomBar = bottomBar;
        this.previewView = previewView;
        this.hintText = hintText;
    }
    public abstract void setActivity(ScanQRCodeActivity Activity);
    public static ScanQrCodeBinding inflate(LayoutInflater inflater) {
        // Delegates using the default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScanQrCodeBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // inflateInternal returns the binding for activity_scan_qr_code, and the cast requires
        // that binding to extend this class.
        return (ScanQrCodeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_scan_qr_code, null, false, bindingComponent);
    }

    public ScanQRCodeActivity getActivity() {
        return activity;
    }
}
