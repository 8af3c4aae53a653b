/*
 * Runs once at launch and shows no screen of its own. It reads every pack and its stickers back
 * from this app's content provider, measures each sticker file, and asks WhatsApp which packs it
 * already has. It then hands the list to KpopStickerPackListActivity and finishes. Every read goes
 * through the content resolver, so StickerContentProvider must be registered under
 * StickerUtils.AUTHORITY.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the bundled packs through StickerContentProvider, marks those WhatsApp reports as added,
 * and opens the pack list with them under "sticker_pack_list".
 */
public class KpopEntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(this, KpopStickerPackListActivity.class);
            // The list travels as Parcelables, so StickerPack and Sticker must write every field
            // filled here, including sizes and the whitelist flag.
            intent.putParcelableArrayListExtra("sticker_pack_list", loadPacks());
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
        // Called on both paths, so this screen never stays on the back stack, even when loading
        // failed and only the toast shows.
        finish();
    }

    private ArrayList<StickerPack> loadPacks() throws IOException {
        ContentResolver resolver = getContentResolver();
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerUtils.AUTHORITY).build();
        ArrayList<StickerPack> packs = new ArrayList<>();
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                StickerPack pack = new StickerPack(
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_identifier")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_publisher")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_icon")));
                // Builds stickers/<identifier> under the same authority; the provider answers it
                // with that pack's rows only.
                Uri stickersUri = base.buildUpon().appendPath("stickers").appendPath(pack.identifier).build();
                try (Cursor stickers = resolver.query(stickersUri, null, null, null, null)) {
                    while (stickers.moveToNext()) {
                        // The provider joins emojis with commas, so splitting restores them: a row
                        // holding a,b gives [a, b], and an empty column gives a one-element list
                        // holding an empty string.
                        Sticker sticker = new Sticker(
                                stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")),
                                Arrays.asList(stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")).split(",")));
                        Uri file = StickerUtils.getStickerAssetUri(pack.identifier, sticker.imageFileName);
                        // The file is opened only to read its length, which gives the sticker's
                        // byte size for StickerPack.getTotalSize to sum later.
                        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(file, "r")) {
                            sticker.size = fd.getLength();
                        }
                        pack.stickers.add(sticker);
                    }
                }
                pack.setIsWhitelisted(WhitelistChecker.isWhitelisted(this, pack.identifier));
                packs.add(pack);
            }
        }
        return packs;
    }
}
