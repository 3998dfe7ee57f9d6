/*
 * Shows a list of picked media as thumbnails, one item layout per entry. onBindViewHolder reads
 * the entry at the position from the list passed in, which the adapter keeps by reference, so
 * changes the caller makes show after a notify call. Each bind sets the frame's selected state
 * from the entry, shows the play icon for entries whose typeMedia is "vid", and loads the image
 * from the entry's path.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.SendingPhoto;

import java.util.ArrayList;

public class SendingPhotoAdapter extends RecyclerView.Adapter<SendingPhotoAdapter.SendingPhotoViewHolder> {

    private Context context;
    private ArrayList<SendingPhoto> sendingPhotos;
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_ADD = 2;

    public SendingPhotoAdapter(Context context, ArrayList<SendingPhoto> sendingPhotos) {
        this.context = context;
        this.sendingPhotos = sendingPhotos;
    }

    @Override
    public SendingPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sending_photo, parent, false);
        return new SendingPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SendingPhotoViewHolder holder, int position) {
        SendingPhoto sendingPhoto = sendingPhotos.get(position);

        if (sendingPhoto.isSelected) {
            holder.outerLayout.setSelected(true);
        } else {
            holder.outerLayout.setSelected(false);
        }

        // typeMedia must not be null, as equals is called on it.
        holder.playButton.setVisibility(sendingPhoto.typeMedia.equals("vid") ? View.VISIBLE : View.GONE);

        // Both caches are skipped, so each bind reads the file at path again. The placeholder
        // shows until it loads, and centerCrop fills the view, cropping what overflows.
        Glide.with(context)
                .load(sendingPhoto.path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.image_preload_light)
                .centerCrop()
                .into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return sendingPhotos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the default type, and onCreateViewHolder ignores the type anyway.
        return super.getItemViewType(position);
    }

    public class SendingPhotoViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.outer_layout)
        FrameLayout outerLayout;
        @Bind(R.id.sending_photo)
        ImageView photo;
        @Bind(R.id.play_button)
        ImageView playButton;

        public SendingPhotoViewHolder(View itemView) {
            super(itemView);
            // A failed bind is printed and not rethrown, which leaves the fields null.
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
