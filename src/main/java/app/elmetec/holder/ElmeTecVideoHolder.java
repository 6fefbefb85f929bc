/*
 * Binds one video row and drives its local-file lifecycle (download, delete, and choosing which
 * local video plays) through the ElmeTecInitializer singleton. Each bind first resets views and
 * listeners to a base state. It then takes one of four paths: local and selected; local and
 * unselected, with a delete button and tap-to-play; remote with a download of this id already
 * running, where progress is reattached; or remote and idle, where tapping the icon starts a
 * download. Before an item is marked selected, every other selected ElmeTecPlayItem in the same
 * list is cleared, so selection stays exclusive. State changes are announced by a local broadcast
 * instead of redrawing the row here, and download callbacks post their view updates to the main
 * looper.
 */
package app.elmetec.holder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradio.utils.ElmeTecInitializer;
import com.zentalia.lpmscalmradioui.view.CircularProgressView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callback2.AbstractCallback;

import res.Drawables;
import res.Ids;
import res.Placeholders;

import app.image.ImageLoader;
import ui.playlist.PlayMusicViewHolder;

public class ElmeTecVideoHolder extends PlayMusicViewHolder {
    private Fragment fragment;
    private View itemView;
    private ImageView cover;
    private TextView title;
    private View selectedMark;
    private View downloadButton;
    ImageView stateIcon;
    CircularProgressView progressView;

