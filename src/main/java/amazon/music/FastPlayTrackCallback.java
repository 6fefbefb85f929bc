/*
 * Finishes the fast-play chain for the next track: it merges the fetched JSON into the next item,
 * or adds the item unchanged on failure, and in both cases reports the playlist ready once.
 */
package amazon.music;

import listener.TextCallback;

class FastPlayTrackCallback implements TextCallback {
    private final FastPlayResolver resolver;

    FastPlayTrackCallback(FastPlayResolver resolver) {
        this.resolver = resolver;
    }

    public void onSuccess(String json) {
        resolver.resolvedItems.add(resolver.manager.applyTrackJson(json, resolver.nextItem));
        resolver.callback.onPlaylistReady(resolver.list);
    }

    public void onError() {
        resolver.resolvedItems.add(resolver.nextItem);
        resolver.callback.onPlaylistReady(resolver.list);
    }
}
