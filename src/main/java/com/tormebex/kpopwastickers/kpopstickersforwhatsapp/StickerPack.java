/*
 * Holds one pack's metadata and stickers, plus the whitelist flag set from WhatsApp's answer, and
 * carries them between screens as a Parcelable. The same class also marks list rows: viewType 0 is
 * a real pack, and any other value is a row with no pack data.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack as the list and details screens show it. StickerPack(1) is the list's ad entry
 * (view type 1) and holds no pack.
 */
public class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    /**
     * Starts as an empty mutable list, so the provider and KpopEntryActivity can append stickers
     * right after construction.
     */
    public List<Sticker> stickers = new ArrayList<>();
    public final int viewType;
    private boolean isWhitelisted;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.viewType = 0;
    }

    public StickerPack(int viewType) {
        // Leaves identifier, name, publisher and trayImageFile null and stickers empty;
        // StickerPackListAdapter never binds such a row as a pack.
        this.viewType = viewType;
    }

    /**
     * Field order mirrors writeToParcel exactly; the whitelist flag travels as one byte, and
     * nonzero means true.
     */
    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        viewType = in.readInt();
        isWhitelisted = in.readByte() != 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    /**
     * Sum of the sticker files' sizes in bytes (the tray image is not counted).
     */
    public long getTotalSize() {
        long total = 0;
        for (Sticker sticker : stickers) {
            // Sticker sizes default to 0, so the total means something only after every file has
            // been measured; e.g. stickers of 20000 and 30000 bytes sum to 50000.
            total += sticker.size;
        }
        return total;
    }

    public boolean isWhitelisted() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeTypedList(stickers);
        dest.writeInt(viewType);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }
}
