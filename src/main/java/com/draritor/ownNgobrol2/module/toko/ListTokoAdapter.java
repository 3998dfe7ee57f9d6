/*
 * Binds each TokoModel in the given list to one image cell, loading getImage() through Glide into
 * the holder's ImageView. Only the image is shown; a store's url is not read here.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.R;

import java.util.List;

/**
 * Grid of official-store images in Fragment_Toko. The list is the fragment's own, held by
 * reference: the fragment changes it in place and calls notifyDataSetChanged.
 */
public class ListTokoAdapter extends RecyclerView.Adapter<ListTokoAdapter.ViewHolder> {

    private List<TokoModel> listToko;
    private Fragment_Toko fragment;

    public ListTokoAdapter(List<TokoModel> listToko, Fragment_Toko fragment) {
        // No copy is taken, so the count and the bound images always follow the list's current
        // contents.
        this.listToko = listToko;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_toko, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide is tied to the fragment, so each load follows the fragment's lifecycle.
        // DiskCacheStrategy.ALL keeps loaded images in the disk cache, and the placeholder fills
        // the cell from the start of each load until the image arrives.
        Glide.with(fragment)
                .load(listToko.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_preload_light)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return listToko.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_toko);
        }
    }
}
