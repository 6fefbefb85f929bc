/*
 * Returns the result of a search request to FragVeltabexSearchMain by writing into its
 * package-visible fields: it clears isSearching, rebuilds or resets items, calls refreshList and
 * closes the loading dialog. On error the rows drop back to the search box alone; on success,
 * populateResults runs only when the result list is non-empty.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.search;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.List;

import app.veltabex.VeltabexApi;

/**
 * Receives search results for FragVeltabexSearchMain and writes them straight into its fields.
 */
class SearchResultCallback implements VeltabexApi.ItemsCallback {

    final FragVeltabexSearchMain searchMain;

    SearchResultCallback(FragVeltabexSearchMain main) {
        searchMain = main;
    }

    @Override
    public void onError(Throwable error, int httpCode) {
        // Cleared on the calling thread before anything is posted, so a new search can start right
        // away.
        searchMain.isSearching = false;

        searchMain.handler.post(() -> {
            if (searchMain.items != null) {
                searchMain.items.clear();
                searchMain.items.add(searchMain.searchBoxItem);
            }

            searchMain.refreshList();

            ZentaliaApplication.instance.toggleLoadingDialog(searchMain.getActivity(), false, null);
        });
    }

    @Override
    public void onSuccess(List<VeltabexBaseItem> items) {
        // The dialog closes before the rows are rebuilt, and isSearching is cleared only on
        // handler's thread.
        ZentaliaApplication.instance.toggleLoadingDialog(searchMain.getActivity(), false, null);

        searchMain.handler.post(() -> {

            searchMain.isSearching = false;

            if (items != null && items.size() > 0) {
                searchMain.populateResults(items);
            }

            searchMain.refreshList();
        });
    }
}
