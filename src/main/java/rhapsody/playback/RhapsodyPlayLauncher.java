package rhapsody.playback;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.Collections;

import app.rhapsody2.RhapsodyHelper;

/**
 * Plays a Rhapsody list on the speaker from one of its items: the list that the header names,
 * from the item's place (a station list: the item's station), through RhapsodyHelper.
 */
public class RhapsodyPlayLauncher {
    private static final RhapsodyPlayLauncher instance = new RhapsodyPlayLauncher();

    public static RhapsodyPlayLauncher getInstance() {
        return instance;
    }

    public void launch(LPPlayHeader header, LPPlayItem item, LPAccount account, Fragment fragment, int index) {
        LPPlayMusicList list = new LPPlayMusicList();
        list.setHeader(header);
        list.setAccount(account);
        list.setList(Collections.singletonList(item));
        list.setIndex(index);
        RhapsodyHelper.INSTANCE.playMusicList(fragment == null ? null : fragment.getActivity(), list);
    }
}
