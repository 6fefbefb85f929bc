/*
 * Abstract data-binding base for the more-options dialog layout. It holds final references to the
 * cancel button, the two icons, the header, the title and subtitle texts and nine item rows, plus
 * one bindable MoreDialog variable. inflate inflates with no parent and no attachment and returns
 * the concrete subclass registered for the layout, which implements setMoreDialog.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.music.more.MoreDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class MoreDialogBinding extends ViewDataBinding {

    @NonNull
    public final ComponentButton cancelButton;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final LinearLayout itemFavorite;

    @NonNull
    public final LinearLayout itemAddPlaylist;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout itemShare;

    @NonNull
    public final LinearLayout itemDelete;

    @NonNull
    public final LinearLayout itemRename;

    @NonNull
    public final LinearLayout itemDetails;

    @NonNull
    public final LinearLayout itemQueue;

    @NonNull
    public final LinearLayout itemHide;

    @NonNull
    public final LinearLayout itemMove;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Bound MoreDialog; it is protected so that the concrete subclass can set and read it.
     */
    @Bindable
    protected MoreDialog moreDialog;

    /**
     * Each view comes from the subclass's mapped view array and is stored unchanged. The argument
     * order must match the subclass's call, because several arguments share the LinearLayout type
     * and a swapped pair would still compile.
     */
    protected MoreDialogBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton cancelButton, ImageView iconFirst, ImageView iconSecond, LinearLayout itemFavorite, LinearLayout itemAddPlaylist, ConstraintLayout headerLayout, LinearLayout itemShare, LinearLayout itemDelete, LinearLayout itemRename, LinearLayout itemDetails, LinearLayout itemQueue, LinearLayout itemHide, LinearLayout itemMove, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.itemFavorite = itemFavorite;
        this.itemAddPlaylist = itemAddPlaylist;
        this.headerLayout = headerLayout;
        this.itemShare = itemShare;
        this.itemDelete = itemDelete;
        this.itemRename = itemRename;
        this.itemDetails = itemDetails;
        this.itemQueue = itemQueue;
        this.itemHide = itemHide;
        this.itemMove = itemMove;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setMoreDialog(@Nullable MoreDialog aMoreDialog);

    @NonNull
    public static MoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With root null and attach false, the caller must place getRoot() in a window or parent.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.moreDialog, null, false, component);
    }
}
