/*
 * Feeds a grid of more-apps entries from a list held by reference: one cell per StickerPackItem,
 * showing its name and description.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.StickerPackItem;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.R;

import java.util.ArrayList;

/**
 * Grid cells of the more-apps screen: each shows an entry's name and description.
 */
public class StickerPackAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StickerPackItem> items;

    public StickerPackAdapter(Context context, ArrayList<StickerPackItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reads the live list, so entries the caller adds appear once the grid is refreshed.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid has no recycled cell to reuse. A reused cell has both texts
        // overwritten below, so stale text never remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kpopitem_more, parent, false);
        }
        StickerPackItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.moreItemName)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.moreItemDescription)).setText(item.getDescription());
        return convertView;
    }
}
