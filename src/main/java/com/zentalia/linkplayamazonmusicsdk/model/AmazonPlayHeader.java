package com.zentalia.linkplayamazonmusicsdk.model;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;

import java.util.List;

/**
 * The head of an Amazon Music list: besides the common head, paging (the next page's address, the
 * current and total page), whether it lists the catalogue ("0") or the user's library ("1"), the
 * error report for the page, and the items played first.
 */
public class AmazonPlayHeader extends LPPlayHeader {
    private String nextPage;
    private int currentPage;
    private int totalPage;
    private String searchTypeValue;
    private ErrorReportData errorReportData;
    private List<AmazonPlayItem> fastPlayItems;

    @Override
    public AmazonPlayItem getFatherPlayItem() {
        return (AmazonPlayItem) super.getFatherPlayItem();
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getSearchType() {
        return searchTypeValue;
    }

    public void setSearchType(String searchTypeValue) {
        this.searchTypeValue = searchTypeValue;
    }

    public ErrorReportData getErrorReportData() {
        return errorReportData;
    }

    public void setErrorReportData(ErrorReportData errorReportData) {
        this.errorReportData = errorReportData;
    }

    public List<AmazonPlayItem> getFastPlayItems() {
        return fastPlayItems;
    }

    public void setFastPlayItems(List<AmazonPlayItem> fastPlayItems) {
        this.fastPlayItems = fastPlayItems;
    }
}
