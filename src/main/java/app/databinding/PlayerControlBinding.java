/*
 * Concrete data binding for a player control panel that passes mapped views to the superclass,
 * wires two click listeners and routes their clicks to the bound dialog. The constructor creates
 * ClickHandler listeners with source ids 2 and 1 and calls invalidateAll, so the first
 * executeBindings attaches them to nextButton and titleText. setPlayer only stores the dialog and
 * sets bit 1. onClick reads the dialog when a click arrives, so replacing it needs no listener
 * rebind. Access to the dirty flags is synchronized on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.music.player.MomentSeekDialog;
import app.ids.ResourceIds;

public class PlayerControlBinding extends PlayerControlsBinding  implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps view ids to slots 3 to 8. Slots 0, 1 and 2 are read by the constructor but are not
        // listed in this table.
        sViewsWithIds.put(ResourceIds.xb, 3);
        sViewsWithIds.put(ResourceIds.pk, 4);
        sViewsWithIds.put(ResourceIds.E9, 5);
        sViewsWithIds.put(ResourceIds.Hb, 6);
        sViewsWithIds.put(ResourceIds.k5, 7);
        sViewsWithIds.put(ResourceIds.jf, 8);
    }
    // views
    @NonNull
    private final LinearLayout bodyLayout;
    @Nullable
    private final View.OnClickListener firstClickListener;
    @Nullable
    private final View.OnClickListener secondClickListener;
    @NonNull
    private final TextView titleText;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Set bits mean a pass is still owed. The flags start at -1 and invalidateAll sets
            // them to 2, so a fresh binding reports pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
            final int localFieldId,
            final Object object,
            final int fieldId) {
        // The local field count is 0, so nothing is observed and every change report is declined.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces a pending bit 1, and executeBindings acts only on bit 2.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public PlayerControlBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // 9 slots: the highest id slot, 8, plus one.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 9, PlayerControlBinding.sIncludes,
                        PlayerControlBinding.sViewsWithIds));
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // Source id 1 is firstClickListener on nextButton, which calls close. Source id 2 is
        // secondClickListener on titleText, which calls stopAndClose. Each branch does nothing
        // while no dialog is bound.
        switch (sourceId) {
            case 1:
                // mPlayer
                final MomentSeekDialog playerPlayer = this.mPlayer;
                // mPlayer != null
                final boolean playerPlayerJavaLangObjectNull = playerPlayer != null;
                if (playerPlayerJavaLangObjectNull) {
                    playerPlayer.close();
                }
                break;
            case 2:
                // mPlayer
                final MomentSeekDialog playerPlayer1 = this.mPlayer;
                // mPlayer != null
                final boolean playerPlayerJavaLangObjectNull1 = playerPlayer1 != null;
                if (playerPlayerJavaLangObjectNull1) {
                    playerPlayer1.stopAndClose();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayer(@Nullable final MomentSeekDialog Player) {
        // The dialog is stored before the flag is set, so the next pass and later clicks see the
        // new dialog.
        this.mPlayer = Player;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a bit set during the pass schedules a new
            // pass rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Listeners are attached only on a pass with bit 2 set. The bit 1 from setPlayer does not
        // reattach them.
        if ((dirtyFlags & 2L) != 0) {
            this.nextButton.setOnClickListener(this.firstClickListener);
            this.titleText.setOnClickListener(this.secondClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    private PlayerControlBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[5]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[6]
                , (SeekBar) bindings[8]
                , (TextView) bindings[4]
        );
        // Clears the mapping tags on the views this class uses directly. The other superclass
        // views keep theirs.
        this.nextButton.setTag(null);
        this.bodyLayout = (LinearLayout) bindings[0];
        this.bodyLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.secondClickListener = new ClickHandler(this, 2);
        this.firstClickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }
}
