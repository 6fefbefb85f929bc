/*
 * Abstract data binding for a local music list item that keeps six view references and two bound
 * variables, a MainItem and a ServiceListDialog. Concrete subclasses implement the two abstract
 * setters, which store into mItem and mMusicService. The getters return those fields, which stay
 * null until a setter runs.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.music.service.ServiceListDialog;
import com.galsaza.model.local_music.MainItem;

public abstract class LocalMusicItemBinding extends ViewDataBinding {

    protected MainItem mItem;
    protected ServiceListDialog mMusicService;

    /**
     * The views are stored after super() returns and are final, so each reference is fixed for the
     * binding's life; localFieldCount is passed through for the subclass's observed fields.
     */
    protected LocalMusicItemBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView coverImage
        , ImageView actionIcon
        , ImageView menuIcon
        , LinearLayout itemContainer
        , TextView titleText
        , TextView subtitleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.actionIcon = actionIcon;
        this.menuIcon = menuIcon;
        this.itemContainer = itemContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public final ImageView coverImage;

    public final ImageView actionIcon;

    public final ImageView menuIcon;

    public final LinearLayout itemContainer;

    public final TextView titleText;

    public final TextView subtitleText;
    public abstract void setMusicService(ServiceListDialog MusicService);
    public abstract void setItem(MainItem Item);

    public ServiceListDialog getMusicService() {
        return mMusicService;
    }

    public MainItem getItem() {
        return mItem;
    }
}
