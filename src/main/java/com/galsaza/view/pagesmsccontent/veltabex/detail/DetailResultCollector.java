/*
 * Combines the results of several parallel detail requests into one success callback. Each
 * synchronized collect call counts one arrival, whether or not its data is null. It stores the
 * data by index: 1 goes into the first slot and any other index into the second. When the count
 * reaches expectedCount, the non-null results are passed to onSuccess, first slot before second.
 */
package com.galsaza.view.pagesmsccontent.veltabex.detail;

import java.util.ArrayList;
import java.util.List;

import app.veltabex.VeltabexApi;

public class DetailResultCollector {
    private int receivedCount;
    private int expectedCount;
    private VeltabexDetailAdapter.VeltabexDetailData firstData;
    private VeltabexDetailAdapter.VeltabexDetailData secondData;
    public DetailResultCollector(int expectedCount) {
        this.expectedCount = expectedCount;
    }

    // Hands the gathered results to the callback once the expected number of parts has arrived.
    public synchronized void collect(int index, VeltabexDetailAdapter.VeltabexDetailData data, VeltabexApi.DetailCallback callback) {
        receivedCount++;
        if (index == 1) {
            firstData = data;
        } else {
            secondData = data;
        }

        // The check is >=, so with expectedCount 2 a third call would call onSuccess again with
        // the stored results.
        if (receivedCount >= expectedCount) {
            List<VeltabexDetailAdapter.VeltabexDetailData> results = new ArrayList<>();
            if (firstData != null) {
                results.add(firstData);
            }
            if (secondData != null) {
                results.add(secondData);
            }
            callback.onSuccess(results);
        }
    }
}
