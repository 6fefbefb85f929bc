// Stand-in for ExoPlayer's chunk of media samples (not served by any registry here): only the type that
// media.selection.forwarding.ForwardingTrackSelection passes on.
package chunk;

public abstract class MediaChunk extends Chunk {
}
