/*
 * Runs after a token refresh started by a first 401 on a browse. On success it repeats the request
 * with isRetry true, so a further 401 goes to onAuthRequired; a failed refresh goes to
 * onAuthRequired with the original status code.
 */
package amazon.music;

import app.http.HttpResponse2;

import listener.RefreshCallback;

class RetryBrowseAfterLoginCallback implements RefreshCallback {
    private final BrowseNodeCallback browse;
    private final HttpResponse2 response;

    RetryBrowseAfterLoginCallback(BrowseNodeCallback browseNodeCallback, HttpResponse2 response) {
        this.browse = browseNodeCallback;
        this.response = response;
    }

    public void onSuccess(String s) {
        browse.manager.loadBrowseData(true, browse.url, browse.lab, browse.callback);
    }

    public void onError(Exception e) {
        browse.callback.onAuthRequired(response.code);
    }
}
