/*
 * Base binding for the tidal_connect layout. It holds direct references to nine views and a
 * protected activity variable of the screen's activity type. The static inflate methods build the
 * bound view through the data-binding framework, and a subclass provides setActivity.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.streaming.TidalConnectActivity;

public abstract class TidalConnectBinding extends ViewDataBinding {

    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView footerText;
    // variables
    protected TidalConnectActivity activity;

    /**
     * localFieldCount is the number of observable slots the subclass tracks. The view arguments
     * are assigned as given and never change afterward.
     */
    protected TidalConnectBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView logoImage,
            ImageView iconImage,
            LinearLayout leftPanel,
            LinearLayout rightPanel,
            ConstraintLayout contentLayout,
            ScrollView scrollView,
            TextView titleText,
            TextView messageText,
            TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    @NonNull
    public static TidalConnectBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent, which is null when none has been set.
        return TidalConnectBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TidalConnectBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself. The cast depends on the layout being bound to a subclass of this type.
        return (TidalConnectBinding) inflateInternal(inflater, ResourceIds2.tidal_connect, null, false, bindingComponent);
    }

    public abstract void setActivity(@Nullable TidalConnectActivity activity);

    /**
     * Returns whatever a subclass last stored in the protected field, which is null until
     * something is assigned.
     */
    public TidalConnectActivity getActivity() {
        return activity;
    }
}
