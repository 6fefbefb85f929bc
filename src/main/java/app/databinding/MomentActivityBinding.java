/*
 * Binds the moment screen's views to a MomentViewModel and a MomentActivity. The album cover and
 * music id LiveData values are observed in slots 0 and 1. Each change, setter call or
 * invalidateAll() sets bits in dirtyFlags and requests a rebind. executeBindings() then takes and
 * clears those bits and updates only the views whose masks they touch. Two ClickHandler listeners
 * send clicks back to onClick() by id, and onClick() forwards them to the activity as it stands at
 * click time.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;

public class MomentActivityBinding extends MomentBinding4 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slots 5 to 8 of the mapped view array are found through these resource ids, and the other
     * slots come from the layout's binding tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.momentHeaderLayout, 5);
        viewsWithIds.put(ResourceIds.momentContentLayout, 6);
        viewsWithIds.put(ResourceIds.momentTitleText, 7);
        viewsWithIds.put(ResourceIds.momentFooterLayout, 8);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener stopClickListener;
    private final View.OnClickListener startClickListener;
    /**
     * Dirty bits: 1 album cover, 2 music id, 8 activity, 16 view model, 32 full rebind with
     * listener wiring. Bit 8 is in no mask in executeBindings() because the activity is read only on click.
     */
    private long dirtyFlags;

    public MomentActivityBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includedLayouts, viewsWithIds));
    }

    private MomentActivityBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 2, (ImageView) objArr[4], (ImageView) objArr[3], (ConstraintLayout) objArr[8], (ConstraintLayout) objArr[1], (ConstraintLayout) objArr[5], (ConstraintLayout) objArr[6], (TextView) objArr[7], (TextView) objArr[2]);
        this.dirtyFlags = -1;
        this.imagePrimary.setTag(null);
        this.imageSecondary.setTag(null);
        this.layoutMiddle.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.textSubtitle.setTag(null);
        setRootTag(view);
        // The ids 2 and 1 are the values onClick() switches on. executeBindings() attaches
        // startClickListener to layoutMiddle and stopClickListener to textSubtitle.
        this.stopClickListener = new ClickHandler(this, 2);
        this.startClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 1 and reports a change; any other id leaves dirtyFlags as is and
     * returns false.
     */
    private boolean onAlbumCoverChanged(androidx.lifecycle.LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onMusicIdChanged(androidx.lifecycle.LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 32 lies in every mask executeBindings() tests, so
            // the next pass rereads every source and rewires the listeners.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * The index is the slot given to updateLiveDataRegistration(): 0 is the album cover and 1 is
     * the music id. Only these two slots exist, matching the 2 passed to the superclass
     * constructor, and any other index reports no change.
     */
    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        if (index == 0) {
            return onAlbumCoverChanged((androidx.lifecycle.LiveData) observable, fieldId);
        }
        if (index != 1) {
            return false;
        }
        return onMusicIdChanged((androidx.lifecycle.LiveData) observable, fieldId);
    }

    /**
     * Id 1 opens the service list dialog through mActivity, read when the click happens; with a
     * null activity the click is dropped.
     */
    @Override
    public final void onClick(int i, View view) {
        if (i == 1) {
            MomentActivity momentActivity = this.mActivity;
            if (momentActivity != null) {
                momentActivity.showServiceListDialog();
            }
        } else if (i == 2) {
            MomentActivity momentActivity2 = this.mActivity;
            if (momentActivity2 != null) {
                android.util.Log.d("MomentActivityBinding", "onStopClick: stop not handled"); // no activity handler settles this click
            }
        }
    }

    @Override
    public void setActivity(MomentActivity momentActivity) {
        this.mActivity = momentActivity;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // The rebind requested here changes no view and only clears the bit.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setMoment(EnumMoment enumMoment) {
        this.mMoment = enumMoment;
    }

    @Override
    public void setViewModel(MomentViewModel momentViewModel) {
        this.mViewModel = momentViewModel;
        synchronized (this) {
            // Bit 16 is in masks 49, 48 and 50. A new view model therefore rereads both LiveData
            // values, re-registers slots 0 and 1 and recomputes the online flag.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        boolean z = false;
        String str = null;
        boolean notOnline;
        String musicId;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change arriving while views are
            // updated sets fresh bits for the next pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MomentViewModel momentViewModel = this.mViewModel;
        // Mask 51 is 32+16+2+1, every bit that needs the view model. Example: an album cover
        // change sets only bit 1, so mask 49 matches and the cover is reread. Masks 48 and 50 do
        // not match, so the online mask and the music id views are left alone.
        if ((51 & j) != 0) {
            String albumCover;
            boolean isEmpty;
            if ((j & 49) != 0) {
                androidx.lifecycle.LiveData<String> albumCoverLiveData = momentViewModel != null ? momentViewModel.getAlbumCoverLiveData() : null;
                updateLiveDataRegistration(0, albumCoverLiveData);
                if (albumCoverLiveData != null) {
                    albumCover = albumCoverLiveData.getValue();
                } else {
                    albumCover = null;
                }
                isEmpty = TextUtils.isEmpty(albumCover);
            } else {
                isEmpty = false;
                albumCover = null;
            }
            if ((j & 48) != 0) {
                BaseDevice device = momentViewModel != null ? momentViewModel.getDevice() : null;
                if (device != null) {
                    z = device.isWiFiOnline();
                }
                // This inverts the online flag, so z ends up true when the device is offline or
                // missing. A null device leaves z false, and the XOR turns it to true.
                z ^= true;
            }
            if ((j & 50) != 0) {
                androidx.lifecycle.LiveData<String> musicIdLiveData = momentViewModel != null ? momentViewModel.getMusicIdLiveData() : null;
                updateLiveDataRegistration(1, musicIdLiveData);
                if (musicIdLiveData != null) {
                    str = musicIdLiveData.getValue();
                }
            }
            // z and str are reused here. Their notOnline and musicId results move to named locals,
            // and then they take isEmpty and albumCover for the image bindings below.
            notOnline = z;
            musicId = str;
            z = isEmpty;
            str = albumCover;
        } else {
            notOnline = false;
            musicId = null;
        }
        if ((j & 49) != 0) {
            // The primary image's flag is true when the cover string is null or empty, while the
            // secondary image is given the cover string itself.
            BindingAdapters.setVisibleIfTrue(this.imagePrimary, z);
            BindingAdapters.loadRemoteImage(this.imageSecondary, str);
        }
        if ((j & 32) != 0) {
            this.layoutMiddle.setOnClickListener(this.startClickListener);
            this.textSubtitle.setOnClickListener(this.stopClickListener);
        }
        if ((j & 48) != 0) {
            BindingAdapters.setMaskAlpha(this.layoutMiddle, notOnline);
        }
        if ((j & 50) != 0) {
            BindingAdapters.setMusicIdDrawable(this.textSubtitle, musicId);
            BindingAdapters.setMusicIdText(this.textSubtitle, musicId);
        }
    }
}
