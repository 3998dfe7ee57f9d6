/*
 * Lists the file path of every image in the device's external MediaStore and shows each one as a
 * 100dp square thumbnail loaded by Glide. The constructor runs the query once and keeps the paths
 * in one list. getItemCount, onBindViewHolder and getSelectedImage all index that same list, so a
 * RecyclerView position maps straight to the path returned for selection. Images added after
 * construction appear only in a new adapter.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.DimensionUtils;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<String> images;

    public PhotoAdapter(Activity activity) {
        context = activity;
        // The MediaStore query runs on the calling thread during construction.
        images = getAllShownImagesPath(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            // The cast holds because onCreateViewHolder passes an ImageView as the item view.
            imageView = (ImageView) view;
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(context);
        int dp = DimensionUtils.dpToPx(100);
        // RecyclerView.LayoutParams is used because the RecyclerView is the parent. With
        // dpToPx(100) both sides are equal, so every cell is square and centerCrop fills it.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(dp, dp));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Glide
                .with(context)
                .load(images.get(i))
                .placeholder(R.drawable.image_preload_light)
                .centerCrop()
                .into(viewHolder.imageView);
    }

    /**
     * i must lie in 0..getItemCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public String getSelectedImage(int i) {
        return images.get(i);
    }

    @SuppressLint("Recycle")
    private ArrayList<String> getAllShownImagesPath(Activity activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data;
        ArrayList<String> listOfAllImages = new ArrayList<>();
        String absolutePathOfImage;
        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // The null selection and arguments return every row, and the null sort order leaves row
        // order to the provider.
        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // The cursor starts before the first row, so the loop visits each row once, and an empty
        // result gives an empty list.
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();
        return listOfAllImages;
    }
}
