/*
 * Shows banner ad images in a horizontal RecyclerView list. setData swaps in a new item list and
 * redraws it. Each new card gets a minimum width derived from the width given to the constructor.
 * Each bound card loads its image with Glide, keyed on the stored banners version string, so a
 * changed version gives a new cache key and the image is fetched again. The spacer after a card is
 * hidden only for the last item.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.BannerAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListHorizontalAdapter extends RecyclerView.Adapter<ListHorizontalAdapter.ViewHolder> {

    private List<BannerAd.BannerAdItem> data;
    private Activity activity;
    private int width;

    public ListHorizontalAdapter(Activity activity, int width) {
        this.activity = activity;
        this.width = width;
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference rather than copying it. The list must not be null,
     * because getItemCount calls size on it.
     */
    public void setData(List<BannerAd.BannerAdItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public BannerAd.BannerAdItem getBannerAdItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_horizontal, parent, false);
        // The minimum width is 50 px under the given width, so 1080 gives 1030. setMinimumWidth
        // takes pixels.
        v.setMinimumWidth(width - 50);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so the non-last branch must set the spacer visible again after an
        // earlier binding hid it.
        if (position == data.size() - 1) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        // The banners version signature becomes part of Glide's cache key, and
        // DiskCacheStrategy.ALL stores both the source and the transformed image on disk.
        Glide.with(this.activity)
                .load(data.get(position).imageUrl)
                .signature(new StringSignature(ShopPreference.getInstance(this.activity).getBannersVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.vImage);
    }

    /**
     * Picks the colour of the swatch with the largest population, falling back to the primary
     * colour resource when the palette has no swatches.
     */
    private int getDominantColor(Bitmap bitmap) {
        List<Palette.Swatch> swatchesTemp = Palette.from(bitmap).generate().getSwatches();
        // Sorting works on this new list, not on the one getSwatches returned.
        List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(swatchesTemp);
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch swatch1, Palette.Swatch swatch2) {
                // Sorts in descending order: the result is negative when swatch1 has the larger
                // population, so that swatch comes first.
                return swatch2.getPopulation() - swatch1.getPopulation();
            }
        });
        return swatches.size() > 0 ? swatches.get(0).getRgb() : ContextCompat.getColor(this.activity, R.color.color_primary);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image_ads)
        ImageView vImage;
        @Bind(R.id.space)
        View spaceView;

        /**
         * ButterKnife fills vImage and spaceView from the inflated card before any binding.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
