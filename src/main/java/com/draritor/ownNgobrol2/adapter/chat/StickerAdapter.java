/*
 * Shows sticker bitmaps in a RecyclerView, backed by the list handed to the constructor.
 * loadStickerPack swaps that content in place: it clears the same list, copies the new pack into
 * it and calls notifyDataSetChanged so every visible item is rebound. A null or empty pack is only
 * logged and leaves the current stickers shown.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Sticker;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private List<Sticker> dataSticker;

    public StickerAdapter(List<Sticker> dataSticker) {
        this.dataSticker = dataSticker;
    }

    @Override
    public int getItemCount() {
        return dataSticker.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (dataSticker != null) {
            // getFile already yields a Bitmap, which is set straight on the view.
            holder.vSticker.setImageBitmap(dataSticker.get(position).getFile());
        }
    }

    public void loadStickerPack(List<Sticker> stickerPack) {
        if (stickerPack != null && stickerPack.size() > 0) {
            // Clearing also empties the list the caller passed to the constructor, as the adapter
            // holds that list rather than a copy.
            dataSticker.clear();
            dataSticker.addAll(stickerPack);
            notifyDataSetChanged();
            Log.d("STC", "Update Sticker List.");
        } else {
            Log.d("STC", "stickerPack is null or no item !");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView vSticker;

        public ViewHolder(View itemView) {
            super(itemView);
            vSticker = (ImageView) itemView.findViewById(R.id.item_sticker);
        }
    }
}