    /**
     * Every download callback below posts its view changes through this handler so they run on the
     * main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public ElmeTecVideoHolder(Fragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.itemView = view;
        selectedMark = view.findViewById(Ids.selectedMark);
        cover = view.findViewById(Ids.videoCover);
        downloadButton = view.findViewById(Ids.downloadButton);
        stateIcon = view.findViewById(Ids.stateIcon);
        progressView = view.findViewById(Ids.progressView);
        title = view.findViewById(Ids.videoTitle);
    }

    // Tells the rest of the UI that a video's local or selected state has changed
    final void notifyVideoStateChanged() {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action receive it.
        Intent intent = new Intent();
        intent.setAction("com.zentalia.lpmscalmradioui.VideoStateChangeNotify");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager.getInstance(ElmeTecManager.getInstance().getContext()).sendBroadcast(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(LPPlayMusicList musicList, int position) {
        if (musicList == null || musicList.getList() == null)
            return;

        ElmeTecPlayItem item = (ElmeTecPlayItem) musicList.getList().get(position);
        int id;
        try {
            // A track id that is not an integer, or is null, throws NumberFormatException and
            // becomes -1, which later blocks starting a download.
            id = Integer.parseInt(item.getTrackId());
        } catch (Exception exception) {
            exception.printStackTrace();
            id = -1;
        }
        final int videoId = id;
        title.setText(item.getTrackName());

        ImageLoader.loadImage(cover, item.getTrackImage(),
                Placeholders.defaultCover);
        // Reset everything an earlier bind may have shown or wired, because the row view is
        // recycled.
        selectedMark.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setOnClickListener(null);
        itemView.setOnClickListener(null);

        if (item.isLocalVideo()) {
            if (item.isSelectedVideo()) {
                stateIcon.setImageResource(Drawables.selectedIcon);
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(Drawables.unselectedIcon);
                downloadButton.setOnClickListener(view -> {
                    // After deleting, the item is marked remote and the change is announced; this
                    // bind does not redraw the row itself.
                    ElmeTecInitializer.getInstance().deleteLocalVideo(videoId);
                    item.setLocalVideo(false);
                    notifyVideoStateChanged();
                });

                itemView.setOnClickListener(view -> {
                    // Clears selection on the other items first. For example, if item 2 was
                    // selected and item 5 is tapped, item 2 is cleared, then video 5 plays and
                    // item 5 is marked selected. Entries that are not ElmeTecPlayItem are skipped.
                    for (int i = 0; i < musicList.getList().size(); i++) {
                        LPPlayItem item1 = musicList.getList().get(i);
                        if (item1 instanceof ElmeTecPlayItem && ((ElmeTecPlayItem) item1).isSelectedVideo()) {
                            ((ElmeTecPlayItem) item1).setSelectedVideo(false);
                        }
                    }
                    ElmeTecInitializer.getInstance().playVideo(videoId);
                    item.setSelectedVideo(true);
                    notifyVideoStateChanged();
                });
            }
        } else {
            stateIcon.setImageResource(Placeholders.downloadIcon);
            stateIcon.setVisibility(View.VISIBLE);
            // A download of this video is already running: show its progress instead of the icon
            if (ElmeTecInitializer.getInstance().isDownloading() && ElmeTecInitializer.getInstance().getDownloadingId() == id) {
                stateIcon.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                // Replaces the download listener with one tied to this row's views, so a row
                // rebound during its own download keeps showing progress.
                ElmeTecInitializer.getInstance().setDownloadListener(new AbstractCallback() {
                    @Override
                    public void onError(Exception exception) {
                        super.onError(exception);
                        mainHandler.post(() -> {
                            progressView.setVisibility(View.GONE);
                            stateIcon.setVisibility(View.VISIBLE);
                        });
                    }

                    @Override
                    public void onProgress(float progress) {
                        super.onProgress(progress);
                        mainHandler.post(() -> {
                            // The cast truncates, so a progress of 42.9 shows as 42.
                            if (progressView != null)
                                progressView.setProgress((int) progress);
                        });
                    }

                    @Override
                    public void onCount(int count) {
                        // The count callback is treated as completion: other selections are
                        // cleared, and this item becomes local and selected.
                        super.onCount(count);
                        mainHandler.post(() -> {
                            for (int i = 0; i < musicList.getList().size(); i++) {
                                LPPlayItem item = musicList.getList().get(i);
                                if (item instanceof ElmeTecPlayItem && ((ElmeTecPlayItem) item).isSelectedVideo()) {
                                    ((ElmeTecPlayItem) item).setSelectedVideo(false);
                                }
                            }
                            item.setLocalVideo(true);
                            item.setSelectedVideo(true);
                            notifyVideoStateChanged();
                        });
                    }
                });
            } else {
                stateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing when the id is invalid, the URL is empty, or any
                        // download is already running, so this path starts only one download at a
                        // time.
                        if (videoId == -1 || TextUtils.isEmpty(item.getTrackUrl()) || ElmeTecInitializer.getInstance().isDownloading()) {
                            return;
                        }
                        // The progress view is shown and the listener registered before
                        // startDownload is called, so callbacks from the new download reach this
                        // row's views.
                        stateIcon.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        ElmeTecInitializer.getInstance().setDownloadListener(new AbstractCallback() {
                            @Override
                            public void onError(Exception exception) {
                                // On error the progress view is hidden and the download icon comes
                                // back, so the download can be tapped again.
                                mainHandler.post(() -> {
                                    progressView.setVisibility(View.GONE);
                                    stateIcon.setVisibility(View.VISIBLE);
                                });
                            }

                            @Override
                            public void onProgress(float progress) {
                                super.onProgress(progress);
                                mainHandler.post(() -> {
                                    if (progressView != null)
                                        progressView.setProgress((int) progress);
                                });
                            }

                            @Override
                            public void onCount(int count) {
                                super.onCount(count);
                                mainHandler.post(() -> {
                                    for (int i = 0; i < musicList.getList().size(); i++) {
                                        LPPlayItem item = musicList.getList().get(i);
                                        if (item instanceof ElmeTecPlayItem && ((ElmeTecPlayItem) item).isSelectedVideo()) {
                                            ((ElmeTecPlayItem) item).setSelectedVideo(false);
                                        }
                                    }
                                    // Here item is the row's captured item again, not the loop
                                    // variable, which is scoped to the loop.
                                    item.setLocalVideo(true);
                                    item.setSelectedVideo(true);
                                    notifyVideoStateChanged();
                                });
                            }
                        });
                        ElmeTecInitializer.getInstance().startDownload(videoId, item.getTrackUrl());
                    }
                });
            }

        }
    }
}
