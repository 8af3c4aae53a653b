/*
 * Builds WhatsApp's enable-sticker-pack intent from a pack's identifier and name plus this app's
 * provider authority, then starts it for a result. Subclasses call addStickerPackToWhatsApp when
 * the user asks to add a pack.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the list and details screens: hands a pack to WhatsApp.
 */
public class AddStickerPackActivity extends AppCompatActivity {
    /**
     * Request code that marks this launch in the activity's result callback.
     */
    private static final int ADD_PACK = 200;

    /**
     * Sends WhatsApp's enable-sticker-pack intent; WhatsApp then reads the pack from
     * StickerContentProvider through the authority given here.
     */
    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerUtils.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app answers the action, so only the toast appears.
            Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
        }
    }
}
