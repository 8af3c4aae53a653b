/*
 * Binds the pack list for a RecyclerView, where each StickerPack entry is either a real pack or an
 * ad slot. A pack row shows the title, as many sticker previews as the row layout has slots, and
 * either an add button or an added label. Taps go to the two listener interfaces with the row's
 * current position. markAsAdded changes the shared list entry in place, so the caller's list and
 * this adapter stay in step.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.CombinedNativeAdLoader;

import java.util.List;

/**
 * Rows of the pack list: a pack (view type 0) or a full-width native ad slot (view type 1, the
 * StickerPack(1) entries).
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called for a tap anywhere on a pack row.
     */
    public interface OnPackAddListener {
        void onStickerPackClicked(StickerPack pack, int position);
    }

    /**
     * Called for a tap on the add button only; the caller can later pass the same position to
     * markAsAdded.
     */
    public interface PackAddClickListener {
        void onAddButtonClicked(StickerPack pack, int position);
    }

    private static final int AD_VIEW_TYPE = 1;

    private final Activity activity;
    private final List<StickerPack> packs;
    private final PackAddClickListener addClickListener;
    private final OnPackAddListener packClickListener;

    public StickerPackListAdapter(Activity activity, List<StickerPack> packs,
                                  PackAddClickListener addClickListener, OnPackAddListener packClickListener) {
        this.activity = activity;
        this.packs = packs;
        this.addClickListener = addClickListener;
        this.packClickListener = packClickListener;
    }

    /**
     * Marks the pack at position as added to WhatsApp and redraws its row.
     */
    public void markAsAdded(int position) {
        // Edits the same list object the caller passed in, then asks RecyclerView to rebind only
        // that row.
        packs.get(position).setIsWhitelisted(true);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any viewType other than 1 is treated as a pack row, so unexpected values fall back to
        // type 0.
        return packs.get(position).viewType == AD_VIEW_TYPE ? AD_VIEW_TYPE : 0;
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == AD_VIEW_TYPE) {
            RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.kpopsticker_pack_ad_item, parent, false);
            // Each ad row loads its ad once; the placeholder (child 0) shows until one arrives.
            CombinedNativeAdLoader.load(activity, inflater, container, "PackList NativeAd ");
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return new PackViewHolder(inflater.inflate(R.layout.kpopsticker_packs_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Ad rows have nothing to bind, because their content is set up once when they are
        // created.
        if (!(viewHolder instanceof PackViewHolder)) {
            return;
        }
        PackViewHolder holder = (PackViewHolder) viewHolder;
        StickerPack pack = packs.get(position);
        holder.title.setText(pack.name);
        // Fills preview slots from the first stickers: with four slots and three stickers, slots 0
        // to 2 show images and slot 3 goes INVISIBLE, which keeps its space in the layout.
        for (int i = 0; i < holder.previews.getChildCount(); i++) {
            ImageView preview = (ImageView) holder.previews.getChildAt(i);
            if (i < pack.stickers.size()) {
                preview.setImageURI(StickerUtils.getStickerAssetUri(pack.identifier, pack.stickers.get(i).imageFileName));
                preview.setVisibility(View.VISIBLE);
            } else {
                preview.setVisibility(View.INVISIBLE);
            }
        }
        // The add button and the added label are exclusive: the pack's whitelist flag makes
        // exactly one of them visible.
        holder.addButton.setVisibility(pack.isWhitelisted() ? View.GONE : View.VISIBLE);
        holder.addedText.setVisibility(pack.isWhitelisted() ? View.VISIBLE : View.GONE);
        // The position is read at tap time, not captured at bind time, so a row that moved reports
        // where it is now. It can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> packClickListener.onStickerPackClicked(pack, holder.getAdapterPosition()));
        holder.addButton.setOnClickListener(v -> addClickListener.onAddButtonClicked(pack, holder.getAdapterPosition()));
    }

    static class PackViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ViewGroup previews;
        final View addButton;
        final View addedText;

        PackViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sticker_pack_title);
            previews = itemView.findViewById(R.id.sticker_pack_previews);
            addButton = itemView.findViewById(R.id.sticker_pack_add_button);
            addedText = itemView.findViewById(R.id.sticker_pack_added);
        }
    }
}
