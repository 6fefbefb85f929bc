/*
 * Holds one navigation node description in read-only fields that only reflective writes fill;
 * items is a list of strings, and the page counters read 0 when the response leaves them out.
 */
package com.zentalia.linkplayamazonmusicsdk.model;

import java.util.List;

/**
 * A navigation node description of an Amazon Music response: its summary, picture, items and paging.
 */
public class NavigationNodeDescriptionItem {
    private String summary;
    private ImageBean image;
    private List<String> items;
    /**
     * nextPage is kept as received, and null means the response carried none.
     */
    private String nextPage;
    private int currentPage;
    private int totalPage;

    public String getSummary() {
        return summary;
    }

    public ImageBean getImage() {
        return image;
    }

    public List<String> getItems() {
        return items;
    }

    public String getNextPage() {
        return nextPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class ImageBean {
        private String uri;

        public String getUri() {
            return uri;
        }
    }
}
