/*
 * Answers true only when WhatsApp is installed and its whitelist provider reports result 1 for
 * this app's authority and the given pack identifier. KpopEntryActivity calls it once per pack,
 * and each call makes a package lookup and a provider query.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp whether it has added a pack of this app.
 */
public class WhitelistChecker {
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String WHITELIST_AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";

    /**
     * False when WhatsApp is not installed; otherwise its whitelist provider's "result" column.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        try {
            context.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives false without touching the content resolver.
            return false;
        }
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(WHITELIST_AUTHORITY)
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerUtils.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor, a cursor with no rows, or any result other than 1 all count as not
            // added; try-with-resources skips closing a null cursor.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
