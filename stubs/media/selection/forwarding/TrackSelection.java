// Stand-in for ExoPlayer's track selection (not served by any registry here): the members that
// ForwardingTrackSelection implements and forwards.
package media.selection.forwarding;

import java.util.List;

import chunk.Chunk;
import chunk.MediaChunk;
import chunk.MediaChunkIterator;

/**
 * Unlike ExoPlayer's ExoTrackSelection, which gives onDiscontinuity, onRebuffer,
 * onPlayWhenReadyChanged and shouldCancelChunkLoad default bodies, every member here is abstract.
 */
public interface TrackSelection {
    void enable();

    void disable();

    Object getSelectionData();

    int length();

    int getIndexInTrackGroup(int index);

    int indexOf(int indexInTrackGroup);

    int getSelectedIndex();

    int getSelectedIndexInTrackGroup();

    int getSelectionReason();

    void onPlaybackSpeed(float playbackSpeed);

    void onDiscontinuity();

    void onRebuffer();

    void onPlayWhenReadyChanged(boolean playWhenReady);

    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
            List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators);

    int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue);

    boolean shouldCancelChunkLoad(long playbackPositionUs, Chunk loadingChunk, List<? extends MediaChunk> queue);

    boolean excludeTrack(int index, long exclusionDurationMs);

    boolean isTrackExcluded(int index, long nowMs);
}
