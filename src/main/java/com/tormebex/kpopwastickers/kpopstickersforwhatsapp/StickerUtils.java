/*
 * Holds this app's provider authority and the one URI shape for sticker images that the adapters,
 * KpopEntryActivity and StickerContentProvider all share.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.content.ContentResolver;
import android.net.Uri;

public class StickerUtils {
    /**
     * Authority of StickerContentProvider, as the manifest declares it and WhatsApp is told.
     */
    public static final String AUTHORITY = "com.tormebex.kpopwastickers.kpopstickersforwhatsapp.stickercontentprovider";

    /**
     * content://AUTHORITY/stickers_asset/identifier/fileName, one image of a bundled pack.
     */
    public static Uri getStickerAssetUri(String identifier, String fileName) {
        // appendPath encodes each part, so an identifier or file name that contains a slash stays
        // one segment.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }
}
