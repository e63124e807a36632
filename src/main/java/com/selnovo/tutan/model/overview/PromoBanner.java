/*
 * Banner with image and link URLs; its raw action string is converted to a BannerAction each time
 * it is read.
 */
package com.selnovo.tutan.model.overview;

public class PromoBanner {

    private String imageUrl;

    private String linkUrl;

    private String action;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * An unknown, empty or null action gives UNKNOWN, never null.
     */
    public BannerAction getAction() {
        return BannerAction.getAction(action);
    }
}
