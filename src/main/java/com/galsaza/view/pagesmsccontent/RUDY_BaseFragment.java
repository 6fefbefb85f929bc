package com.galsaza.view.pagesmsccontent;

import androidx.fragment.app.Fragment;

import com.galsaza.model.CusDialogProgItem;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the music content pages. Each page builds its views in initView, binds its listeners in
 * bindSlots and starts its helpers in initUtils; as an Observer it hears the notifiers it registers
 * with.
 */
public abstract class RUDY_BaseFragment extends Fragment implements Observer {

    /**
     * Whether a full menu list that arrives is applied. A click in the menu clears it, a reload of
     * the menu sets it again.
     */
    public static boolean bRefreshMenu = true;

    public abstract void initView();

    public abstract void bindSlots();

    public abstract void initUtils();

    /** Whether the page offers the song options dialog. */
    public boolean hasMoreDialog() {
        return false;
    }

    /**
     * The back key was pressed on this page. Pages that handle it override this, call it first and
     * then leave.
     */
    public void onBackKeyDown() {
    }

    /** A music service page that shows its own loading dialog overrides these two. */
    public void showMusicSourceSpecialLoadingDialog(CusDialogProgItem item) {
    }

    public void dismissMusicSourceSpecialDialog() {
    }

    /** Pages that observe a notifier override this. */
    @Override
    public void update(Observable observable, Object data) {
    }
}
