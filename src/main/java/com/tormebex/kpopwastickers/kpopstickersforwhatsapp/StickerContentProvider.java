/*
 * Reads contents.json from the assets once, in onCreate, into an in-memory pack list, and answers
 * every query from that list. Queries build MatrixCursors whose columns clients read by name.
 * openAssetFile hands out descriptors straight from the asset folder named after the pack
 * identifier. Nothing can be written: insert, delete and update always throw.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs bundled in assets (contents.json and one folder per pack identifier) the way
 * WhatsApp reads sticker packs: metadata, metadata/id, stickers/id and stickers_asset/id/file.
 * An unknown pack id gives an empty cursor or no file.
 */
public class StickerContentProvider extends ContentProvider {
    private static final int METADATA = 1;
    private static final int METADATA_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKER_FILE = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(StickerUtils.AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(StickerUtils.AUTHORITY, "metadata/*", METADATA_PACK);
        MATCHER.addURI(StickerUtils.AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(StickerUtils.AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    /**
     * Every pack row carries all these columns in this order, and packCursor must add its values
     * in the same order.
     */
    private static final String[] PACK_COLUMNS = {
            "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
            "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * Filled only in onCreate and never changed afterwards; all lookups scan it.
     */
    private final List<StickerPack> packs = new ArrayList<>();

    @Override
    public boolean onCreate() {
        try (InputStream in = getContext().getAssets().open("contents.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the whole file in 4096-byte chunks; read returns -1 at the end, which stops
            // the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The root must be an object holding a sticker_packs array. Each pack needs
            // identifier, name, publisher, tray_image_file and a stickers array, and each sticker
            // needs image_file and emojis; otherwise the JSON calls throw JSONException.
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("sticker_packs");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                StickerPack pack = new StickerPack(json.getString("identifier"), json.getString("name"),
                        json.getString("publisher"), json.getString("tray_image_file"));
                JSONArray stickers = json.getJSONArray("stickers");
                for (int j = 0; j < stickers.length(); j++) {
                    JSONObject sticker = stickers.getJSONObject(j);
                    JSONArray emojis = sticker.getJSONArray("emojis");
                    List<String> emojiList = new ArrayList<>();
                    for (int k = 0; k < emojis.length(); k++) {
                        emojiList.add(emojis.getString(k));
                    }
                    // size stays 0 here; KpopEntryActivity measures the files when it reads packs
                    // back.
                    pack.stickers.add(new Sticker(sticker.getString("image_file"), emojiList));
                }
                packs.add(pack);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed file stops the provider from being created, rather than
            // leaving it serving an empty list.
            throw new IllegalStateException("Cannot read contents.json", e);
        }
        return true;
    }

    /**
     * The pack with that identifier as a list of one, or an empty list.
     */
    private List<StickerPack> packsFor(String identifier) {
        // A linear scan: if contents.json repeats an identifier, every match is returned, and a
        // metadata or stickers query then yields rows for each.
        List<StickerPack> found = new ArrayList<>();
        for (StickerPack pack : packs) {
            if (pack.identifier.equals(identifier)) {
                found.add(pack);
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packCursor(packs);
            case METADATA_PACK:
                // getLastPathSegment gives the identifier, e.g. metadata/1 looks up pack 1.
                return packCursor(packsFor(uri.getLastPathSegment()));
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
                for (StickerPack pack : packsFor(uri.getLastPathSegment())) {
                    for (Sticker sticker : pack.stickers) {
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            default:
                // Unmatched URIs throw here, and so do stickers_asset ones, because files are
                // served only through openAssetFile.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor packCursor(List<StickerPack> list) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        for (StickerPack pack : list) {
            // Only the identifier, name, publisher and tray image come from the pack; the other
            // eight columns get the same constants for every pack.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    "", "", "", "", "", "", "1", 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        String identifier = uri.getPathSegments().get(1);
        if (packsFor(identifier).isEmpty()) {
            // The identifier must name a listed pack, so only folders of listed packs are ever
            // opened.
            return null;
        }
        try {
            return getContext().getAssets().openFd(identifier + "/" + uri.getLastPathSegment());
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * Image files need a type: ImageDecoder opens content Uris as "image/*".
     */
    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + StickerUtils.AUTHORITY + ".metadata";
            case METADATA_PACK:
                return "vnd.android.cursor.item/vnd." + StickerUtils.AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + StickerUtils.AUTHORITY + ".stickers";
            case STICKER_FILE:
                // Decided by extension alone: 01.png gives image/png, while 01.webp and any other
                // name give image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                // Unmatched URIs get no type here instead of the exception query throws.
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
