/*
 * Declares the binding base for a Wi-Fi access point row with two image views, two constraint
 * layouts, a title and a subtitle. It holds three variables: an access point item, a setup flow
 * and a setup view model. Concrete subclasses set them through the abstract setters, and the
 * getters return whatever was last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavorio.command.one.bean.APItem;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public abstract class WifiApLayoutBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ConstraintLayout layoutFirst;
    @NonNull
    public final ConstraintLayout layoutSecond;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    // variables
    protected APItem item;
    /**
     * Holds the flow state given to setFlowState; subclasses decide whether setting it triggers a
     * rebind.
     */
    protected WiFiOOBEFlowBase flowState;
    protected WiFiOOBEViewModel viewModel;


    /**
     * Views are stored exactly as the subclass hands them over. localFieldCount sizes the
     * runtime's observer slots for any observable values the subclass registers.
     */
    protected WifiApLayoutBase(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView1
            , ImageView imageView2
            , ConstraintLayout layoutFirst
            , ConstraintLayout layoutSecond
            , TextView titleText
            , TextView subtitleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Each abstract setter is expected to store its argument in the matching protected field,
     * which the getter below returns; null is accepted for all three.
     */
    public abstract void setItem(@Nullable APItem Item);

    public abstract void setFlowState(@Nullable WiFiOOBEFlowBase FlowState);

    public abstract void setViewModel(@Nullable WiFiOOBEViewModel ViewModel);

    /**
     * Returns only the stored field and performs no binding; it is null until a subclass sets it.
     */
    public APItem getItem() {
        return item;
    }

    public WiFiOOBEFlowBase getFlowState() {
        return flowState;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
