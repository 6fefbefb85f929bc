/*
 * Wraps another TrackSelection and passes every TrackSelection call straight to it, returning its
 * result unchanged. The wrapper keeps no state of its own beyond the delegate, so selection,
 * exclusion, chunk-queue and playback-event calls all land on the wrapped object. Subclasses can
 * override single methods to change one behaviour and let the rest fall through. Equality and
 * hashing also follow the delegate, so two wrappers around equal selections compare equal.
 */
package media.selection.forwarding;

import java.util.List;

import chunk.Chunk;
import chunk.MediaChunk;
import chunk.MediaChunkIterator;

/**
 * A {@link TrackSelection} that forwards all methods to another
 * {@link TrackSelection}.
 */
public class ForwardingTrackSelection implements TrackSelection {
    private final TrackSelection delegate;

    /**
     * The delegate is stored as given, with no null check, so a null argument only fails on the
     * first forwarded call.
     */
    public ForwardingTrackSelection(TrackSelection delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean excludeTrack(int index, long nowMs) {
        return delegate.excludeTrack(index, nowMs);
    }

    @Override
    public int getSelectedIndex() {
        return delegate.getSelectedIndex();
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDifferenceDurationUs,
                  List<? extends MediaChunk> queue,
                  MediaChunkIterator[] mediaChunkIterators) {
        delegate.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDifferenceDurationUs, queue,
                mediaChunkIterators);
    }

    @Override
    public void disable() {
        delegate.disable();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another ForwardingTrackSelection can be equal, so a wrapper never equals the bare
        // delegate it wraps, even though the hash codes match.
        if (!(obj instanceof ForwardingTrackSelection)) {
            return false;
        }
        ForwardingTrackSelection other = (ForwardingTrackSelection) obj;
        // Two different wrapper objects are equal when their delegates are equal, which keeps
        // equals consistent with hashCode below.
        return delegate.equals(other.delegate);
    }

    @Override
    public int getIndexInTrackGroup(int index) {
        return delegate.getIndexInTrackGroup(index);
    }

    @Override
    public boolean isTrackExcluded(int index, long nowMs) {
        return delegate.isTrackExcluded(index, nowMs);
    }

    @Override
    public void onPlaybackSpeed(float playbackSpeed) {
        delegate.onPlaybackSpeed(playbackSpeed);
    }

    @Override
    public int hashCode() {
        // The hash is the delegate's, matching the delegate-based equality above.
        return delegate.hashCode();
    }

    @Override
    public Object getSelectionData() {
        return delegate.getSelectionData();
    }

    @Override
    public void enable() {
        delegate.enable();
    }

    @Override
    public int indexOf(int index) {
        return delegate.indexOf(index);
    }

    @Override
    public int length() {
        return delegate.length();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady) {
        delegate.onPlayWhenReadyChanged(playWhenReady);
    }

    @Override
    public boolean shouldCancelChunkLoad(long nowMs, Chunk chunk,
                     List<? extends MediaChunk> queue) {
        return delegate.shouldCancelChunkLoad(nowMs, chunk, queue);
    }

    @Override
    public void onRebuffer() {
        delegate.onRebuffer();
    }

    @Override
    public int evaluateQueueSize(long playbackPositionUs,
                 List<? extends MediaChunk> queue) {
        return delegate.evaluateQueueSize(playbackPositionUs, queue);
    }

    @Override
    public int getSelectionReason() {
        return delegate.getSelectionReason();
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return delegate.getSelectedIndexInTrackGroup();
    }

    @Override
    public void onDiscontinuity() {
        delegate.onDiscontinuity();
    }

    /**
     * Returns the forwarding target.
     */
    public TrackSelection getDelegate() {
        // Gives callers access to the wrapped selection, for example to reach methods the wrapper
        // does not expose.
        return delegate;
    }
}
