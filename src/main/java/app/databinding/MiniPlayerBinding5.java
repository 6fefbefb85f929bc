/*
 * Binds the mini-player row to a RadioMiniPlayerItem and a MiniPlayerItemListener. Dirty bit 1 is
 * set by setSongInfo, 2 by setPlayState and 4 by invalidateAll. executeBindings refreshes the
 * item-driven images, texts, background and menu visibility when bit 1 or 4 is set, and attaches
 * the click listeners and menu animation only on the full pass. Clicks on the root and on
 * layoutTitle go through ClickHandler ids 1 and 2 and read mSongInfo and mPlayState at click time,
 * so replacing either needs no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.res.DrawableIds;

import com.quavorio.BindingAdapters;
import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.RadioMiniPlayerItem;
import com.galsaza.view.custom_view.MarqueeTextView;


import app.callback.ClickHandler;

public class MiniPlayerBinding5 extends MiniPlayerBinding4 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback17;
    private final LinearLayout mboundView0;
    private final ImageView mboundView6;
    private long mDirtyFlags;

    static {
        // These eight views carry ids but no bindings, so mapBindings finds them by id and stores
        // them in slots 8 to 15. Slots 0 to 7 are the tagged views.
        sViewsWithIds.put(ResourceIds.contentLayout, 8);
        sViewsWithIds.put(ResourceIds.infoLayout, 9);
        sViewsWithIds.put(ResourceIds.controlLayout, 10);
        sViewsWithIds.put(ResourceIds.coverImage, 11);
        sViewsWithIds.put(ResourceIds.progressLayout, 12);
        sViewsWithIds.put(ResourceIds.seekLayout, 13);
        sViewsWithIds.put(ResourceIds.nextImage, 14);
        sViewsWithIds.put(ResourceIds.seekBar, 15);
    }

    public MiniPlayerBinding5(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    private MiniPlayerBinding5(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The arguments are slot indices reordered to the superclass's parameter order, so a
        // change to the id map must keep these casts in step.
        super(dataBindingComponent, view, 0, (ImageView) objArr[11], (ImageView) objArr[1], (ImageView) objArr[14], (ImageView) objArr[7], (ConstraintLayout) objArr[8], (ConstraintLayout) objArr[10], (ConstraintLayout) objArr[9], (ConstraintLayout) objArr[12], (ConstraintLayout) objArr[5], (ConstraintLayout) objArr[13], (SeekBar) objArr[15], (TextView) objArr[2], (MarqueeTextView) objArr[4], (MarqueeTextView) objArr[3]);
        this.mDirtyFlags = -1;
        this.buttonPlay.setTag((Object) null);
        this.buttonMenu.setTag((Object) null);
        this.layoutTitle.setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag((Object) null);
        ImageView imageView = (ImageView) objArr[6];
        this.mboundView6 = imageView;
        imageView.setTag((Object) null);
        this.textTime.setTag((Object) null);
        this.textTitle.setTag((Object) null);
        this.textArtist.setTag((Object) null);
        setRootTag(view);
        // Id 2 serves layoutTitle and id 1 the root layout, matching the branches in onClick.
        this.mCallback17 = new ClickHandler(this, 2);
        this.mCallback16 = new ClickHandler(this, 1);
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
        return false;
    }

    @Override
    public void setSongInfo(RadioMiniPlayerItem radioMiniPlayerItem) {
        this.mSongInfo = radioMiniPlayerItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setPlayState(MiniPlayerItemListener miniPlayerItemListener) {
        this.mPlayState = miniPlayerItemListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        // Id 1, the whole row, selects the item; id 2, the title area, goes to onItemMoreClicked.
        if (i == 1) {
            RadioMiniPlayerItem radioMiniPlayerItem = this.mSongInfo;
            MiniPlayerItemListener miniPlayerItemListener = this.mPlayState;
            // A null listener makes the click a no-op, while a null song item is passed through
            // unchanged.
            if (miniPlayerItemListener != null) {
                miniPlayerItemListener.onItemSelected(radioMiniPlayerItem);
            }
        } else if (i == 2) {
            RadioMiniPlayerItem radioMiniPlayerItem2 = this.mSongInfo;
            MiniPlayerItemListener miniPlayerItemListener2 = this.mPlayState;
            if (miniPlayerItemListener2 != null) {
                miniPlayerItemListener2.onItemMoreClicked(radioMiniPlayerItem2);
            }
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        int i;
        String str;
        int i2;
        boolean z;
        String str2;
        int i3;
        String str3;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RadioMiniPlayerItem radioMiniPlayerItem = this.mSongInfo;
        // 5 is 4|1. After setSongInfo alone the flags are 1, so 1&5 is non-zero and the item views
        // refresh, while 1&4 is zero and the listeners stay as attached.
        long j2 = j & 5;
        int i4 = 0;
        if (j2 != 0) {
            if (radioMiniPlayerItem != null) {
                i = radioMiniPlayerItem.getRadioTypeResId();
                i2 = radioMiniPlayerItem.getBackgroundResId();
                str = radioMiniPlayerItem.getTitle();
                str2 = radioMiniPlayerItem.getSpeakerName();
                i3 = radioMiniPlayerItem.getStatusResId();
                z = radioMiniPlayerItem.isDlnaPlaying();
                str3 = radioMiniPlayerItem.getSubTitle();
            } else {
                str3 = null;
                str2 = null;
                str = null;
                i3 = 0;
                z = false;
                i = 0;
                i2 = 0;
            }
        } else {
            // These values are never applied, because the same j2 test guards their use below.
            str3 = null;
            str2 = null;
            str = null;
            i = 0;
            i2 = 0;
            i3 = 0;
            z = false;
        }
        long j3 = j & 4;
        if (j3 != 0) {
            i4 = DrawableIds.menuAnimation;
        }
        if (j2 != 0) {
            BindingAdapters.setImageResOrClear(this.buttonPlay, i);
            BindingAdapters.setVisibleIfTrue(this.buttonMenu, z);
            // A resource id of 0 removes the background, as View.setBackgroundResource defines.
            this.mboundView0.setBackgroundResource(i2);
            BindingAdapters.setImageResOrClear(this.mboundView6, i3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, str2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, str3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textArtist, str);
        }
        if (j3 != 0) {
            // Runs only on a full rebind, because the menu animation is a fixed resource and not
            // derived from the item.
            BindingAdapters.setGifImage(this.buttonMenu, i4);
            this.layoutTitle.setOnClickListener(this.mCallback17);
            this.mboundView0.setOnClickListener(this.mCallback16);
        }
    }
}
