/*
 * Placeholder page that shows a fixed "no playlist info" text, keeps its action button invisible
 * and wires a back button through the base class. Each play-status notification is handed to a new
 * PlaceHolderUpdateThread, which calls back into onPlayQueueChanged or onFragmentHide. When the
 * page becomes visible and the current device is not playing a song list or queue, the text, empty
 * view and content are shown after a short delay; otherwise repeated hints within two seconds are
 * collapsed into one.
 */
package com.galsaza.view.pagesmsccontent;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import baseres.ResourceIds;
import app.res.ResourceIdsMain;

import app.config2.ThemeColors;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PlayQueueMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import source.SourceTypeChecker;

import playstatus.PlayStatusNotifier;

public class FragMenuContentPlaceHolder extends FragTabBackBase {
    View emptyContainer;
    Button backButton;
    Button actionButton;
    TextView playlistText;
    TextView headerText;
    ListView listView;
    TextView extraText = null;
    private List<AlbumInfo> albumList = new ArrayList();
    String[] infoLines = new String[0];
    private Resources resources = null;
    /**
     * True for two seconds after a song-list visibility hint; further hints in that window return
     * at once.
     */
    private boolean pendingRefresh = false;

    public FragMenuContentPlaceHolder() {
    }

    final void checkSpotifyPlay() {
        DeviceItem curentDevice = ZentaliaApplication.instance.currentDevice;
        if (curentDevice != null) {
            curentDevice.devInfoExt.isSpotifyPlay();
        }
    }

    /**
     * True for any medium that SourceTypeChecker counts as a queue, or for SONGLIST-LOCAL and
     * SONGLIST-NETWORK when the device is not playing Spotify; false without a current device. For
     * example, SONGLIST-LOCAL during Spotify play gives false unless it also counts as a queue
     * medium.
     */
    private boolean isSongListPlay() {
        String playMedium;
        DeviceItem curentDevice = ZentaliaApplication.instance.currentDevice;
        if (curentDevice == null) {
            return false;
        } else {
            playMedium = curentDevice.devInfoExt.getDlnaPlayMedium();
            boolean songListFlag = playMedium.equals("SONGLIST-LOCAL") || playMedium.equals("SONGLIST-NETWORK");
            songListFlag = !curentDevice.devInfoExt.isSpotifyPlay() && songListFlag;
            if (SourceTypeChecker.isQueueMedium(playMedium)) {
                return true;
            } else {
                return songListFlag;
            }
        }
    }

    final void onFragmentHide() {
        if (this.uihd != null) {
            this.uihd.post(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /**
     * Acts only on messages for the current device's uuid that concern the current index or the
     * playlist name.
     */
    final void onPlayQueueChanged(PlayQueueMessage msg) {
        DeviceItem curentDevice = ZentaliaApplication.instance.currentDevice;
        if (curentDevice != null && msg.getUuid().equals(curentDevice.uuid) && (msg.getType() == PlayQueueMessage.PlayQueueMessageType.CurrentIndex || msg.getType() == PlayQueueMessage.PlayQueueMessageType.CurretPlayListName)) {
            this.checkSpotifyPlay();
        }

    }

    private void updateTheme() {
        this.playlistText.setTextColor(ThemeColors.textColor);
    }

    public void bindSlots() {
        this.bindSlotsForBackView(this.backButton);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsMain.fragMenuContentPlaceholder;
    }

    public void initUtils() {
        this.updateTheme();
    }

    public void initView() {
        this.resources = ZentaliaApplication.instance.getResources();
        this.emptyContainer = cview.findViewById(ResourceIds.emptyContainer);
        this.backButton = cview.findViewById(ResourceIds.backButton);
        this.actionButton = cview.findViewById(ResourceIds.actionButton);
        this.playlistText = cview.findViewById(ResourceIds.playlistText);
        this.headerText = cview.findViewById(ResourceIds.headerText);
        this.listView = cview.findViewById(ResourceIds.listView);
        // INVISIBLE: the button keeps its layout space.
        this.actionButton.setVisibility(View.INVISIBLE);
        // Each info line is followed by a newline, so the single default line set in onCreate
        // becomes that text plus one trailing newline.
        String infoString = "";

        for(int i = 0; i < this.infoLines.length; ++i) {
            infoString = infoString + this.infoLines[i] + "\n";
        }

        this.playlistText.setText(infoString);
        this.playlistText.setVisibility(View.GONE);
        this.headerText.setText(DrawableTextUtils.getDisplayString("playview_Current"));
        this.initPageView(this.cview);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.playlistText.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.INVISIBLE);
        this.showContentView(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayStatusNotifier.getInstance().addObserver(this);
        // Set here because onCreate runs before the view is built, so initView finds the text
        // ready.
        this.infoLines = new String[]{DrawableTextUtils.getDisplayString("playview_No_playlist_info_available")};
    }

    public void onDestroy() {
        super.onDestroy();
        PlayStatusNotifier.getInstance().deleteObserver(this);
    }

    public void onResume() {
        super.onResume();
        this.setUserVisibleHint(true);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!this.isSongListPlay()) {
            // The 10 ms delay moves showing the views to a later pass of the handler's queue.
            this.uihd.postDelayed(new Runnable() {
                public void run() {
                    if (playlistText != null) {
                        playlistText.setVisibility(View.VISIBLE);
                    }

                    showEmptyView(true);
                    showContentView(true);
                }
            }, 10L);
        } else {
            if (this.pendingRefresh) {
                return;
            }

            this.pendingRefresh = true;
            this.checkSpotifyPlay();
            this.uihd.postDelayed(new Runnable() {
                public void run() {
                    pendingRefresh = false;
                }
            }, 2000L);
        }

    }

    /**
     * Each notification gets its own thread, so the notifier is not held up, but messages may be
     * handled in any order.
     */
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        (new PlaceHolderUpdateThread(this, data)).start();
    }
}
