package com.galsaza.action.lpmsdblib.bean;

import com.zentalia.lpmsdbkit.bean.ContentBean;

import java.util.List;

/**
 * A play list shown among the favorites as one cell: its name (the track name), the stored items
 * it holds, and the cover images the cell is drawn with (four tiles, or one cover).
 */
public class MyMusicContentBean extends ContentBean {
    private List<ContentBean> contentBeans;
    private List<String> images;

    public List<ContentBean> getContentBeans() {
        return contentBeans;
    }

    public void setContentBeans(List<ContentBean> contentBeans) {
        this.contentBeans = contentBeans;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
