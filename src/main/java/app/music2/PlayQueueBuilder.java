/*
 * Turns an LPPlayMusicList into LPPlayMediaData JSON for playback. The shared instance's
 * buildQueueJson checks the header, then either rotates the items to start at the play index, caps
 * them at 100 and splits them into a two-item play batch plus an append batch, or, when the header
 * has a search URL, sends the header alone. Each batch is an LPPlayMusicList with the same header
 * and account, encoded with Commands.encode into the playData list.
 */
package app.music2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMediaData;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.ArrayList;
import java.util.List;

import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.playback.Commands;

public class PlayQueueBuilder {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public volatile static PlayQueueBuilder instance;

    public static PlayQueueBuilder getInstance() {
        if (instance == null) {
            synchronized (PlayQueueBuilder.class) {
                if (instance == null) {
                    instance = new PlayQueueBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" for a null source or null header, a plain error message rather than JSON when a
     * header check fails, and otherwise the media data as JSON, so callers must tell these apart.
     * Checks run in order and only the first failure is reported.
     */
    @SuppressLint("DefaultLocale")
    public String buildQueueJson(LPPlayMusicList playMusicSingleSource) {
        if (playMusicSingleSource == null) {
            return "";
        }
        DebugLog.logDebug("LPMDPKit", "playMusicSingleSource = " + JsonUtils.toJson5(playMusicSingleSource));
        LPAccount account = playMusicSingleSource.getAccount();
        LPPlayHeader header = playMusicSingleSource.getHeader();
        if (header == null) {
            return "";
        }
        List<LPPlayItem> list = playMusicSingleSource.getList();
        int playIndex = playMusicSingleSource.getIndex();
        String msg = "";
        if (TextUtils.isEmpty(header.getHeadTitle())) {
            msg = "headTitle can't empty";
        } else if (TextUtils.isEmpty(header.getMediaType()) || header.getMediaType().equals("NONE") || header.getMediaType().equals("UNKNOWN")) {
            msg = "mediaType can't empty";
        } else if (TextUtils.isEmpty(header.getMediaSource())) {
            msg = "mediaSource can't empty";
        }

        if (TextUtils.isEmpty(msg)) {
            LPPlayMediaData lpMediaData = new LPPlayMediaData();
            lpMediaData.setMediaSource(header.getMediaSource());
            String searchUrl = header.getSearchUrl();
            // A null item list with no search URL skips queue building, and the result then
            // carries only the media source.
            if (TextUtils.isEmpty(searchUrl) && list != null) {
                List<LPPlayItem> playMusicList = new ArrayList();
                List<LPPlayItem> playMusicListNew = new ArrayList<>();
                List<LPPlayItem> addMusicListNew = new ArrayList<>();
                // Rotate the queue so it starts at the play index, keeping at most 100 items
                if (list.size() <= 100) {
                    List<LPPlayItem> list1 = new ArrayList<>();
                    List<LPPlayItem> list2 = new ArrayList<>();
                    // Items before playIndex go after the rest: five items with index 2 give the
                    // order 2, 3, 4, 0, 1. An index of zero, below zero or past the end leaves the
                    // order unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        if (i < playIndex) {
                            list1.add(list.get(i));
                        } else {
                            list2.add(list.get(i));
                        }
                    }
                    playMusicList.addAll(list2);
                    playMusicList.addAll(list1);
                } else {
                    // Over 100 items, up to 100 are taken from playIndex onward, wrapping to the
                    // start if fewer remain: 150 items with index 120 give items 120 to 149 then 0
                    // to 69, and index 10 gives 10 to 109.
                    List<LPPlayItem> list1 = list.subList(playIndex, list.size());
                    if (list1.size() >= 100) {
                        List<LPPlayItem> list2 = list1.subList(0, 100);
                        for (LPPlayItem bean : list2) {
                            playMusicList.add(bean);
                        }
                    } else if (list1.size() < 100) {
                        int index = 100 - list1.size();
                        List<LPPlayItem> list2 = list.subList(0, index);
                        for (LPPlayItem bean : list1) {
                            playMusicList.add(bean);
                        }
                        for (LPPlayItem bean : list2) {
                            playMusicList.add(bean);
                        }
                    }
                }

                // The first two items are played directly, the rest are sent as an append list
                if (playMusicList.size() == 1) {
                    // With 100 rotated items, 2 go to the play batch and 98 to the append batch;
                    // one item gives a play batch only, and none gives an empty play batch.
                    LPPlayItem playBean = playMusicList.get(0);
                    playMusicListNew.add(playBean);
                } else if (playMusicList.size() > 1) {
                    playMusicListNew.add(playMusicList.get(0));
                    playMusicListNew.add(playMusicList.get(1));
                    for (int j = 2; j < playMusicList.size(); j++) {
                        LPPlayItem item = playMusicList.get(j);
                        addMusicListNew.add(item);
                    }
                }

                LPPlayMusicList playList = new LPPlayMusicList();
                playList.setList(playMusicListNew);
                playList.setHeader(header);
                playList.setAccount(account);

                // The play batch is always first; the append batch is added only when it has
                // items.
                List<String> playSource = new ArrayList<>();
                playSource.add(Commands.encode(playList));

                if (addMusicListNew.size() > 0) {
                    LPPlayMusicList addList = new LPPlayMusicList();
                    addList.setList(addMusicListNew);
                    addList.setHeader(header);
                    addList.setAccount(account);
                    playSource.add(Commands.encode(addList));
                }
                lpMediaData.setPlayData(playSource);
                // The caller's index is stored unchanged even though the rotated list already
                // starts at that item.
                lpMediaData.setPlayIndex(playIndex);
                lpMediaData.setQueueName(header.getHeadTitle());
                // Counts the encoded batches after the first: 1 when an append batch exists,
                // otherwise 0.
                if (playSource.size() > 0)
                    lpMediaData.setAppendCount(playSource.size() - 1);
                else
                    lpMediaData.setAppendCount(0);

            }
            // A search URL replaces item building: one batch with a null list and the header, and
            // no appends. The block above runs only when searchUrl is empty, so the two branches
            // never both apply.
            if (!TextUtils.isEmpty(searchUrl)) {
                LPPlayMusicList playList = new LPPlayMusicList();
                playList.setList(null);
                playList.setHeader(header);
                playList.setAccount(account);

                List<String> playSource = new ArrayList<>();
                playSource.add(Commands.encode(playList));

                lpMediaData.setPlayData(playSource);
                lpMediaData.setPlayIndex(playIndex);
                lpMediaData.setQueueName(header.getHeadTitle());
                lpMediaData.setAppendCount(0);
            }

            return JsonUtils.toJson5(lpMediaData);

        } else {
            return msg;
        }
    }

}
