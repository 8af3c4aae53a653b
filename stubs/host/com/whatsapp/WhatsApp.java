// Stands in for WhatsApp, the host program that adds sticker packs: it is installed into
// Robolectric, takes the enable-sticker-pack intent and answers its whitelist query.
package com.whatsapp;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class WhatsApp {
    public static final String ACTION_ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    public static final String WHITELIST_AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";

    /** Added packs as "authority/identifier". */
    private static final Set<String> added = new HashSet<>();

    /** Installs package com.whatsapp and its whitelist provider. */
    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(WhitelistProvider.class, WHITELIST_AUTHORITY);
    }

    /**
     * Takes the enable-sticker-pack intent: reads the pack's stickers and each image through the
     * authority it names, and records the pack when it has stickers.
     */
    public static void take(Context context, Intent intent) throws IOException {
        if (!ACTION_ENABLE_STICKER_PACK.equals(intent.getAction())) {
            throw new IllegalArgumentException("Not an enable-sticker-pack intent: " + intent);
        }
        String authority = intent.getStringExtra("sticker_pack_authority");
        String identifier = intent.getStringExtra("sticker_pack_id");
        ContentResolver resolver = context.getContentResolver();
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        int count = 0;
        try (Cursor cursor = resolver.query(base.buildUpon().appendPath("stickers").appendPath(identifier).build(),
                null, null, null, null)) {
            while (cursor.moveToNext()) {
                Uri file = base.buildUpon().appendPath("stickers_asset").appendPath(identifier)
                        .appendPath(cursor.getString(cursor.getColumnIndexOrThrow("sticker_file_name"))).build();
                try (InputStream in = resolver.openInputStream(file)) {
                    // Only a first byte of each sticker file is checked; WhatsApp itself has to
                    // decode each sticker image to show it, so a file that is not an image passes
                    // here but not there.
                    if (in.read() < 0) {
                        throw new IOException("Empty sticker file " + file);
                    }
                }
                count++;
            }
        }
        // The pack is recorded at once, whereas WhatsApp itself asks the user to confirm before it
        // adds a pack.
        if (count > 0) {
            added.add(authority + "/" + identifier);
        }
    }

    /** Forgets every added pack. */
    public static void reset() {
        added.clear();
    }

    /** Answers content://com.whatsapp.provider.sticker_whitelist_check/is_whitelisted?authority=&identifier= */
    public static class WhitelistProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            String key = uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier");
            cursor.addRow(new Object[]{added.contains(key) ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
