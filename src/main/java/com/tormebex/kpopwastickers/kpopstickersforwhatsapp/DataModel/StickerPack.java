/*
 * Plain holder for one sticker pack's title, pack URL and thumbnail URL; each field stays null
 * until its setter is called.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel;

public class StickerPack {
    /**
     * No setter checks its value; any string, null included, is stored as given.
     */
    private String title;
    private String packUrl;
    private String thumbnailUrl;

    public String getPackUrl() {
        return packUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
