package veltabex.playback;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.Collections;

import veltabex.VeltabexManager;

/**
 * Plays a Veltabex list on the speaker from one of its items: the list that the header names,
 * from the item's place, through VeltabexManager.
 */
public class VeltabexPlayLauncher {
    private static final VeltabexPlayLauncher instance = new VeltabexPlayLauncher();

    public static VeltabexPlayLauncher getInstance() {
        return instance;
    }

    public void launch(LPPlayHeader header, LPAccount account, LPPlayItem item, int index, Fragment fragment) {
        LPPlayMusicList list = new LPPlayMusicList();
        list.setHeader(header);
        list.setAccount(account);
        list.setList(Collections.singletonList(item));
        list.setIndex(index);
        VeltabexManager.INSTANCE.playMusicList(fragment == null ? null : fragment.getActivity(), list);
    }
}
