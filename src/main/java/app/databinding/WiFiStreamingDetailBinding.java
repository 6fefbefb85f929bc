/*
 * Holds typed references to every view of a detail screen layout, including a barrier, a content
 * layout, a connect button, many icons and many labels. It also holds the activity that the layout
 * binds to, and it inflates that layout through data binding. The abstract class receives the
 * views from a concrete subclass, which does the view mapping and implements setActivity. Callers
 * obtain an instance through inflate and supply the activity through setActivity. getActivity
 * reads back the protected field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.streaming.WiFiStreamingDetailActivity;
import com.quavorio.widget.ComponentSmallButton;

public abstract class WiFiStreamingDetailBinding extends ViewDataBinding  {

    /**
     * A Barrier is a constraint helper from ConstraintLayout. It is kept here as a view reference
     * like the others.
     */
    public final Barrier barrier;
    public final ConstraintLayout contentLayout;
    /**
     * The connect button uses ComponentSmallButton in place of a platform widget, so the subclass
     * must cast it to that type.
     */
    public final ComponentSmallButton connectButton;
    /**
     * All view fields are public and final. Each is assigned exactly once in the constructor, so a
     * reference never points to a different view during the binding's lifetime.
     */
    public final ImageView iconBack;
    public final ImageView iconCheck;
    public final ImageView iconClose;
    public final ImageView iconDevice;
    public final ImageView iconHelp;
    public final ImageView iconInfo;
    public final ImageView iconLock;
    public final ImageView iconMenu;
    public final ImageView iconNetwork;
    public final ImageView iconNext;
    public final ImageView iconPause;
    public final ImageView iconPlay;
    public final ImageView iconPower;
    public final ImageView iconPrevious;
    public final ImageView iconRefresh;
    public final ImageView iconRouter;
    public final ImageView iconSearch;
    public final ImageView iconSettings;
    public final ImageView iconSignal;
    public final ImageView iconStatus;
    public final ImageView iconWarning;
    /**
     * The label fields are listed alphabetically here, but the constructor takes them in another
     * order.
     */
    public final TextView labelChannel;
    public final TextView labelDate;
    public final TextView labelDns;
    public final TextView labelGateway;
    public final TextView labelIp;
    public final TextView labelMac;
    public final TextView labelMask;
    public final TextView labelModel;
    public final TextView labelMode;
    public final TextView labelName;
    public final TextView labelPassword;
    public final TextView labelRate;
    public final TextView labelSecurity;
    public final TextView labelSignal;
    public final TextView labelSsid;
    public final TextView labelVersion;
    public final TextView errorText;
    public final TextView hintText;
    public final TextView messageText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView titleText;
    /**
     * titleView and titleText are two separate fields with separate constructor parameters, so
     * each can refer to its own view.
     */
    public final TextView titleView;
    // variables
    protected WiFiStreamingDetailActivity activity;

    /**
     * The constructor takes 50 parameters by position. Their order differs from the field
     * declarations; for example, titleView comes second and contentLayout comes after the icons,
     * so a subclass must line up each argument with the parameter of the same name. Passing two
     * views of the same type in swapped slots compiles without error but binds the wrong views.
     */
    protected WiFiStreamingDetailBinding(Object _bindingComponent, View _root,
          int _localFieldCount, Barrier barrier,
          TextView titleView, ComponentSmallButton connectButton,
          ImageView iconSignal, ImageView iconLock,
          ImageView iconCheck, ImageView iconBack,
          ImageView iconInfo, ImageView iconClose,
          ImageView iconNext, ImageView iconPrevious,
          ImageView iconHelp, ImageView iconSettings,
          ImageView iconRefresh, ImageView iconNetwork,
          ImageView iconPower, ImageView iconStatus,
          ImageView iconRouter, ImageView iconDevice,
          ImageView iconWarning, ImageView iconSearch,
          ImageView iconPlay, ImageView iconPause,
          ImageView iconMenu, ConstraintLayout contentLayout,
          TextView titleText, TextView subtitleText,
          TextView statusText, TextView messageText,
          TextView hintText, TextView errorText, TextView labelSsid,
          TextView labelPassword, TextView labelSecurity,
          TextView labelChannel, TextView labelIp, TextView labelMask,
          TextView labelGateway, TextView labelDns, TextView labelMac,
          TextView labelSignal, TextView labelMode, TextView labelRate,
          TextView labelVersion, TextView labelName, TextView labelModel,
          TextView labelDate) {
        // ViewDataBinding needs the component, root and observable slot count before any view
        // field is set; Java requires this call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.titleView = titleView;
        this.connectButton = connectButton;
        this.iconSignal = iconSignal;
        this.iconLock = iconLock;
        this.iconCheck = iconCheck;
        this.iconBack = iconBack;
        this.iconInfo = iconInfo;
        this.iconClose = iconClose;
        this.iconNext = iconNext;
        this.iconPrevious = iconPrevious;
        this.iconHelp = iconHelp;
        this.iconSettings = iconSettings;
        this.iconRefresh = iconRefresh;
        this.iconNetwork = iconNetwork;
        this.iconPower = iconPower;
        this.iconStatus = iconStatus;
        this.iconRouter = iconRouter;
        this.iconDevice = iconDevice;
        this.iconWarning = iconWarning;
        this.iconSearch = iconSearch;
        this.iconPlay = iconPlay;
        this.iconPause = iconPause;
        this.iconMenu = iconMenu;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.labelSsid = labelSsid;
        this.labelPassword = labelPassword;
        this.labelSecurity = labelSecurity;
        this.labelChannel = labelChannel;
        this.labelIp = labelIp;
        this.labelMask = labelMask;
        this.labelGateway = labelGateway;
        this.labelDns = labelDns;
        this.labelMac = labelMac;
        this.labelSignal = labelSignal;
        this.labelMode = labelMode;
        this.labelRate = labelRate;
        this.labelVersion = labelVersion;
        this.labelName = labelName;
        this.labelModel = labelModel;
        this.labelDate = labelDate;
    }


    /**
     * The subclass decides what the layout binds from the activity and when it requests a rebind.
     */
    public abstract void setActivity(WiFiStreamingDetailActivity Activity);

    public static WiFiStreamingDetailBinding inflate(LayoutInflater inflater) {
        // Falls back to the default component set on DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WiFiStreamingDetailBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates the layout with no parent and without attaching. The cast holds because data
        // binding returns the binding registered for this layout id.
        return (WiFiStreamingDetailBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.wifi_streaming_detail, null, false, bindingComponent);
    }

    public WiFiStreamingDetailActivity getActivity() {
        return activity;
    }
}
