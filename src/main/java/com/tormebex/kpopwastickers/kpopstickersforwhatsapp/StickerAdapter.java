/*
 * Shows one pack's stickers in a RecyclerView, one square image cell per sticker, in pack order.
 * Each cell gets a fixed size and padding when it is created. Each bind points the
 * SimpleDraweeView at the sticker's content URI, so images load through StickerContentProvider.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The stickers of one pack as square cells, each image read from StickerContentProvider.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private final LayoutInflater inflater;
    private final int errorResource;
    private final int cellSize;
    private final int cellPadding;
    private final StickerPack pack;

    public StickerAdapter(LayoutInflater inflater, int errorResource, int cellSize, int cellPadding, StickerPack pack) {
        this.inflater = inflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.pack = pack;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView image = (SimpleDraweeView) inflater.inflate(R.layout.kpopsticker_image_item, parent, false);
        // Size is set at creation, not at bind time, because every cell shares cellSize; recycled
        // views keep it.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        image.setLayoutParams(params);
        image.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return new StickerViewHolder(image);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // errorResource shows in place of an image that fails to load, e.g. a file missing from
        // the pack's asset folder.
        holder.image.getHierarchy().setFailureImage(errorResource);
        holder.image.setImageURI(StickerUtils.getStickerAssetUri(pack.identifier, pack.stickers.get(position).imageFileName));
    }

    @Override
    public int getItemCount() {
        // One cell per sticker; an empty pack gives an empty grid.
        return pack.stickers.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        StickerViewHolder(SimpleDraweeView image) {
            super(image);
            this.image = image;
        }
    }
}
