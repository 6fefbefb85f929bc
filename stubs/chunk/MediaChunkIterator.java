// Stand-in for ExoPlayer's iterator over the media chunks that could follow (not served by any registry
// here): only the type that media.selection.forwarding.ForwardingTrackSelection passes on.
package chunk;

public interface MediaChunkIterator {
}
